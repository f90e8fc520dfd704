package app.core;

/**
 * What a selection came to, as SelectionCallback hands it on.
 */
public class SelectionInfo {
}
