/*
 * Stores and reads string sets in the private "my_prefs" preferences file, under the six public
 * key constants or any key a caller passes in. Writes go through apply, so they are queued and
 * written to disk in the background.
 */
package org.mellario.Utils

import android.content.Context
import android.content.SharedPreferences

class PreferenceHelper(context: Context) {
    private val preferences: SharedPreferences = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
    val KEY_STRING_SET_FL = "string_set_fl"
    val KEY_STRING_SET_RL = "string_set_rl"
    val KEY_STRING_SET_FV = "string_set_fv"
    val KEY_STRING_SET_RV = "string_set_rv"
    val KEY_STRING_SET_FS = "string_set_fs"
    val KEY_STRING_SET_RS = "string_set_rs"


    fun saveStringSet(KEY_STRING_SET: String, stringSet: Set<String>) {
        preferences.edit().putStringSet(KEY_STRING_SET, stringSet).apply()
    }

    /**
     * Returns null, not an empty set, when nothing was ever saved under the key. The returned set
     * comes from SharedPreferences and should not be modified in place.
     */
    fun getStringSet(KEY_STRING_SET: String): Set<String>? {
        return preferences.getStringSet(KEY_STRING_SET, null)
    }
}
