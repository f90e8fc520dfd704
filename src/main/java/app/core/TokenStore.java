package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolprovider.impl.netfs.yandex.YandexToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The Yandex Disk tokens by account name: kept in memory, and saved as "<token>#####<expiry>" in
 * the prefs_yandex_tokens preferences so that load brings them back after a restart.
 */
public class TokenStore {
    private static final String PREFS = "prefs_yandex_tokens";

    private final Map<String, YandexToken> tokens = new HashMap<>();

    private SharedPreferences prefs() {
        return FMApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized int size() {
        return tokens.size();
    }

    public synchronized void load() {
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            String[] vals = String.valueOf(e.getValue()).split("#####");
            if (vals.length == 2) {
                tokens.put(e.getKey(), new YandexToken(vals[0], Long.parseLong(vals[1])));
            }
        }
    }

    public synchronized void put(String name, YandexToken token) {
        tokens.put(name, token);
        prefs().edit().putString(name, token.getToken() + "#####" + token.getExpires()).apply();
    }

    /** The account's token; one saved since this store loaded is loaded too. */
    public synchronized YandexToken get(String name) {
        if (!tokens.containsKey(name)) {
            load();
        }
        return tokens.get(name);
    }

    /**
     * Forgets the token in memory; the saved one comes back with the next load.
     */
    public synchronized void clearAccount(String name) {
        tokens.remove(name);
    }

    public synchronized void remove(String name) {
        tokens.remove(name);
        prefs().edit().remove(name).apply();
    }

    public synchronized void clear() {
        tokens.clear();
        prefs().edit().clear().apply();
    }
}
