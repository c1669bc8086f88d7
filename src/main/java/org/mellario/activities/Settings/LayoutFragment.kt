/*
 * Shows a dialog for choosing between two layouts and stores the choice in SavePref.layout as the
 * row index. onViewCreated builds two Settings rows and marks the one whose index matches the
 * stored value. It passes them to LangAdapter with a tap callback. Each tap moves the selected
 * flag and saves at once, so the buttons only close the dialog.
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

import org.mellario.Adaptor.LangAdapter
import org.mellario.Models.Settings
import org.mellario.R
import org.mellario.Utils.SavePref

class LayoutFragment: DialogFragment() {
    lateinit var recyclerGroups: RecyclerView
    lateinit var txt_header: TextView
    /**
     * Row order matters: a row's position in this list is the number written to SavePref.layout.
     */
    var list: ArrayList<Settings> = ArrayList()
    lateinit var adapter: LangAdapter
    lateinit var btn_ok: AppCompatButton
    lateinit var btn_cancel: AppCompatButton

    private lateinit var savePref: SavePref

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

        txt_header.text=getString(R.string.changelayout)


        // With a stored layout of 1, the first row gets false and the second true; a stored value
        // other than 0 or 1 leaves neither row marked.
        list.add(Settings("List Layout", savePref.layout==0))
        list.add(Settings("Grid Layout", savePref.layout==1))
        adapter = LangAdapter(requireContext(), list) { position ->
            list.forEach {
                it.selected=false
            }
            list[position].selected = true
            adapter.notifyDataSetChanged()
            // Tapping "Grid Layout" at position 1 writes 1.
            savePref.layout = position
        }
        recyclerGroups.layoutManager = GridLayoutManager(requireContext(), 1)
        recyclerGroups.adapter= adapter
        btn_ok.setOnClickListener {
            dismiss()
        }
        // Cancel, like OK, only dismisses; a choice tapped earlier is already saved.
        btn_cancel.setOnClickListener {
            dismiss()
        }
    }


}
