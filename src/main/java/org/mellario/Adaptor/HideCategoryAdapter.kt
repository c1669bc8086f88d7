/*
 * Shows categories as checkable rows, used to pick which categories are hidden. When first is
 * true, each row's check comes from its own isHidden value. Otherwise, every row takes the same
 * hidden flag. A click flips the check on the view and passes the position to listener. The
 * adapter keeps no record of the change.
 */
package org.mellario.Adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import org.mellario.Models.Categorie
import org.mellario.R

class HideCategoryAdapter(private val context: Context,
                     private val items: List<Categorie>,
                     private val hidden:Boolean,
                     private val first:Boolean?,
                     private val listener: (Int) -> Unit,
): RecyclerView.Adapter<HideCategoryAdapter.GridViewHolder>() {


    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txt_name: CheckedTextView = itemView.findViewById(R.id.txt_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_hide_category, parent, false)
        return GridViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val currentItem = items[position]

        holder.txt_name.setText(currentItem.categoryName)
        // When first is false or null, only hidden applies to every row. When first is true, an
        // isHidden of null counts as unchecked.
        holder.txt_name.setChecked(hidden)
        if (first==true){
            holder.txt_name.setChecked(currentItem.isHidden == true)
        }

        holder.itemView.setOnClickListener {
            // The flip changes only the view. A new bind sets the check again from hidden or
            // isHidden, so a click that the caller does not store is lost when the row is
            // recycled.
            holder.txt_name.setChecked(!holder.txt_name.isChecked())

            listener(position)
        }

    }

    override fun getItemCount() = items.size
}
