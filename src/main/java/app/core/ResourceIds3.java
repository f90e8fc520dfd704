/*
 * Holds a single int constant, MAIN_LAYOUT_ID, and nothing else.
 */
package app.core;

public final class ResourceIds3 {
    public static final int MAIN_LAYOUT_ID = 2130903046;
}
