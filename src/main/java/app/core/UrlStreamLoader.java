package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * A {@link ModelLoader} for translating {@link GlideUrl} models to {@link InputStream} data.
 */
public class UrlStreamLoader implements ModelLoader<GlideUrl, InputStream> {
  /**
   * Timeout option passed to the fetcher, 2500 by default.
   */
  public static final Option<Integer> timeoutOption =
      Option.memory(
          "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

  @Nullable
  private final ModelCache<GlideUrl, GlideUrl> urlCache;

  /**
   * With a null cache, every model is used as given.
   */
  public UrlStreamLoader(@Nullable ModelCache<GlideUrl, GlideUrl> urlCache) {
    this.urlCache = urlCache;
  }

  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(
      @NonNull GlideUrl model, int width, int height,
      @NonNull Options options) {
    // reuse a cached equal key if one exists, otherwise cache this one
    GlideUrl url = model;
    if (urlCache != null) {
      // Dimensions are fixed at 0, so cached keys depend only on the model.
      url = urlCache.get(model, 0, 0);
      if (url == null) {
        urlCache.put(model, 0, 0, model);
        url = model;
      }
    }
    int timeout = options.get(timeoutOption);
    return new LoadData<>(url, new HttpUrlFetcher(url, timeout));
  }

  @Override
  public boolean handles(@NonNull GlideUrl model) {
    // Accepts every GlideUrl.
    return true;
  }

  /**
   * Factory for {@link UrlStreamLoader}s that share one cache.
   */
  public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
    /**
     * One cache of size 500 per factory, shared by every loader it builds.
     */
    private final ModelCache<GlideUrl, GlideUrl> cache = new ModelCache<>(500L);

    @NonNull
    @Override
    public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory registry) {
      return new UrlStreamLoader(cache);
    }

    @Override
    public void teardown() {
    }
  }
}
