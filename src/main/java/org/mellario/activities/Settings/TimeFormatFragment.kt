/*
 * Shows a dialog where the user picks a 12- or 24-hour clock, and saves the choice as soon as an
 * option is tapped. Once the view exists, it binds the header and buttons, builds a two-item list
 * with the stored choice preselected, and shows that list in a single-column adapter. The
 * adapter's tap callback is the only place here that writes the preference.
 */
package org.mellario.activities.Settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.mellario.R
import org.mellario.Adaptor.LangAdapter
import org.mellario.Models.Settings
import org.mellario.Utils.SavePref

class TimeFormatFragment : DialogFragment() {


    private lateinit var savePref: SavePref

    lateinit var recyclerGroups: RecyclerView
    lateinit var txt_header: TextView
    lateinit var btn_ok: AppCompatButton
    lateinit var btn_cancel: AppCompatButton
    var list: ArrayList<Settings> = ArrayList()
    lateinit var adapter: LangAdapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_live_sort, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savePref = SavePref(requireContext())
        recyclerGroups = view.findViewById(R.id.recyclerGroups)
        txt_header = view.findViewById(R.id.txt_header)
        btn_ok = view.findViewById(R.id.btn_ok)
        btn_cancel = view.findViewById(R.id.btn_cancel)

        txt_header.text = getString(R.string.timeformat)

        // Each option's list position is the value stored in timeFormat, so 0 means 12-hour and 1
        // means 24-hour. A stored value other than 0 or 1 preselects neither option.
        list.add(Settings("12 Hour Format", savePref.timeFormat == 0))
        list.add(Settings("24 Hour Format", savePref.timeFormat == 1))

        adapter = LangAdapter(requireContext(), list,
            {
                // Clearing every flag first keeps exactly one option marked; for example, tapping
                // position 1 unmarks position 0 before marking 1.
                list.forEach {
                    it.selected = false
                }
                list[it].selected = true
                adapter.notifyDataSetChanged()
                savePref.timeFormat = it
            })
        recyclerGroups.layoutManager = GridLayoutManager(requireContext(), 1)
        recyclerGroups.adapter = adapter

        // Both buttons only close the dialog, and Cancel undoes nothing because the tap has
        // already saved the choice.
        btn_ok.setOnClickListener { dismiss() }
        btn_cancel.setOnClickListener { dismiss() }
    }

}
