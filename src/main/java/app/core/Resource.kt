package app.core

import kotlin.jvm.internal.markers.KMappedMarker

/**
 * Adds no members of its own beyond those of KMappedMarker.
 */
interface Resource : KMappedMarker
