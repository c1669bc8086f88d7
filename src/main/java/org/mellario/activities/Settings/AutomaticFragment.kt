/*
 * Shows a dialog of three auto-update choices and stores the tapped one's index in
 * SavePref.automatic. Rows are built when the view is created, and the saved value decides which
 * row starts selected. A tap clears every row's flag, selects the tapped row, redraws the list and
 * writes the index at once. OK and Cancel both only dismiss, so a choice is already saved when it
 * is tapped and Cancel does not undo it.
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

class AutomaticFragment : DialogFragment() {
    lateinit var recyclerGroups: RecyclerView
    lateinit var txt_header: TextView
    lateinit var adapter: LangAdapter
    lateinit var btn_ok: AppCompatButton
    lateinit var btn_cancel: AppCompatButton
    /**
     * Rows in display order. Each row's index is the value stored in SavePref.automatic.
     */
    var list = ArrayList<Settings>()
    private lateinit var savePref: SavePref

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_live_sort,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savePref = SavePref(requireContext())
        recyclerGroups = view.findViewById(R.id.recyclerGroups)
        txt_header = view.findViewById(R.id.txt_header)
        btn_ok = view.findViewById(R.id.btn_ok)
        btn_cancel = view.findViewById(R.id.btn_cancel)
        txt_header.text = getString(R.string.automatic)

        // The saved value picks the starting row. For example, automatic == 1 leaves only the
        // everyday row selected.
        list.add(
            Settings(
                "Auto-Update Live,Movie & Series everytime",
                savePref.automatic == 0
            )
        )
        list.add(
            Settings(
                "Auto-Update Live,Movie & Series everyday",
                savePref.automatic == 1
            )
        )
        list.add(
            Settings(
                "Auto-Update Live,Movie & Series after 2 days",
                savePref.automatic == 2
            )
        )

        // Clearing every flag first keeps exactly one row selected. notifyDataSetChanged redraws
        // all rows because the previous selection could be any of them.
        adapter = LangAdapter(requireContext(), list) { position ->
            for (row in list) {
                row.selected = false
            }
            list.get(position).selected = true
            adapter.notifyDataSetChanged()
            savePref.automatic = position
        }
        recyclerGroups.layoutManager = GridLayoutManager(requireContext(), 1)
        recyclerGroups.adapter = adapter
        btn_ok.setOnClickListener {
            dismiss()
        }
        btn_cancel.setOnClickListener {
            dismiss()
        }


    }
}
