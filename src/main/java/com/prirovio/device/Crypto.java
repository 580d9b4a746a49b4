package com.prirovio.device;

import android.util.Base64;

import com.prirovio.config.AppState;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the config: base64 of AES (ECB, PKCS5 padding) under the first 16 bytes of AppState.key
 * (ConfigParser writes the 16 key digits there, from the config or, when it is empty, from the stored digits)
 */
public class Crypto {
    public static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AppState.key, 0, 16, "AES"));
            return new String(cipher.doFinal(Base64.decode(base64.trim(), Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            AdUtils.logError(" ", e);
            return null;
        }
    }
}
