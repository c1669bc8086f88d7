/*
 * Wraps one private preferences file in typed Kotlin properties. Each getter reads its own key and
 * each setter writes it, so every access goes straight to SharedPreferences and nothing is cached
 * in the object. Setters use apply: later reads see the new value at once, while the disk write
 * happens in the background. Unset Int and Boolean properties read as 0 and false. Unset strings
 * read as an empty string, except language, which falls back to the device locale's language.
 * Because all state lives in the preferences file, separate instances stay in step.
 */
package org.mellario.Utils

import android.content.Context
import android.content.SharedPreferences
import java.util.Locale

/**
 * This class offers the presentation of the methods of use in the SharedPreferences
 * @param context The context is required to use the SharedPreferences
 */
class SavePref(val context: Context) {

    // Get the SharedPreferences instance with the file name
    private val prefFileName = "com.iptv.prefs"
    /**
     * Android returns the same preferences object for the same file name, so every SavePref
     * instance, including those ConstantsApi creates, sees the others' writes.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)

    // Define the key for the setting to save
    private val idKey = "id"
    /**
     * These strings are the names stored on disk, so renaming one makes values already saved under
     * the old name unreachable.
     */
    private val selectedCatKey = "selectedCat"
    /**
     * Each kind of category keeps its own select-all state.
     */
    private val selectedCatVodKey = "selectedCatVod"
    private val selectedCatSerieKey = "selectedCatSerie"
    private val languageKey = "language"
    private val ListNameKey = "list_name"
    private val NameKey = "name"
    private val passwordKey = "password"
    /**
     * "LiveCategories" and "list_live_categories" are two separate keys, so liveCategoriesObject
     * and list_live_categories hold independent values.
     */
    private val LiveCategories = "LiveCategories"
    private val AutoUdateTime = "AutoUdateTime"
    private val LastUpdate = "LastUpdate"
    private val deviceTokenKey = "device_token"
    private val devicePasswordKey = "device_password"
    private val storageUrlKey = "storage_url"
    private val liveCategoriesKey = "list_live_categories"
    private val layoutKey = "Layout"
    private val timeKey = "time"
    private val streamKey = "stream"
    private val playerKey = "player"
    private val automaticKey = "automatic"
    private val orderKey = "order"

    var list_live_categories: String
        get() {
            // The !! does not throw for a missing key, because getString then returns the non-null
            // default. A key holding a value of another type makes the getter throw instead.
            return prefs.getString(liveCategoriesKey, "")!!
        }
        set(value) {
            prefs.edit().putString(liveCategoriesKey, value).apply()
        }


    /**
     * An unset layout reads as 0, the same as an explicit 0, so callers cannot tell the two apart.
     * The same holds for every Int setting below.
     */
    var layout: Int
        get() {
            return prefs.getInt(layoutKey, 0)
        }
        set(layout) {
            prefs.edit().putInt(layoutKey, layout).apply()
        }

    var timeFormat: Int
        get() {
            return prefs.getInt(timeKey, 0)
        }
        set(time) {
            prefs.edit().putInt(timeKey, time).apply()
        }

    var streamFormat: Int
        get() {
            return prefs.getInt(streamKey, 0)
        }
        set(stream) {
            prefs.edit().putInt(streamKey, stream).apply()
        }

    var player: Int
        get() {
            return prefs.getInt(playerKey, 0)
        }
        set(player) {
            prefs.edit().putInt(playerKey, player).apply()
        }


    var automatic: Int
        get() {
            return prefs.getInt(automaticKey, 0)
        }
        set(automatic) {
            prefs.edit().putInt(automaticKey, automatic).apply()
        }

    var order: Int
        get() {
            return prefs.getInt(orderKey, 0)
        }
        set(order) {
            prefs.edit().putInt(orderKey, order).apply()
        }

    /**
     * Reads false until it is first written.
     */
    var selectedCat: Boolean
        get() {
            return prefs.getBoolean(selectedCatKey, false)
        }
        set(selectedCat) {
            prefs.edit().putBoolean(selectedCatKey, selectedCat).apply()
        }

    var selectedCatVod: Boolean
        get() {
            return prefs.getBoolean(selectedCatVodKey, false)
        }
        set(selectedCatVod) {
            prefs.edit().putBoolean(selectedCatVodKey, selectedCatVod).apply()
        }

    var selectedCatSerie: Boolean
        get() {
            return prefs.getBoolean(selectedCatSerieKey, false)
        }
        set(selectedCatSerie) {
            prefs.edit().putBoolean(selectedCatSerieKey, selectedCatSerie).apply()
        }

    var language: String
        get() {
            // Until a language is saved, the result follows the current device locale, so it can
            // change with the system settings.
            return prefs.getString(languageKey, Locale.getDefault().language)!!
        }
        set(language) {
            prefs.edit().putString(languageKey, language).apply()
        }

    var listname: String
        get() {
            return prefs.getString(ListNameKey, "")!!
        }
        set(listname) {
            prefs.edit().putString(ListNameKey, listname).apply()
        }
    var user: String
        get() {
            return prefs.getString(NameKey, "")!!
        }
        set(user) {
            prefs.edit().putString(NameKey, user).apply()
        }

    var deviceToken: String
        get() {
            return prefs.getString(deviceTokenKey, "")!!
        }
        set(deviceToken) {
            prefs.edit().putString(deviceTokenKey, deviceToken).apply()
        }

    var devicePassword: String
        get() {
            return prefs.getString(devicePasswordKey, "")!!
        }
        set(devicePassword) {
            prefs.edit().putString(devicePasswordKey, devicePassword).apply()
        }

    var id: String
        get() {
            return prefs.getString(idKey, "")!!
        }
        set(id) {
            prefs.edit().putString(idKey, id).apply()
        }

    /**
     * ConstantsApi.BASE_IMAGE_URL appends a slash to this value on every call.
     */
    var storageUrl: String
        get() {
            // The server URL chosen at login or with a playlist
            return prefs.getString(storageUrlKey, "")!!
        }
        set(storageUrl) {
            prefs.edit().putString(storageUrlKey, storageUrl).apply()
        }



    var password: String
        get() {
            return prefs.getString(passwordKey, "")!!
        }
        set(password) {
            prefs.edit().putString(passwordKey, password).apply()
        }

    var liveCategoriesObject: String
        get() {
            return prefs.getString(LiveCategories, "")!!
        }
        set(livecat) {
            prefs.edit().putString(LiveCategories, livecat).apply()
        }

    var autoUdate: Int
        get() {
            return prefs.getInt(AutoUdateTime, 0)
        }
        set(autoUdate) {
            prefs.edit().putInt(AutoUdateTime, autoUdate).apply()
        }

    /**
     * Kept as a Long, unlike the Int settings, and reads 0 until it is first set.
     */
    var lastUdate: Long
        get() {
            return prefs.getLong(LastUpdate, 0L)
        }
        set(lastUdate) {
            prefs.edit().putLong(LastUpdate, lastUdate).apply()
        }


    /**
     * These fixed request strings are never read from or written to the preferences file.
     */
    val CONTENT_TYPE = "application/x-www-form-urlencoded"
    val CONTENT_TYPE_JSON = "application/json"
    val live_categories = "get_live_categories"
    val live_streams = "get_live_streams"
    val vod_categories = "get_vod_categories"
    val vod_streams = "get_vod_streams"
    val vod_info = "get_vod_info"
    val series_categories = "get_series_categories"
    val serie_streams = "get_series"
    val series_info = "get_series_info"


}
