package app.core;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * The detector that CharsetDetector feeds: juniversalchardet's UniversalDetector, with the ASCII
 * check and the feed call that it makes.
 */
public class EncodingDetector extends UniversalDetector {
    /** UniversalDetector runs all its probers, so the language filter is not used. */
    public EncodingDetector(int languageFilter) {
        super();
    }

    /** True when none of the first len bytes has its high bit set. */
    public boolean checkAscii(byte[] buf, int len) {
        for (int i = 0; i < len; i++) {
            if ((buf[i] & 0x80) != 0) {
                return false;
            }
        }
        return true;
    }

    /** Feeds len bytes and tells whether the detector has decided. */
    public boolean feed(byte[] buf, int len, boolean lastChunk) {
        handleData(buf, 0, len);
        return isDone();
    }
}
