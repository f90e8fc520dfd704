/*
 * Applies a JSON config string by storing two boolean flags in ServerStore, each defaulting to
 * true when its key is absent. A null or empty string changes nothing, and malformed JSON is
 * printed and skipped.
 */
package app.core;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {
    public String getBaseUrl() {
        return "";
    }

    public String getConfigName() {
        return "common_config";
    }

    public void applyRemoteConfig(String str) {
        if (!TextUtils.isEmpty(str)) {
            ServerStore settings = ServerStore.getInstance();
            try {
                JSONObject jSONObject = new JSONObject(str);
                settings.setBooleanPref("key_enable_adb_access_file", jSONObject.optBoolean("enable_adb_access_file", true));
                settings.setBooleanPref("key_enable_regex_bug_access_file", jSONObject.optBoolean("enable_regex_bug_access_file", true));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
