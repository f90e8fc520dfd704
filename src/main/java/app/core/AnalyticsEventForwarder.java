/*
 * Forwards measurement events from the analytics SDK to the callback held by an AnalyticsBridge,
 * repacking each accepted event into a new Bundle.
 */
package app.core;

import com.google.firebase.analytics.connector.internal.zzd;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

final class AnalyticsEventForwarder implements AppMeasurementSdk.OnEventListener {
    final AnalyticsBridge owner;

    public AnalyticsEventForwarder(AnalyticsBridge registration) {
        this.owner = registration;
    }

    @Override
    public final void onEvent(String str, String str2, Bundle bundle, long j) {
        // Events with a null origin, or whose name zzd.zze rejects, are dropped. Accepted ones go
        // to the owner's callback with message code 3, and the original params are nested
        // unchanged under "params".
        if (str != null && zzd.zze(str2)) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("name", str2);
            bundle2.putLong("timestampInMillis", j);
            bundle2.putBundle("params", bundle);
            AnalyticsBridge.getCallback(this.owner).onMessageTriggered(3, bundle2);
        }
    }
}
