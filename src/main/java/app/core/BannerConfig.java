/*
 * Reads a JSON banner setting and stores its two explorer flags in PrefStore; the style key and
 * the empty default style are fixed values.
 */
package app.core;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerConfig {

    public String getStyleKey() {
        return "banner_style";
    }


    public String getDefaultStyle() {
        return "";
    }

    public void parseConfig(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        PrefStore sp = PrefStore.getInstance();
        try {
            JSONObject jObject = new JSONObject(type);
            // A missing key counts as true, and malformed JSON throws before either flag is
            // written, so the stored values stay as they were.
            boolean explorerNormal = jObject.optBoolean("explorer_normal",true);
            boolean explorerNormalUs =  jObject.optBoolean("explorer_normal_us",true);
            sp.putBoolean("key_explorer_banner_normal",explorerNormal);
            sp.putBoolean("key_explorer_banner_normal_us",explorerNormalUs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
