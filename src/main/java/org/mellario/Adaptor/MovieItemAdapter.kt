package org.mellario.Adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView

import org.mellario.Models.VodModel
import org.mellario.R

/**
 * Poster grid for films; focuslistener is held but never called here.
 */
class MovieItemAdapter(
    private val context: Context,
    private val items: List<VodModel>,
    private val listener: (Int) -> Unit,
    private val focuslistener: (Int) -> Unit
) :
    RecyclerView.Adapter<MovieItemAdapter.GridViewHolder>() {

    val zoomFactor = 1.0f

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vod_grid, parent, false)
        return GridViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val vod = items[position]

        holder.txt_name.text = vod.name

        holder.itemView.setOnClickListener {
            listener(position)
        }



        // Reset on every bind because recycled holders may keep the scale left by a previous focus
        // change.
        holder.parent.scaleX = 0.95f
        holder.parent.scaleY = 0.95f

        // Focused card is shown at zoomFactor, others slightly shrunk
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            val zoomScale = if (hasFocus) zoomFactor else 0.95f

            holder.parent.scaleX = zoomScale
            holder.parent.scaleY = zoomScale
        }

        Glide.with(context).load(vod.streamIcon).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(holder.image_vod)

        // Both branches are set so a recycled holder never keeps the previous item's badge.
        if (!vod.isfavorit)
            holder.image_fav.visibility = View.GONE
        else
            holder.image_fav.visibility = View.VISIBLE


        if (vod.isRecent) {
            // lastPosition and totalLength are both in milliseconds, so the bar shows how far the
            // movie was watched.
            // Set max before progress so the progress value is not clamped by an older, smaller
            // max.
            holder.seekBar.max = vod.totalLength.toInt()
            holder.seekBar.progress = vod.lastPosition.toInt()
        } else {
            // A recycled holder drops the bar of the recent movie it showed before.
            holder.seekBar.progress = 0
        }

    }

    override fun getItemCount(): Int = items.size

    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val txt_name: TextView = itemView.findViewById(R.id.txt_name)
        val image_vod: RoundedImageView = itemView.findViewById(R.id.image_vod)
        val image_fav: ImageView = itemView.findViewById(R.id.image_fav)
        val seekBar: ProgressBar = itemView.findViewById(R.id.seekBar)
        val parent:ConstraintLayout=itemView.findViewById(R.id.parent)

    }
}
