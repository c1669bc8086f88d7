/*
 * Lists series categories as checkable rows so the user can pick which ones to hide. Each row's
 * tick starts from the shared hidden flag, or from the category's own isHidden value when first is
 * true. A tap flips the tick on screen and passes the row's position to listener, which decides
 * what changes in the data.
 */
package org.mellario.Adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView

import androidx.recyclerview.widget.RecyclerView

import org.mellario.Models.CategorieSerie
import org.mellario.R

class HideCategorySerieAdapter(
    private val context: Context,
    private val items: List<CategorieSerie>,
    private val hidden: Boolean,
    private val first: Boolean?,
    private val listener: (Int) -> Unit
) :
    RecyclerView.Adapter<HideCategorySerieAdapter.GridViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hide_category, parent, false)
        return GridViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val serie = items[position]

            holder.txt_name.text = serie.categoryName

        // Every row gets the same tick here; when first is null or false, this is the final state
        // and isHidden is ignored.
        holder.txt_name.isChecked = hidden

        // On first display, reflect each category's own hidden state
        if (first==true)
            // Comparing with true shows a null isHidden as unchecked.
            holder.txt_name.isChecked=serie.isHidden==true


        // The tap only flips the view. If the listener does not update the data, a later rebind
        // resets the tick from hidden or isHidden.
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
