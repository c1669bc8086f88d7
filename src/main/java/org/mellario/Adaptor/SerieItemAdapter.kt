/*
 * Fills a RecyclerView grid with one card per SerieModel, showing its name and a cover image
 * loaded by Glide, and reports a tap to the caller as that card's index. Cards rest at 95% scale
 * and return to full size while they hold focus.
 */
package org.mellario.Adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView

import org.mellario.Models.SerieModel
import org.mellario.R

class SerieItemAdapter(private val context: Context, private val items: List<SerieModel>, private val listener: (Int) -> Unit
) : RecyclerView.Adapter<SerieItemAdapter.GridViewHolder>() {
    var focusedItem = 0
    /**
     * Focused scale; at 1.0 a focused card returns to its full size from the resting 0.95.
     */
    val zoomFactor = 1.0f

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_vod_grid, parent, false)
        return GridViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val model = items[position]
        holder.txt_name.text = model.name

        // Hands the listener the position captured when this holder was bound.
        holder.itemView.setOnClickListener { listener.invoke(position) }

        Glide.with(context)
            .load(model.cover)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(holder.image_vod)

        // Initial state
        holder.itemView.scaleX = 0.95f
        // Reset on every bind because recycled holders may still carry the scale of a previously
        // focused card.
        holder.itemView.scaleY = 0.95f

        // For example, gaining focus sets scale to zoomFactor 1.0 and losing it restores 0.95.
        holder.itemView.setOnFocusChangeListener { view, hasFocus ->
            val scale = if (hasFocus) zoomFactor else 0.95f
            holder.itemView.scaleX = scale
            holder.itemView.scaleY = scale
        }
    }



    override fun getItemCount(): Int = items.size

    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txt_name: TextView = itemView.findViewById(R.id.txt_name)
        val image_vod: RoundedImageView = itemView.findViewById(R.id.image_vod)
    }
}
