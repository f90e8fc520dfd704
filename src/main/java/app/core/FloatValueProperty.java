/*
 * Float Property whose boxed set unboxes into the abstract setFloatValue; a null Float throws
 * NullPointerException when unboxed.
 */
package app.core;

import android.util.Property;

public abstract class FloatValueProperty<T> extends Property<T, Float> {
    public FloatValueProperty(String name) {
        super(Float.class, name);
    }

    public abstract void setFloatValue(T object, float value);

    @Override
    public final void set(T object, Float value) {
        this.setFloatValue(object, value);
    }
}
