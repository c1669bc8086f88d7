/*
 * Shows one row per season. Each entry in items is one season's episode list, but only the number
 * of entries is used. The row at index pos minus one gets the selected background, rows are
 * labelled from Season 1 upward, and a tap reports the row's 0-based index to listener.
 */
package org.mellario.Adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.mellario.Models.Serie.Episode
import org.mellario.R

class SeasonAdapter(
    private val context: Context,
    private val items: ArrayList<ArrayList<Episode>>,
    private val pos: Int,
    private val listener: (Int) -> Unit
) :
    RecyclerView.Adapter<SeasonAdapter.GridViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_season, parent, false)
        return GridViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {

        // pos is 1-based, position is 0-based
        // The other rows get the layout's own background back, so a recycled holder does not keep
        // the highlight on another season.
        if (pos-1==position)
            // For example, pos 2 highlights the row at position 1, which is labelled Season 2.
            holder.itemView.background = context.getDrawable(R.drawable.item_episode_selected_bg)
        else
            holder.itemView.background = holder.background

        // The label comes only from the row index, not from the episode data, so the seasons are
        // assumed to be in order.
        holder.txt_name.text="Season ${position+1}"

        holder.itemView.setOnClickListener {
            // The 0-based index is passed, which is one less than the 1-based convention used for
            // pos.
            listener(position)
        }
    }

    override fun getItemCount(): Int = items.size

    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val txt_name: TextView = itemView.findViewById(R.id.txt_name)
        /**
         * This is captured when the holder is created, before any bind changes it, so it keeps the
         * layout's original background for restoring unselected rows.
         */
        val background = itemView.background

    }
}
