/*
 * Static helpers that read numbers from text and bytes. Decimal digits are packed one char per
 * 16-bit lane of a long, then checked and combined with a few wide additions and one multiply.
 * Eight hex chars become an int-sized value the same way. Invalid digits give -1, or a negative
 * result on the hex path.
 */
package app.core;

class DigitCodec {
    public static double multiplyAdd(double a, double b, double c) {
        return a * b + c;
    }

    protected static boolean isDigit(char cp) {
        // The char cast turns chars below '0' into large values, so one comparison checks both
        // bounds.
        return (char) (cp - 48) < 10;
    }

    // Travel 8 chars
    public static boolean isEightDigits(CharSequence cs, int index) {
        boolean bRet = true;
        // There is no early exit: all eight chars are read, so index + 8 must not exceed the
        // length.
        for (int i = 0; i < 8; i++) {
            bRet &= isDigit(cs.charAt(i + index));
        }
        return bRet;
    }

    public static boolean isEightZeroChars(CharSequence cs, int index) {
        boolean bRet = true;
        for (int i = 0; i < 8; i++) {
            bRet &= ('0' == cs.charAt(i + index));
        }
        return bRet;
    }

    public static int readBigEndianInt(byte[] arr, int offset) {
        // Each byte is masked to 0..255 before shifting so negative bytes don't sign-extend; {1,
        // 2, 3, 4} gives 0x01020304.
        return ((arr[offset] & 0xff) << 24
                | (arr[offset + 1] & 0xff) << 16
                | (arr[offset + 2] & 0xff) << 8
                | (arr[offset + 3] & 0xff));
    }

    public static int parseEightPackedDigits(CharSequence cs, int index) {
        long a = (long) cs.charAt(index) | (long) cs.charAt(index + 1) << 16
                | (long) cs.charAt(index + 2) << 32 | (long) cs.charAt(index + 3) << 48;
        long b = (long) cs.charAt(index + 4) | (long) cs.charAt(index + 5) << 16
                | (long) cs.charAt(index + 6) << 32 | (long) cs.charAt(index + 7) << 48;

        return packedDigitsToInt(a, b);
    }

    // Returns -1 unless both words hold four ASCII digits, one per 16-bit lane
    public static int packedDigitsToInt(long a, long b) {
        long af = a - 0x0030003000300030L;
        long bf = b - 0x0030003000300030L;
        // Adding pushes any char above '9' out of its lane's low seven bits, and subtracting makes
        // any char below '0' borrow. Either case leaves bits outside the mask, which gives -1.
        long valid = (a + 0x0046004600460046L
                | af | b + 0x0046004600460046L | bf) & ~0x007F007F007F007FL;
        if (valid != 0)
            return -1;

        // The multiply adds the lanes into the top lane with weights 1000, 100, 10 and 1, giving
        // the first char the most weight. For "12345678" the result is 5678 + 1234 * 10000 =
        // 12345678.
        return (int) (bf * 0x03E80064000A0001L >>> 48) + (int) (af * 0x03E80064000A0001L >>> 48) * 10000;
    }

    public static long readPackedLong(CharSequence cs, int offset) {
        long a = (long) cs.charAt(offset) << 48 | (long) cs.charAt(offset + 1) << 32
                | (long) cs.charAt(offset + 2) << 16 | cs.charAt(offset + 3);
        long b = (long) cs.charAt(offset + 4) << 48 | (long) cs.charAt(offset + 5) << 32
                | (long) cs.charAt(offset + 6) << 16 | cs.charAt(offset + 7);

        return combinePacked(a, b);
    }

    public static long combinePacked(long a, long b) {
        // An invalid half gives -1, which makes the combined result negative; "0000abcd" gives
        // 0xABCD.
        return (unpackHalfWords(a) << 16) | unpackHalfWords(b);
    }

    public static int parseFourDigits(CharSequence cs, int index) {
        long a = cs.charAt(index) | (long) cs.charAt(index + 1) << 16
                | (long) cs.charAt(index + 2) << 32 | (long) cs.charAt(index + 3) << 48;
        return packedFourToInt(a);
    }

    public static int packedFourToInt(long a) {
        long low = a - 0x0030003000300030L;
        long tag = a + 0x0046004600460046L;
        if (((tag | low) & ~0x007F007F007F007FL) != 0) {
            return -1;
        }
        return (int) (low * 0x03E80064000A0001L >>> 48);
    }

    // Decodes four lowercase hex digit chars, one per 16-bit lane, into a 16-bit value
    public static long unpackHalfWords(long a) {
        long low = a - 0x0030003000300030L;
        long letters = (a + 0x7FC67FC67FC67FC6L) & 0x8000800080008000L;
        // The input is accepted only if the chars above '9' are exactly those from 'a' to 'f'.
        if (letters != ((a + 0x7F9F7F9F7F9F7F9FL) & 0x8000800080008000L
                & ((0x7FFF7FFF7FFF7FFFL ^ low) + 0x0037003700370037L)))
            return -1;

        long letterMask = (letters >>> 15) * 0xFFFFL;
        // Letter lanes drop a further 0x27 so 'a' becomes 10. The shifts then gather the four
        // nibbles with the highest lane first, so "1a2b" gives 0x1A2B.
        long nibbles = ~letterMask & low | low - (letterMask & 0x0027002700270027L);
        long packed = nibbles | nibbles >>> 12;
        return (packed | packed >>> 24) & 0xFFFFL;
    }

    public static int parseDecimal(CharSequence cs, int start, int end) {
        // Keeps accumulating past a bad char and returns -1 only at the end. An empty range gives
        // 0, and ten or more digits can wrap past int range.
        int result = 0;
        boolean bRet = true;
        for (int i = start; i < end; i++) {
            char digit = cs.charAt(i);
            bRet &= isDigit(digit);
            result = result * 10 + digit - '0';
        }
        if (!bRet)
            return -1;

        return result;
    }

    public static void writeBigEndianInt(byte[] arr, int offset, int value) {
        arr[offset] = (byte) (value >>> 24);
        arr[offset + 1] = (byte) (value >>> 16);
        arr[offset + 2] = (byte) (value >>> 8);
        arr[offset + 3] = (byte) value;
    }

}
