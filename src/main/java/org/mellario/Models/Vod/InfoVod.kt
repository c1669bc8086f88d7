/*
 * Holds one title's descriptive details as read from JSON by Gson, each property bound to its
 * snake_case key through SerializedName; all fields are mutable, and backdropPath is the only
 * list, starting empty rather than null.
 */
package org.mellario.Models.Vod

import com.google.gson.annotations.SerializedName

/**
 * Rating, release date and duration are kept as raw strings, exactly as sent.
 */
data class InfoVod(
    @SerializedName("movie_image")
    var movieImage: String? = null,
    @SerializedName("backdrop_path")
    var backdropPath: ArrayList<String> = arrayListOf(),
    @SerializedName("backdrop")
    var backdrop: String? = null,
    @SerializedName("youtube_trailer")
    var youtubeTrailer: String? = null,
    @SerializedName("genre")
    var genre: String? = null,
    @SerializedName("plot")
    var plot: String? = null,
    @SerializedName("cast")
    var cast: String? = null,
    @SerializedName("rating")
    var rating: String? = null,
    @SerializedName("director")
    var director: String? = null,
    @SerializedName("releasedate")
    var releasedate: String? = null,
    @SerializedName("duration")
    var duration: String? = null,
)
