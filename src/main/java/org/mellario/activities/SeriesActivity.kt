/*
 * Shows the series catalog as a category list beside a five-column grid. The user can narrow it by
 * category, by a name search and by a sort choice. Series and categories come from lists cached in
 * ConstantsApi, which are loaded only when empty. Two lists are kept: AllserieList holds the
 * series of the chosen category, and serieList holds what the grid shows. A category click
 * rebuilds both lists, while search and sort change only serieList. Category indices 0, 1 and 2
 * are pseudo entries for all, favorite and recent series, so the click handler branches on index
 * before it matches real category ids.
 */
package org.mellario.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.mellario.Adaptor.CategorySerieAdapter
import org.mellario.Adaptor.SerieItemAdapter
import org.mellario.Models.CategorieSerie
import org.mellario.Models.SerieModel
import org.mellario.R
import org.mellario.Utils.ConstantsApi
import org.mellario.view.FocusItemDecoration

class SeriesActivity : AppCompatActivity() {

    lateinit var categoryAdapter : CategorySerieAdapter
    lateinit var seriesAdapter : SerieItemAdapter
    var categoryList: ArrayList<CategorieSerie> = ArrayList()
    /**
     * Backs the grid adapter, and every change to it is followed by a notify call on
     * seriesAdapter.
     */
    var serieList: ArrayList<SerieModel> = ArrayList()
    /**
     * Unfiltered base for the current category. Search always filters from here, so typing text
     * and then deleting it restores the category's series.
     */
    var AllserieList: ArrayList<SerieModel> = ArrayList()
    lateinit var recycler_category: RecyclerView
    lateinit var recycler_serie: VerticalGridView
    lateinit var et_search : EditText
    private lateinit var txt_home : TextView
    private lateinit var txt_category : TextView
    private lateinit var sort_spinner : Spinner
    private var focusedCatPosition = 0

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series)
        setFullscreen(this)

        recycler_category = findViewById(R.id.recycler_category)
        recycler_serie = findViewById(R.id.recycler_series)
        et_search = findViewById(R.id.et_search)
        txt_home = findViewById(R.id.txt_home)
        txt_category = findViewById(R.id.txt_category)


        txt_home.setOnClickListener{
            finish()
        }

        // The cached lists are fetched only when empty, so reopening this screen reuses them.
        if (ConstantsApi.serieList.size==0){
            ConstantsApi.serieList = SerieModel().GetSeries(this)
        }
        if (ConstantsApi.categorySerieList.size==0){
            ConstantsApi.categorySerieList=CategorieSerie().GetLiveCat()
        }

        // withContext suspends the launch until the Main block returns, so both lateinit adapters
        // exist before the two notifyDataSetChanged calls after it. All of it runs on the
        // main thread, which alone may change the lists that the adapters show.
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.Main) {
                categoryAdapter = CategorySerieAdapter(
                    this@SeriesActivity,
                    categoryList,
                    { selectedItem: Int ->
                        et_search.text.clear()
                        // Clearing the search box passes through afterTextChanged into filter,
                        // which refills serieList from the old AllserieList. The branch below then
                        // replaces both lists.
                        txt_category.text = categoryList[selectedItem].categoryName

                        when (selectedItem) {
                            0 -> {
                                // Index 0 reloads the full list from GetSeries and stores it back
                                // into the cache before copying it into both lists.
                                ConstantsApi.serieList = SerieModel().GetSeries(this@SeriesActivity)
                                serieList.clear()
                                serieList.addAll(ConstantsApi.serieList)

                                AllserieList.clear()
                                AllserieList.addAll(ConstantsApi.serieList)
                                seriesAdapter.notifyDataSetChanged()
                            }

                            1 -> {
                                serieList.clear()
                                serieList.addAll(SerieModel().ListFavorit().filterNotNull())
                                AllserieList.clear()
                                AllserieList.addAll(serieList)
                                seriesAdapter.notifyDataSetChanged()
                                // The Favorit count shown in the category list is refreshed from
                                // the new size, and only that item is redrawn.
                                categoryList[1].countchannal = serieList.size
                                categoryAdapter.notifyItemChanged(1)
                            }

                            2 -> {
                                serieList.clear()
                                serieList.addAll(SerieModel().ListRecent().filterNotNull())
                                AllserieList.clear()
                                AllserieList.addAll(serieList)
                                seriesAdapter.notifyDataSetChanged()
                                categoryList[2].countchannal = serieList.size
                                categoryAdapter.notifyItemChanged(2)
                            }

                            else -> {
                                serieList.clear()
                                // Real categories start at index 3. For example, with 10 cached
                                // categories of which 2 are hidden, the list holds 11 entries, and
                                // index 5 matches the third visible category by categoryId.
                                val filteredList = ConstantsApi.serieList.filter {
                                    it.categoryId == categoryList[selectedItem].categoryId
                                }
                                serieList.addAll(filteredList)
                                AllserieList.clear()
                                AllserieList.addAll(filteredList)
                                seriesAdapter.notifyDataSetChanged()
                            }
                        }

                    },
                    {
                        focusedCatPosition = it
                    })
                recycler_category.layoutManager = GridLayoutManager(this@SeriesActivity, 1)
                recycler_category.adapter = categoryAdapter


                // The click callback gets the grid position and reads serieList at that position,
                // so it refers to the filtered and sorted order on screen.
                seriesAdapter = SerieItemAdapter(this@SeriesActivity, serieList) {
                    val intent = Intent(this@SeriesActivity, SeriesInfoActivity::class.java)
                    intent.putExtra("serie_id", serieList[it].seriesId.toString())
                    intent.putExtra("position", it)
                    // The selected series' _id is handed over through the shared ConstantsApi
                    // field, alongside the intent extras.
                    ConstantsApi._id = serieList[it]._id
                    startActivity(intent)
                }
                recycler_serie.layoutManager = GridLayoutManager(this@SeriesActivity, 5)
                recycler_serie.adapter = seriesAdapter
                // Keeps up to 1000 off-screen item views bound, so scrolling back to them does not
                // rebind them.
                recycler_serie.setItemViewCacheSize(1000)
                val itemDecoration = FocusItemDecoration(true)
                recycler_serie.addItemDecoration(itemDecoration)

                val favoritList = SerieModel().ListFavorit()
                val recentlist = SerieModel().ListRecent()

                // Pseudo categories shown before the real ones
                categoryList.add(
                    0, CategorieSerie(
                        "-1",
                        "All",
                        ConstantsApi.serieList.size
                    )
                )
                // The Favorit and Recent counts are taken now from the stored lists. They change
                // later only when that item is clicked.
                categoryList.add(1, CategorieSerie("-2", "Favorit", favoritList.size))
                categoryList.add(2, CategorieSerie("-3", "Recent", recentlist.size))
            }

            // These lines run after the Main block returns, so real categories follow the three
            // pseudo ones. Launch on Dispatchers.Main queues the whole body, so it runs only after
            // onCreate has finished the lines below.
            categoryList.addAll(ConstantsApi.categorySerieList.filter {
                it.isHidden==false
            })
            serieList.addAll(ConstantsApi.serieList)
            AllserieList.addAll(serieList)
            categoryAdapter.notifyDataSetChanged()
            seriesAdapter.notifyDataSetChanged()
        }

        Action()

        et_search.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(s: Editable?) {
                val searchTerm = s.toString().trim()
                filter(searchTerm)
            }
        })

        sort_spinner = findViewById(R.id.sort_spinner)
        val options = resources.getStringArray(R.array.sort_array)

        val adapter = ArrayAdapter(this, R.layout.spinner_item, options)
        adapter.setDropDownViewResource(R.layout.spinner_item)
        sort_spinner.adapter = adapter

        sort_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val selectedOption = parent?.getItemAtPosition(position) as String
                // Sorts act in place on serieList only, so a later search rebuilds from
                // AllserieList and drops the order. Position 0 leaves the order as it is.
                when (position){
                    0 -> {
                        
                    }
                    1 -> {
                        serieList.sortBy { it.num }
                    }
                    2 -> {
                        serieList.sortBy { it.releaseDate }
                    }
                    3 -> {
                        // A missing rating5based sorts as 0.
                        serieList.sortBy { it.rating5based ?: 0.0 }
                    }
                    4 -> {
                        // Positions 4 and 5 both reverse the current order, so choosing either one
                        // twice in a row restores it.
                        serieList.reverse()
                    }
                    5 -> {
                        serieList.reverse()
                    }
                }
                seriesAdapter.notifyDataSetChanged()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
    }

    /**
     * Matches a case-insensitive substring of each name; for example, "dark" matches "The Dark
     * Series". An empty text copies AllserieList back whole.
     */
    fun filter(text: String) {
        serieList.clear()

        if (text.isEmpty()) {
            serieList.addAll(AllserieList)
        } else {

            val filteredList = AllserieList.filter {
                it.name!!.lowercase().contains(text.lowercase())
            }

            serieList.addAll(filteredList)
        }
        seriesAdapter.notifyDataSetChanged()
    }

    /**
     * Each tab starts its activity and finishes this one. The series tab starts a fresh
     * SeriesActivity, which reuses the cached lists.
     */
    fun Action() {
        findViewById<TextView>(R.id.txt_live).setOnClickListener {
            val intent = Intent(this, LiveActivity::class.java)
            startActivity(intent)
            finish()
        }
        findViewById<TextView>(R.id.txt_movie).setOnClickListener {
            val intent = Intent(this, MovieActivity::class.java)
            startActivity(intent)
            finish()
        }
        findViewById<TextView>(R.id.txt_series).setOnClickListener {
            val intent = Intent(this, SeriesActivity::class.java)
            startActivity(intent)
            finish()
        }
    }
    /**
     * Hides the status bar and lays content out behind it, using the systemUiVisibility flags on
     * the window's decor view.
     */
    fun setFullscreen(activity: Activity
    ) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
    /**
     * Reapplies fullscreen each time the screen returns to the front, for example after
     * SeriesInfoActivity closes.
     */
    override fun onResume() {
        super.onResume()
        setFullscreen(this)
    }
}
