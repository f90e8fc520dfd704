package app.core;

/**
 * Combines ValueSource, ResourceSink and Lifecycle2 in one type and adds no members.
 */
public interface ExtensionValue extends ValueSource, ResourceSink, Lifecycle2 {}
