/*
 * Row holder for CategoryAdapter that passes a tap anywhere on the row to adapter.onItemClick with
 * the row's adapter position.
 */
package app.core

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class CategoryViewHolder(itemView: View, private val adapter: CategoryAdapter) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener {
    val label: TextView

    init {
        itemView.setOnClickListener(this)
        // The row view must be a ViewGroup whose first child is a TextView, otherwise these casts
        // throw.
        label = (itemView as ViewGroup).getChildAt(0) as TextView
    }

    override fun onClick(v: View) {
        adapter.onItemClick(adapterPosition)
    }
}
