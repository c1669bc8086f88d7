/*
 * Shows a dialog for picking the live stream format and stores the chosen row index in
 * SavePref.streamFormat. onViewCreated builds two Settings rows and marks the one equal to the
 * stored value. It passes them to LangAdapter with a tap callback that moves the selected flag and
 * saves immediately. OK and Cancel both just dismiss.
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

class StreamFormatFragment: DialogFragment() {
    lateinit var recyclerGroups: RecyclerView
    lateinit var txt_header: TextView
    /**
     * Each row's index here is the stored value: 0 for the MPEG(ts) row, 1 for HLS(m3u8).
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

        txt_header.text=getString(R.string.livestreamformat)


        // A stored format of 0 selects only the first row; a value other than 0 or 1 leaves both
        // rows unmarked.
        list.add(Settings("MPEG(ts)", savePref.streamFormat==0))
        list.add(Settings("HLS(m3u8)", savePref.streamFormat==1))
        adapter = LangAdapter(requireContext(), list) { position ->
            list.forEach {
                it.selected=false
            }
            list[position].selected = true
            adapter.notifyDataSetChanged()
            // Picking "HLS(m3u8)" at position 1 writes 1; the write happens on tap, before either
            // button is pressed.
            savePref.streamFormat = position
        }
        recyclerGroups.layoutManager = GridLayoutManager(requireContext(), 1)
        recyclerGroups.adapter= adapter
        btn_ok.setOnClickListener {
            dismiss()
        }
        // Cancel only dismisses; the format chosen by tapping stays saved.
        btn_cancel.setOnClickListener {
            dismiss()
        }
    }


}
