/*
 * Displays CategorieVod entries as RecyclerView rows showing a category name and its countchannal
 * number, inflated from the shared item_live_category layout. GridViewHolder holds the looked-up
 * TextViews. onBindViewHolder copies one item's fields into them, sends clicks to listener with
 * the bound position, and switches the label colors between gray when focused and white when not.
 */
package org.mellario.Adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.mellario.Models.CategorieVod
import org.mellario.R

class CategoryVodAdapter(
    private val context: Context,
    private val items: List<CategorieVod>,
    private val listener: (Int) -> Unit,
    private val listenerFocus: (Int) -> Unit
) : RecyclerView.Adapter<CategoryVodAdapter.GridViewHolder>() {


    /**
     * Both labels are looked up once per inflated row, so later binds only set text and colors.
     */
    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txt_name: TextView = itemView.findViewById(R.id.txt_name)
        val txt_count: TextView = itemView.findViewById(R.id.txt_count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
            val view: View = layoutInflater.inflate(R.layout.item_live_category, parent, false)
            return GridViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val data = items[position]
        holder.txt_count.text = data.countchannal.toString()
        holder.txt_name.text = data.categoryName
        // Set click listener using lambda
        holder.itemView.setOnClickListener { listener(position) }
        // Handle focus change
        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {

                holder.txt_name.setTextColor(context.getColor(R.color.gray))
                holder.txt_count.setTextColor(context.getColor(R.color.gray))
                // After the colors change, the name label is also asked to take focus, as in the
                // series adapter.
                holder.txt_name.requestFocus()
            } else {

                holder.txt_name.setTextColor(context.getColor(R.color.white))
                holder.txt_count.setTextColor(context.getColor(R.color.white))

            }
        }


    }

    /**
     * The row count follows items directly, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
