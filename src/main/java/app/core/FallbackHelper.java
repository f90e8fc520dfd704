/*
 * Subclasses BaseHelper without adding or overriding anything, so it behaves exactly as BaseHelper
 * does.
 */
package app.core;

public class FallbackHelper extends BaseHelper {}
