/*
 * Glide data fetcher that opens an asset as a ParcelFileDescriptor and closes that descriptor when
 * Glide is done with it.
 */
package app.core;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.IOException;
import com.bumptech.glide.load.data.AssetPathFetcher;

public class AssetFileDescriptorLoader extends AssetPathFetcher<ParcelFileDescriptor> {

  public AssetFileDescriptorLoader(AssetManager assetManager, String assetPath) {
    super(assetManager, assetPath);
  }

  @Override
  protected ParcelFileDescriptor loadResource(AssetManager assetManager, String path) throws IOException {
    // openFd gives a descriptor onto the asset's bytes inside the package, and it throws for
    // assets stored compressed.
    return assetManager.openFd(path).getParcelFileDescriptor();
  }

  @Override
  protected void close(ParcelFileDescriptor data) throws IOException {
    data.close();
  }

  @NonNull
  @Override
  public Class<ParcelFileDescriptor> getDataClass() {
    return ParcelFileDescriptor.class;
  }
}
