/*
 * Glide transcoder that turns a decoded Bitmap resource into a byte-array resource. It compresses
 * the bitmap into an in-memory stream with one fixed format and quality: JPEG at 100, unless the
 * two-argument constructor sets another pair.
 */
package app.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    private final Bitmap.CompressFormat format;
    private final int quality;

    public BitmapBytesTranscoder() {
        // Bitmap.compress takes quality from 0 to 100, so 100 asks for the least lossy JPEG
        // output.
        this(Bitmap.CompressFormat.JPEG, 100);
    }
    @Override
    @Nullable
    public Resource<byte[]> transcode(@NonNull Resource<Bitmap> data, @NonNull Options options) {
        // The stream grows as compress writes into it, so no output size has to be estimated up
        // front.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap bitmap = data.get();
        bitmap.compress(this.format, this.quality, os);
        // The source resource is recycled after compression, so callers must not use it once
        // transcode returns.
        data.recycle();
        return new BytesResource(os.toByteArray());
    }
    public BitmapBytesTranscoder(@NonNull Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }
}
