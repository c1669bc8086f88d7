/*
 * Displays a list of Categorie entries as RecyclerView rows, each showing a category name and its
 * countchannal value. onCreateViewHolder inflates one item_live_category row, GridViewHolder looks
 * up its two labels once, and onBindViewHolder fills them and wires the click and focus handlers.
 * Clicks report the row's position to listener, and a focused row turns its text gray.
 */
package org.mellario.Adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.mellario.Models.Categorie
import org.mellario.R

class CategoryAdapter(
    private val context: Context,
    private val items: List<Categorie>,
    private val listener: (Int) -> Unit,
    private val listenerFocus: (Int) -> Unit
) : RecyclerView.Adapter<CategoryAdapter.GridViewHolder>() {


    /**
     * Caches the name and count TextViews so that binding a recycled row skips repeated view
     * lookups.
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

    /**
     * Handlers are set again on every bind because holders are recycled across positions, and the
     * click lambda keeps the position it had at bind time.
     */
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

            } else {

                holder.txt_name.setTextColor(context.getColor(R.color.white))
                holder.txt_count.setTextColor(context.getColor(R.color.white))

            }
        }
    }
    override fun getItemCount(): Int {
        return items.size
    }
}
