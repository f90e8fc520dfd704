package com.pelsarel.files.manager;

import android.app.ApplicationPackageManager;
import android.content.pm.ProviderInfo;
import android.provider.MediaStore;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Host part (robolectric.properties): the device's media store answers content://media, as HostMediaStore.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class HostPackageManager extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected ProviderInfo resolveContentProvider(String name, int flags) {
        ProviderInfo info = super.resolveContentProvider(name, flags);
        if (info == null && MediaStore.AUTHORITY.equals(name)) {
            info = new ProviderInfo();
            info.authority = name;
            info.packageName = "com.android.providers.media";
            info.name = HostMediaStore.class.getName();
        }
        return info;
    }
}
