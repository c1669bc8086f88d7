/*
 * Shows settings entries as checkable rows, reusing the hidden-category row layout. Each row is
 * ticked when its selected value is true. A tap flips the tick and reports the position, leaving
 * the actual selection change to the listener.
 */
package org.mellario.Adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView

import androidx.recyclerview.widget.RecyclerView

import org.mellario.Models.Settings
import org.mellario.R

class LangAdapter(
    private val context: Context,
    private val items: List<Settings>,
    private val listener: (Int) -> Unit
) :
    RecyclerView.Adapter<LangAdapter.GridViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hide_category, parent, false)
        return GridViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val settings = items[position]
        holder.txt_name.text = settings.name
        // This is set on every bind, so a recycled row loses an earlier tick. A null selected
        // shows as unchecked.
        holder.txt_name.isChecked=settings.selected==true

        // Only the view is toggled. After a rebind the tick follows selected again.
        holder.itemView.setOnClickListener {
            holder.txt_name.isChecked = !holder.txt_name.isChecked
            listener(position)
        }
    }

    override fun getItemCount(): Int = items.size

    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val txt_name:CheckedTextView = itemView.findViewById(R.id.txt_name)

    }
}
