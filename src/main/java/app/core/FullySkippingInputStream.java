/*
 * Stream wrapper whose skip keeps retrying until n bytes are skipped or the input ends.
 */
package app.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FullySkippingInputStream extends FilterInputStream {
    public FullySkippingInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public long skip(long n) throws IOException {
        long totalBytesSkipped = 0L;

        while(totalBytesSkipped < n) {
            long bytesSkipped = this.in.skip(n - totalBytesSkipped);
            // A skip of zero is followed by a one-byte read. A read result of -1 ends the loop, so
            // the return can be less than n.
            if (bytesSkipped == 0L) {
                int readByte = this.read();
                if (readByte < 0) {
                    break;
                }

                bytesSkipped = 1L;
            }

            totalBytesSkipped += bytesSkipped;
        }

        return totalBytesSkipped;
    }
}
