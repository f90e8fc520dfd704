/*
 * Provides a static init method whose body does nothing.
 */
package app.core;

public final class StubUtils {
    public static void init() {}
}
