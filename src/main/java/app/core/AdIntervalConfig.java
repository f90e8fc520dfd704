/*
 * Reads an ad interval from a JSON string and stores it in PrefStore under a fixed key; the prefix
 * and key getters return constant strings.
 */
package app.core;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdIntervalConfig {
    public String getConfigPrefix() {
        return "";
    }

    public String getConfigKey() {
        return "all_ad";
    }

    public void parseIntervalConfig(String inters) {
        if (TextUtils.isEmpty(inters)) {
            return;
        }
        PrefStore cache = PrefStore.getInstance();
        try {
            JSONObject jSONObject = new JSONObject(inters);
            // A missing key yields 240, while malformed JSON is caught below and leaves the stored
            // value unchanged.
            long interval = jSONObject.optLong("all_inters_interval_t", 240);
            cache.putLong("key_ad_all_interval_time", interval);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
