package app.core;

/**
 * Told the position of a tapped item.
 */
public interface ItemClickListener {

    void onItemClick(int position);
}
