/*
 * Shows a dialog for choosing the live channel sort order and stores the chosen row index in
 * SavePref.order. onViewCreated fills three Settings rows and marks the one matching the stored
 * value. It gives them to LangAdapter with a tap callback. Each tap moves the single selected
 * flag, saves the index at once and empties the shared ConstantsApi.channelList, so the buttons
 * only close the dialog.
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
import org.mellario.Utils.ConstantsApi
import org.mellario.Utils.SavePref

class SortFragment: DialogFragment() {
    lateinit var recyclerGroups: RecyclerView
    lateinit var txt_header: TextView
    /**
     * A row's position in this list is the value saved: 0 for Default, 1 for A-Z, 2 for Z-A.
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

        txt_header.text=getString(R.string.livechannelsort)


        // With a stored order of 2, only the third row starts selected; any value outside 0 to 2
        // leaves none marked.
        list.add(Settings("Default", savePref.order==0))
        list.add(Settings("Ordena de A-Z", savePref.order==1))
        list.add(Settings("Ordena de  Z-A", savePref.order==2))
        adapter = LangAdapter(requireContext(), list) { position ->
            list.forEach {
                it.selected=false
            }
            list[position].selected = true
            adapter.notifyDataSetChanged()
            savePref.order = position
            // Runs on every tap, even a re-tap of the current row, so the shared list is emptied
            // whenever a sort row is tapped.
            ConstantsApi.channelList.clear()
        }
        recyclerGroups.layoutManager = GridLayoutManager(requireContext(), 1)
        recyclerGroups.adapter= adapter
        btn_ok.setOnClickListener {
            dismiss()
        }
        // Cancel dismisses like OK; the order was already saved on tap.
        btn_cancel.setOnClickListener {
            dismiss()
        }
    }


}
