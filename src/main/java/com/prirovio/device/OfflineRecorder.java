package com.prirovio.device;

import com.prirovio.config.PrefStore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Counts the views and clicks of offline ads (per ad and placement) until EventReporter.sendOfflineReports sends them
 */
public class OfflineRecorder {
    private final PrefStore store = new PrefStore("offlineRecords");

    private JSONArray records() {
        try {
            return new JSONArray(store.load("[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private synchronized void add(String detail, String placement, String counter) {
        try {
            JSONArray all = records();
            JSONObject rec = null;
            for (int i = 0; i < all.length() && rec == null; i++) {
                JSONObject r = all.getJSONObject(i);
                if (r.getString("d").equals(detail) && r.getString("p").equals(placement)) rec = r;
            }
            if (rec == null) {
                rec = new JSONObject().put("d", detail).put("p", placement).put("v", 0).put("c", 0);
                all.put(rec);
            }
            rec.put(counter, rec.getInt(counter) + 1);
            store.save(all.toString());
        } catch (Exception e) {
            AdUtils.logError(" ", e);
        }
    }

    public void recordView(String applet, String placement) {
        add(applet, placement, "v");
    }

    public void recordClick(String applet, String placement) {
        add(applet, placement, "c");
    }

    public int nextRecordId() {
        return records().length() > 0 ? 0 : -1;
    }

    private JSONObject get(int index) {
        try {
            return records().getJSONObject(index);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public String getPlacement(int index) {
        return get(index).optString("p", "");
    }

    public String getDetail(int index) {
        return get(index).optString("d", "");
    }

    public int getViewCount(int index) {
        return get(index).optInt("v", 0);
    }

    public int getClickCount(int index) {
        return get(index).optInt("c", 0);
    }

    public synchronized void resetViewCount(int index) {
        try {
            JSONArray all = records();
            all.getJSONObject(index).put("v", 0);
            store.save(all.toString());
        } catch (Exception e) {
            AdUtils.logError(" ", e);
        }
    }

    public synchronized void removeRecord(int index) {
        JSONArray all = records();
        all.remove(index);
        store.save(all.toString());
    }
}
