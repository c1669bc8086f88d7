/*
 * Binds a series' episodes to rows that show title, plot, a 1-based number and a still image,
 * using default_bg while it loads or if it fails. The row whose index equals pos-1 gets the
 * selected background and a seek bar showing lastPosition out of totalLength. Every other row
 * shows the plain background and no seek bar. A click passes the row's position to listener.
 */
package org.mellario.Adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import org.mellario.Models.Serie.Episode
import org.mellario.R

class EpisodeAdapter(private val context: Context,
                     private val items: List<Episode>,
                     private val pos:Int,
                     var lastPosition: Long,
                     var totalLength: Long,
                     private val listener: (Int) -> Unit
): RecyclerView.Adapter<EpisodeAdapter.GridViewHolder>() {


    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txt_name: TextView = itemView.findViewById(R.id.txt_name)
        val txt_num: TextView = itemView.findViewById(R.id.txt_num)
        val txt_description: TextView = itemView.findViewById(R.id.txt_description)
        val image_logo: ImageView = itemView.findViewById(R.id.image_logo)
        val seekBar: SeekBar = itemView.findViewById(R.id.seekbar)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_episode, parent, false)
        return GridViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val currentItem = items[position]
        holder.txt_name.setText(currentItem.title)
        // Each episode must have non-null info, because !! throws when it is null; the image load
        // below depends on it too.
        holder.txt_description.setText(currentItem.info!!.plot)
        holder.txt_num.setText((position+1).toString())

        Glide.with(context)
            .load(currentItem.info!!.movieImage)
            .placeholder(R.drawable.default_bg)
            .error(R.drawable.default_bg)
            .into(holder.image_logo)
        // The seek bar and background are reset on every bind, because holders are reused. Without
        // this, a recycled holder that was once the selected row would keep its highlight and
        // progress.
        holder.seekBar.visibility = View.GONE
        holder.itemView.background = context.getDrawable(R.drawable.btn_bg)

        // pos is 1-based, position is 0-based
        if(pos-1==position){
            holder.itemView.background = context.getDrawable(R.drawable.item_episode_selected_bg)
            // Both Long values are narrowed with toInt, so the bar shows their ratio. For example,
            // lastPosition 600 with totalLength 2400 fills a quarter of the bar. lastPosition and
            // totalLength are public vars, so a change shows only once this row is bound again.
            holder.seekBar.max = totalLength.toInt()
            holder.seekBar.visibility = View.VISIBLE
            holder.seekBar.progress = lastPosition.toInt()
        }
        holder.itemView.setOnClickListener {
            listener(position)
        }

    }

    override fun getItemCount() = items.size
}
