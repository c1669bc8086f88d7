/*
 * Shows a dialog listing subtitle languages, reusing the audio-track layout with its own header
 * text. Tapping a row passes that language's name, the tag "subtitle" and the row index to the
 * CustomLanguageInterface receiver, then dismisses the dialog. The init block stores the
 * constructor arguments. Only the language list and this callback are read when the view is built.
 */
package org.mellario.activities.Fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.mellario.Adaptor.LangAdapter
import org.mellario.Models.Settings
import org.mellario.R

class FragmentLaguage (callback: CustomLanguageInterface,language: ArrayList<Settings>,
                       audio: ArrayList<Settings>, context: Context, callbackaudio: FragmentAudio.CustomAudioInterface) : DialogFragment() {
    var list = ArrayList<String>()
    var audio: ArrayList<Settings>
    var language = ArrayList<Settings>()
    lateinit var adapter: LangAdapter
    var callback: CustomLanguageInterface
    var callbackaudio: FragmentAudio.CustomAudioInterface
    /**
     * Has the same signature as the audio callback, so one receiver can implement both and tell
     * the lists apart by the type tag.
     */
    interface CustomLanguageInterface {
        fun callbackMethodEpi(lang: String?, type: String?, position: Int?)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_audio_track,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerGroups: RecyclerView = view.findViewById(R.id.recyclerGroups)
        val txt_header: TextView = view.findViewById(R.id.txt_header)
        txt_header.setText("Sub Title Language")
        // Rows come from the language list, so the tapped index maps directly to
        // language[position].
        adapter = LangAdapter(requireContext(),
            language
        ) { position ->
            callback.callbackMethodEpi(
                language.get(position).name,
                "subtitle",
                position
            )
            dismiss()
        }
        // A grid with a single span lays the rows out as a plain vertical list.
        recyclerGroups.layoutManager = GridLayoutManager(requireContext(), 1)
        recyclerGroups.adapter = adapter


    }

    init {
        this.callback =  callback
        this.callbackaudio = callbackaudio
        this.language = language
        this.audio = audio
    }
}
