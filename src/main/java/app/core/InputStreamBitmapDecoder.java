/*
 * Decodes an InputStream into a Bitmap resource for Glide using the platform ImageDecoder. decode
 * reads the whole stream into a ByteBuffer and wraps it as an ImageDecoder source. It then hands
 * that source, with the requested size and options, to Glide's BitmapImageDecoderResourceDecoder.
 * handles returns true for every stream, so any failure shows only at decode time.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.bitmap.BitmapImageDecoderResourceDecoder;
import com.bumptech.glide.util.ByteBufferUtil;

@RequiresApi
public final class InputStreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
	private final BitmapImageDecoderResourceDecoder resourceDecoder = new BitmapImageDecoderResourceDecoder();

	@Nullable
	@Override
	public Resource<Bitmap> decode(@NonNull InputStream source, int width, int height,
									@NonNull Options options)
			throws IOException {
		ByteBuffer byteBuffer = ByteBufferUtil.fromStream(source);
		ImageDecoder.Source imageSource = ImageDecoder.createSource(byteBuffer);
		return this.resourceDecoder.decode(imageSource, width, height, options);
	}

	@Override
	public boolean handles(@NonNull InputStream source, @NonNull Options options) {
		return true;
	}
}
