package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The scroll listener every grid adds to its RecyclerView.
 */
public class GridScrollListener extends RecyclerView.OnScrollListener {
}
