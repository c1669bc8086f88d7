/*
 * Lists VOD categories as checkable rows for choosing which to hide, with the same binding rules
 * as the series list. The tick comes from the shared hidden flag, or from each category's isHidden
 * value when first is true. A tap toggles the tick and hands the position to listener, which owns
 * any change to the data.
 */
package org.mellario.Adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView

import androidx.recyclerview.widget.RecyclerView

import org.mellario.Models.CategorieVod
import org.mellario.R

class HideCategoryVodAdapter(
    private val context: Context,
    private val items: List<CategorieVod>,
    private val hidden: Boolean,
    private val first: Boolean?,
    private val listener: (Int) -> Unit
) :
    RecyclerView.Adapter<HideCategoryVodAdapter.GridViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hide_category, parent, false)
        return GridViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        // The name is set on every bind, so a recycled holder shows the category now at this
        // position.
        val vod = items[position]

            holder.txt_name.text = vod.categoryName

        // Baseline state comes from the shared hidden flag
        holder.txt_name.isChecked = hidden
        // On first display, reflect each category's own hidden state
        if (first==true)
            // A null isHidden counts as not hidden, because only true ticks the row.
            holder.txt_name.isChecked=vod.isHidden==true


        // The toggle is visual only; the item in items is not changed here, so the next bind may
        // undo it.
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
