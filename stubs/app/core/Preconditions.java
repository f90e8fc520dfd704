// Stands in for kotlin-stdlib's Intrinsics.sanitizeStackTrace(Throwable, String) (package-private
// there), which KotlinCasts calls: drops the stack frames up to the last one of the named class.
package app.core;

import java.util.Arrays;

public class Preconditions {
    public static <T extends Throwable> T sanitizeStackTrace(T throwable, String classNameToDrop) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int lastIntrinsic = -1;
        for (int i = 0; i < stackTrace.length; i++) {
            if (classNameToDrop.equals(stackTrace[i].getClassName())) {
                lastIntrinsic = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, lastIntrinsic + 1, stackTrace.length));
        return throwable;
    }
}
