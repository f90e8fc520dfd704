package app.core

/**
 * A List of enum constants that also carries the MapMarker type.
 */
interface EnumList<E: Enum<E>> : List<E>, MapMarker
