/*
 * Shows a two-pane movie browser: a one-column category grid beside a five-column movie grid, plus
 * a search field and a sort spinner. Choosing a category refills both moviesList and AllmoviesList
 * in place. Search rebuilds moviesList from AllmoviesList, and the spinner reorders moviesList
 * alone. Both then refresh moviesAdapter. Catalogue data is cached in ConstantsApi across screens,
 * and the adapters are created inside a coroutine started from onCreate, so filtering and sorting
 * rely on that coroutine having run. Picking a movie stores its _id in ConstantsApi and opens
 * MovieInfoActivity.
 */
package org.mellario.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.GridLayoutManager

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.mellario.Adaptor.CategoryVodAdapter
import org.mellario.Adaptor.MovieItemAdapter
import org.mellario.Models.CategorieVod
import org.mellario.Models.VodModel
import org.mellario.R
import org.mellario.Utils.ConstantsApi
import org.mellario.view.FocusItemDecoration

class MovieActivity : AppCompatActivity() {
    lateinit var recycler_category: VerticalGridView
    lateinit var recycler_movie: VerticalGridView
    private lateinit var txt_home: TextView
    private lateinit var txt_category: TextView
    lateinit var et_search: EditText
    private lateinit var sort_spinner: Spinner
    /**
     * Holds the category position last reported by the category adapter's focus callback.
     */
    private var focusedCatPosition = 0
    var categoryList = ArrayList<CategorieVod>()
    /**
     * MovieItemAdapter is given this same instance, so it must be changed in place
     * (clear/addAll/sort) and then notified; assigning a new list would leave the adapter showing
     * the old one.
     */
    var moviesList = ArrayList<VodModel>()
    /**
     * Holds the unfiltered contents of the current category, so a search can narrow moviesList and
     * an empty search can restore it.
     */
    var AllmoviesList = ArrayList<VodModel>()
    lateinit var categoryAdapter: CategoryVodAdapter
    lateinit var moviesAdapter: MovieItemAdapter
    /**
     * Stays -1 until the movie adapter reports a focused item.
     */
    private var focusedItemPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie)
        setFullscreen(this)

        recycler_category = findViewById(R.id.recycler_category)
        recycler_movie = findViewById(R.id.recycler_movie)
        txt_home = findViewById(R.id.txt_home)
        txt_category = findViewById(R.id.txt_category)
        // When the grid itself takes focus, focus is handed to its first attached child after the
        // next layout pass; getChildAt(0) is null while the grid is empty.
        recycler_movie.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                recycler_movie.post {
                    if (recycler_movie.getChildAt(0) != null) {
                        recycler_movie.getChildAt(0).isFocusable = true
                        recycler_movie.getChildAt(0).isFocusableInTouchMode = true
                        recycler_movie.getChildAt(0).requestFocus()
                    }
                }
            }
        }
        // A DPAD-right press on the categories jumps straight to the first visible movie;
        // returning true stops the default focus search from also moving focus.
        recycler_category.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Move focus to the first movie item
                recycler_movie.post {
                    if (recycler_movie.getChildAt(0)!=null){
                        recycler_movie.getChildAt(0).isFocusable = true
                        recycler_movie.getChildAt(0).isFocusableInTouchMode = true
                        recycler_movie.getChildAt(0).requestFocus()
                    }

                }
                return@setOnKeyListener true // Consume the event
            }
            return@setOnKeyListener false
        }
        recycler_category.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                recycler_category.post {
                    if (recycler_category.getChildAt(0) != null) {
                        recycler_category.getChildAt(0).isFocusable = true
                        recycler_category.getChildAt(0).isFocusableInTouchMode = true
                        recycler_category.getChildAt(0).requestFocus()
                    }
                }
            }
        }
        et_search = findViewById(R.id.et_search)
        // Finishing this screen returns to whatever activity lies beneath it in the back stack.
        txt_home.setOnClickListener {
            finish()
        }
        // Lists are fetched only when the shared cache is empty, so later visits reuse what an
        // earlier screen loaded.
        if(ConstantsApi.categoryVodList.size==0) ConstantsApi.categoryVodList = CategorieVod().GetLiveCat()
        if(ConstantsApi.vodList.size==0) ConstantsApi.vodList = VodModel().GetVod(this)


        // The launch body runs on the main thread, which alone may change the lists that the
        // adapters show.
        CoroutineScope(Dispatchers.Main).launch {
            // Everything in this block finishes before the lines after it, so both adapters exist
            // by the time the lists are filled and notified.
            withContext(Dispatchers.Main) {
                categoryAdapter = CategoryVodAdapter(this@MovieActivity, categoryList, { pos ->
                    et_search.text.clear()
                    txt_category.text = categoryList[pos].categoryName
                    // Positions 0–2 are the synthetic All, Favorit and Recent entries inserted
                    // below. Any higher position is a real category, matched by categoryId. For
                    // example, pos 4 is the second non-hidden real category.
                    when (pos) {
                        0 -> {
                            // Unlike the initial load, choosing All always re-fetches the full
                            // list rather than reusing the cache.
                            ConstantsApi.vodList = VodModel().GetVod(this@MovieActivity)
                            moviesList.clear()
                            moviesList.addAll(ConstantsApi.vodList)
                            AllmoviesList.clear()
                            AllmoviesList.addAll(ConstantsApi.vodList)
                            moviesAdapter.notifyDataSetChanged()
                        }
                        1 -> {
                            val filteredList = VodModel().ListFavorit()
                            moviesList.clear()
                            moviesList.addAll(filteredList)
                            AllmoviesList.clear()
                            AllmoviesList.addAll(filteredList)
                            moviesAdapter.notifyDataSetChanged()
                            // The Favorit count is refreshed on each visit because favourites can
                            // change while the count shown stays the one from screen creation.
                            categoryList[1].countchannal = moviesList.size
                            categoryAdapter.notifyItemChanged(1)
                        }
                        2 -> {
                            val filteredList = VodModel().ListRecent()
                            moviesList.clear()
                            moviesList.addAll(filteredList)
                            AllmoviesList.clear()
                            AllmoviesList.addAll(filteredList)
                            moviesAdapter.notifyDataSetChanged()
                            categoryList[2].countchannal = moviesList.size
                            categoryAdapter.notifyItemChanged(2)
                        }
                        else -> {
                            val filteredList = ConstantsApi.vodList.filter { vod ->
                                vod.categoryId == categoryList[pos].categoryId
                            }
                            moviesList.clear()
                            moviesList.addAll(filteredList)
                            AllmoviesList.clear()
                            AllmoviesList.addAll(filteredList)
                            moviesAdapter.notifyDataSetChanged()
                        }
                    }
                }, { position -> focusedCatPosition = position })
                moviesAdapter = MovieItemAdapter(this@MovieActivity, moviesList, {
                    val i = Intent(this@MovieActivity, MovieInfoActivity::class.java)
                    // The index refers to moviesList as currently filtered and sorted, not to the
                    // full catalogue.
                    i.putExtra("serie_id", moviesList[it].streamId.toString())
                    i.putExtra("position", it)
                    // The selected item's _id is published through ConstantsApi before the next
                    // screen starts.
                    ConstantsApi._id = moviesList[it]._id
                    startActivity(i)

                }, { position -> focusedItemPosition = position })
                recycler_category.layoutManager = GridLayoutManager(this@MovieActivity, 1)
                recycler_category.adapter = categoryAdapter
                recycler_movie.layoutManager =
                    GridLayoutManager(this@MovieActivity, 5)
                recycler_movie.adapter = moviesAdapter
                // Keeps up to 1000 off-screen item views bound instead of rebinding them on
                // scroll.
                recycler_movie.setItemViewCacheSize(1000)
                val itemDecoration = FocusItemDecoration(true)
                recycler_movie.addItemDecoration(itemDecoration)
                val favoritList = VodModel().ListFavorit()
                val recentList = VodModel().ListRecent()
                // Inserted first, so real categories appended later start at index 3, matching the
                // else branch of the click handler.
                categoryList.add(0,CategorieVod("-1","All", ConstantsApi.vodList.size))
                categoryList.add(1,CategorieVod("-2","Favorit", favoritList.size))
                categoryList.add(2,CategorieVod("-3","Recent", recentList.size))
            }
            // The screen opens on the full cached catalogue, matching the All entry.
            moviesList.addAll(ConstantsApi.vodList)
            AllmoviesList.addAll(ConstantsApi.vodList)
            moviesAdapter.notifyDataSetChanged()
            // Only categories whose isHidden equals false are appended after the three synthetic
            // entries, in the cache's order.
            categoryList.addAll(ConstantsApi.categoryVodList.filter { it.isHidden == false })
            categoryAdapter.notifyDataSetChanged()
        }
        Action()
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Trimming makes a whitespace-only query count as empty, which restores the whole
                // category.
                val filterWord = s.toString().trim()
                filter(filterWord)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })

        sort_spinner = findViewById(R.id.sort_spinner)
        val sortOptions = resources.getStringArray(R.array.sort_array)
        val adapter = ArrayAdapter(this, R.layout.spinner_item, sortOptions)
        adapter.setDropDownViewResource(R.layout.spinner_item)
        sort_spinner.adapter = adapter
        sort_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedOption = parent?.getItemAtPosition(position) as String
                // Position 0 only re-notifies. Positions 1–3 sort ascending by num, added or
                // rating. Positions 4 and 5 reverse the current order, so choosing 3 and then 4
                // gives ratings high to low. AllmoviesList is left untouched, so a later search
                // shows matches in their unsorted order.
                when (position) {
                    1 -> moviesList.sortBy { it.num }
                    2 -> moviesList.sortBy { it.added }
                    // A missing or non-numeric rating5based sorts as 0.
                    3 -> moviesList.sortBy { it.rating5based?.toDoubleOrNull() ?: 0.0 }
                    4 -> moviesList.reverse()
                    5 -> moviesList.reverse()
                }
                moviesAdapter.notifyDataSetChanged()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Matches a case-insensitive substring of each name using the default locale, and expects
     * every name in AllmoviesList to be non-null. For example, "bat" matches "The Batman".
     */
    fun filter(text: String) {
        moviesList.clear()
        // An empty query copies back the whole current category.
        if (text.isEmpty()) moviesList.addAll(AllmoviesList) else {
            moviesList.addAll(
                AllmoviesList.filter {
                    it.name!!.lowercase(Locale.getDefault())
                        .contains(text.lowercase(Locale.getDefault()))
                }
            )
        }
        moviesAdapter.notifyDataSetChanged()
    }
    /**
     * Each navigation label starts its screen and finishes this one, so Back does not return here.
     * The Movies label restarts this same activity, which reuses the cached lists.
     */
    fun Action(){
        findViewById<TextView>(R.id.txt_live)
            .setOnClickListener {
                startActivity(Intent(this,LiveActivity::class.java))
                finish()
            }
        findViewById<TextView>(R.id.txt_movie)
            .setOnClickListener {
                startActivity(Intent(this,MovieActivity::class.java))
                finish()
            }

        findViewById<TextView>(R.id.txt_series)
            .setOnClickListener{
                startActivity(Intent(this,SeriesActivity::class.java))
                finish()
            }

    }

    /**
     * LAYOUT_FULLSCREEN lets the content extend under the status bar, and FULLSCREEN hides that
     * bar. Setting systemUiVisibility replaces any flags set earlier.
     */
    fun setFullscreen(activity: Activity) {
        val decorView = activity.window.decorView
        val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        decorView.systemUiVisibility = uiOptions
    }
}
