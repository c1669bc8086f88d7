/*
 * Shows a dialog of six languages and, when one is tapped, stores its code in preferences and
 * closes. onViewCreated reads the stored code to mark the matching row. It then gives LangAdapter
 * a callback that maps the tapped position to a language and country pair and calls updateLocale.
 * updateLocale saves the code and builds a context configured for that locale.
 */
package org.mellario.activities.Settings

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import org.mellario.Adaptor.LangAdapter
import org.mellario.Models.Settings
import org.mellario.R
import org.mellario.Utils.SavePref

class FragmentLanguageSetting : DialogFragment() {

    lateinit var txt_header: TextView
    lateinit var recyclerGroups: RecyclerView
    lateinit var adapter:LangAdapter
    var list= ArrayList<Settings>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_audio_track, container, false)

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerGroups = view.findViewById(R.id.recyclerGroups)
        txt_header = view.findViewById(R.id.txt_header)
        txt_header.text = getString(R.string.changelanguage)

        // The stored language is shown as selected.
        val language = SavePref(requireContext()).language
        list.add(Settings("English",language=="en"))
        list.add(Settings("Arabic",language=="ar"))
        list.add(Settings("Portugal",language=="pt"))
        list.add(Settings("Germany",language=="de"))
        list.add(Settings("GREECE",language=="el"))
        // The code "in" is stored and compared as written here, so it must match the code written
        // by the callback for position 5.
        list.add(Settings("Indonesia",language=="in"))

        adapter = LangAdapter(requireContext(),list,{position->
            when(position){
                // Positions must follow the list order above: tapping Germany at position 3 stores
                // "de" and builds a de_DE locale.
                0 -> updateLocale(requireContext(), "en", "En")
                1 -> updateLocale(requireContext(), "ar", "AR")
                2 -> updateLocale(requireContext(), "pt", "PT")
                3 -> updateLocale(requireContext(), "de", "DE")
                4 -> updateLocale(requireContext(), "el", "GR")
                5 -> updateLocale(requireContext(), "in", "ID")
            }
            // The dialog closes after every tap, including a tap on the language that is already
            // selected.
            dismiss()
        })
        recyclerGroups.apply {
            layoutManager = GridLayoutManager(requireContext(),1)
            adapter = this@FragmentLanguageSetting.adapter
        }
    }

    // Stores the language, sent as Accept-Language on every panel call, and builds a context
    // whose resources use the given language and country
    private fun updateLocale(context: Context, language: String, country: String): Context {
        SavePref(context).language = language
        val locale = Locale(language, country)
        val resources = context.resources
        // Copying the configuration leaves the context's own resources unchanged, so only the
        // returned context carries the new locale.
        val configuration: Configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
