package app.core;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriLoader implements ModelLoader<Uri, InputStream> {
  /**
   * Only http and https are accepted. Any other scheme, or a URI with none, makes handles return
   * false.
   */
  private static final Set<String> SUPPORTED_SCHEMES =
      Collections.unmodifiableSet(
          new HashSet<>(Arrays.asList(
              "http",
              "https"
          )));

  private final ModelLoader<UrlKey, InputStream> delegate;

  public UriLoader(ModelLoader<UrlKey, InputStream> delegate) {
    this.delegate = delegate;
  }

  @Override
  public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {
    // The full URI string becomes a UrlKey, and the size and options pass through unchanged.
    return this.delegate.buildLoadData(new UrlKey(uri.toString()), width, height, options);
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    return SUPPORTED_SCHEMES.contains(uri.getScheme());
  }

  public static class UriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(LoaderRegistry registry) {
      // The delegate is whichever loader the registry holds for UrlKey to InputStream.
      return new UriLoader(registry.getLoader(UrlKey.class, InputStream.class));
    }
  }
}
