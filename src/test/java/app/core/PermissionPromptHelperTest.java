package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.iadb.server.IadbServer;
import com.pelsarel.files.manager.HostContext;
import com.pelsarel.filecontrolprovider.impl.local.adbshell.AdbShellHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A task that reaches a protected folder while the ADB helper runs without its permission (the
 * user refused it once) asks for it again, and goes on once the user allowed it and the user
 * service runs.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionPromptHelperTest {

    @After
    public void dropHelper() {
        IadbClient.setBinder(null, null);
    }

    @Test
    public void taskWaitsForTheHelpersPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IadbServer helper = HostContext.installAdbHelper();
        helper.setAllow(false);
        AdbShellHelper.INSTANCE.startListening();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdbShellHelper.INSTANCE.isShellMode());
        helper.setAllow(true);

        PatternTask task = new PatternTask() {
            @Override
            public boolean runTask() {
                new PermissionPromptHelper().runAdbCheck();
                return AdbShellHelper.INSTANCE.isAccessible(app.getCacheDir().getPath());
            }
        };
        task.start(true);
        for (int i = 0; i < 100 && task.getResult().code == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, task.getResult().code);
    }
}
