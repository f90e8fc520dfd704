/*
 * Small reflection helpers: a check for primitive Class objects and a mapping from each primitive
 * class, including void, to its wrapper class.
 */
package app.core;

import java.lang.reflect.Type;

public final class TypeUtils {
    public static boolean isPrimitive2(Type type) {
        // Only a raw Class can be primitive; other Type implementations give false, and so does
        // null.
        return type instanceof Class && ((Class)type).isPrimitive();
    }

    public static <T> Class<T> boxedType(Class<T> cls) {
        if (cls == Integer.TYPE) {
            return (Class<T>)Integer.class;
        }
        if (cls == Float.TYPE) {
            return (Class<T>)Float.class;
        }
        if (cls == Byte.TYPE) {
            return (Class<T>)Byte.class;
        }
        if (cls == Double.TYPE) {
            return (Class<T>)Double.class;
        }
        if (cls == Long.TYPE) {
            return (Class<T>)Long.class;
        }
        if (cls == Character.TYPE) {
            return (Class<T>)Character.class;
        }
        if (cls == Boolean.TYPE) {
            return (Class<T>)Boolean.class;
        }
        if (cls == Short.TYPE) {
            return (Class<T>)Short.class;
        }
        if (cls == Void.TYPE) {
            return (Class<T>)Void.class;
        }
        // Non-primitive classes, including the wrappers themselves, come back unchanged. For
        // example, int.class gives Integer.class, while Integer.class returns itself.
        return cls;
    }
}
