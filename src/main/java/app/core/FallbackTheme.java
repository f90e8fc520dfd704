/*
 * Package-private final subclass of BaseTheme that adds only an empty no-argument constructor.
 */
package app.core;

final class FallbackTheme extends BaseTheme {
    public FallbackTheme() {
    }
}
