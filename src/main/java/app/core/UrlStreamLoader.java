package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

/**
 * A {@link ModelLoader} for translating {@link UrlKey} models to {@link InputStream} data.
 */
public class UrlStreamLoader implements ModelLoader<UrlKey, InputStream> {
  /**
   * Timeout option passed to the fetcher, 2500 by default.
   */
  public static final Option<Integer> timeoutOption =
      Option.of(
          "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

  @Nullable
  private final ModelCache<UrlKey, UrlKey> urlCache;

  /**
   * With a null cache, every model is used as given.
   */
  public UrlStreamLoader(@Nullable ModelCache<UrlKey, UrlKey> urlCache) {
    this.urlCache = urlCache;
  }

  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(
      @NonNull UrlKey model, int width, int height,
      @NonNull Options options) {
    // reuse a cached equal key if one exists, otherwise cache this one
    UrlKey url = model;
    if (urlCache != null) {
      // Dimensions are fixed at 0, so cached keys depend only on the model.
      url = urlCache.get(model, 0, 0);
      if (url == null) {
        urlCache.put(model, 0, 0, model);
        url = model;
      }
    }
    int timeout = options.get(timeoutOption);
    return new LoadData<>(url, new UrlFetcher(url, timeout));
  }

  @Override
  public boolean handles(@NonNull UrlKey model) {
    // Accepts every UrlKey.
    return true;
  }

  /**
   * Factory for {@link UrlStreamLoader}s that share one cache.
   */
  public static class Factory implements ModelLoaderFactory<UrlKey, InputStream> {
    /**
     * One cache of size 500 per factory, shared by every loader it builds.
     */
    private final ModelCache<UrlKey, UrlKey> cache = new ModelCache<>(500L);

    @NonNull
    @Override
    public ModelLoader<UrlKey, InputStream> build(LoaderRegistry registry) {
      return new UrlStreamLoader(cache);
    }
  }
}
