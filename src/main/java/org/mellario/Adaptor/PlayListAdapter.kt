/*
 * Lists saved playlists by profile name and labels the one whose id matches the id held by
 * SavePref. A tap passes the row's position to listener. The focus handler set on each row is
 * empty, so listenerFocus is not invoked here.
 */
package org.mellario.Adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.mellario.Models.Playlist
import org.mellario.R
import org.mellario.Utils.SavePref

class PlayListAdapter(
    private val context: Context,
    private val items: List<Playlist>,
    private val listener: (Int) -> Unit,
    private val listenerFocus: (Int) -> Unit
) :
    RecyclerView.Adapter<PlayListAdapter.GridViewHolder>() {

    /**
     * Assigned in onCreateViewHolder, which RecyclerView runs before any holder is bound, so
     * onBindViewHolder can read it. A fresh instance is created for each new holder.
     */
    private lateinit var savePref: SavePref

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.portal_item, parent, false)
        savePref= SavePref(context)
        return GridViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val playlist = items[position]

        holder.txt_name.text = playlist.profileName

        // Mark the playlist that is currently in use
        // Set on every bind, so a recycled holder does not keep the label of the playlist in use.
        if (savePref.id.equals(playlist.id.toString()))
            holder.txt_connected.visibility = View.VISIBLE
        else
            holder.txt_connected.visibility = View.GONE

        holder.itemView.setOnClickListener {
            listener(position)
        }

        // Sets a focus handler that does nothing, so focus changes trigger no action.
        holder.itemView.setOnFocusChangeListener { _, _ ->
        }
    }

    override fun getItemCount(): Int = items.size

    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val txt_name: TextView = itemView.findViewById(R.id.txt_name)
        val txt_connected:TextView=itemView.findViewById(R.id.txt_connected)

    }
}
