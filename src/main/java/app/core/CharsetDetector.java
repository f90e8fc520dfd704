/*
 * Guesses a stream's text encoding by reading it to the end in 1024-byte chunks and passing them
 * to an EncodingDetector, whose listener collects each charset name it reports. The first reported
 * name is then mapped to the name that is returned.
 */
package app.core;

import org.mozilla.universalchardet.CharsetListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CharsetDetector {
  public static String detectEncoding(BufferedInputStream bufferedInputStream) throws IOException {
    EncodingDetector uni = new EncodingDetector(0);
    List<String> charsets = new ArrayList();

    uni.setListener(new CharsetListener() {
      public void report(String charset) {
        charsets.add(charset);
      }
    });
    byte[] buf = new byte[1024];
    boolean first = true;
    boolean done = false;
    while (true) {
      int len = bufferedInputStream.read(buf, 0, buf.length);
      if (len == -1) {
        break;
      }
      if (first) {
        // Chunks are only checked while checkAscii keeps returning true. Once it returns false,
        // `first` stays false, and that chunk and every later one go to feed.
        first = uni.checkAscii(buf, len);
      }
      if (!first && !done) {
        // Feeding stops once feed returns true, but the loop still reads the stream to its end.
        done = uni.feed(buf, len, false);
      }
    }


    uni.dataEnd();

    // If nothing was reported, UTF-8 is the fallback; otherwise the first reported name is used.
    String encoding = charsets.isEmpty() ? "UTF-8" : charsets.get(0);


    String encoding2 = encoding;
    // GB2312 becomes GBK and windows-1252 becomes UTF-16. Any other name passes through unchanged.
    if ("GB2312".equals(encoding)) {
      encoding2 = "GBK";
    } else if ("windows-1252".equals(encoding)) {
      encoding2 = "UTF-16";
    }

    return encoding2;
  }
}
