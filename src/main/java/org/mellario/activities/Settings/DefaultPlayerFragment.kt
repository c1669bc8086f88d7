/*
 * Shows a dialog of three video players and saves the chosen player's index in preferences as soon
 * as a row is tapped. onViewCreated builds the list with the stored index marked and hands it to
 * LangAdapter with a click callback. The callback updates the flags, refreshes the adapter and
 * writes savePref.player. Both buttons only close the dialog, so the saved choice is the one last
 * tapped.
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

class DefaultPlayerFragment : DialogFragment() {

    lateinit var txt_header: TextView
    lateinit var recyclerGroups: RecyclerView
    lateinit var btn_ok: AppCompatButton
    lateinit var btn_cancel: AppCompatButton
    lateinit var adapter:LangAdapter
    private lateinit var savePref:SavePref
    var list= ArrayList<Settings>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_live_sort, container, false)

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savePref = SavePref(requireContext())
        recyclerGroups = view.findViewById(R.id.recyclerGroups)
        txt_header = view.findViewById(R.id.txt_header)
        btn_ok = view.findViewById(R.id.btn_ok)
        btn_cancel = view.findViewById(R.id.btn_cancel)
        txt_header.text = getString(R.string.selectplayer)

        // The list order sets the stored value: Default is 0, Vlc Player 1 and MX Player 2, so a
        // stored 1 marks only the second row.
        list.add(Settings("Default",savePref.player==0))
        list.add(Settings("Vlc Player",savePref.player==1))
        list.add(Settings("MX Player",savePref.player==2))

        // Mark only the tapped player as selected and store its index
        adapter = LangAdapter(requireContext(),list,{position->
            list.forEach {
                it.selected=false
            }
            list[position].selected=true
            adapter.notifyDataSetChanged()
            savePref.player=position
        })
        recyclerGroups.apply {
            layoutManager = GridLayoutManager(requireContext(),1)
            // The qualified this is needed because inside apply a bare adapter names
            // RecyclerView.adapter, which would assign the view's own adapter to itself.
            adapter = this@DefaultPlayerFragment.adapter
        }

        btn_ok.setOnClickListener {
            dismiss()
        }

        // Cancel does not restore the earlier player, because the callback has already saved each
        // tap.
        btn_cancel.setOnClickListener {
            dismiss()
        }
    }
}
