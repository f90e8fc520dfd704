package app.core;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

@RequiresApi
public final class InputStreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
	private final Downsampler resourceDecoder = new Downsampler();

	@Nullable
	@Override
	public Resource2<Bitmap> decode(@NonNull InputStream source, int width, int height,
									@NonNull Options options)
			throws IOException {
		// The whole stream is read into memory first, because ImageDecoder takes a ByteBuffer
		// source rather than a stream.
		ByteBuffer byteBuffer = InputStreamUtils.toByteBuffer(source);
		ImageDecoder.Source imageSource = ImageDecoder.createSource(byteBuffer);
		return this.resourceDecoder.decode(imageSource, width, height, options);
	}

	@Override
	public boolean handles(@NonNull InputStream source, @NonNull Options options) {
		// Accepts every stream, so unsupported data only fails once decode runs.
		return true;
	}
}
