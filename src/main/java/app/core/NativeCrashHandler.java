/*
 * Stands in for a Crashlytics native component that becomes available later through a Deferred.
 * Once the provider resolves, the real component is stored in an atomic reference, and the query
 * methods forward to it. Before that, the crash-data checks answer false and session file lookups
 * get a provider whose getters all return null. Opening a native session does not depend on the
 * stored reference: it is queued with whenAvailable, so the call reaches the component once it
 * exists.
 */
package app.core;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.NativeSessionFileProvider;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class NativeCrashHandler implements CrashlyticsNativeComponent {

  private final Deferred<CrashlyticsNativeComponent> deferredComponent;
  /**
   * Starts as null and is set when the deferred provider resolves. AtomicReference publishes the
   * value from the callback thread to readers on other threads.
   */
  private final AtomicReference<CrashlyticsNativeComponent> delegate = new AtomicReference<>(null);

  /**
   * Returned while no component is loaded, so callers still get a non-null provider. Each of its
   * getters reports no file.
   */
  private static final NativeSessionFileProvider FALLBACK =
          new NativeSessionFileProvider() {
            @Override
            public File getMinidumpFile() {
              return null;
            }

            @Override
            public File getBinaryImagesFile() {
              return null;
            }

            @Override
            public File getMetadataFile() {
              return null;
            }

            @Override
            public CrashlyticsReport.ApplicationExitInfo getApplicationExitInto() {
              return null;
            }

            @Override
            public File getSessionFile() {
              return null;
            }

            @Override
            public File getAppFile() {
              return null;
            }

            @Override
            public File getDeviceFile() {
              return null;
            }

            @Override
            public File getOsFile() {
              return null;
            }
          };

  public NativeCrashHandler(final Deferred<CrashlyticsNativeComponent> deferredComponent) {
    this.deferredComponent = deferredComponent;
    // Registering in the constructor fills the delegate as soon as the component becomes
    // available.
    this.deferredComponent.whenAvailable(provider -> onComponentReady(provider));
  }

  private void onComponentReady(Provider provider) {
    Logger.getLogger().d("Crashlytics native component now available.");
    delegate.set((CrashlyticsNativeComponent) provider.get());
  }

  @Override
  @NonNull
  public NativeSessionFileProvider getSessionFileProvider(@NonNull String sessionId) {
    final CrashlyticsNativeComponent current = delegate.get();
    // Before the component arrives, every session id maps to the same empty FALLBACK provider.
    return current == null ? FALLBACK : current.getSessionFileProvider(sessionId);
  }

  @Override
  public boolean hasCrashDataForCurrentSession() {
    final CrashlyticsNativeComponent current = delegate.get();
    // Answers false until the component arrives, so no crash data is reported before then.
    return current != null && current.hasCrashDataForCurrentSession();
  }

  @Override
  public boolean hasCrashDataForSession(@NonNull String sessionId) {
    final CrashlyticsNativeComponent current = delegate.get();
    return current != null && current.hasCrashDataForSession(sessionId);
  }

  @Override
  public void prepareNativeSession(
      @NonNull String sessionId,
      @NonNull String generator,
      final long startedAtSeconds,
      @NonNull StaticSessionData logger) {

    Logger.getLogger().i("Deferring native open session: " + sessionId);
    // The delegate is not checked here. The open call is handed to whenAvailable, so it still
    // reaches the component if that loads after this call.
    deferredComponent.whenAvailable(
        provider ->
            NativeCrashHandler.openSessionDeferred(
                sessionId, generator, startedAtSeconds, logger, provider));
  }

  private static void openSessionDeferred(
      String sessionId,
      String generator,
      long startedAtSeconds,
      StaticSessionData logger,
      Provider provider) {
    ((CrashlyticsNativeComponent) provider.get()).prepareNativeSession(sessionId, generator, startedAtSeconds, logger);
  }
}
