/*
 * Pairs the info and movie_data JSON objects in one Gson target; both default to empty instances
 * rather than null.
 */
package org.mellario.Models.Vod

import com.google.gson.annotations.SerializedName

data class VodDetailModel(
    @SerializedName("info")
    var info: InfoVod? = InfoVod(),
    @SerializedName("movie_data")
    var movieData: MovieData? = MovieData(),
)
