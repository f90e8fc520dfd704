/*
 * Holds one layout resource identifier as a static constant, assigned in a static initializer.
 */
package app.core;

public final class LayoutResIds {

    public static final int MAIN_LAYOUT_ID;

    static {
        MAIN_LAYOUT_ID = 2130968580;
    }
}
