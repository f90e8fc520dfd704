package app.core

import androidx.recyclerview.widget.RecyclerView

/**
 * A list of categories, one label a row (CategoryViewHolder); a tap on a row hands its position to
 * onItemClick.
 */
abstract class CategoryAdapter : RecyclerView.Adapter<CategoryViewHolder>() {
    abstract fun onItemClick(position: Int)
}
