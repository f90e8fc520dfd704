package com.pelsarel.filecontrolmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;
import com.pelsarel.filecontrolprovider.impl.local.adbshell.AdbFile;
import com.pelsarel.filecontrolprovider.impl.local.adbshell.AdbShellHelper;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.Util;

import java.io.IOException;

/**
 * 自定义Glide模块
 */
@GlideModule
public class CustomGlideModule extends AppGlideModule {
    /**
     * Registers loaders and a decoder so Glide can turn an ApplicationInfo into its icon Drawable
     * and an AdbFile into a ParcelFileDescriptor.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);

      // 支持ApplicationInfo
      registry.append(ApplicationInfo.class, ApplicationInfo.class, new ModelLoaderFactory<ApplicationInfo, ApplicationInfo>() {

        @Override
        public ModelLoader<ApplicationInfo, ApplicationInfo> build(@NonNull MultiModelLoaderFactory multiModelLoaderFactory) {
          return new ApplicationInfoLoader();
        }

        @Override
        public void teardown() {
        }
      }).append(ApplicationInfo.class, Drawable.class, new ApplicationIconLoader(context))
          .append(AdbFile.class, ParcelFileDescriptor.class, new ModelLoaderFactory<AdbFile, ParcelFileDescriptor>() {
        @Override
        @NonNull
        public ModelLoader<AdbFile, ParcelFileDescriptor> build(@NonNull MultiModelLoaderFactory multiModelLoaderFactory) {
          return new AdbShellDescriptorLoader();
        }

        @Override
        public void teardown() {
        }
      });
    }

  /**
   * 应用图标加载
   */
  private static class ApplicationIconLoader implements ResourceDecoder<ApplicationInfo, Drawable> {

    private final Context context;

    public ApplicationIconLoader(Context context) {
      this.context = context;
    }

    /**
     * Every ApplicationInfo decodes to its icon through the package manager. Width and height are
     * ignored, so no resizing happens here.
     */
    @Nullable
    @Override
    public Resource<Drawable> decode(@NonNull ApplicationInfo model, int width, int height, @NonNull Options options) {

      Drawable drawable = model.loadIcon(context.getPackageManager());
      return new DrawableResource<Drawable>(drawable) {
        @NonNull
        @Override
        public Class<Drawable> getResourceClass() {
          return Drawable.class;
        }

        @Override
        public int getSize() {
          // Only bitmap-backed icons report their pixel byte size. Any other drawable reports a
          // size of 1.
          if (drawable instanceof BitmapDrawable) {
            return Util.getBitmapByteSize(((BitmapDrawable) drawable).getBitmap());
          }
          return 1;
        }

        // Nothing is released here; the drawable is left to the garbage collector.
        @Override
        public void recycle() {

        }
      };
    }

    @Override
    public boolean handles(@NonNull ApplicationInfo source, @NonNull Options options) {
      return true;
    }
  }

  /**
   * Serves an AdbFile as a ParcelFileDescriptor opened through the shared AdbShellHelper.
   */
  static class AdbShellDescriptorLoader implements ModelLoader<AdbFile, ParcelFileDescriptor> {

    @Override
    @Nullable
    public ModelLoader.LoadData<ParcelFileDescriptor> buildLoadData(@NonNull AdbFile model, int width, int height, @NonNull Options options) {

      // The descriptor is opened when loadData runs, not when the load data is built. A null result
      // is reported as a load failure.

      return new ModelLoader.LoadData<>(new ObjectKey(model), new DataFetcher<ParcelFileDescriptor>() {
        private ParcelFileDescriptor pfd;

        @NonNull
        @Override
        public Class<ParcelFileDescriptor> getDataClass() {
          return ParcelFileDescriptor.class;
        }

        // Cleanup and cancel both close the same descriptor, and a close failure is ignored.
        @Override
        public void cleanup() {
          try {
            if (pfd != null) {
              pfd.close();
            }
          } catch (IOException ignore) {
          }
        }

        @Override
        public void cancel() {
          try {
            if (pfd != null) {
              pfd.close();
            }
          } catch (IOException ignore) {
          }
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
          return DataSource.LOCAL;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super ParcelFileDescriptor> callback) {
          pfd = AdbShellHelper.INSTANCE.openDescriptor(model.getPath());
          if (pfd == null) {
            callback.onLoadFailed(new RuntimeException("parcelFileDescriptor is null"));
          } else {
            callback.onDataReady(pfd);
          }
        }
      });
    }

    /**
     * Glide uses this loader for an AdbFile only while the adb shell helper reports itself
     * available.
     */
    @Override
    public boolean handles(@NonNull AdbFile model) {
      return AdbShellHelper.isAvailable();
    }
  }

  /**
   * Passes the ApplicationInfo through unchanged as data so the icon decoder above can build a
   * Drawable from it. The fetcher holds nothing, so cleanup and cancel do nothing.
   */
  private static class ApplicationInfoLoader implements ModelLoader<ApplicationInfo, ApplicationInfo> {

    @Nullable
    @Override
    public ModelLoader.LoadData<ApplicationInfo> buildLoadData(@NonNull ApplicationInfo applicationInfo, int width,
        int height, @NonNull Options options) {

      return new ModelLoader.LoadData<>(new ObjectKey(applicationInfo), new DataFetcher<ApplicationInfo>() {

        @NonNull
        @Override
        public Class<ApplicationInfo> getDataClass() {
          return ApplicationInfo.class;
        }

        @Override
        public void cleanup() {

        }

        @Override
        public void cancel() {

        }

        @NonNull
        @Override
        public DataSource getDataSource() {
          return DataSource.LOCAL;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super ApplicationInfo> callback) {
          // The data is delivered synchronously, on the thread that called loadData.
          callback.onDataReady(applicationInfo);
        }
      });
    }

    @Override
    public boolean handles(ApplicationInfo applicationInfo) {
      return true;
    }
  }


}
