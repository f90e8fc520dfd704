/*
 * Static accessors read and write app settings in the default SharedPreferences of the application
 * instance, each with its own default when the key is absent. The activity hosts SettingsFragment
 * in R.id.container and swaps AboutFragment back to it on back.
 */
package com.pelsarel.filecontrolmanager.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolmanager.billing.BillingManager;
import com.pelsarel.files.manager.R;

import app.core.AboutFragment;
import app.core.BaseActivity;
import app.core.SettingsFragment;
import app.core.ThemeUtils;

public class FMSettingActivity extends BaseActivity {
    /**
     * The stored int is an index into SettingsFragment.RETENTION_DAYS, not a day count; the
     * default 2 picks the third entry, and an index outside the array throws.
     */
    public static int getAutoRecycleExpired() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
        int preferenceValue = settings.getInt("key_auto_recycle_expired", 2);
        return SettingsFragment.RETENTION_DAYS[preferenceValue];
    }

    public static String getThemeSetting() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
        // Returns "Light" until a theme is stored.
        return settings.getString("key_pref_theme_setting", "Light");
    }

    public static boolean isCleanHistoryOnExit() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
        return settings.getBoolean("key_clean_history_exit", false);
    }

    public static boolean isDeepAnalysisEnabled() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
        return settings.getBoolean("key_enable_deep_analysis", false);
    }

    public static boolean isHiddenPsdEnabled() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
        return settings.getBoolean("enable_hided_psd", false);
    }

    public static boolean isStartPsdEnabled() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
        return settings.getBoolean("enable_start_psd", false);
    }

    public static boolean isRecycleEnabled() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(
                FMApplication.getInstance());
        return settings.getBoolean(
                "key_enable_recycle", true);
    }

    public static boolean isShowFolderIcon() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
        return settings.getBoolean("key_show_folder_icon", true);
    }

    public static boolean isShowHiddenFiles() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(
                FMApplication.getInstance());
        return settings.getBoolean("key_hidden_files", false);
    }

    public static boolean isShowHistoryFolderOnly() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
        return settings.getBoolean("key_show_history_folder_only", false);
    }

    public static boolean isShowThumbnails() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
        return settings.getBoolean("key_show_thumbnails", true);
    }

    public static boolean isP7zlibSafeClose() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
        return settings.getBoolean("key_p7zlib_safe_close", false);
    }

    /**
     * apply() writes in the background, but reads through the same SharedPreferences see the new
     * value at once.
     */
    public static void setDeepAnalysisEnabled(boolean enabled) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
        settings.edit().putBoolean("key_enable_deep_analysis", enabled).apply();
    }

    /**
     * Besides saving, the change is sent through dispatchSettingChanged; the deep-analysis setter
     * above does not notify.
     */
    public static void setRecycleEnabled(boolean enabled) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
        settings.edit().putBoolean("key_enable_recycle", enabled).apply();
        FMApplication.getInstance().dispatchSettingChanged("key_enable_recycle", enabled);
    }

    /**
     * Returns false in every case, whatever the settings hold.
     */
    public static boolean isFixedFalse() {
        return false;
    }

    public static boolean isFixedFalseAlt() {
        return false;
    }

    public static void setShowHiddenFiles(boolean show) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
        settings.edit().putBoolean("key_hidden_files", show).apply();
        FMApplication.getInstance().dispatchSettingChanged("key_hidden_files", show);
    }

    public static void setThemeSetting(String theme) {
        // The theme is applied before it is saved, so the UI changes even before the write
        // finishes.
        ThemeUtils.applyTheme(theme);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance());
        settings.edit().putString("key_pref_theme_setting", theme).apply();
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, FMSettingActivity.class);
        // Callers that handle the result must match request code 4128 in onActivityResult.
        context.startActivityForResult(intent, 4128);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // Back from the about page returns to the settings list; from anywhere else it leaves the
        // activity.
        if (fragment instanceof AboutFragment) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new SettingsFragment()).commit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.qk);
        // Calls BillingManager.attach before the layout is set.
        BillingManager.attach(this);
        setContentView(R.layout.a_);
        // After recreation the fragment manager restores the fragment, so adding one again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new SettingsFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button behaves like back, so it also returns from the about page first.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
