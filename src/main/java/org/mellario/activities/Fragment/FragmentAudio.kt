/*
 * Shows a dialog listing audio tracks in a single-column list. Tapping a row passes that track's
 * name, the tag "audio" and the row index to the CustomAudioInterface receiver, then closes the
 * dialog. The init block copies the constructor arguments into fields. onViewCreated builds the
 * adapter from the audio field, so the track list must be supplied at construction.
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

class FragmentAudio (callback: FragmentLaguage.CustomLanguageInterface, language: ArrayList<Settings>,
                     audio: ArrayList<Settings>, context: Context, callbackaudio: CustomAudioInterface) : DialogFragment() {
    var audio: ArrayList<Settings>
    var language = ArrayList<Settings>()
    lateinit var adapter: LangAdapter
    var callback: FragmentLaguage.CustomLanguageInterface
    var callbackaudio: CustomAudioInterface
    /**
     * Receives a pick: the chosen row's name, a type tag saying which list it came from, and the
     * row index.
     */
    interface CustomAudioInterface {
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
        txt_header.setText("Track audio")
        // The click index points into the same audio list the adapter displays, so tapping index 1
        // reports audio[1].name.
        adapter = LangAdapter(requireContext(), audio, { position ->
            callbackaudio.callbackMethodEpi(
                audio.get(position).name,
                "audio",
                position
            )
            dismiss()
        })
        recyclerGroups.layoutManager = GridLayoutManager(requireContext(), 1)
        recyclerGroups.adapter = adapter


    }

    /**
     * Assigns the constructor arguments. audio and both callbacks have no initializer, so they
     * must be set here.
     */
    init {
        this.callback =  callback
        this.callbackaudio = callbackaudio
        this.language = language
        this.audio = audio
    }
}
