package com.prirovio.splash;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.prirovio.config.AdConstants;
import com.prirovio.config.AppState;
import com.prirovio.applist.SplashJsonParser;
import com.prirovio.device.AdUtils;
import com.prirovio.device.EventReporter;
import com.prirovio.device.IntentRunner;

public class SplashBridge {

	
	public SplashBridge(Context appContext) {
		
	}	
	
	@JavascriptInterface
	public void InitLoad(String[] newParams) {
		try {
			if (AppState.currentSplashType.equals(AdConstants.AdConfig.Endsplash.toString())) {
				int i = AppState.endIndex;
				if (!newParams[0].equals("")) {
					AppState.splashQueue.get(i).pageId = ""+newParams[0];
				}									
				try {
					AppState.splashQueue.get(i).viewExchangeUrl = newParams[2];
				} catch (Exception e) {}
				try {
					AppState.splashQueue.get(i).clickExchangeUrl = newParams[3];
				} catch (Exception e) {}
				try {
					AppState.splashQueue.get(i).clickUrl = newParams[4];
				} catch (Exception e) {}
				try {
					AppState.splashQueue.get(i).packageName = newParams[5];
				} catch (Exception e) {}
				if(!AdUtils.isItemValid(AppState.splashQueue.get(i))) {					
					AppState.displayActivity.finish();										
				} 			
			} else {
				int i = AppState.middleIndex;
				if (!newParams[0].equals("")) {
					AppState.splashList.get(i).pageId = ""+newParams[0];
				}									
				try {
					AppState.splashList.get(i).viewExchangeUrl = newParams[2];
				} catch (Exception e) {}
				try {
					AppState.splashList.get(i).clickExchangeUrl = newParams[3];
				} catch (Exception e) {}
				try {
					AppState.splashList.get(i).clickUrl = newParams[4];
				} catch (Exception e) {}
				try {
					AppState.splashList.get(i).packageName = newParams[5];
				} catch (Exception e) {}					
				if(!AdUtils.isItemValid(AppState.splashList.get(i))) {								
					AppState.displayActivity.finish();										
				}
			}
		} catch (Exception e) {
			
		}		
	}
	
	@JavascriptInterface
	public void closeBanner() {
		try {
			AppState.bannerVisible = false;
			AppState.bannerLoaded = false;
			AppState.displayActivity.finish();
			if (AppState.currentSplashType.equals(AdConstants.AdConfig.Endsplash.toString())) {
				int i = AppState.endIndex;
				if (!AppState.splashClosed) {
					EventReporter.reportEvent(AppState.splashQueue.get(i).pageId, AdConstants.AdConfig.Endsplash, "SplashKilledByUser");
				}
			} else {
				int i = AppState.middleIndex;
				if (!AppState.splashClosed) {
					EventReporter.reportEvent(AppState.splashList.get(i).pageId, AdConstants.AdConfig.Middlesplash, "SplashKilledByUser");
				}
			}
		} catch (Exception e) {
			AdUtils.logError(" ", e);
		}
	}
	
	@JavascriptInterface
	public void closeSplash() {
		try {
			if (AppState.currentSplashType.equals(AdConstants.AdConfig.Endsplash.toString())) {
				int i = AppState.endIndex;
				if (!AppState.splashClosed) {
					EventReporter.reportEvent(AppState.splashQueue.get(i).pageId, AdConstants.AdConfig.Endsplash, "EndSplashClosedByUser");
				}
			} else {
				int i = AppState.middleIndex;
				if (!AppState.splashClosed) {
					EventReporter.reportEvent(AppState.splashList.get(i).pageId, AdConstants.AdConfig.Middlesplash, "MiddleSplashClosedByUser");
				}
			}
			AppState.displayActivity.finish();
			if (!AppState.currentSplashType.equals(AdConstants.AdConfig.Endsplash.toString())) {
				SplashJsonParser.nextMiddleIndex(true);
			}		
		} catch (Exception e) {
			AdUtils.logError(" ", e);
		}		
	}
	
	@JavascriptInterface
	public void onPreClick() {
		if (AppState.currentSplashType.equals(AdConstants.AdConfig.Endsplash.toString())) {
			int i = AppState.endIndex;
			if (!AppState.splashClosed) {
				EventReporter.reportEvent(AppState.splashQueue.get(i).pageId, AdConstants.AdConfig.Endsplash, "First Click");
			}
		} else {
			int i = AppState.middleIndex;
			if (!AppState.splashClosed) {
				EventReporter.reportEvent(AppState.splashList.get(i).pageId, AdConstants.AdConfig.Middlesplash, "First Click");
			}
		}
	}	
	
	@JavascriptInterface
	public void openIntent(String[] newParams) {

		String contentUrl;
		String type;
		try {
			contentUrl = newParams[0];
			type = newParams[1];
		} catch (Exception e) {
			return;
		}
		String newPageId = "";
		try {
			newPageId = newParams[2];
		} catch (Exception e) {}		
		String caption = "";
		try {
			caption = newParams[3];
		} catch (Exception e) {}
		
		try {
			if (AppState.currentSplashType.equals(AdConstants.AdConfig.Endsplash.toString())) {
				
				if (!newPageId.equals("")) {
					AppState.splashQueue.get(AppState.endIndex).pageId = newPageId;	
				}
				
				if (!AppState.splashQueue.get(AppState.endIndex).viewReported) {
					AppState.splashQueue.get(AppState.endIndex).viewReported = true;	
					EventReporter.reportPlacementView(AppState.splashQueue.get(AppState.endIndex).pageId, AdConstants.AdConfig.Endsplash);
					if (!AppState.splashQueue.get(AppState.endIndex).viewExchangeUrl.equals("")) {
						EventReporter.reportClickExchange(AppState.splashQueue.get(AppState.endIndex).viewExchangeUrl);
					}
				}
				
				EventReporter.reportPlacementClick(AppState.splashQueue.get(AppState.endIndex).pageId, AdConstants.AdConfig.Endsplash);
				if (!AppState.splashQueue.get(AppState.endIndex).clickExchangeUrl.equals("")) {
					EventReporter.reportClickExchange(AppState.splashQueue.get(AppState.endIndex).clickExchangeUrl);
				}
				
				new IntentRunner().runIntent(contentUrl, type, caption, AdConstants.AdConfig.Endsplash, false, null, -1, AppState.splashQueue.get(AppState.endIndex).pageId);
				if (!(type.equals(AdConstants.ClickAction.download_install_splash.toString()))&&!(type.equals(AdConstants.ClickAction.download_install.toString()))) {
					AppState.displayActivity.finish();
				}
				
			} else {
				
				if (!newPageId.equals("")) {
					AppState.splashList.get(AppState.middleIndex).pageId = newPageId;	
				}
				
				if (!AppState.splashList.get(AppState.middleIndex).viewReported) {
					AppState.splashList.get(AppState.middleIndex).viewReported = true;	
					EventReporter.reportPlacementView(AppState.splashList.get(AppState.middleIndex).pageId, AdConstants.AdConfig.Middlesplash);
					if (!AppState.splashList.get(AppState.middleIndex).viewExchangeUrl.equals("")) {
						EventReporter.reportClickExchange(AppState.splashList.get(AppState.middleIndex).viewExchangeUrl);
					}
				}
				
				EventReporter.reportPlacementClick(AppState.splashList.get(AppState.middleIndex).pageId, AdConstants.AdConfig.Middlesplash);
				if (!AppState.splashList.get(AppState.middleIndex).clickExchangeUrl.equals("")) {
					EventReporter.reportClickExchange(AppState.splashList.get(AppState.middleIndex).clickExchangeUrl);
				}
				
				new IntentRunner().runIntent(contentUrl, type, caption, AdConstants.AdConfig.Middlesplash, false, null, -1, AppState.splashList.get(AppState.middleIndex).pageId);
				if (!(type.equals(AdConstants.ClickAction.download_install_splash.toString()))&&!(type.equals(AdConstants.ClickAction.download_install.toString()))) {
					AppState.displayActivity.finish();
				}	
				
			}
		} catch (Exception e) {
		}
		
	}
	
	@JavascriptInterface
	public void processHTML(String html) {
		try {
			AdUtils.logDebug("html ",html);
			if(AdUtils.isErrorPage(html)) {
				AppState.displayActivity.finish();
				if (AppState.currentSplashType.equals(AdConstants.AdConfig.Endsplash.toString())) {
					int i = AppState.endIndex;
					EventReporter.reportLog(AdConstants.AdConfig.Endsplash.toString(),
											AdConstants.ErrorCodes.high, "1024",
											AppState.splashQueue.get(i).pageId,
											"invalid end splash html page, no close function.", true);				
				} else {
					int i = AppState.middleIndex;
					EventReporter.reportLog(AdConstants.AdConfig.Middlesplash.toString(),
											AdConstants.ErrorCodes.high, "1024",
											AppState.splashList.get(i).pageId,
											"invalid middle splash html page, no close function.", true);
				}
			}
		} catch (Exception e) {
			
		}
	}

}
