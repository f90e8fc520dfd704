package app.core;

public final class PlainMarker {
}
