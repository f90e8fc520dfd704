package app.core

/**
 * Adds no members of its own beyond those of MapMarker.
 */
interface Resource : MapMarker
