/*
 * Holds one public mutable boolean, which KeepForSdk keeps from being stripped.
 */
package app.core;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public final class SdkFlags {
    @KeepForSdk
    public boolean enabled;
}
