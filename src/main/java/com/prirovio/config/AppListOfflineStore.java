package com.prirovio.config;

import com.prirovio.device.AdUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The json of an offline ad list (banners, splashes, app list), kept in a file of the app's files folder
 */
public class AppListOfflineStore {
    private final File file;

    public AppListOfflineStore(String name) {
        file = new File(AppState.appContext.getFilesDir(), name + ".json");
    }

    public String load() {
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] data = new byte[(int) file.length()];
                int n = 0;
                while (n < data.length) n += in.read(data, n, data.length - n);
                return new String(data, "UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return "";
        }
    }

    public void save(String json) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(json.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            AdUtils.logError(" ", e);
        }
    }
}
