/*
 * Empty final class; it has no fields, methods or behavior.
 */
package app.core;

public final class Sentinel {
}
