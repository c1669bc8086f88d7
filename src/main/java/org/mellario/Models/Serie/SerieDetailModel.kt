/*
 * Top-level series detail that groups the season list, an Info block and Episodes, each given a
 * fresh default value.
 */
package org.mellario.Models.Serie

import com.google.gson.annotations.SerializedName

data class SerieDetailModel(
    @SerializedName("seasons")
    var seasons: ArrayList<Seasons> = arrayListOf(),
    @SerializedName("info")
    var info: Info? = Info(),
    @SerializedName("episodes")
    var episodes: Episodes? = Episodes()
)
