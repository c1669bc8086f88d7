/*
 * Binds episodes to compact rows inside the player, each showing a title and a still image with
 * default_bg as the fallback. A click passes the row's position to listener, and focus changes
 * pass it to listenerFocus. The row for episodeNum gets the btn_bg1 background, and every other
 * row gets btn_bg.
 */
package org.mellario.Adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import org.mellario.Models.Serie.Episode
import org.mellario.R

class EpisodeInplayerAdapter(private val context: Context,
                     private val items: List<Episode>,
                     private val episodeNum:Int,
                     private val listener: (Int) -> Unit,
                     private val listenerFocus:(Int) -> Unit,
): RecyclerView.Adapter<EpisodeInplayerAdapter.GridViewHolder>() {


    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txt_name: TextView = itemView.findViewById(R.id.txt_name)
        val image_logo: ImageView = itemView.findViewById(R.id.image_logo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_episode_play, parent, false)
        return GridViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val currentItem = items[position]
        holder.txt_name.setText(currentItem.title)
        // Each episode must have non-null info, because !! throws when it is null.
        Glide.with(context)
            .load(currentItem.info!!.movieImage)
            .placeholder(R.drawable.default_bg)
            .error(R.drawable.default_bg)
            .into(holder.image_logo)

        holder.itemView.setOnClickListener {
            listener(position)
        }
        // hasFocus is not checked, so listenerFocus runs both when a row gains focus and when it
        // loses it, and it can be called twice during one focus move.
        holder.itemView.setOnFocusChangeListener { view, hasFocus ->
            listenerFocus(position)
        }
        // The default background is set before the highlight check, so a recycled holder that was
        // highlighted loses btn_bg1.
        holder.itemView.background = context.getDrawable(R.drawable.btn_bg)

        // episodeNum is 1-based: with episodeNum 3, the row at position 2 is highlighted.
        if(position==episodeNum-1){
            holder.itemView.background = context.getDrawable(R.drawable.btn_bg1)
        }

    }

    override fun getItemCount() = items.size
}
