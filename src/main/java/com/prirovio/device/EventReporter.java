/*
 * Builds ad event reports (clicks, views, previews, install states, click exchange details and log
 * entries) as ordered string lists and hands each one to an AsyncRequest that runs in the
 * background. Every sending method except sendOfflineReports sends only when
 * AdUtils.getConnectionState returns connect. Click and view calls first decide whether the
 * current ad entry is online, using the banner list, the splash lists or the placement itself;
 * offline entries are counted through OfflineRecorder instead of being sent. sendOfflineReports
 * later drains those stored counts, sending one request for each positive view or click count and
 * then deleting the record. Payloads are read from static AppState fields at call time, and every
 * public method returns at once when AppState.reportingDisabled is set.
 */
package com.prirovio.device;

import android.os.AsyncTask;

import com.prirovio.config.AdConstants;
import com.prirovio.config.AdConstants.AdConfig;
import com.prirovio.config.AdConstants.ConnectionState;
import com.prirovio.config.AppState;
import com.prirovio.net.AsyncRequest;

import java.util.ArrayList;

/**
 * Holds only static entry points and shares no instance state; each call builds a fresh list and a
 * fresh AsyncRequest, so reports do not interfere with each other.
 */
public class EventReporter {
    /**
     * reportPlacementState sends these constant names through toString as the event text, so
     * renaming a constant changes the text the server receives.
     */
    public enum InstallState {
        installed,
        downloaded_not_installed,
        download_canceled_by_user,
        downloadFailed,
        alreadyInstalled,
        ImageDownloadingFailed
    }

    /**
     * Drains the counts stored by OfflineRecorder; for each record id it sends a view report if
     * the view count is above zero, then a click report if the click count is above zero, then
     * removes the record.
     */
    public static void sendOfflineReports() {
        try {
            // Returning here leaves all stored records in place for a later call.
            if(AppState.reportingDisabled) return;
            OfflineRecorder recorder = new OfflineRecorder();
            int index;
            // The loop ends only when nextRecordId returns -1; each pass ends with removeRecord
            // for the id it just handled.
            while ((index = recorder.nextRecordId()) != -1) {
                String placement = recorder.getPlacement(index);
                String detail = recorder.getDetail(index);
                // Empty placement or detail text is replaced by the four-character text "null"
                // before encoding, so an empty placement becomes the field "null" in both reports.
                if (placement.equals("")) placement = "null";
                if (detail.equals("")) detail = "null";
                int viewCount = recorder.getViewCount(index);

                // A record with zero views skips this request but still goes on to the click count
                // and removal below.
                if (viewCount > 0)
                    try {
                        ArrayList<String> data = new ArrayList<String>();
                        // List order is the payload layout: event tag, encoded identity,
                        // placement, detail and count, then the same device and app fields used by
                        // the other reports. Caller-supplied values go through AdUtils.encode,
                        // while the AppState fields are added as they are.
                        data.add("viwof3");//event
                        data.add(AdUtils.encodeValue(AdUtils.readValue(AdConstants.IDENTITY_KEY)));
                        data.add(AdUtils.encode(placement));
                        data.add(AdUtils.encode(detail));
                        // Concatenating with an empty string turns the int into text, so a count
                        // of 3 becomes "3" before encoding.
                        data.add(AdUtils.encode("" + viewCount));
                        data.add(AppState.operatorName);
                        data.add(AppState.simOperator);
                        data.add(AppState.osVersion);
                        data.add(AppState.deviceModel);
                        data.add(AppState.deviceBrand);
                        data.add(AppState.screenWidth);
                        data.add(AppState.screenHeight);
                        data.add(AppState.language);
                        data.add(AppState.latitude);
                        data.add(AppState.longitude);
                        data.add(AppState.packageName);
                        data.add(AppState.appVersion);
                        data.add(AppState.requestExtra);
                        data.add(AppState.installTime);

                        // From API level 11, execute() runs tasks one after another on a single
                        // background thread; THREAD_POOL_EXECUTOR lets several reports be in
                        // flight at once. The view request passes false as the last constructor
                        // argument, while the click request below passes true.
                        AsyncRequest request = new AsyncRequest("Offline_View_Type", data, true, false);
                        // run on the thread pool where the API offers it
                        if (android.os.Build.VERSION.SDK_INT >= 11)
                            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            request.execute();
                    } catch (Exception e) {
                        // Because this catch sits inside the loop, a failure while building or
                        // starting the view report is logged and processing still continues to the
                        // click count and removal.
                        AdUtils.logError(" ", e);
                    }

                // The view count is cleared before the click block, which has no inner try; an
                // exception there reaches the outer catch and ends the whole loop. In that case
                // the record stays stored with its click count but with zero views, so its views
                // are not sent a second time.
                recorder.resetViewCount(index);// reset view count.
                int clickCount = recorder.getClickCount(index);

                // Same payload layout as the view report, with the click count in the count
                // position.
                if (clickCount > 0)

                {
                    ArrayList<String> data = new ArrayList<String>();
                    data.add("clkof3");//event
                    data.add(AdUtils.encodeValue(AdUtils.readValue(AdConstants.IDENTITY_KEY)));
                    data.add(AdUtils.encode(placement));
                    data.add(AdUtils.encode(detail));
                    data.add(AdUtils.encode("" + clickCount));
                    data.add(AppState.operatorName);
                    data.add(AppState.simOperator);
                    data.add(AppState.osVersion);
                    data.add(AppState.deviceModel);
                    data.add(AppState.deviceBrand);
                    data.add(AppState.screenWidth);
                    data.add(AppState.screenHeight);
                    data.add(AppState.language);
                    data.add(AppState.latitude);
                    data.add(AppState.longitude);
                    data.add(AppState.packageName);
                    data.add(AppState.appVersion);
                    data.add(AppState.requestExtra);
                    data.add(AppState.installTime);

                    //send to server this info.

                    AsyncRequest request = new AsyncRequest("Offline_Click_Type", data, true, false);
                    // run on the thread pool where the API offers it
                    if (android.os.Build.VERSION.SDK_INT >= 11)
                        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        request.execute();
                }
                // Reached only when nothing above threw for this record. Removal follows the start
                // of the requests and does not wait for their results.
                recorder.removeRecord(index);//do it after you send the data to server.
            }
        }catch(Exception e){

        }
    }



    //sending banner click event.
    public static void reportBannerClick(String applet) {
        // Chooses the path from the mode of the banner entry at AppState.currentIndex: "online"
        // sends a click when connected, "offline" stores the click through OfflineRecorder, and
        // any other mode does nothing.
        try {
            if(AppState.reportingDisabled) return;
            try {
                // Debug trace only; it does not affect what is sent.
                AdUtils.logDebug("myseq", "reporter " + applet + " click");
                // If currentIndex is outside bannerList, the get call throws and the inner catch
                // below logs it, so no click is sent or stored.
                if (AppState.bannerList.get(AppState.currentIndex).mode.equals("online")) {
                    ConnectionState state = AdUtils.getConnectionState();
                    // Only the connect state sends; an online click made while disconnected is
                    // neither sent nor stored offline.
                    if (state == ConnectionState.connect) {
                        ArrayList<String> data = new ArrayList<String>();
                        data.add("clk3");
                        data.add(AdUtils.encodeValue(AdUtils.readValue(AdConstants.IDENTITY_KEY)));
                        data.add(AdUtils.encode(applet));
                        // The placement field is always the banner constant here; the caller
                        // supplies only the applet text.
                        data.add(AdUtils.encode(AdConfig.banner.toString()));
                        data.add(AppState.operatorName);
                        data.add(AppState.simOperator);
                        data.add(AppState.osVersion);
                        data.add(AppState.deviceModel);
                        data.add(AppState.deviceBrand);
                        data.add(AppState.screenWidth);
                        data.add(AppState.screenHeight);
                        data.add(AppState.language);
                        data.add(AppState.latitude);
                        data.add(AppState.longitude);
                        data.add(AppState.packageName);
                        data.add(AppState.appVersion);
                        data.add(AppState.requestExtra);
                        data.add(AppState.installTime);


                        try {
                            //send to server this info.
                            AdUtils.logDebug("Send_to_Server_Async", "reporter");
                            // Unlike the banner view request, this click request passes true as
                            // the last constructor argument.
                            AsyncRequest request = new AsyncRequest("banner_click", data, true, true);
                            // run on the thread pool where the API offers it
                            if (android.os.Build.VERSION.SDK_INT >= 11)
                                request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                request.execute();
                        } catch (Exception e) {
                            AdUtils.logError(" ", e);
                        }
                    } else if (state == ConnectionState.disconnect) {
                    }
                } else if (AppState.bannerList.get(AppState.currentIndex).mode.equals("offline")) {
                    OfflineRecorder offline = new OfflineRecorder();
                    // Stores the click under the banner placement name so sendOfflineReports can
                    // later send it as an offline click.
                    offline.recordClick(applet, AdConfig.banner.toString());
                }
            } catch (Exception error) {
                // Catches failures from the list lookup, the connection check and payload
                // building, so the caller never sees them.
                AdUtils.logError(" ", error);
            }
        }catch(Exception e){

        }
    }

    //sending banner view event
    public static void reportBannerView(String applet,long time) {

        // Same mode-based routing as reportBannerClick, with a time value added to the online
        // payload.
        try {
            if(AppState.reportingDisabled) return;
            try {
                // Debug traces only; they log the applet and time before the time check.
                AdUtils.logDebug("coolBanner_reporter ", applet + " " + time);
                AdUtils.logDebug("myseq", "_______________________");
                // Negative times end the call before any mode check, so nothing is sent or stored;
                // zero is accepted and sent.
                if (time<0) return;
                if (AppState.bannerList.get(AppState.currentIndex).mode.equals("online"))     //online ad
                {
                    ConnectionState state = AdUtils.getConnectionState();//check the connection.
                    if (state == ConnectionState.connect) {
                        ArrayList<String> data = new ArrayList<String>();
                        data.add("viwb3");//event
                        data.add(AdUtils.encodeValue(AdUtils.readValue(AdConstants.IDENTITY_KEY)));
                        data.add(AdUtils.encode(applet));
                        data.add(AdUtils.encode(AdConfig.banner.toString()));
                        // The time is sent as decimal text, for example 1500 becomes "1500".
                        data.add(AdUtils.encode("" + time));
                        data.add(AppState.operatorName);
                        data.add(AppState.simOperator);
                        data.add(AppState.osVersion);
                        data.add(AppState.deviceModel);
                        data.add(AppState.deviceBrand);
                        data.add(AppState.screenWidth);
                        data.add(AppState.screenHeight);
                        data.add(AppState.language);
                        data.add(AppState.latitude);
                        data.add(AppState.longitude);
                        data.add(AppState.packageName);
                        data.add(AppState.appVersion);
                        data.add(AppState.requestExtra);
                        data.add(AppState.installTime);


                        try {
                            //send to server this info.
                            AdUtils.logDebug("Send_to_Server_Async", "reporter");
                            // The last constructor argument is false here, while the banner click
                            // request passes true.
                            AsyncRequest request = new AsyncRequest("banner_view", data, true, false);
                            // run on the thread pool where the API offers it
                            if (android.os.Build.VERSION.SDK_INT >= 11)
                                request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                request.execute();

                        } catch (Exception e) {
                            AdUtils.logError(" ", e);
                        }
                    } else if (state == ConnectionState.disconnect) {

                    }

                } else if (AppState.bannerList.get(AppState.currentIndex).mode.equals("offline")) {
                    OfflineRecorder offline = new OfflineRecorder();
                    // The offline path stores only a view for the applet and banner placement; the
                    // time value is not passed to OfflineRecorder.
                    offline.recordView(applet, AdConfig.banner.toString());
                }
            } catch (Exception error) {
                AdUtils.logError(" ", error);
            }

        }catch(Exception e){

        }
    }

    //sending placement click event.
    public static void reportPlacementClick(String applet, AdConfig placement) {
        // First decides whether the placement is online, then either sends a click (when
        // connected) or stores it through OfflineRecorder. Placements not named in the switch
        // leave bOnline false, so a call with the banner placement is stored offline instead of
        // sent.
        try {
            if(AppState.reportingDisabled) return;
            // Starts as false, so the default branch and OfflineApplist both lead to the offline
            // path.
            Boolean bOnline = false;
            switch (placement) {
                case Middlesplash:
                    // The splash entry counts as online only when its packageName field equals
                    // "online"; a middleIndex outside splashList throws here and the outer catch
                    // drops the call without logging.
                    bOnline = AppState.splashList.get(AppState.middleIndex).packageName.equals("online");
                    break;
                case Endsplash:
                    // End splash entries are read from splashQueue at endIndex, not from
                    // splashList.
                    bOnline = AppState.splashQueue.get(AppState.endIndex).packageName.equals("online");
                    break;
                case OfflineApplist:
                    bOnline = false;
                    break;
                case Applist_Direct:
                    bOnline = true;
                    break;
                case OnlineApplist:
                    bOnline = true;
                    break;
                default:
                    break;

            }
            try {
                // Only Middlesplash, Endsplash, OnlineApplist and Applist_Direct can reach this
                // branch with bOnline true.
                if (bOnline)
                {
                    ConnectionState state = AdUtils.getConnectionState();
                    if (state == ConnectionState.connect) {
                        ArrayList<String> data = new ArrayList<String>();
                        data.add("clk3");
                        data.add(AdUtils.encodeValue(AdUtils.readValue(AdConstants.IDENTITY_KEY)));
                        data.add(AdUtils.encode(applet));
                        data.add(AdUtils.encode(placement.toString()));
                        data.add(AppState.operatorName);
                        data.add(AppState.simOperator);
                        data.add(AppState.osVersion);
                        data.add(AppState.deviceModel);
                        data.add(AppState.deviceBrand);
                        data.add(AppState.screenWidth);
                        data.add(AppState.screenHeight);
                        data.add(AppState.language);
                        data.add(AppState.latitude);
                        data.add(AppState.longitude);
                        data.add(AppState.packageName);
                        data.add(AppState.appVersion);
                        data.add(AppState.requestExtra);
                        data.add(AppState.installTime);


                        try {
                            //send to server this info.
                            AsyncRequest request;
                            // Maps the placement to its request name; the default branch returns
                            // without sending, and none of the placements that set bOnline true
                            // reach it.
                            switch (placement) {
                                case Middlesplash:
                                    request = new AsyncRequest("MiddleSplash_click", data, true, true);
                                    break;
                                case Endsplash:
                                    request = new AsyncRequest("EndSplash_click", data, true, true);
                                    break;
                                case OnlineApplist:
                                    request = new AsyncRequest("applist_click", data, true, true);
                                    break;
                                case Applist_Direct:
                                    request = new AsyncRequest("directapplist_click", data, true, true);
                                    break;
                                default:
                                    return;
                            }

                            // run on the thread pool where the API offers it
                            if (android.os.Build.VERSION.SDK_INT >= 11)
                                request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                request.execute();
                        } catch (Exception e) {
                            AdUtils.logError(" ", e);
                        }
                    } else if (state == ConnectionState.disconnect) {
                    }
                } else //offline now
                {
                    // Reached for OfflineApplist, for offline splash entries and for any placement
                    // outside the first switch.
                    OfflineRecorder offline = new OfflineRecorder();
                    offline.recordClick(applet, placement.toString());
                }
            } catch (Exception error) {
                // Logs failures from the connection check, payload building or offline storage.
                AdUtils.logError(" ", error);
            }

        }catch(Exception e){

        }
    }


    /**
     * Sends a free-form event text for an applet and placement, only when connected; nothing is
     * stored offline when disconnected. The payload carries report and SDK identifiers instead of
     * the device fields used by the click and view reports.
     */
    public static void reportEvent(String applet, AdConfig placement, String event)
    {
        try {
            if(AppState.reportingDisabled) return;
            ConnectionState state = AdUtils.getConnectionState();
            if (state == ConnectionState.connect) {
                ArrayList<String> data = new ArrayList<String>();
                data.add("evt3");
                data.add(AdUtils.encodeValue(AdUtils.readValue(AdConstants.IDENTITY_KEY)));
                // AppState.reportVersion is added without encoding, unlike the fields that follow
                // it.
                data.add(AppState.reportVersion);
                data.add(AdUtils.encode(applet));
                data.add(AdUtils.encode(placement.toString()));
                data.add(AdUtils.encode(event));
                // The package name is read from AppState.appContext here rather than from
                // AppState.packageName, so appContext must be set; if it is null the exception is
                // dropped by the outer catch.
                data.add(AdUtils.encode(AppState.appContext.getPackageName()));
                data.add(AdUtils.encode(AppState.sdkName));
                data.add(AdUtils.encode(AppState.sdkVersion));


                try {
                    //send to server this info.
                    AsyncRequest request = new AsyncRequest("Event_Type", data, false, false);

                    // run on the thread pool where the API offers it
                    if (android.os.Build.VERSION.SDK_INT >= 11)
                        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        request.execute();
                } catch (Exception e) {
                    // Logs failures while starting the request; failures earlier in the method are
                    // dropped by the outer catch.
                    AdUtils.logError(" ", e);
                }
            }
        }catch(Exception e){

        }
    }

    /**
     * Sends an install state as an event through reportEvent, with the InstallState name as the
     * event text, for example "downloadFailed".
     */
    public static void reportPlacementState(String applet, String place, InstallState s)
    {
        if(AppState.reportingDisabled) return;
        // AdConfig.valueOf needs the exact constant name, so a place such as "endsplash" for
        // Endsplash throws IllegalArgumentException, and a null place throws NullPointerException.
        // This method has no try, so either exception reaches the caller.
        reportEvent(applet,AdConfig.valueOf(place),s.toString());
    }


    //sending a click/view exchange report.
    public static void reportClickExchange(String detail)
    {
        // Sends the caller's detail text as the whole payload, only when connected.
        try {
            if(AppState.reportingDisabled) return;
            // Empty detail returns without sending; a null detail throws here and the outer catch
            // drops it.
            if(detail.equals("")) return;
            try {
                ConnectionState state = AdUtils.getConnectionState();
                if (state == ConnectionState.connect) {
                    ArrayList<String> data = new ArrayList<String>();
                    data.clear();
                    // The detail is the only list entry and is added without encoding, so it must
                    // already be in the form the request expects.
                    data.add(detail);




                    //send to server this info.

                    AsyncRequest request = new AsyncRequest("Click_View_Exchange_Report", data, false, false);
                    // run on the thread pool where the API offers it
                    if (android.os.Build.VERSION.SDK_INT >= 11)
                        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        request.execute();
                } else if (state == ConnectionState.disconnect) {

                }
            } catch (Exception error) {
                // Logs failures from the connection check or from starting the request.
                AdUtils.logError(" ", error);
            }

        }catch(Exception e){

        }
    }

    //View preview event.
    public static void reportPlacementPreview(String applet, AdConfig placement)
    {
        // Sends a preview report only for Middlesplash and Endsplash and only when connected;
        // there is no online or offline check and no offline storage.
        try {
            if(AppState.reportingDisabled) return;
            ConnectionState state = AdUtils.getConnectionState();
            if (state == ConnectionState.connect) {
                ArrayList<String> data = new ArrayList<String>();
                data.add("viwstart3");
                data.add(AdUtils.encodeValue(AdUtils.readValue(AdConstants.IDENTITY_KEY)));
                data.add(AdUtils.encode(applet));
                data.add(AdUtils.encode(placement.toString()));
                data.add(AppState.operatorName);
                data.add(AppState.simOperator);
                data.add(AppState.osVersion);
                data.add(AppState.deviceModel);
                data.add(AppState.deviceBrand);
                data.add(AppState.screenWidth);
                data.add(AppState.screenHeight);
                data.add(AppState.language);
                data.add(AppState.latitude);
                data.add(AppState.longitude);
                data.add(AppState.packageName);
                data.add(AppState.appVersion);
                data.add(AppState.requestExtra);
                data.add(AppState.installTime);


                try {
                    //send to server this info.
                    AsyncRequest request;
                    // Any other placement returns here after the payload has been built, so
                    // nothing is sent.
                    switch (placement) {
                        case Middlesplash:
                            request = new AsyncRequest("MiddleSplash_PreView", data, true, false);
                            break;
                        case Endsplash:
                            request = new AsyncRequest("EndSplash_PreView", data, true, false);
                            break;
                        default:
                            return;
                    }
                    // run on the thread pool where the API offers it
                    if (android.os.Build.VERSION.SDK_INT >= 11)
                        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        request.execute();
                } catch (Exception e) {
                    // Logs failures while creating or starting the request.
                    AdUtils.logError(" ", e);
                }
            } else if (state == ConnectionState.disconnect) {

            }
        }catch(Exception e){

        }
    }

    //sending placement view event.
    public static void reportPlacementView(String applet, AdConfig placement)
    {
        // Mirrors reportPlacementClick with the view tag: the same rules decide online or offline,
        // and offline views are stored through OfflineRecorder.
        try {
            if(AppState.reportingDisabled) return;
            Boolean bOnline = false;
            switch (placement) {
                case Middlesplash:
                    // Same splash lookup as the click path; an index outside the list throws and
                    // the outer catch drops the call without logging.
                    bOnline = AppState.splashList.get(AppState.middleIndex).packageName.equals("online");
                    break;
                case Endsplash:
                    bOnline = AppState.splashQueue.get(AppState.endIndex).packageName.equals("online");
                    break;
                case OfflineApplist:
                    bOnline = false;
                    break;
                case Applist_Direct:
                // Applist_Direct falls through to OnlineApplist, so both count as online.
                case OnlineApplist:
                    bOnline = true;
                    break;
                default:
                    break;

            }
            try {
                if (bOnline)    //online ad
                {
                    ConnectionState state = AdUtils.getConnectionState();
                    if (state == ConnectionState.connect) {
                        ArrayList<String> data = new ArrayList<String>();
                        data.add("viw3");
                        data.add(AdUtils.encodeValue(AdUtils.readValue(AdConstants.IDENTITY_KEY)));
                        data.add(AdUtils.encode(applet));
                        data.add(AdUtils.encode(placement.toString()));
                        data.add(AppState.operatorName);
                        data.add(AppState.simOperator);
                        data.add(AppState.osVersion);
                        data.add(AppState.deviceModel);
                        data.add(AppState.deviceBrand);
                        data.add(AppState.screenWidth);
                        data.add(AppState.screenHeight);
                        data.add(AppState.language);
                        data.add(AppState.latitude);
                        data.add(AppState.longitude);
                        data.add(AppState.packageName);
                        data.add(AppState.appVersion);
                        data.add(AppState.requestExtra);
                        data.add(AppState.installTime);


                        try {
                            //send to server this info.
                            AsyncRequest request;
                            // Both applist placements map to one view request name, while the
                            // click path gives Applist_Direct its own name.
                            switch (placement) {
                                case Middlesplash:
                                    request = new AsyncRequest("MiddleSplash_view", data, true, false);
                                    break;
                                case Endsplash:
                                    request = new AsyncRequest("EndSplash_view", data, true, false);
                                    break;
                                case Applist_Direct:
                                case OnlineApplist:
                                    request = new AsyncRequest("applist_view", data, true, false);
                                    break;
                                default:
                                    // Not reached by any placement that sets bOnline true; it
                                    // returns without sending.
                                    return;
                            }
                            // run on the thread pool where the API offers it
                            if (android.os.Build.VERSION.SDK_INT >= 11)
                                request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                request.execute();

                        } catch (Exception e) {
                            AdUtils.logError(" ", e);
                        }
                    } else if (state == ConnectionState.disconnect) {

                    }

                } else {
                    // Stores the view without a time, the same way reportBannerView does for
                    // offline banners.
                    OfflineRecorder offline = new OfflineRecorder();
                    offline.recordView(applet, placement.toString());
                }
            } catch (Exception error) {
                // Logs failures from the connection check, payload building or offline storage.
                AdUtils.logError(" ", error);
            }

        }catch(Exception e){

        }
    }

    /**
     * Filters log levels against the threshold in AppState.reportLevel. "none" blocks everything
     * and verylow passes everything. low blocks only "verylow", medium also blocks "low", high
     * also blocks "medium", critical passes only "critical", and any other threshold text blocks
     * everything. For example, with threshold medium, "high" passes and "low" is blocked.
     */
    private static boolean shouldReportLevel(String level)
    {
        // The threshold is compared with ErrorCodes constant names, while the level is compared
        // with literal strings, so the two sets of names must match.
        if(AppState.reportLevel.equals("none")) return false;
        if(AppState.reportLevel.equals(AdConstants.ErrorCodes.verylow.toString())) return true;
        if(AppState.reportLevel.equals(AdConstants.ErrorCodes.low.toString()))
        {
            // Under the low, medium and high thresholds, any level text not named in the checks
            // passes, because only the named lower levels return false.
            if(level.equals("verylow")) return false;
            return true;
        }
        if(AppState.reportLevel.equals(AdConstants.ErrorCodes.medium.toString()))
        {
            if(level.equals("verylow")) return false;
            if(level.equals("low")) return false;
            return true;
        }
        if(AppState.reportLevel.equals(AdConstants.ErrorCodes.high.toString()))
        {
            if(level.equals("verylow")) return false;
            if(level.equals("low")) return false;
            if(level.equals("medium")) return false;
            return true;
        }
        if(AppState.reportLevel.equals(AdConstants.ErrorCodes.critical.toString()))
        {
            if(level.equals("critical")) return true;
            return false;
        }
        return false;
    }

    /**
     * Sends a log entry when connected, after the level filter unless bForce is true. A null
     * bForce throws on unboxing and is dropped by the outer catch.
     */
    public static void reportLog(String applet, AdConstants.ErrorCodes errorType, String errorCode, String msg,String extraString, Boolean bForce)
    {
        try {
            if(AppState.reportingDisabled) return;
            // With bForce true the threshold is skipped entirely, so even a "none" report level
            // lets this entry through.
            if(!bForce)
                if(!shouldReportLevel(errorType.toString())) return;

            ConnectionState state = AdUtils.getConnectionState();
            if (state == ConnectionState.connect) {
                ArrayList<String> data = new ArrayList<String>();
                data.add("log3");
                data.add(AdUtils.encodeValue(AdUtils.readValue(AdConstants.IDENTITY_KEY)));
                data.add(AppState.reportVersion);
                data.add(AdUtils.encode(applet));
                data.add(AdUtils.encode(errorType.toString()));
                // Code and message are joined with a comma into one encoded field, for example
                // "E12" and "timeout" become "E12,timeout".
                data.add(AdUtils.encode(errorCode + "," + msg));
                data.add(AdUtils.encode(AppState.appContext.getPackageName()));
                data.add(AdUtils.encode(AppState.sdkName));
                data.add(AdUtils.encode(AppState.sdkVersion));
                // Adds the platform name and then the caller's extra text, so the payload has two
                // more fields than the event report.
                data.add(AdUtils.encode(AdConstants.platformName));
                data.add(AdUtils.encode(extraString));

                try {
                    //send to server this info.
                    AsyncRequest request = new AsyncRequest("Log_Type", data, false, false);

                    // run on the thread pool where the API offers it
                    if (android.os.Build.VERSION.SDK_INT >= 11)
                        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        request.execute();
                } catch (Exception e) {
                    // Logs failures while starting the request; a failure in the level check or
                    // while building the payload is dropped by the outer catch.
                    AdUtils.logError(" ", e);
                }
            }

        }catch(Exception e){

        }
    }







}
