/*
 * Shows a dialog that lists live, VOD or series categories, chosen by the "type" argument, and
 * lets the user change each category's hidden flag. onViewCreated reads the type and loads the
 * matching list into one RecyclerView through the matching adapter. It then wires the buttons. The
 * select-all button flips a per-type flag stored in SavePref, writes that flag to every loaded
 * category, and rebuilds the list. A tap on a row goes through the adapter callback and updates
 * only that category; OK and Cancel both only dismiss the dialog.
 */
package org.mellario.activities.Settings

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import org.mellario.R
import org.mellario.Adaptor.HideCategoryAdapter
import org.mellario.Adaptor.HideCategorySerieAdapter
import org.mellario.Adaptor.HideCategoryVodAdapter
import org.mellario.Models.Categorie
import org.mellario.Models.CategorieSerie
import org.mellario.Models.CategorieVod
import org.mellario.Utils.SavePref

class HideCategorieFragment : DialogFragment() {
    lateinit var recyclerGroups: RecyclerView
    lateinit var txt_header: TextView
    lateinit var btn_cancel: AppCompatButton
    lateinit var btn_ok: AppCompatButton
    lateinit var btn_all: AppCompatButton
    lateinit var adapter: HideCategoryAdapter
    lateinit var adapterVod: HideCategoryVodAdapter
    lateinit var adapterSerie: HideCategorySerieAdapter
    var selectAllcat = false
    var selectAllcatVod = false
    var selectAllcatSerie = false
    /**
     * Passed to each adapter. It starts true, a select-all press sets it to false, and a single
     * row tap sets it back to true.
     */
    var firsttime = true
    private lateinit var savePref: SavePref
    var ListLive=ArrayList<Categorie>()
    var ListVod=ArrayList<CategorieVod>()
    var ListSerie=ArrayList<CategorieSerie>()

    /**
     * Only "categorie", "categorieVod" and "categorieSerie" load a list. Any other value leaves
     * the RecyclerView empty and makes the select-all button do nothing.
     */
    var type=""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        return inflater.inflate(R.layout.fragment_hide_categories , container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        savePref=SavePref(requireContext())

        recyclerGroups=view.findViewById(R.id.recyclerGroups)
        txt_header=view.findViewById(R.id.txt_header)
        // An unknown or missing type falls back to the live-category header.
        txt_header.text=getString(when (requireArguments().getString("type")) { "categorieVod" -> R.string.hidevodcat; "categorieSerie" -> R.string.hideseriecat; else -> R.string.hidelivecat })
        val arg = requireArguments()
        // A missing argument becomes the string "null", which matches none of the branches below.
        type = arg.getString("type").toString()
        when(type){
            "categorie" -> {
                LoadCategorie()
            }
            "categorieVod" -> {
                LoadCategorieVod()
            }
            "categorieSerie" -> {
                LoadCategorieSerie()
            }
        }

        btn_all=view.findViewById(R.id.btn_all)
        btn_ok=view.findViewById(R.id.btn_ok)
        btn_cancel=view.findViewById(R.id.btn_cancel)

        // These saved flags are read after the first load above, so they first reach an adapter
        // when select-all rebuilds the list.
        selectAllcat = savePref.selectedCat
        selectAllcatVod = savePref.selectedCatVod
        selectAllcatSerie = savePref.selectedCatSerie

        btn_all.setOnClickListener{
            when(type){
                "categorie" -> {
                    SelectAllCategorie()
                }
                "categorieVod" -> {
                    SelectAllCategorieVod()
                }
                "categorieSerie" -> {
                    SelectAllCategorieSerie()
                }
            }
        }
        btn_ok.setOnClickListener{
            dismiss()
        }
        btn_cancel.setOnClickListener{
            dismiss()
        }
    }
    private fun SelectAllCategorie() {
        // Example: with a saved false, the first press sets true and marks every category with
        // true; the next press writes false to all of them.
        selectAllcat = !selectAllcat
        savePref.selectedCat = selectAllcat
        firsttime=false

        for (x in ListLive){
            // Every category in the loaded list gets the same flag value, keyed by its _id.
            Categorie().UpdateHidden(selectAllcat, x._id)
        }
        // The rows are built again, so they show the new flags.
        LoadCategorie()
    }
    private fun SelectAllCategorieVod() {
        selectAllcatVod = !selectAllcatVod
        savePref.selectedCatVod = selectAllcatVod
        firsttime=false

        for (x in ListVod){
            CategorieVod().UpdateHidden(selectAllcatVod, x._id)
        }
        LoadCategorieVod()
    }
    private fun SelectAllCategorieSerie() {
        selectAllcatSerie = !selectAllcatSerie
        savePref.selectedCatSerie = selectAllcatSerie
        firsttime=false

        for (x in ListSerie){
            CategorieSerie().UpdateHidden(selectAllcatSerie, x._id)
        }
        LoadCategorieSerie()
    }

    /**
     * Each call fetches the list again, replaces ListVod, and builds a new adapter with the
     * current select-all flag and firsttime values.
     */
    private fun LoadCategorieVod() {

        ListVod = CategorieVod().GetLiveCat()

        adapterVod = HideCategoryVodAdapter(requireContext(),
            ListVod, selectAllcatVod,firsttime,{ positon ->
                firsttime=true
                // The tap position indexes ListVod, so it must be the same list this adapter
                // shows. This one-argument overload passes no flag, unlike the select-all path.
                CategorieVod().UpdateHidden(ListVod[positon]._id)
            })

        // A one-column grid; the layout manager is replaced on every reload.
        recyclerGroups.layoutManager = GridLayoutManager(requireContext(), 1)
        recyclerGroups.adapter = adapterVod

    }
    private fun LoadCategorieSerie() {

        ListSerie = CategorieSerie().GetLiveCat()

        adapterSerie = HideCategorySerieAdapter(requireContext(),
            ListSerie, selectAllcatSerie,firsttime,{ positon ->
                firsttime=true
                // Same by-position lookup as the VOD list, against ListSerie.
                CategorieSerie().UpdateHidden(ListSerie[positon]._id)
            })

        recyclerGroups.layoutManager = GridLayoutManager(requireContext(), 1)
        recyclerGroups.adapter = adapterSerie

    }
    private fun LoadCategorie() {

        ListLive = Categorie().GetLiveCat()

        adapter = HideCategoryAdapter(requireContext(),
            ListLive, selectAllcat,firsttime,{ positon ->
                firsttime=true
                // Same by-position lookup, against ListLive.
                Categorie().UpdateHidden(ListLive[positon]._id)
        })

        recyclerGroups.layoutManager = GridLayoutManager(requireContext(), 1)
        recyclerGroups.adapter = adapter

    }

    /**
     * Copies the configuration of contextl, sets its locale to es-ES, and returns a context built
     * from that copy. The result depends only on contextl.
     */
    private fun updateLocale(
        contextl: Context,
        lang: String,
        country: String
    ): Context {
        val newLocale = Locale("es", "ES")
        val config: Configuration = Configuration(contextl.resources.configuration)
        config.setLocale(newLocale)
        return contextl.createConfigurationContext(config)
    }

}
