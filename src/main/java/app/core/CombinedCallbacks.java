package app.core;

/**
 * Only joins the three callback interfaces into one type.
 */
public interface CombinedCallbacks extends RequestListener, ResourceSink, Lifecycle2 {}
