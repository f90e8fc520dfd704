package app.core

/**
 * Has no members; implementers are recognised by type alone.
 */
public interface EmptyMarker
