/*
 * Builds and sends one kind of server request, retrying within a limit, and hands the final
 * response to the parser for its request type. send puts together the path arguments: the given
 * params, optional device and app details, and an optional attempt counter. On each attempt it
 * asks AdUtils for the request URL, fetches it with a fresh HttpClient, and stops once the
 * response is accepted. The last response, or an empty string after an exception, is passed to the
 * matching parser and returned.
 */
package com.prirovio.net;

import com.prirovio.config.AdConstants;
import com.prirovio.config.AppState;
import com.prirovio.applist.AppListJsonParser;
import com.prirovio.applist.BannerParser;
import com.prirovio.applist.ConfigParser;
import com.prirovio.applist.SplashJsonParser;
import com.prirovio.device.AdUtils;
import com.prirovio.device.DeviceIdentifier;

import java.util.ArrayList;

public class RequestSender
{

    String requestType = "";
    Boolean addDeviceInfo = true;
    Boolean addCounter = false;
    ArrayList<String> params;

    public RequestSender(String requestType,
                         ArrayList<String> params,
                         Boolean addDeviceInfo,
                         Boolean addCounter)
    {
        this.requestType = requestType;
        this.params = params;
        this.addDeviceInfo = addDeviceInfo;
        this.addCounter = addCounter;
    }

    public String send()
    {
        ArrayList<String> args = new ArrayList<String>();
        for (int i = 0; i < params.size(); i++)
        {
            // Params of Click_View_Exchange_Report are sent as given, and all others are
            // sanitized.
            String sanitized = this.requestType.equals("Click_View_Exchange_Report") ? params.get(i) : AdUtils.sanitizeFileName(params.get(i));
            args.add(sanitized);
        }
        // The device details are appended after the params, always in this order: package,
        // publisher, app id, device id, days since install, SDK version, network type, client name
        // and version code.
        if (addDeviceInfo)
        {
            String packageName = AppState.appContext.getPackageName();
            String publisher = AppState.publisherId;
            String appid = AppState.appId;
            String device = "" + (new DeviceIdentifier()).getId();
            String installDate = AdUtils.getDaysSinceInstall();
            String sdkversion = AppState.sdkVersion;
            String nettype = AdUtils.getNetworkType();
            String clientType = AdConstants.clientName;
            String versionCode = AdUtils.getAppVersionCode();

            packageName = AdUtils.sanitizeFileName(packageName);
            publisher = AdUtils.sanitizeFileName(publisher);
            appid = AdUtils.sanitizeFileName(appid);
            device = AdUtils.sanitizeFileName(device);
            installDate = AdUtils.sanitizeFileName(installDate);
            sdkversion = AdUtils.sanitizeFileName(sdkversion);
            nettype = AdUtils.sanitizeFileName(nettype);
            clientType = AdUtils.sanitizeFileName(clientType);
            versionCode = AdUtils.sanitizeFileName(versionCode);
            args.add(packageName);
            args.add(publisher);
            args.add(appid);
            args.add(device);
            args.add(installDate);
            args.add(sdkversion);
            args.add(nettype);
            args.add(clientType);
            args.add(versionCode);
        }

        if (addCounter)
        {
            // A placeholder that stays the last argument, so the loop can overwrite it with the
            // attempt number.
            args.add("" + 0);
        }
        String rawData = "";
        String url;
        int i = 0;
        int j = 0;
        int counter = 0;
        // i is the count checked by isUnderLimit, j numbers every attempt, and counter stops the
        // loop after 25 attempts whatever the limit says.
        while (AdUtils.isUnderLimit(this.requestType, i))
        {
            i++;
            j++;
            counter++;
            if (counter > 25)
            {
                break;
            }
            try
            {
                url = AdUtils.buildRequestUrl(this.requestType);
                if (addCounter)
                {
                    // The third attempt, for example, sends 3 as its last path segment.
                    args.set(args.size() - 1, j + "");
                }
                if (!this.requestType.equals("Click_View_Exchange_Report"))
                {
                    // The request is counted under the URL without its file suffix, and exchange
                    // reports are not counted.
                    AdUtils.incrementRequestCount(url.substring(0, url.length() - AppState.fileSuffix.length()), this.requestType);
                }
                final HttpClient httpRequestSender = new HttpClient(args);
                rawData = httpRequestSender.execute(HttpClient.HttpMethod.GET, url, this.requestType.equals("Click_View_Exchange_Report"), -1);
                if (AdUtils.shouldRetryUnanswered(rawData, this.requestType, url))
                {
                    // An unanswered attempt gives back its step of i, so it does not use up the
                    // limit, though counter still caps the total.
                    i--;
                    continue;
                }
                if (AdUtils.isValidEventValue(rawData, this.requestType))
                {
                    break;
                }
            }
            catch (Exception ex)
            {
                AdUtils.logError(" ", ex);
                // After an exception the loop tries again, and if it ends here the parser receives
                // an empty string.
                rawData = "";
            }
        }

        // Other request types return the raw data without parsing it.
        switch (this.requestType)
        {
            case "banner_request":
                BannerParser.parseBannerJson(rawData);
                break;
            case "general_request":
                ConfigParser.parseConfig(rawData);
                break;
            case "applist_request":
                AppListJsonParser.parseAppList(rawData);
                break;
            case "splash_request":
                SplashJsonParser.parse(rawData);
                break;
        }
        return rawData;
    }
}
