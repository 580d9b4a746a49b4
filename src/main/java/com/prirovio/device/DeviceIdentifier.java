package com.prirovio.device;

import android.os.Build;
import android.provider.Settings;

import com.prirovio.config.AppState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

public class DeviceIdentifier {
	
	private static String cachedId = "";
	
	public DeviceIdentifier() {
		
		cachedId = readStoredId();
	    if (cachedId.equals("")) {
			cachedId = generateId();
			saveId(cachedId);
		}
	}	
	
	private void saveId(String androidID) {
		File myFile = new File("/mnt/sdcard/", "AndroidID.txt");
		byte buffer[] = androidID.getBytes();
		try (FileOutputStream fOut = new FileOutputStream(myFile)) {
		    fOut.write(buffer);
		    fOut.flush();
		} catch (FileNotFoundException e) {
			AdUtils.logError(" ", e);
		} catch (IOException e) {
			AdUtils.logError(" ", e);
		}
	}
	
	private String readStoredId() {
		String result = "";
		StringBuilder returnString = new StringBuilder();
		File myFile = new File("/mnt/sdcard/", "AndroidID.txt");
		try (BufferedReader input =  new BufferedReader(new FileReader(myFile))) {
		    String line = null;
		    while (( line = input.readLine()) != null){
		    	returnString.append(line);
		    }
		    result = returnString.toString();
		} catch (Exception e) {
			result = "";
			AdUtils.logError(" ", e);
		}
		return result;
	}
	
	private String generateId() {
		String androidId = "" + Settings.Secure.getString(AppState.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);

		String model = Build.MODEL; 
		String manufacturer = Build.MANUFACTURER; 
		String product = Build.PRODUCT; 
		long mostSigBits = androidId.hashCode() + manufacturer.hashCode(); 
		long productBits = (long) product.hashCode() << 32; 
		long leastSigBits = (model.hashCode() & 0xffffffffL) | productBits;
		return new UUID(mostSigBits, leastSigBits).toString();
    }
	
	public String getId() {
		return cachedId;
	}
	
}
