// Stands in for fastdoubleparser's FastIntegerMath helpers (package-private there) that
// BigIntegerParser calls.
package app.core;

final class MathUtils {
    /** Bits needed for a number of the given count of decimal digits (log2(10) = 3.32...). */
    static long capacityFor(int digitCount) {
        return (digitCount * 3402L >>> 10) + 1;
    }

    static int midpoint(int from, int to) {
        return (from + to) >>> 1;
    }
}
