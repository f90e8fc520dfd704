package com.pelsarel.files.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.iadb.server.IadbServer;
import com.pelsarel.filecontrolprovider.impl.local.adbshell.AdbShellHelper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host part (robolectric.properties): a bind to the ADB helper app's service reaches it (IadbServer) once the helper's
 * package is installed, and fails while it is not, as on a device. The app's own services bind for real
 * (robolectric.bindRealServices in pom.xml).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class HostContext extends ShadowContextImpl {
    private static IadbServer helper;
    private static Application helperApp;

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
        if (AdbShellHelper.HELPER_PACKAGE.equals(service.getPackage())) {
            Application app = RuntimeEnvironment.getApplication();
            try {
                app.getPackageManager().getPackageInfo(AdbShellHelper.HELPER_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            if (helperApp != app) {
                helper = new IadbServer(app);
                helperApp = app;
            }
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
                    new ComponentName(AdbShellHelper.HELPER_PACKAGE, IadbServer.class.getName()), helper);
        }
        return super.bindService(service, conn, flags);
    }

    /**
     * Installs the ADB helper app, as the user would from the store, and gives its service.
     */
    public static IadbServer installAdbHelper() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = AdbShellHelper.HELPER_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        helper = new IadbServer(app);
        helperApp = app;
        return helper;
    }
}
