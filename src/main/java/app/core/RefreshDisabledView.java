package app.core;

/**
 * Marks a grid view that never offers pull-to-refresh.
 */
public interface RefreshDisabledView {
}
