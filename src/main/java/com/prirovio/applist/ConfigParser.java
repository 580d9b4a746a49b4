/*
 * Fills a set of AppState configuration values either from a server response or, when the response
 * is empty or "[]", from values saved earlier in PrefStore. A non-empty response holds a
 * request-time prefix, an encrypted body and a trailing run of 16 key digits. The digits fill
 * AppState.key before Crypto.decrypt handles the body, and each field of the decrypted JSON object
 * is then applied and saved. A missing or unparsable field falls back to its saved value or
 * default. ConfigStore.save runs at the end, except when decryption returns null.
 */
package com.prirovio.applist;

import com.prirovio.config.AdConstants;
import com.prirovio.config.AppState;
import com.prirovio.config.PrefStore;
import com.prirovio.device.AdUtils;
import com.prirovio.device.ConfigStore;
import com.prirovio.device.Crypto;
import com.prirovio.device.EventReporter;

import org.json.JSONObject;

public class ConfigParser {
	public static void parseConfig(String configJson) {
		int counter;
		if (configJson.equals("") || configJson.equals("[]")) {
			try {
				AppState.lastRequestTime = new PrefStore(AdConstants.SESSION_PREFS).load(AdConstants.DEFAULT_REQUEST_TIME);
				String keyDigits = new PrefStore(AdConstants.KEY_DIGITS_PREFS).load(AdConstants.DEFAULT_KEY);
				// Each of the first 16 characters becomes one decimal digit stored as a byte; a
				// non-digit or a string shorter than 16 throws, skipping everything after it and
				// leaving configLoaded false.
				for (counter = 0; counter < 16; counter++) {
					AppState.key[counter] = (byte) Integer.parseInt(keyDigits.substring(counter, counter + 1));
				}

				AppState.configK = Integer.parseInt(new PrefStore(AdConstants.K_KEY).load("" + AdConstants.DEFAULT_K));
				AppState.configL = Integer.parseInt(new PrefStore(AdConstants.L_KEY).load("" + AdConstants.DEFAULT_L));
				AppState.configM = Integer.parseInt(new PrefStore(AdConstants.M_KEY).load("" + AdConstants.DEFAULT_M));
				AppState.configN = Integer.parseInt(new PrefStore(AdConstants.N_KEY).load("" + AdConstants.DEFAULT_N));
				AppState.configO = new PrefStore(AdConstants.O_KEY).load(AdConstants.DEFAULT_O);

				AppState.configR = Integer.parseInt(new PrefStore(AdConstants.R_KEY).load("" + AdConstants.DEFAULT_R));
				AppState.configS = Integer.parseInt(new PrefStore(AdConstants.S_KEY).load("" + AdConstants.DEFAULT_S));
				AppState.configT = Integer.parseInt(new PrefStore(AdConstants.T_KEY).load("" + AdConstants.DEFAULT_T));
				AppState.configU = Integer.parseInt(new PrefStore(AdConstants.U_KEY).load("" + AdConstants.DEFAULT_U));
				
				AppState.configV = new PrefStore(AdConstants.V_KEY).load("" + AdConstants.DEFAULT_V).toLowerCase().equals("true");
				
				String[] tmpStringArrW = null;
				// Split on semicolons; e.g. "a;b" gives two entries, while an empty string gives
				// one empty entry.
				tmpStringArrW = new PrefStore(AdConstants.W_KEY).load(AdConstants.DEFAULT_W).split(";");
				AppState.configW.clear();
				for (int w = 0; w < tmpStringArrW.length; w++) {
					AppState.configW.add(tmpStringArrW[w]);
				}

				AppState.configX = new PrefStore(AdConstants.X_KEY).load("" + AdConstants.DEFAULT_X);
				AppState.configBv = new PrefStore(AdConstants.BV_KEY).load(AdConstants.DEFAULT_BV);
				
				AppState.configY = new PrefStore(AdConstants.Y_KEY).load(AdConstants.DEFAULT_Y);
				
				String strZ = new PrefStore(AdConstants.Z_KEY).load(AdConstants.DEFAULT_Z);
				try {
					AppState.configZ.clear();

					// Unlike W, an empty Z string leaves configZ empty instead of holding one
					// empty entry.
					if (!strZ.equals("")) {
						tmpStringArrW = strZ.split(";");
						for (int w = 0; w < tmpStringArrW.length; w++) {
							AppState.configZ.add(tmpStringArrW[w]);
						}
					}
				} catch (Exception e) {
					AppState.configZ.clear();
				}

				AppState.configLoaded = true;
			} catch (Exception ex) {
				AdUtils.logError(" ", ex);
			}
		} else {

			try {
				// the first 49 characters hold the request time, the trailing 16 digits the key
				AppState.lastRequestTime = configJson.substring(0, 49);
				// Saved so the empty-input path can restore it; input shorter than 49 characters
				// throws and ends the whole update in the catch below.
				new PrefStore(AdConstants.SESSION_PREFS).save(AppState.lastRequestTime);

				String supplementKey = "";
				int endIndex;
				int lineBreaksLen;
				// For input ending in a newline, one extra character is taken; e.g. length 100
				// gives endIndex 83, a 17-character supplementKey whose first 16 characters
				// (83..98) are the digits, and a body of 49..82.
				if (configJson.endsWith(System.getProperty("line.separator"))) {
					endIndex = configJson.length() - 17;
					lineBreaksLen = 17;
				} else {
					endIndex = configJson.length() - 16;
					lineBreaksLen = 16;
				}

				supplementKey = configJson.substring(endIndex);

				new PrefStore(AdConstants.KEY_DIGITS_PREFS).save(supplementKey);

				for (counter = 0; counter < 16; counter++) {
					AppState.key[counter] = (byte) Integer.parseInt(supplementKey.substring(counter, counter + 1));
				}

				// Without a trailing separator, length 100 gives a body of characters 49..83,
				// between the prefix and the key digits.
				String decryptJson = Crypto.decrypt(configJson.substring(49, configJson.length() - lineBreaksLen));
				// Returning here skips configLoaded and ConfigStore.save, but the time and key
				// saved above stay stored.
				if (decryptJson == null) {
					return;
				}

				JSONObject data = new JSONObject(decryptJson);

				// Every field below follows one pattern: a non-empty value is applied and saved,
				// an empty one changes nothing, and a missing key or non-number restores the saved
				// value or default.
				try {
					String tmpStringK = data.getString(AdConstants.K_KEY);
					if (!tmpStringK.equals("")) {
						AppState.configK = Integer.parseInt(tmpStringK);
						new PrefStore(AdConstants.K_KEY).save(tmpStringK);
					}
				} catch (Exception ex) {
					AppState.configK = Integer.parseInt(new PrefStore(AdConstants.K_KEY).load("" + AdConstants.DEFAULT_K));
				}

				try {
					String tmpStringL = data.getString(AdConstants.L_KEY);
					if (!tmpStringL.equals("")) {
						AppState.configL = Integer.parseInt(tmpStringL);
						new PrefStore(AdConstants.L_KEY).save(tmpStringL);
					}
				} catch (Exception ex) {
					AppState.configL = Integer.parseInt(new PrefStore(AdConstants.L_KEY).load("" + AdConstants.DEFAULT_L));
				}

				try {
					String tmpStringM = data.getString(AdConstants.M_KEY);
					if (!tmpStringM.equals("")) {
						AppState.configM = Integer.parseInt(tmpStringM);
						new PrefStore(AdConstants.M_KEY).save(tmpStringM);
					}
				} catch (Exception ex) {
					AppState.configM = Integer.parseInt(new PrefStore(AdConstants.M_KEY).load("" + AdConstants.DEFAULT_M));
				}

				try {
					String tmpStringN = data.getString(AdConstants.N_KEY);
					if (!tmpStringN.equals("")) {
						AppState.configN = Integer.parseInt(tmpStringN);
						new PrefStore(AdConstants.N_KEY).save(tmpStringN);
					}
				} catch (Exception ex) {
					AppState.configN = Integer.parseInt(new PrefStore(AdConstants.N_KEY).load("" + AdConstants.DEFAULT_N));
				}

				try {
					String tmpStringO = data.getString(AdConstants.O_KEY);
					if (!tmpStringO.equals("")) {
						AppState.configO = tmpStringO;
						new PrefStore(AdConstants.O_KEY).save(tmpStringO);
					}
				} catch (Exception ex) {
					AppState.configO = new PrefStore(AdConstants.O_KEY).load(AdConstants.DEFAULT_O);
				}

				try {
					String tmpStringR = data.getString(AdConstants.R_KEY);
					if (!tmpStringR.equals("")) {
						AppState.configR = Integer.parseInt(tmpStringR);
						new PrefStore(AdConstants.R_KEY).save(tmpStringR);
					}
				} catch (Exception ex) {
					AppState.configR = Integer.parseInt(new PrefStore(AdConstants.R_KEY).load("" + AdConstants.DEFAULT_R));
				}

				try {
					String tmpStringS = data.getString(AdConstants.S_KEY);
					if (!tmpStringS.equals("")) {
						AppState.configS = Integer.parseInt(tmpStringS);
						new PrefStore(AdConstants.S_KEY).save(tmpStringS);
					}
				} catch (Exception ex) {
					AppState.configS = Integer.parseInt(new PrefStore(AdConstants.S_KEY).load("" + AdConstants.DEFAULT_S));
				}

				try {
					String tmpStringT = data.getString(AdConstants.T_KEY);
					if (!tmpStringT.equals("")) {
						AppState.configT = Integer.parseInt(tmpStringT);
						new PrefStore(AdConstants.T_KEY).save(tmpStringT);
					}
				} catch (Exception ex) {
					AppState.configT = Integer.parseInt(new PrefStore(AdConstants.T_KEY).load("" + AdConstants.DEFAULT_T));
				}
				
				try {
					String tmpStringU = data.getString(AdConstants.U_KEY);
					if (!tmpStringU.equals("")) {
						AppState.configU = Integer.parseInt(tmpStringU);
						new PrefStore(AdConstants.U_KEY).save(tmpStringU);
					}
				} catch (Exception ex) {
					AppState.configU = Integer.parseInt(new PrefStore(AdConstants.U_KEY).load("" + AdConstants.DEFAULT_U));
				}
				
				try {
					String tmpStringV = data.getString(AdConstants.V_KEY);
					if (!tmpStringV.equals("")) {
						// Any non-empty value is saved, but configV is true only for "true" in any
						// case.
						AppState.configV = tmpStringV.toLowerCase().equals("true");
						new PrefStore(AdConstants.V_KEY).save(tmpStringV);
					}
				} catch (Exception ex) {
					AppState.configV = new PrefStore(AdConstants.V_KEY).load("" + AdConstants.DEFAULT_V).toLowerCase().equals("true");
				}
				
				try {
					String tmpStringZ = data.getString(AdConstants.Z_KEY);
					// Cleared before the empty check, so an empty or missing value empties configZ
					// while the saved Z string keeps its old value.
					AppState.configZ.clear();

					if (!tmpStringZ.equals("")) {
						String[] tmpStringArrZ = tmpStringZ.split(";");
						new PrefStore(AdConstants.Z_KEY).save(tmpStringZ);
						for (int z = 0; z < tmpStringArrZ.length; z++) {
							AppState.configZ.add(tmpStringArrZ[z]);
						}
					}
				} catch (Exception e) {
					AppState.configZ.clear();
				}

				try {
					String tmpStringW = data.getString(AdConstants.W_KEY);
					// configW is replaced only by a non-empty value; a missing key rebuilds it
					// from the saved string.
					if (!tmpStringW.equals("")) {
						String[] tmpStringArrW = tmpStringW.split(";");
						AppState.configW.clear();
						for (int w = 0; w < tmpStringArrW.length; w++) {
							AppState.configW.add(tmpStringArrW[w]);
						}
						new PrefStore(AdConstants.W_KEY).save(tmpStringW);
					}
				} catch (Exception ex) {
					String[] tmpStringArrW = null;
					tmpStringArrW = new PrefStore(AdConstants.W_KEY).load(AdConstants.DEFAULT_W).split(";");
					AppState.configW.clear();
					for (int w = 0; w < tmpStringArrW.length; w++) {
						AppState.configW.add(tmpStringArrW[w]);
					}
				}

				try {
					String tmpStringX = data.getString(AdConstants.X_KEY);
					if (!tmpStringX.equals("")) {
						AppState.configX = tmpStringX;
						new PrefStore(AdConstants.X_KEY).save(tmpStringX);
					}
				} catch (Exception ex) {
					AppState.configX = new PrefStore(AdConstants.X_KEY).load("" + AdConstants.DEFAULT_X);
				}

				try {
					String tmpStringBV = data.getString(AdConstants.BV_KEY);
					if (!tmpStringBV.equals("")) {
						AppState.configBv = tmpStringBV;
						new PrefStore(AdConstants.BV_KEY).save(tmpStringBV);
					}
				} catch (Exception ex) {
					AppState.configBv = new PrefStore(AdConstants.BV_KEY).load(AdConstants.DEFAULT_BV);
				}

				try {
					// configY is taken and saved even when empty; a missing key sets it to ""
					// without touching the saved value.
					AppState.configY = data.getString(AdConstants.Y_KEY);
					new PrefStore(AdConstants.Y_KEY).save(AppState.configY);
				} catch (Exception ex) {
					AppState.configY = "";
				}

				// Reached only if nothing above threw; a short input or invalid decrypted JSON
				// goes to the report below instead.
				AppState.configLoaded = true;
			} catch (Exception ex) {
				AdUtils.logError(" ", ex);
				EventReporter.reportLog("", AdConstants.ErrorCodes.critical, "1000", "General json parser", "something wrong in key or border or encoding process", true);
			}
		}
		// Runs after both paths, including after a caught failure.
		ConfigStore.save();
	}
}
