/*
 * Performs checked casts for Kotlin interop: to List, to MutableList and to a function of a given
 * arity. A failed cast becomes a ClassCastException with a message such as "java.lang.String
 * cannot be cast to kotlin.jvm.functions.Function2". Every exception is thrown through
 * rethrowCastFailure, which passes it and this class's name to Preconditions.sanitizeStackTrace.
 */
package app.core;

import java.util.List;
import kotlin.Function;
import kotlin.jvm.functions.*;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.jvm.internal.markers.KMutableIterable;

public class KotlinCasts {
    public static List castToMutableList(Object obj) {
        // A KMappedMarker object that is not KMutableIterable is rejected even if it implements List.
        // Everything else goes to the plain List cast.
        if (obj instanceof KMappedMarker && !(obj instanceof KMutableIterable)) {
            throwCastError(obj, "kotlin.collections.MutableList");
        }

        // A null obj fails both instanceof tests and survives the plain cast, so null comes back
        // as null.
        return castToList(obj);
    }

    public static Object castToFunction(Object obj, int arity) {
        // Null passes unchecked; a non-null object must implement Function and report exactly this
        // arity, so a Function1 requested as arity 2 fails.
        if (obj != null && !isFunctionOfArity(obj, arity)) {
            throwCastError(obj, "kotlin.jvm.functions.Function" + arity);
        }

        return obj;
    }

    public static List castToList(Object obj) {
        List list;
        try {
            list = (List) obj;
        } catch (ClassCastException e) {
            // rethrowCastFailure always throws, so this throw only satisfies the compiler's flow
            // analysis.
            throw rethrowCastFailure(e);
        }

        return list;
    }

    public static int getArity(Object obj) {
        // FunctionBase is checked first so an object reporting its own arity takes precedence over
        // any FunctionN interface it implements. An object matching none of Function0 to
        // Function22 gets -1, which never equals an arity of 0 or more.
        if (obj instanceof FunctionBase) {
            return ((FunctionBase) obj).getArity();
        } else if (obj instanceof Function0) {
            return 0;
        } else if (obj instanceof Function1) {
            return 1;
        } else if (obj instanceof Function2) {
            return 2;
        } else if (obj instanceof Function3) {
            return 3;
        } else if (obj instanceof Function4) {
            return 4;
        } else if (obj instanceof Function5) {
            return 5;
        } else if (obj instanceof Function6) {
            return 6;
        } else if (obj instanceof Function7) {
            return 7;
        } else if (obj instanceof Function8) {
            return 8;
        } else if (obj instanceof Function9) {
            return 9;
        } else if (obj instanceof Function10) {
            return 10;
        } else if (obj instanceof Function11) {
            return 11;
        } else if (obj instanceof Function12) {
            return 12;
        } else if (obj instanceof Function13) {
            return 13;
        } else if (obj instanceof Function14) {
            return 14;
        } else if (obj instanceof Function15) {
            return 15;
        } else if (obj instanceof Function16) {
            return 16;
        } else if (obj instanceof Function17) {
            return 17;
        } else if (obj instanceof Function18) {
            return 18;
        } else if (obj instanceof Function19) {
            return 19;
        } else if (obj instanceof Function20) {
            return 20;
        } else if (obj instanceof Function21) {
            return 21;
        } else {
            return obj instanceof Function22 ? 22 : -1;
        }
    }

    public static boolean isFunctionOfArity(Object obj, int arity) {
        return obj instanceof Function && getArity(obj) == arity;
    }

    public static ClassCastException rethrowCastFailure(ClassCastException exception) {
        // Declared to return the exception so callers can write throw rethrowCastFailure(e), but
        // it always throws itself.
        throw addCallerInfo(exception);
    }

    private static <T extends Throwable> T addCallerInfo(T exception) {
        return Preconditions.sanitizeStackTrace(exception, KotlinCasts.class.getName());
    }

    public static void throwCastError(Object obj, String type) {
        String objectClassName;

        // null has no class, so the literal "null" is used, giving "null cannot be cast to ...".
        if (obj == null) {
            objectClassName = "null";
        } else {
            objectClassName = obj.getClass().getName();
        }

        throwClassCast(objectClassName + " cannot be cast to " + type);
    }

    public static void throwClassCast(String message) {
        throw rethrowCastFailure(new ClassCastException(message));
    }
}
