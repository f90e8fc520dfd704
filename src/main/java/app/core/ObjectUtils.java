/*
 * Null-tolerant equality, and a varargs hash built with Arrays.hashCode.
 */
package app.core;

import java.util.Arrays;

public final class ObjectUtils extends BaseUtils {
    public static boolean equal(Object a, Object b) {
        // Two nulls count as equal.
        return a == b || (a != null && a.equals(b));
    }

    public static int hash(Object... objects) {
        return Arrays.hashCode(objects);
    }
}
