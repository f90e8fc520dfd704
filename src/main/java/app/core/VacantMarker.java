package app.core;

public final class VacantMarker {
}
