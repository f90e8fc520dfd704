package app.core;

/**
 * Marks a grid item that select-all and range selection skip.
 */
public interface NonSelectableItem {
}
