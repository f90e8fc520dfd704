package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsarel.filecontrolmanager.FMApplication;

/**
 * When the user last earned an ad reward, kept in prefs_reward.
 */
public class RewardSettings {
    private static final RewardSettings instance = new RewardSettings();

    public static RewardSettings getInstance() {
        return instance;
    }

    public void setRewardTime(long time) {
        SharedPreferences prefs = FMApplication.getInstance().getSharedPreferences("prefs_reward", Context.MODE_PRIVATE);
        prefs.edit().putLong("key_reward_time", time).apply();
    }
}
