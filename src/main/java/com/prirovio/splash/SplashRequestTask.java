package com.prirovio.splash;

import android.content.Intent;
import android.os.AsyncTask;

import com.prirovio.Interfaces.Pandora_Display;
import com.prirovio.config.AdConstants;
import com.prirovio.config.AppState;
import com.prirovio.device.AdUtils;
import com.prirovio.net.AsyncRequest;
import com.prirovio.net.DataCollector;

import java.util.ArrayList;

public class SplashRequestTask extends AsyncTask {
	
	public static SplashRequestTask instance = null;
	
	public SplashRequestTask() {}
	
	public static SplashRequestTask getInstance() {
		instance = new SplashRequestTask();
		return instance;
	}
	
	@Override
    protected Object doInBackground(Object... arg0) {
        sendSplashRequest();
        return null;
    }

	public static void sendSplashRequest() {

		AppState.requestPending = false;

		ArrayList params = new ArrayList();
		params.add("gs3");		
		
		try {
			
			DataCollector.collectDeviceInfo();
			
			params.add(AdUtils.encodeValue(AdUtils.readValue(AdConstants.IDENTITY_KEY)));
			
			params.add(AppState.operatorName);
			params.add(AppState.simOperator);
			params.add(AppState.osVersion);
			params.add(AppState.deviceModel);
			params.add(AppState.deviceBrand);
			params.add(AppState.screenWidth);
			params.add(AppState.screenHeight);
			params.add(AppState.language);
			params.add(AppState.latitude);			
			params.add(AppState.longitude);
			params.add(AppState.packageName);
			params.add(AppState.appVersion);
			params.add(AppState.requestExtra);			
			params.add(""+AppState.splashRequestId);			
			params.add(AppState.appId);
			params.add(AppState.publisherId);
			params.add(""+AppState.installTime);
			
			AsyncRequest splashRequest = new AsyncRequest("splash_request", params, true, false);
			
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {				
				splashRequest.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);						
			} else {				
				splashRequest.execute(new Void[0]);
			}
			
		} catch (Exception e) {
			AdUtils.logError(" ", e);
		}		
		
	}
	
	public static void startMiddleSplashActivity(){
        try {
            Intent mIntent = new Intent(AppState.appContext, Pandora_Display.class);
            mIntent.putExtra("activity_extera_adType", AdConstants.AdConfig.Middlesplash.toString());
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppState.appContext.startActivity(mIntent);    
        } catch (Exception exc) {
        // do not report the errors
        }
    }
	
	public static void startEndSplashActivity(){
        try {
            Intent mIntent = new Intent(AppState.appContext, Pandora_Display.class);
            mIntent.putExtra("activity_extera_adType", AdConstants.AdConfig.Endsplash.toString());
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppState.appContext.startActivity(mIntent);    
        } catch (Exception exc) {
        // do not report the errors
        }
    }
	
}
