package com.pelsarel.filecontrolmanager.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ListView;
import android.os.Looper;
import android.widget.EditText;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.android.material.textfield.TextInputLayout;
import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.files.manager.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.AboutFragment;
import app.core.ServerStore;
import app.core.SettingsFragment;
import app.core.ThemeUtils;

/** The settings screen: each setting is stored, dispatched and read back; the passwords. */
@RunWith(RobolectricTestRunner.class)
public class FMSettingActivityTest {
    private final Map<String, Object> dispatched = new HashMap<>();

    @Before
    public void setUp() {
        FMApplication.getInstance().addListener(dispatched::put);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FMSettingActivity start() {
        FMSettingActivity activity = Robolectric.buildActivity(FMSettingActivity.class).setup().get();
        idle();
        return activity;
    }

    private static SettingsFragment settings(FMSettingActivity activity) {
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void click(FMSettingActivity activity, String key) {
        Preference pref = settings(activity).findPreference(key);
        pref.performClick();
        idle();
    }

    private static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void confirm(MaterialDialog dialog) {
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        idle();
    }

    @Test
    public void switchesAreStoredDispatchedAndReadBack() {
        FMSettingActivity activity = start();
        click(activity, "key_hidden_files");
        click(activity, "key_show_thumbnails");
        click(activity, "key_show_folder_icon");
        click(activity, "key_p7zlib_safe_close");
        click(activity, "key_enable_recycle");
        click(activity, "key_show_otg_prompt");

        assertEquals(true, dispatched.get("key_hidden_files"));
        assertTrue(FMSettingActivity.isShowHiddenFiles());
        assertEquals(false, dispatched.get("key_show_thumbnails"));
        assertFalse(FMSettingActivity.isShowThumbnails());
        assertEquals(false, dispatched.get("key_show_folder_icon"));
        assertFalse(FMSettingActivity.isShowFolderIcon());
        assertEquals(true, dispatched.get("key_p7zlib_safe_close"));
        assertTrue(FMSettingActivity.isP7zlibSafeClose());
        assertEquals(false, dispatched.get("key_enable_recycle"));
        assertFalse(FMSettingActivity.isRecycleEnabled());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager()
            .getComponentEnabledSetting(new ComponentName(activity, FMUsbActivity.class)));
    }

    @Test
    public void rootTurnedOffStaysOffAndSuIsStoredOff() {
        PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance()).edit()
            .putBoolean("key_root", true).putBoolean("su", true).commit();
        FMSettingActivity activity = start();
        click(activity, "key_root");
        CheckBoxPreference root = settings(activity).findPreference("key_root");
        assertFalse(root.isChecked());
        assertEquals(false, dispatched.get("su"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("su", true));
    }

    @Test
    public void downloadFolderChosenAtAStorageRootIsStoredAndDispatched() {
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        FMApplication.getInstance().getSharedPreferences("prefs_common", Context.MODE_PRIVATE).edit()
            .putString("key_download_path", download.getPath()).commit();
        FMSettingActivity activity = start();
        click(activity, "key_change_download_path");
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(chooser.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ListView folders = findList(chooser);
        folders.performItemClick(null, 0, 0);
        assertTrue(chooser.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        String root = Environment.getExternalStorageDirectory().getPath() + "/";
        assertEquals(root, dispatched.get("key_download_path"));
        assertEquals(root, activity.getSharedPreferences("prefs_common", Context.MODE_PRIVATE)
            .getString("key_download_path", null));
        assertEquals(root, settings(activity).findPreference("key_change_download_path").getSummary());
    }

    private static ListView findList(Dialog dialog) {
        android.view.ViewGroup content = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(content);
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof ListView) {
                return (ListView) view;
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }

    @Test
    public void darkTappedFromTheHomeSettingsIsSavedAndTheMainScreenTakesIt() {
        com.pelsarel.filecontrolmanager.Browsing.allowAllFilesAccess();
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        androidx.recyclerview.widget.RecyclerView home = main.get().findViewById(R.id.home_list);
        home.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(8000, android.view.View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 720, 8000);
        for (int i = 0; i < home.getChildCount(); i++) {
            app.core.ShortcutAdapter.ItemHolder row = (app.core.ShortcutAdapter.ItemHolder) home.getChildViewHolder(home.getChildAt(i));
            if (row.title.getText().toString().equals(main.get().getString(R.string.home_settings))) {
                row.itemView.performClick();
            }
        }
        org.robolectric.shadows.ShadowActivity.IntentForResult request =
                shadowOf(main.get()).getNextStartedActivityForResult();
        FMSettingActivity activity = Robolectric.buildActivity(FMSettingActivity.class, request.intent).setup().get();
        idle();
        click(activity, "key_pref_theme_setting");
        com.afollestad.materialdialogs.list.DialogListExtKt.getRecyclerView(latestDialog())
            .findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();

        try {
            assertEquals("Dark", FMSettingActivity.getThemeSetting());
            assertTrue(activity.isFinishing());
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
            shadowOf(main.get()).receiveResult(request.intent, shadowOf(activity).getResultCode(), null);
            idle();
            android.util.TypedValue bar = new android.util.TypedValue();
            main.get().getTheme().resolveAttribute(R.attr.bottomBarColor, bar, true);
            assertEquals(androidx.core.content.ContextCompat.getColor(activity, R.color.bottom_bar_dark), bar.data);
        } finally {
            // The theme is kept in a static: the next tests start in the default one.
            ThemeUtils.applyTheme(null);
        }
    }

    @Test
    public void aRefusedNewPasswordShowsItsErrorInTheOpenDialog() {
        FMSettingActivity activity = start();
        click(activity, "enable_start_psd");
        MaterialDialog set = latestDialog();
        confirm(set);
        assertTrue(set.isShowing());
        assertNotNull(((TextInputLayout) set.findViewById(R.id.code_new_passwd_row)).getError());

        type(set, R.id.code_new_passwd, "12");
        type(set, R.id.code_confirm_passwd, "34");
        confirm(set);
        assertTrue(set.isShowing());
        assertNotNull(((TextInputLayout) set.findViewById(R.id.code_confirm_passwd_row)).getError());
        assertFalse(FMSettingActivity.isStartPsdEnabled());
    }

    @Test
    public void rateOpensTheStorePage() {
        FMSettingActivity activity = start();
        click(activity, "key_pref_rate");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void aboutOpensAndBackReturnsToTheSettings() {
        FMSettingActivity activity = start();
        click(activity, "key_pref_about");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AboutFragment);
        activity.onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
    }

    @Test
    public void startPasswordIsAskedAtLaunchThenChangedAndTurnedOff() {
        FMSettingActivity activity = start();
        click(activity, "enable_start_psd");
        MaterialDialog set = latestDialog();
        type(set, R.id.code_new_passwd, "1234");
        type(set, R.id.code_confirm_passwd, "1234");
        confirm(set);
        CheckBoxPreference startPsd = settings(activity).findPreference("enable_start_psd");
        assertTrue(startPsd.isChecked());
        assertTrue(FMSettingActivity.isStartPsdEnabled());
        assertEquals("1234", ServerStore.getInstance().getNetPassword());

        // The next launch asks for it: a wrong code is refused, the right one unlocks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        MaterialDialog passcode = latestDialog();
        assertTrue(passcode.isShowing());
        type(passcode, R.id.code_new_passwd, "9999");
        confirm(passcode);
        assertTrue(passcode.isShowing());
        assertNotNull(((TextInputLayout) passcode.findViewById(R.id.code_new_passwd_row)).getError());
        assertTrue(FMApplication.getInstance().isStartLocked());
        type(passcode, R.id.code_new_passwd, "1234");
        confirm(passcode);
        assertFalse(passcode.isShowing());
        assertFalse(FMApplication.getInstance().isStartLocked());
        assertFalse(main.isFinishing());

        // Changed: the old one must be right, the new one typed twice.
        click(activity, "net_passwd_change");
        MaterialDialog change = latestDialog();
        type(change, R.id.code_old_passwd, "1234");
        type(change, R.id.code_new_passwd, "4321");
        type(change, R.id.code_confirm_passwd, "4321");
        confirm(change);
        assertEquals("4321", ServerStore.getInstance().getNetPassword());

        // Turned off with the password.
        click(activity, "enable_start_psd");
        MaterialDialog off = latestDialog();
        type(off, R.id.code_new_passwd, "4321");
        confirm(off);
        assertFalse(startPsd.isChecked());
        assertFalse(FMSettingActivity.isStartPsdEnabled());
    }

    @Test
    public void emptyNewPasswordTurnsBothProtectionsOff() {
        FMSettingActivity activity = start();
        click(activity, "enable_hided_psd");
        MaterialDialog set = latestDialog();
        type(set, R.id.code_new_passwd, "77");
        type(set, R.id.code_confirm_passwd, "77");
        confirm(set);
        assertTrue(FMSettingActivity.isHiddenPsdEnabled());
        assertTrue(FMApplication.getInstance().isHiddenLocked());

        click(activity, "net_passwd_change");
        MaterialDialog change = latestDialog();
        type(change, R.id.code_old_passwd, "77");
        confirm(change);
        assertFalse(FMSettingActivity.isHiddenPsdEnabled());
        assertFalse(FMApplication.getInstance().isHiddenLocked());
        assertEquals("", ServerStore.getInstance().getNetPassword());
        assertFalse(settings(activity).findPreference("net_passwd_change").isEnabled());
    }
}
