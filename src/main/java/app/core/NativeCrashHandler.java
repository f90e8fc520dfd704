package app.core;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class NativeCrashHandler implements NativeComponent {

  private final DeferredValue<NativeComponent> deferredComponent;
  private final AtomicReference<NativeComponent> delegate = new AtomicReference<>(null);

  private static final SessionFiles FALLBACK =
          new SessionFiles() {
            @Override
            public File getDumpFile() {
              return null;
            }

            @Override
            public File getImagesFile() {
              return null;
            }

            @Override
            public File getMetadataFile() {
              return null;
            }

            @Override
            public CrashlyticsReport.a getExitInfo() {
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
          };

  public NativeCrashHandler(final DeferredValue<NativeComponent> deferredComponent) {
    this.deferredComponent = deferredComponent;
    this.deferredComponent.whenAvailable(provider -> onComponentReady(provider));
  }

  private void onComponentReady(ValueProvider provider) {
    CrashLog.getLogger().debug("Crashlytics native component now available.");
    delegate.set((NativeComponent) provider.get());
  }

  @Override
  @NonNull
  public SessionFiles getFilesFor(@NonNull String sessionId) {
    final NativeComponent current = delegate.get();
    return current == null ? FALLBACK : current.getFilesFor(sessionId);
  }

  @Override
  public boolean isAvailable() {
    final NativeComponent current = delegate.get();
    return current != null && current.isAvailable();
  }

  @Override
  public boolean hasSession(@NonNull String sessionId) {
    final NativeComponent current = delegate.get();
    return current != null && current.hasSession(sessionId);
  }

  @Override
  public void openSession(
      @NonNull String sessionId,
      @NonNull String generator,
      final long startedAtSeconds,
      @NonNull SessionData logger) {

    CrashLog.getLogger().info("Deferring native open session: " + sessionId);
    deferredComponent.whenAvailable(
        provider ->
            NativeCrashHandler.openSessionDeferred(
                sessionId, generator, startedAtSeconds, logger, provider));
  }

  private static void openSessionDeferred(
      String sessionId,
      String generator,
      long startedAtSeconds,
      SessionData logger,
      ValueProvider provider) {
    ((NativeComponent) provider.get()).openSession(sessionId, generator, startedAtSeconds, logger);
  }
}
