/*
 * Final class that declares no fields, methods or constructors.
 */
package app.core;

public final class SpareMarkerL {}
