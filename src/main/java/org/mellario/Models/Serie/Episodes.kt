/*
 * Gson model that maps a JSON object whose keys "1" through "14" each hold an array of Episode
 * entries onto fourteen separate list properties.
 */
package org.mellario.Models.Serie

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and a key absent from
 * the JSON leaves its property as an empty list; keys other than "1" to "14" match no field and
 * are dropped.
 */
data class Episodes(
        @SerializedName("1") var epi1: ArrayList<Episode> = ArrayList(),
        @SerializedName("2") var epi2: ArrayList<Episode> = ArrayList(),
        @SerializedName("3") var epi3: ArrayList<Episode> = ArrayList(),
        @SerializedName("4") var epi4: ArrayList<Episode> = ArrayList(),
        @SerializedName("5") var epi5: ArrayList<Episode> = ArrayList(),
        @SerializedName("6") var epi6: ArrayList<Episode> = ArrayList(),
        @SerializedName("7") var epi7: ArrayList<Episode> = ArrayList(),
        @SerializedName("8") var epi8: ArrayList<Episode> = ArrayList(),
        @SerializedName("9") var epi9: ArrayList<Episode> = ArrayList(),
        @SerializedName("10") var epi10: ArrayList<Episode> = ArrayList(),
        @SerializedName("11") var epi11: ArrayList<Episode> = ArrayList(),
        @SerializedName("12") var epi12: ArrayList<Episode> = ArrayList(),
        @SerializedName("13") var epi13: ArrayList<Episode> = ArrayList(),
        @SerializedName("14") var epi14: ArrayList<Episode> = ArrayList()
)
