/*
 * Lets Glide load http and https URIs by turning each one into a GlideUrl for the loader
 * registered for GlideUrl to InputStream. The factory gets that delegate from the registry, and
 * handles decides which URIs reach buildLoadData.
 */
package app.core;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class UriLoader implements ModelLoader<Uri, InputStream> {
  private static final Set<String> SUPPORTED_SCHEMES =
      Collections.unmodifiableSet(
          new HashSet<>(Arrays.asList(
              "http",
              "https"
          )));

  private final ModelLoader<GlideUrl, InputStream> delegate;

  public UriLoader(ModelLoader<GlideUrl, InputStream> delegate) {
    this.delegate = delegate;
  }

  @Override
  public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {
    // The full URI string becomes a GlideUrl, and the size and options pass through unchanged.
    return this.delegate.buildLoadData(new GlideUrl(uri.toString()), width, height, options);
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    // The scheme must match a set entry exactly, because Set.contains is case-sensitive. A URI
    // without a scheme gives null and is rejected.
    return SUPPORTED_SCHEMES.contains(uri.getScheme());
  }

  public static class UriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory registry) {
      // The delegate is whichever loader the registry holds for GlideUrl to InputStream.
      return new UriLoader(registry.build(GlideUrl.class, InputStream.class));
    }

    /**
     * The factory holds nothing of its own, so teardown has nothing to release.
     */
    @Override
    public void teardown() {
    }
  }
}
