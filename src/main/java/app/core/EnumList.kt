package app.core

/**
 * A List of enum constants that also carries the KMappedMarker type.
 */
interface EnumList<E: Enum<E>> : List<E>, kotlin.jvm.internal.markers.KMappedMarker
