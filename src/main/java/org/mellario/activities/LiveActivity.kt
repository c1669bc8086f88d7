/*
 * Shows live TV channels in a category list and a channel list next to a video player, and plays
 * the chosen channel over a progressive HTTP source. onCreate fills the shared ConstantsApi caches
 * if they are empty, then a main-thread coroutine builds the adapters and lists, and a delayed
 * task starts the first channel. channelList holds the rows on screen, AllchannelList holds the
 * whole current category for search to filter, and CurrentPosition marks the row playing. seFull
 * toggles a full-screen mode, in which the D-pad switches channels. Each channel change releases
 * the old ExoPlayer and builds a new one; onStop or onPause releases the player, and onResume
 * rebuilds it from streamUrl.
 */
package org.mellario.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.mellario.R
import org.mellario.Adaptor.CategoryAdapter
import org.mellario.Adaptor.ChannelAdapter
import org.mellario.Models.Categorie
import org.mellario.Models.ListChannel
import org.mellario.Utils.ConstantsApi
import org.mellario.Utils.SavePref
import org.mellario.view.FocusItemDecoration

/**
 * Registers itself with each new player through addAnalyticsListener but overrides none of the
 * AnalyticsListener callbacks, so their interface defaults apply.
 */
class LiveActivity : AppCompatActivity() , AnalyticsListener {
    val TAG = "TAGLiveActivity"
    /**
     * Replaced by a new instance on every channel change; it is lateinit, so PlayVieo1 and
     * releasePlayer check isInitialized before touching it.
     */
    lateinit var player: SimpleExoPlayer
    lateinit var savePref: SavePref
    lateinit var player_view: PlayerView
    lateinit var constraintLayout: ConstraintLayout
    /**
     * The player container's layout params as they were before any full-screen change; seFull puts
     * them back when leaving full screen.
     */
    lateinit var existingLayoutParams:ConstraintLayout.LayoutParams
    lateinit var txt_name:TextView
    lateinit var txt_name1:TextView
    /**
     * Flipped only at the end of seFull; key handling and back read it to choose between normal
     * and full-screen behaviour.
     */
    var fullScreen:Boolean = false
    /**
     * Row in channelList that the D-pad has focused in normal mode; a tap sets it, and full-screen
     * zapping keeps it equal to CurrentPosition.
     */
    var focusedItemPosition = 0
    /**
     * Category row with focus, set by the adapter's focus callback and moved by the D-pad handling
     * in onKeyDown.
     */
    var focusedCatPosition = 0
    /**
     * Index in channelList of the channel now playing. It is set to -1 whenever the category
     * changes, so the first tap in the new list always starts playback instead of going full
     * screen, and a search moves it to the playing channel's new row.
     */
    var CurrentPosition = 0
    lateinit var recycler_category:RecyclerView
    lateinit var recycler_channel:RecyclerView
    lateinit var btn_fav:AppCompatButton
    lateinit var btn_catch_up:AppCompatButton
    lateinit var btn_search:AppCompatButton
    lateinit var et_search:EditText
    lateinit var categoryAdapter: CategoryAdapter
    lateinit var channelAdapter: ChannelAdapter
    /**
     * Rows 0 to 2 are the fixed All, Favorit and Recent entries; real categories follow from index
     * 3, which the click handler's when branches rely on.
     */
    var categoryList = ArrayList<Categorie>()
    /**
     * Passed to ChannelAdapter by reference, so it is changed in place with clear and addAll and
     * then notified, never reassigned.
     */
    var channelList = ArrayList<ListChannel>()
    /**
     * Unfiltered contents of the current category; filter copies from it into channelList, so each
     * category change must refill both lists together.
     */
    var AllchannelList = ArrayList<ListChannel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savePref is needed before any list is loaded, because order, user and the URL parts all
        // come from it.
        savePref = SavePref(this)
        setContentView(R.layout.activity_live)

        setFullscreen(this)
        recycler_category = findViewById(R.id.recycler_category)
        recycler_channel = findViewById(R.id.recycler_channel)
        btn_fav = findViewById(R.id.btn_fav)
        btn_catch_up = findViewById(R.id.btn_catch_up)
        btn_search = findViewById(R.id.btn_search)
        txt_name = findViewById(R.id.txt_name)
        txt_name1 = findViewById(R.id.txt_name1)
        constraintLayout = findViewById(R.id.ly_surface)
        et_search = findViewById(R.id.et_search)
        player_view= findViewById(R.id.player_view)
        // This scope is not tied to the activity lifecycle. Its work keeps running after the
        // activity is finished. It runs on the main thread, which alone may change the lists
        // that the adapters show.
        val scope = CoroutineScope(Dispatchers.Main)

        // The caches live in ConstantsApi and outlast this activity, so reopening Live through
        // txt_live reuses them instead of loading again.
        if (ConstantsApi.categoryList.size == 0){
            ConstantsApi.categoryList = Categorie().GetLiveCat()
        }
        if (ConstantsApi.channelList.size == 0){
            ConstantsApi.channelList = ListChannel().GetLive(this)
            // Order 1 sorts by name ascending and order 2 by name descending. Any other value
            // keeps the load order. Like the category handler below, this sort ignores case.
            if (savePref.order ==1){
                // sortedBy returns a new list; clearing and refilling the same ArrayList keeps the
                // object that ConstantsApi already holds.
                val sortedList = ConstantsApi.channelList.sortedBy { it.name!!.lowercase(Locale.ROOT) }
                ConstantsApi.channelList.clear()
                ConstantsApi.channelList.addAll(sortedList)
            }else if (savePref.order ==2){
                val sortedList = ConstantsApi.channelList.sortedBy { it.name!!.lowercase(Locale.ROOT) }
                ConstantsApi.channelList.clear()
                ConstantsApi.channelList.addAll(sortedList)
                // Reversing an ascending sort gives descending order: names "b", "A", "c" sort to
                // A, b, c and reverse to c, b, A.
                ConstantsApi.channelList.reverse()
            }
        }

        // Dispatchers.Main is not the immediate dispatcher, so this block is posted and runs after
        // onCreate has returned, after Action and the search watcher are set up.
        scope.launch {
            withContext(Dispatchers.Main) {
                // Captured here, before the click listener below can trigger the first switch to
                // full screen.
                existingLayoutParams = constraintLayout.layoutParams as ConstraintLayout.LayoutParams
                // Tapping the player only enters full screen; leaving it is done with back or the
                // centre key.
                constraintLayout.setOnClickListener {if (!fullScreen)seFull()}
                // The first callback gets the clicked row: 0 is All, 1 favorites, 2 recent, and
                // any other row indexes a real category in categoryList.
                categoryAdapter = CategoryAdapter(this@LiveActivity,categoryList,{position->
                    CurrentPosition = -1
                    when(position){
                        0->{
                            // All reloads the shared cache from the source on every pick, so this
                            // replaced list is in load order until the sort below runs.
                            ConstantsApi.channelList = ListChannel().GetLive(
                                this@LiveActivity
                            )
                            // For this user, All holds only channels of the two categories at
                            // indexes 3 and 4, the ones the demo branch further down puts there.
                            if (savePref.user == "demoviewer"){
                                ConstantsApi.channelList = (ConstantsApi.channelList .filter {channel->  channel.categoryId == categoryList[3].categoryId || channel.categoryId == categoryList[4].categoryId} ) as ArrayList<ListChannel>
                            }

                            channelList.clear()
                            AllchannelList.clear()
                            // The same order rule as in onCreate is applied, here to the copies
                            // held by the two lists rather than to the cache.
                            if(savePref.order == 0){
                                channelList.addAll(ConstantsApi.channelList)
                                AllchannelList.addAll(ConstantsApi.channelList)
                            }else if (savePref.order == 1){
                                val sortedList1 = ConstantsApi.channelList.sortedBy {channel-> channel.name!!.lowercase(Locale.ROOT) }
                                channelList.addAll(sortedList1)
                                val sortedList2 = ConstantsApi.channelList.sortedBy {channel-> channel.name!!.lowercase(Locale.ROOT) }
                                AllchannelList.addAll(sortedList2)
                            }else if (savePref.order == 2){
                                val sortedList1 = ConstantsApi.channelList.sortedBy {channel-> channel.name!!.lowercase(Locale.ROOT) }
                                channelList.addAll(sortedList1)
                                val sortedList2 = ConstantsApi.channelList.sortedBy {channel-> channel.name!!.lowercase(Locale.ROOT) }
                                AllchannelList.addAll(sortedList2)
                                channelList.reverse()
                                AllchannelList.reverse()
                            }
                            // The whole list was replaced, so a full data-set change is sent
                            // rather than item ranges.
                            channelAdapter.notifyDataSetChanged()
                            // Clearing a non-empty search box fires the watcher, and filter then
                            // refills channelList with all of AllchannelList.
                            et_search.text.clear()
                        }
                        1->{
                            // Favorites are read fresh on every pick and kept in their stored
                            // order; the sort preference does not apply to them.
                            val list = ListChannel().ListFavorit()
                            channelList.clear()
                            channelList.addAll(list)
                            AllchannelList.clear()
                            AllchannelList.addAll(list)
                            channelAdapter.notifyDataSetChanged()
                            // The count on the Favorit row is refreshed from the list just loaded,
                            // and only that row is rebound.
                            categoryList[1].countchannal = channelList.size
                            categoryAdapter.notifyItemChanged(1)
                            et_search.text.clear()
                        }
                        2->{
                            // Recents are handled like favorites: read fresh, unsorted, with the
                            // Recent row's count refreshed.
                            val list = ListChannel().ListRecent()
                            channelList.clear()
                            channelList.addAll(list)
                            AllchannelList.clear()
                            AllchannelList.addAll(list)
                            channelAdapter.notifyDataSetChanged()
                            categoryList[2].countchannal = channelList.size
                            categoryAdapter.notifyItemChanged(2)
                            et_search.text.clear()
                        }
                        else->{
                            // Filters the shared cache by the clicked category's id, then sorts by
                            // preference: with order 2, "Sport" and "news" sort to news, Sport and
                            // reverse to Sport, news.
                            val list = ConstantsApi.channelList.filter {channel-> channel.categoryId == categoryList[position].categoryId }
                            channelList.clear()
                            AllchannelList.clear()
                            if(savePref.order == 0){
                                channelList.addAll(list)
                                AllchannelList.addAll(list)
                            }else if (savePref.order == 1){
                                val sortedList1 = list.sortedBy {channel-> channel.name!!.lowercase(Locale.ROOT) }
                                channelList.addAll(sortedList1)
                                val sortedList2 = list.sortedBy {channel-> channel.name!!.lowercase(Locale.ROOT) }
                                AllchannelList.addAll(sortedList2)
                            }else if (savePref.order == 2){
                                val sortedList1 = list.sortedBy {channel-> channel.name!!.lowercase(Locale.ROOT) }
                                channelList.addAll(sortedList1)
                                val sortedList2 = list.sortedBy {channel-> channel.name!!.lowercase(Locale.ROOT) }
                                AllchannelList.addAll(sortedList2)
                                channelList.reverse()
                                AllchannelList.reverse()
                            }
                            channelAdapter.notifyDataSetChanged()
                            et_search.text.clear()
                        }

                    }
                },{position->
                    focusedCatPosition=position
                })
                // The callbacks handle a row click, a favorite toggle and one event that does
                // nothing here.
                channelAdapter = ChannelAdapter(this@LiveActivity,channelList,AllchannelList,{position->
                    focusedItemPosition = position
                    // A tap on the row already playing enters full screen, and any other row
                    // starts playback: with CurrentPosition 4, tapping 4 calls seFull, while
                    // tapping 7 plays row 7 and sets CurrentPosition to 7.
                    if(position == CurrentPosition){
                        seFull()
                    }else {
                        CurrentPosition = position
                        // The URL is storageUrl, user, password and stream id joined by slashes:
                        // for storage S, user U, password P and stream id 12 it is S/U/P/12.
                        var url = ""
                        val storageUrl = "${savePref.storageUrl}/"
                        url += storageUrl
                        val user = "${savePref.user}/"
                        url += user
                        val password = "${savePref.password}/"
                        url += password
                        url += channelList[position].streamId
                        PlayVieo1(url)
                        // Records the channel as recent, passing its num as a string.
                        ListChannel().SetRecent(true,channelList[position]._id,this@LiveActivity,channelList[position].num.toString())
                        txt_name.text = channelList[position].name
                    }
                },{position,isChecked->
                    ListChannel().Setfavorit(isChecked,channelList[position]._id,this@LiveActivity,channelList[position].num.toString())
                    // The favorite callback returns true to the adapter in every case.
                    true
                },{

                })

                // A grid with one column lays the rows out as a single vertical list.
                recycler_category.layoutManager = GridLayoutManager(this@LiveActivity,1)
                recycler_category.adapter=categoryAdapter

                recycler_channel.layoutManager = GridLayoutManager(this@LiveActivity,1)
                recycler_channel.adapter=channelAdapter
                // A view cache this large keeps detached rows bound, so they are reused without a
                // rebind.
                recycler_channel.setItemViewCacheSize(1000)
                val focusItemDecoration = FocusItemDecoration(true)
                recycler_channel.addItemDecoration(focusItemDecoration)

                // These lists are read only for the counts shown on the fixed entries.
                val favoritList = ListChannel().ListFavorit()
                val recentList = ListChannel().ListRecent()

                // These three insertions run on Main before the part below appends the real
                // categories, so the fixed entries always stay at indexes 0–2.
                categoryList.add(0,Categorie("-1", "All", ConstantsApi.channelList.size))
                categoryList.add(1,Categorie("-2", "Favorit", favoritList.size))
                categoryList.add(2,Categorie("-3", "Recent", recentList.size))


            }
            // This runs after the withContext block has returned, still on the main thread.
            categoryList.addAll(ConstantsApi.categoryList.filter {category-> category.isHidden == false })
            // The demo user gets a list of its own: the fixed entries, with the All count set to
            // 36, and only the first two cached categories, which land at indexes 3 and 4.
            if (savePref.user == "demoviewer"){
                categoryList.clear()
                val favoritList = ListChannel().ListFavorit()
                val recentList = ListChannel().ListRecent()

                categoryList.add(0,Categorie("-1", "All", 36))
                categoryList.add(1,Categorie("-2", "Favorit", favoritList.size))
                categoryList.add(2,Categorie("-3", "Recent", recentList.size))
                categoryList.add(ConstantsApi.categoryList[0])
                categoryList.add(ConstantsApi.categoryList[1])
            }

            // Notified once, after every change to categoryList in this coroutine.
            categoryAdapter.notifyDataSetChanged()
            if (savePref.user == "demoviewer"){
                // Trims the shared cache to the demo user's two categories, so the first list and
                // later category filters see only those channels.
                ConstantsApi.channelList = (ConstantsApi.channelList .filter {channel->  channel.categoryId == categoryList[3].categoryId || channel.categoryId == categoryList[4].categoryId} ) as ArrayList<ListChannel>
            }
            // The first list shown is the whole cache, as if All were picked, though no category
            // click callback runs.
            channelList.addAll(ConstantsApi.channelList)
            AllchannelList.addAll(ConstantsApi.channelList)
            channelAdapter.notifyDataSetChanged()

        }

        // Waits 300 ms so the coroutine has likely filled channelList. Nothing guarantees that
        // order. If the list is still empty, nothing plays. The stream id comes from the shared
        // list and the name from channelList, which match only while no sort or filter has
        // reordered them. PlayVieo1 releases a player that an earlier tap built.
        Handler().postDelayed({
            // CurrentPosition keeps its initial 0 here, so a first tap on row 0 is taken as the
            // playing row and goes to full screen.
            if (channelList.size > 0){
                var url = ""
                val storageUrl = "${savePref.storageUrl}/"
                url += storageUrl
                val user = "${savePref.user}/"
                url += user
                val password = "${savePref.password}/"
                url += password
                url += ConstantsApi.channelList[0].streamId
                PlayVieo1(url)
                txt_name.text = channelList[0].name
            }
        },300)

        // Wires the section tabs before the coroutine runs.
        Action()

        et_search.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Trimming means a box holding only spaces shows the whole category.
                val filterSrt = s.toString().trim()
                filter(filterSrt)
            }

        })
    }

    /**
     * Rebuilds channelList from AllchannelList, keeping names that contain the text
     * case-insensitively in the default locale: "bbc" keeps "BBC One". Every name must be
     * non-null, because of the !!.
     */
    fun filter(text:String){
        // CurrentPosition follows the playing channel to its row in the new list, or -1.
        val playing = channelList.getOrNull(CurrentPosition)
        channelList.clear()
        if (text.isEmpty()){
            channelList.addAll(AllchannelList)
        }else{
            channelList.addAll(AllchannelList.filter {
                it.name!!.lowercase(
                    Locale.getDefault()
                ).contains(text.lowercase(Locale.getDefault()))
            })
        }
        // indexOf relies on ListChannel equality: a channel at row 5 that ends up at row 1 after
        // filtering gives 1, and one filtered out gives -1.
        CurrentPosition = channelList.indexOf(playing)
        channelAdapter.notifyDataSetChanged()
    }

    /**
     * Toggles full screen. Leaving it restores the saved layout params, the controller, the tabs,
     * search and both lists, then focuses the playing row. Entering it hides those views and
     * stretches the player container over its parent.
     */
    fun seFull(){
        if (fullScreen){
            constraintLayout.layoutParams=existingLayoutParams
            player_view.showController()
            player_view.setUseController(true)
            findViewById<TextView>(R.id.txt_live).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_movie).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_series).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.ly_main_search).visibility = View.VISIBLE
            recycler_channel.visibility=View.VISIBLE
            recycler_category.visibility=View.VISIBLE
            txt_name.visibility=View.VISIBLE
            // Scrolls first so the row can be laid out; the focus request is posted to run after
            // that layout.
            recycler_channel.scrollToPosition(CurrentPosition)
            recycler_channel.post {
                if (recycler_channel.getChildAt(CurrentPosition) != null) {
                    recycler_channel.getChildAt(CurrentPosition).isFocusable = true
                    recycler_channel.getChildAt(CurrentPosition).isFocusableInTouchMode = true
                    recycler_channel.getChildAt(CurrentPosition).requestFocus()
                }
            }
        }else{
            btn_fav.visibility=View.GONE
            btn_search.visibility=View.GONE
            btn_catch_up.visibility=View.GONE
            txt_name.visibility=View.GONE
            findViewById<TextView>(R.id.txt_live).visibility = View.GONE
            findViewById<TextView>(R.id.txt_movie).visibility = View.GONE
            findViewById<TextView>(R.id.txt_series).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.ly_main_search).visibility = View.GONE
            recycler_channel.visibility=View.GONE
            recycler_category.visibility=View.GONE
            // New params that fill the parent; the old ones stay in existingLayoutParams for the
            // way back.
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            constraintLayout.layoutParams=params

        }
        // Flipped last, so both branches above act on the state before the toggle.
        fullScreen = !fullScreen
    }

    /**
     * Each tab finishes this activity before starting its target; Live starts a new LiveActivity,
     * which reuses the ConstantsApi caches.
     */
    fun Action(){
        findViewById<TextView>(R.id.txt_live).setOnClickListener {
            finish()
            startActivity(Intent(this,LiveActivity::class.java))
        }
        findViewById<TextView>(R.id.txt_movie).setOnClickListener {
            finish()
            startActivity(Intent(this,MovieActivity::class.java))
        }
        findViewById<TextView>(R.id.txt_series).setOnClickListener {
            finish()
            startActivity(Intent(this,SeriesActivity::class.java))
        }
    }

    /**
     * Releases the current player, if the delayed start has built one yet, before PlayVieo builds
     * a new instance. Only the stream id is logged: the URL holds the user's password.
     */
    fun PlayVieo1(videoUrl:String){
        // Releasing before building a new player keeps a single player holding decoders and the
        // network connection.
        if (::player.isInitialized) player.release()
        Log.v("PlayVieo1 ",videoUrl.substringAfterLast('/'))
        PlayVieo(videoUrl)
    }

    /**
     * Builds a new player for the URL and starts it. streamUrl and released are set first so that
     * releasePlayer and onResume track this stream.
     */
    fun PlayVieo(videoUrl:String) {
        streamUrl = videoUrl
        released = false
        // Set once a stream that failed to load has been prepared again, and cleared when it plays.
        var retried = false
        val bandwidthMeter = DefaultBandwidthMeter.Builder(this).build()
        val loadControl: LoadControl = DefaultLoadControl()
        val trackSelectionFactory: ExoTrackSelection.Factory = AdaptiveTrackSelection.Factory()
        // MODE_ON lets extension renderers be used, placed after the built-in renderers of the
        // same type.
        val renderersFactory = DefaultRenderersFactory(this)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
        val trackSelector: TrackSelector = DefaultTrackSelector(trackSelectionFactory)
        player =
            SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build()
        player_view.setPlayer(player)
        player.setPlayWhenReady(true)
        // Controls stay hidden and disabled during playback; seFull turns them back on when
        // leaving full screen.
        player_view.hideController()
        player_view.setUseController(false)
        // FILL stretches the video to the view and ignores its aspect ratio.
        player_view.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)
        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, "ExoPlayer"))
        // A progressive source reads one continuous stream and does no adaptive switching between
        // qualities.
        val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(videoUrl))
        player.prepare(videoSource)
        player.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(
                playWhenReady: Boolean,
                playbackState: Int
            ) {
                Log.v(
                    TAG, "Listener-" +
                            "onPlayerStateChanged..." + playbackState + "|||isDrawingCacheEnabled():" + player_view.isDrawingCacheEnabled()
                )
                // Reaching READY clears the flag, so a later load failure gets one more retry.
                if (playbackState == Player.STATE_READY) retried = false
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

            }

            override fun onSeekProcessed() {

            }

            override fun onTracksChanged(
                trackGroups: TrackGroupArray,
                trackSelections: TrackSelectionArray
            ) {
                Log.v(
                    TAG, "Listener-" +
                            "onTracksChanged... "
                )
            }

            // On a playback error, the same source is prepared again and resumed. A stream that
            // fails to load again before it plays is left stopped, with a message.
            override fun onPlayerError(error: ExoPlaybackException) {
                // First source error: retried is false, becomes true, and the source is prepared
                // again; a second one before READY shows the message and leaves the player
                // stopped. Other error types skip the flag and are prepared again each time.
                if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                    if (retried) {
                        Toast.makeText(this@LiveActivity, "Stream not available", Toast.LENGTH_SHORT).show()
                        return
                    }
                    retried = true
                }
                // The same videoSource object is prepared again after stopping.
                player.stop()
                player.prepare(videoSource)
                player.setPlayWhenReady(true)
            }

            override fun onLoadingChanged(isLoading: Boolean) {
                Log.v(TAG, "loading = $isLoading")
            }

            override fun onPositionDiscontinuity(reason: Int) {

            }

            override fun onRepeatModeChanged(repeatMode: Int) {

            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
            }
        })
        // Called once per new player, so only the current player reports to this activity.
        player.addAnalyticsListener(this)

        // Overrides the earlier true with the state saved by releasePlayer, so a player paused
        // before release comes back paused; it starts as true.
        player.setPlayWhenReady(playWhenReady);
    }

    /**
     * Before API 24, release happens in onPause; from API 24, where an activity can stay visible
     * in multi-window, release happens in onStop.
     */
    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT < Build.VERSION_CODES.N) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if(Util.SDK_INT >= Build.VERSION_CODES.N) {
            releasePlayer()
        }
    }

    /** A player released in onStop (onPause below API 24) is built again for the same stream. */
    override fun onResume() {
        super.onResume()
        if (released) PlayVieo(streamUrl)
    }

    private fun releasePlayer() {
        // The guard stops a second release when both onPause and onStop call in, and skips the
        // call before any player exists.
        if (::player.isInitialized && !released) {
            // Saves play or pause so that PlayVieo can restore it when onResume rebuilds the
            // player.
            playWhenReady = player.getPlayWhenReady()
            player.release()
            player.stop()
            // This flag makes onResume rebuild the player and makes a repeat call here do nothing.
            released = true
        }
    }

    /**
     * Play state carried across a release; PlayVieo applies it to each new player.
     */
    private var playWhenReady = true
    /**
     * True only between releasePlayer and the next PlayVieo.
     */
    private var released = false
    /**
     * URL of the last stream built, which onResume plays again.
     */
    private var streamUrl = ""

    /**
     * Hides the status bar and lets content lay out beneath it, and keeps the screen on while the
     * window is visible.
     */
    fun setFullscreen(activity: Activity) {
        val decorView: View = activity.window.decorView
        val uiOptions: Int =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * In full screen this first restores the normal layout; super.onBackPressed then runs in both
     * cases.
     */
    override fun onBackPressed() {
        if (fullScreen){
            seFull()
        }else{
            finish()
        }
        super.onBackPressed()
    }

    /**
     * Handles key presses only. The centre key and back in full screen are consumed. In full
     * screen, DPAD_DOWN or KEYCODE_UNKNOWN goes to the previous row and DPAD_UP or SOFT_LEFT to
     * the next; outside it, up and down move focus in whichever list has it. Other presses reach
     * super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN){
            // The centre key is always consumed; it only leaves full screen and never enters it.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (fullScreen){
                    seFull()
                }
                return true
            }
            // Back in full screen only leaves it. Otherwise the activity is finished and the event
            // still goes on to super.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (fullScreen){
                    seFull()
                    return true
                }
                finish()
            }
            if (fullScreen){
                if (keyCode == KeyEvent.KEYCODE_UNKNOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // With CurrentPosition 3, this moves to row 2, focuses it, plays it and shows
                    // "2 . Name" for five seconds; at row 0 nothing happens.
                    if (CurrentPosition>0) {
                        CurrentPosition--
                        focusedItemPosition = CurrentPosition
                        recycler_channel.scrollToPosition(focusedItemPosition)
                        recycler_channel.post {
                            if (recycler_channel.getChildAt(focusedItemPosition) != null) {
                                recycler_channel.getChildAt(focusedItemPosition).isFocusable=true
                                recycler_channel.getChildAt(focusedItemPosition).isFocusableInTouchMode = true
                                recycler_channel.getChildAt(focusedItemPosition).requestFocus()
                            }
                        }
                        if(channelList[focusedItemPosition] != null){
                            var url = ""
                            val storageUrl = "${savePref.storageUrl}/"
                            url += storageUrl
                            val user = "${savePref.user}/"
                            url += user
                            val password = "${savePref.password}/"
                            url += password
                            url += channelList[focusedItemPosition].streamId
                            PlayVieo1(url)
                            txt_name1.visibility = View.VISIBLE
                            // The overlay shows the zero-based row, so the first channel reads "0
                            // . Name".
                            txt_name1.text = "${focusedItemPosition} . ${channelList[focusedItemPosition].name}"
                            // Zapping updates txt_name1 and not txt_name, and does not record the
                            // channel as recent.
                            hideViewAfterDelay(txt_name1, 5000)
                        }
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_SOFT_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Stops at the last row: with 10 rows, zapping up from row 9 does nothing.
                    if (CurrentPosition <channelList.size-1) {
                        CurrentPosition ++
                        focusedItemPosition = CurrentPosition
                        recycler_channel.scrollToPosition(focusedItemPosition)
                        recycler_channel.post {
                            if (recycler_channel.getChildAt(focusedItemPosition) != null) {
                                recycler_channel.getChildAt(focusedItemPosition).isFocusable=true
                                recycler_channel.getChildAt(focusedItemPosition).isFocusableInTouchMode = true
                                recycler_channel.getChildAt(focusedItemPosition).requestFocus()
                            }
                        }
                        if(channelList[focusedItemPosition] != null){
                            var url = ""
                            val storageUrl = "${savePref.storageUrl}/"
                            url += storageUrl
                            val user = "${savePref.user}/"
                            url += user
                            val password = "${savePref.password}/"
                            url += password
                            url += channelList[focusedItemPosition].streamId
                            PlayVieo1(url)
                            txt_name1.visibility = View.VISIBLE
                            txt_name1.text = "${focusedItemPosition} . ${channelList[focusedItemPosition].name}"
                            hideViewAfterDelay(txt_name1, 5000)
                        }
                    }
                }
            }else{
                // Outside full screen the lists do not change playback; they only move focus one
                // row, then post a focus request after the scroll.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (focusedItemPosition < channelList.size-1){
                        if (recycler_channel.hasFocus()){
                            focusedItemPosition++
                            recycler_channel.scrollToPosition(focusedItemPosition)
                            recycler_channel.post {
                                if (recycler_channel.getChildAt(focusedItemPosition) != null) {
                                    recycler_channel.getChildAt(focusedItemPosition).isFocusable=true
                                    recycler_channel.getChildAt(focusedItemPosition).isFocusableInTouchMode = true
                                    recycler_channel.getChildAt(focusedItemPosition).requestFocus()
                                }
                            }
                        }
                        if (recycler_category.hasFocus()){
                            // The category index moves without its own bound check; the view
                            // lookup below skips the focus request when no child exists at that
                            // index.
                            focusedCatPosition++
                            recycler_category.scrollToPosition(focusedCatPosition)
                            recycler_category.post {
                                if (recycler_category.getChildAt(focusedCatPosition) != null) {
                                    recycler_category.getChildAt(focusedCatPosition).isFocusable=true
                                    recycler_category.getChildAt(focusedCatPosition).isFocusableInTouchMode = true
                                    recycler_category.getChildAt(focusedCatPosition).requestFocus()
                                }
                            }
                        }
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (focusedItemPosition > 0) {
                        if (recycler_channel.hasFocus()){
                            focusedItemPosition--
                            recycler_channel.scrollToPosition(focusedItemPosition)
                            recycler_channel.post {
                                if (recycler_channel.getChildAt(focusedItemPosition) != null) {
                                    recycler_channel.getChildAt(focusedItemPosition).isFocusable=true
                                    recycler_channel.getChildAt(focusedItemPosition).isFocusableInTouchMode = true
                                    recycler_channel.getChildAt(focusedItemPosition).requestFocus()
                                }
                            }
                        }
                        if (recycler_category.hasFocus()){
                            focusedCatPosition--
                            recycler_category.scrollToPosition(focusedCatPosition)
                            recycler_category.post {
                                if (recycler_category.getChildAt(focusedCatPosition) != null) {
                                    recycler_category.getChildAt(focusedCatPosition).isFocusable=true
                                    recycler_category.getChildAt(focusedCatPosition).isFocusableInTouchMode = true
                                    recycler_category.getChildAt(focusedCatPosition).requestFocus()
                                }
                            }
                        }
                    }
                }
            }

        }
        // Handled presses also reach here, so the default key handling runs after them.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Posts to the main looper so that the view is changed on the UI thread; nothing cancels an
     * earlier pending hide.
     */
    fun hideViewAfterDelay(view: View, delayMillis: Long) {
        Handler(Looper.getMainLooper()).postDelayed({
            view.visibility = View.GONE
        }, delayMillis)
    }


}
