/*
 * Binds a list of channels to grid rows, showing a 1-based running number, the channel name and a
 * logo loaded through Glide. On every bind, a row's favourite star is set from a string set read
 * through PreferenceHelper. A long press flips the star on screen and passes the position and the
 * new star state to longClickListener. A plain click passes the position to listener, and focus on
 * the row's container switches the text between two colours.
 */
package org.mellario.Adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import org.mellario.Models.ListChannel
import org.mellario.R
import org.mellario.Utils.PreferenceHelper

class ChannelAdapter(private val context: Context,
                     private var items: List<ListChannel>,
                     private var Allitems: List<ListChannel>,
                     private val listener: (Int) -> Unit,
                      private val longClickListener:(Int,Boolean) -> Boolean,
                      private val listenerFocus:(Int) -> Unit,
): RecyclerView.Adapter<ChannelAdapter.GridViewHolder>() {
    var focusedItem = 0

    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txt_name: TextView = itemView.findViewById(R.id.txt_name)
        val txt_num: TextView = itemView.findViewById(R.id.txt_num)
        val image_fav: ImageView = itemView.findViewById(R.id.image_fav)
        val image_lock: ImageView = itemView.findViewById(R.id.image_lock)
        val image_catch: ImageView = itemView.findViewById(R.id.image_catch)
        val image_logo: ImageView = itemView.findViewById(R.id.image_logo)
        val image_channel: ImageView = itemView.findViewById(R.id.image_channel)
        val container: ConstraintLayout = itemView.findViewById(R.id.container)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_live_channel, parent, false)
        return GridViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val currentItem = items[position]
        // The number comes from the row's place in items, not from the channel's num, so the first
        // row always shows "1".
        holder.txt_num.setText((position + 1).toString())
        holder.txt_name.setText(currentItem.name.toString())
        // AUTOMATIC lets Glide choose what to keep in the disk cache based on where the image
        // comes from.
        Glide.with(context)
            .load(currentItem.streamIcon)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(holder.image_logo)

        // The lambda captures the position given to this bind, so listener gets an index into
        // items and not a channel id.
        holder.itemView.setOnClickListener {
            listener(position)
        }
        holder.itemView.setOnLongClickListener {
            // The star is toggled locally right away, and longClickListener gets the new star
            // state.
            if(holder.image_fav.visibility == View.VISIBLE){
                holder.image_fav.visibility = View.GONE
            }else{
                holder.image_fav.visibility = View.VISIBLE
            }
            longClickListener(position, holder.image_fav.visibility == View.VISIBLE)
        }
        // The star is reset from stored data each time a row is bound, and this also clears any
        // star left over from a recycled holder. A channel is starred when its num, turned into a
        // string, is in the set: num 12 matches "12". A missing set becomes an empty set, so no
        // star shows. A long-press toggle that is not written to this set is undone the next time
        // the row is bound.
        val preferenceHelper = PreferenceHelper(context)
        var fl = preferenceHelper.getStringSet(preferenceHelper.KEY_STRING_SET_FL)?.toMutableSet() ?: mutableSetOf()
         if (!fl.contains(currentItem.num.toString())) {
            holder.image_fav.visibility = View.GONE
        } else {
            holder.image_fav.visibility = View.VISIBLE
        }

        // The colours are tied to the container view rather than itemView, so focus must land on
        // the container for the colour to change.
        holder.container.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {

                holder.txt_name.setTextColor(context.getColor(R.color.line))
                holder.txt_num.setTextColor(context.getColor(R.color.line))

            } else {
                holder.txt_name.setTextColor(context.getColor(R.color.white))
                holder.txt_num.setTextColor(context.getColor(R.color.white))


            }
        }

    }

    override fun getItemCount() = items.size

}
