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
		String m_szDevIDShort;
		m_szDevIDShort = "" + Settings.Secure.getString(AppState.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);

		String m_szAndoidID = Build.MODEL; 
		String m_szDevName = Build.MANUFACTURER; 
		String m_szProdName = Build.PRODUCT; 
		long m_lLongNumber = m_szDevIDShort.hashCode() + m_szDevName.hashCode(); 
		long m_lProdBits = (long) m_szProdName.hashCode() << 32; 
		long m_lLowNumber = (m_szAndoidID.hashCode() & 0xffffffffL) | m_lProdBits;
		UUID uuid = new UUID(m_lLongNumber, m_lLowNumber);
		return uuid.toString();
    }
	
	public String getId() {
		return cachedId;
	}
	
}
