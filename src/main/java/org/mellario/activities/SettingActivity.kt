/*
 * Shows a four-column grid of settings tiles and runs the matching action when one is chosen. Each
 * tile is a SettingsModel with a numeric id, label and icon, built in onCreate. SettingsAdapter
 * reports the clicked position, the handler looks up that entry's id, and a when block picks a
 * helper. Most helpers open a dialog fragment under the tag "sub_dialog". Others start another
 * activity, or clear stored recent items and show a toast.
 */
package org.mellario.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.mellario.Adaptor.SettingsAdapter
import org.mellario.Models.ListChannel
import org.mellario.Models.SerieModel
import org.mellario.Models.SettingsModel
import org.mellario.Models.VodModel
import org.mellario.R
import org.mellario.Utils.SavePref
import org.mellario.activities.Settings.AutomaticFragment
import org.mellario.activities.Settings.DefaultPlayerFragment
import org.mellario.activities.Settings.FragmentLanguageSetting
import org.mellario.activities.Settings.HideCategorieFragment
import org.mellario.activities.Settings.LayoutFragment
import org.mellario.activities.Settings.SortFragment
import org.mellario.activities.Settings.StreamFormatFragment
import org.mellario.activities.Settings.TimeFormatFragment

class SettingActivity : AppCompatActivity() {
    /**
     * Created in onCreate before deviceToken is read; reading it earlier throws because it is
     * lateinit.
     */
    private lateinit var savePref: SavePref
    lateinit var recycler_setting: RecyclerView
    lateinit var settingAdapter: SettingsAdapter
    /**
     * The order of adds is the display order, and the click handler goes by id rather than
     * position, so reordering entries keeps each tile tied to its action.
     */
    var list: ArrayList<SettingsModel> = ArrayList()
    lateinit var btn_back: ImageButton
    lateinit var txt_mac_address: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        setFullscreen(this)
        savePref = SavePref(this)

        // Each id must match a branch of the when in the click handler, or the tile does nothing;
        // ids here run from 4 to 16.
        list.add(SettingsModel(4, getString(R.string.changelanguage), getDrawable(R.drawable.image_languange)))
        list.add(SettingsModel(5, getString(R.string.changelayout), getDrawable(R.drawable.dashboard)))
        list.add(SettingsModel(6, getString(R.string.hidelivecat), getDrawable(R.drawable.hide)))
        list.add(SettingsModel(7, getString(R.string.hidevodcat), getDrawable(R.drawable.hide)))
        list.add(SettingsModel(8, getString(R.string.hideseriecat), getDrawable(R.drawable.hide)))
        list.add(SettingsModel(9, getString(R.string.clearlivecat), getDrawable(R.drawable.delete)))
        list.add(SettingsModel(10, getString(R.string.clearvodcat), getDrawable(R.drawable.delete)))
        list.add(SettingsModel(11, getString(R.string.clearseriecat), getDrawable(R.drawable.delete)))
        list.add(SettingsModel(12, getString(R.string.livechannelsort), getDrawable(R.drawable.sort_alphabetical)))
        list.add(SettingsModel(13, getString(R.string.livestreamformat), getDrawable(R.drawable.streaming)))
        list.add(SettingsModel(14, getString(R.string.selectplayer), getDrawable(R.drawable.play_circle)))
        list.add(SettingsModel(15, getString(R.string.automatic), getDrawable(R.drawable.reload_redo)))

        list.add(SettingsModel(16, getString(R.string.timeformat), getDrawable(R.drawable.time_fast)))

        btn_back = findViewById(R.id.btn_back)
        txt_mac_address = findViewById(R.id.txt_mac_address)
        recycler_setting = findViewById(R.id.recycler_setting)

        // The field is filled with the device token held by SavePref.
        txt_mac_address.text=savePref.deviceToken


        // The callback gets an adapter position and maps it to an action through
        // list[position].id; for example, position 0 holds id 4 and opens the language dialog,
        // while position 12 holds id 16 and opens the time format dialog.
        settingAdapter =SettingsAdapter(this,list,{position ->

            when (list[position].id) {
                1 -> {
                    Addplaylist()
                }
                2 -> ShowParentControl()
                3 -> Changeplaylist()
                4 -> ChangeLanguage()
                5 -> ChangeLayout()
                6 -> HideCategorie()
                7 -> HideVodCategorie()
                8 -> HideSerieCategorie()
                9 -> ClearChannal()
                10 -> ClearMovies()
                11 -> ClearSeries()
                12 -> LiveChannelSort()
                13 -> LiveStreamFormat()
                14 -> SelectExternalPlayer()
                15 -> Automatic()
                16 -> TimeFormat()
                else -> {

                }
            }








        })


        // With 4 columns, the 13 entries fill three full rows and a fourth row with one tile.
        recycler_setting.layoutManager = GridLayoutManager(this, 4)
        recycler_setting.adapter = settingAdapter

        // Posting defers the focus request until the RecyclerView has laid out its children;
        // before that getChildAt(0) returns null. The null check also covers a grid with no
        // visible children.
        recycler_setting.post(Runnable {
            if (recycler_setting.getChildAt(0)!=null){
                // The first tile is made focusable so that requestFocus on it can succeed and key
                // navigation starts there.
                recycler_setting.getChildAt(0).isFocusable = true
                recycler_setting.getChildAt(0).isFocusableInTouchMode = true
                recycler_setting.getChildAt(0).requestFocus()
            }
        })




        // Finishing returns to whichever screen started this one.
        btn_back.setOnClickListener {
            finish()
        }
    }


    private fun Changeplaylist(){

        // The new activity is pushed on top, so this screen stays on the back stack and reappears
        // when it closes.
        val myIntent = Intent(this,ChangePlaylistActivity::class.java)
        startActivity(myIntent)


    }

    private fun Addplaylist(){
        TODO()
    }

    private fun ShowParentControl(){
    }

    private fun ChangeLanguage(){
        // Every dialog helper shows a new fragment instance under the same "sub_dialog" tag.
        val fragment = FragmentLanguageSetting()

        fragment.show(supportFragmentManager, "sub_dialog")

    }

    private fun ChangeLayout(){

        val fragment = LayoutFragment()

        fragment.show(supportFragmentManager, "sub_dialog")
    }

    /**
     * All three hide helpers open HideCategorieFragment and differ only in the "type" string
     * passed in its arguments.
     */
    private fun HideCategorie(){
        val fragment = HideCategorieFragment()

        val bundle = Bundle()

        bundle.putString("type", "categorie")

        fragment.arguments= bundle

        fragment.show(supportFragmentManager, "sub_dialog")

    }

    private fun HideVodCategorie(){
        val fragment = HideCategorieFragment()

        val bundle = Bundle()

        bundle.putString("type", "categorieVod")

        fragment.arguments= bundle

        fragment.show(supportFragmentManager, "sub_dialog")

    }

    private fun HideSerieCategorie(){

        val fragment = HideCategorieFragment()

        val bundle = Bundle()

        bundle.putString("type", "categorieSerie")

        fragment.arguments= bundle

        fragment.show(supportFragmentManager, "sub_dialog")

    }

    private fun ClearChannal(){
        // A fresh instance is made only to call clearRecent with this context; the toast follows
        // unconditionally and its text is a literal, not a string resource.
        ListChannel().clearRecent(this)

        Toast.makeText(this,"Recent Channels have been successfully cleared.",Toast.LENGTH_SHORT).show()
    }

    private fun ClearMovies(){
        VodModel().clearRecent(this)

        Toast.makeText(this,"Recent Vod have been successfully cleared.",Toast.LENGTH_SHORT).show()
    }

    private fun ClearSeries(){
        SerieModel().clearRecent(this)

        Toast.makeText(this,"Recent Series have been successfully cleared.",Toast.LENGTH_SHORT).show()
    }


    private fun LiveChannelSort(){
        val fragment = SortFragment()

        fragment.show(supportFragmentManager, "sub_dialog")

    }

    private fun LiveStreamFormat(){

        val fragment = StreamFormatFragment()

        fragment.show(supportFragmentManager, "sub_dialog")

    }

    private fun SelectExternalPlayer(){

        val fragment = DefaultPlayerFragment()

        fragment.show(supportFragmentManager, "sub_dialog")


    }

    private fun Automatic(){

        val fragment = AutomaticFragment()

        fragment.show(supportFragmentManager, "sub_dialog")


    }

    private fun  TimeFormat(){

        val fragment = TimeFormatFragment()

        fragment.show(supportFragmentManager, "sub_dialog")

    }

    /**
     * Assigning systemUiVisibility replaces any flags already set on the decor view rather than
     * adding to them.
     */
    fun setFullscreen(activity: Activity) {
        val decorView: View = activity.window.decorView
        // Both flags are combined with a bitwise or: one hides the status bar and the other lets
        // content be laid out in the space it would take.
        val uiOptions: Int = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
        decorView.systemUiVisibility = uiOptions
    }

}
