/*
 * Binds a list of SettingsModel entries to RecyclerView rows, each showing a setting name and its
 * drawable icon, and forwards a tap on a row to the caller's lambda as that row's index.
 */
package org.mellario.Adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.mellario.Models.SettingsModel
import org.mellario.R

class SettingsAdapter(private val context: Context, private val items: List<SettingsModel>, private val listener: (Int) -> Unit
) : RecyclerView.Adapter<SettingsAdapter.GridViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_setting, parent, false)
        return GridViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val model = items[position]

        holder.txt_setting.text = model.settingname
        holder.image_setting.setImageDrawable(model.settingicon)

        // The index passed is the position at bind time, matching the order of the items list.
        holder.itemView.setOnClickListener {
            listener.invoke(position)
        }
    }

    /**
     * Row count follows the list size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int = items.size

    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txt_setting: TextView = itemView.findViewById(R.id.txt_setting)
        val image_setting: ImageView = itemView.findViewById(R.id.image_setting)
    }
}
