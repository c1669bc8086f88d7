/*
 * Holds a series' descriptive metadata as parsed from JSON. Each property is bound by
 * @SerializedName to its key, so Kotlin names like lastModified can differ from snake_case keys
 * such as last_modified.
 */
package org.mellario.Models.Serie

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Keys missing from
 * the JSON then keep their defaults: null, or an empty list for backdropPath.
 */
data class Info(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("cover")
    var cover: String? = null,
    @SerializedName("plot")
    var plot: String? = null,
    @SerializedName("cast")
    var cast: String? = null,
    @SerializedName("director")
    var director: String? = null,
    @SerializedName("genre")
    var genre: String? = null,
    @SerializedName("releaseDate")
    var releaseDate: String? = null,
    @SerializedName("last_modified")
    var lastModified: String? = null,
    @SerializedName("rating")
    var rating: String? = null,
    @SerializedName("rating_5based")
    var rating5based: Double? = null,
    @SerializedName("backdrop_path")
    var backdropPath: ArrayList<String> = arrayListOf(),
    @SerializedName("youtube_trailer")
    var youtubeTrailer: String? = null,
    @SerializedName("episode_run_time")
    var episodeRunTime: String? = null,
    @SerializedName("category_id")
    var categoryId: String? = null
)
