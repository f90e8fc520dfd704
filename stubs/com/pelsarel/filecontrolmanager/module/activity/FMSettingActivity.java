package com.pelsarel.filecontrolmanager.module.activity;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.pelsarel.filecontrolmanager.FMApplication;

import app.core.BaseActivity;

/**
 * Stand-in for the settings screen src/main/java/.../module/activity/FMSettingActivity.java, left
 * out until the settings issue brings in its fragments (SettingsFragment, AboutFragment). It holds
 * the setting reads that FMApplication makes at start, as the real file writes them. Delete this
 * file when FMSettingActivity comes into the build.
 */
public class FMSettingActivity extends BaseActivity {

    public static String getThemeSetting() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
        return settings.getString("key_pref_theme_setting", "Light");
    }

    public static boolean isHiddenPsdEnabled() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
        return settings.getBoolean("enable_hided_psd", false);
    }

    public static boolean isStartPsdEnabled() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
        return settings.getBoolean("enable_start_psd", false);
    }

    public static boolean isShowThumbnails() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
        return settings.getBoolean("key_show_thumbnails", true);
    }

    public static boolean isShowHiddenFiles() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(
                FMApplication.getInstance());
        boolean isShowHiddenFiles = settings.getBoolean("key_hidden_files", false);
        return isShowHiddenFiles;
    }
}
