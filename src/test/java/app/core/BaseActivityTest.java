package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import org.robolectric.RuntimeEnvironment;

import com.pelsarel.files.manager.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** A screen built on BaseActivity: the chosen theme, and the trip to the permission screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    public static class Screen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new android.widget.FrameLayout(this));
        }
    }

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThemeHelper.init(app);
        ShadowEnvironment.setExternalStorageDirectory(tmp.getRoot().toPath());
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
    }

    private void allFilesAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                android.os.Process.myUid(), app.getPackageName(), mode);
    }

    private int bottomBarColor(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.bottomBarColor, value, true);
        return ContextCompat.getColor(activity, value.resourceId);
    }

    private Screen openWithTheme(String theme) {
        // as FMSettingActivity.setThemeSetting does
        ThemeUtils.applyTheme(theme);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_pref_theme_setting", theme).commit();
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    @Test
    public void opensWithTheChosenTheme() {
        assertEquals(ContextCompat.getColor(app, R.color.bottom_bar_dark), bottomBarColor(openWithTheme("Dark")));
        assertEquals(ContextCompat.getColor(app, R.color.bottom_bar_black), bottomBarColor(openWithTheme("Black")));
        assertEquals(ContextCompat.getColor(app, R.color.bottom_bar_light), bottomBarColor(openWithTheme("Default")));
    }

    @Test
    public void withoutPermissionOpensThePermissionScreenAndComesBackWhenGranted() throws Exception {
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertFalse(screen.hasStoragePermission());

        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(4148, request.requestCode);
        ResolveInfo target = app.getPackageManager().resolveActivity(request.intent, 0);
        assertEquals("com.pelsarel.filecontrolmanager.module.activity.FMFirstActivity", target.activityInfo.name);

        // The permission screen asks by itself, opening no other, and returns once access is given
        ActivityController<? extends Activity> permission = Robolectric.buildActivity(
                Class.forName(target.activityInfo.name).asSubclass(Activity.class), new Intent(request.intent)).setup();
        assertEquals(null, shadowOf(permission.get()).getNextStartedActivityForResult());
        assertTrue(((StoragePermissionActivity) permission.get()).allFilesDialog.isShowing());
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        permission.pause().resume();
        assertTrue(permission.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(permission.get()).getResultCode());
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(controller.get().hasStoragePermission());
    }
}
