/*
 * Describes one season of a series as parsed from JSON. The episode count, id and season number
 * are nullable Int values, and the remaining fields are nullable strings. Every field is null
 * until its key is present.
 */
package org.mellario.Models.Serie

import com.google.gson.annotations.SerializedName

data class Seasons(
    @SerializedName("air_date")
    var airDate: String? = null,
    @SerializedName("episode_count")
    var episodeCount: Int? = null,
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("overview")
    var overview: String? = null,
    @SerializedName("season_number")
    var seasonNumber: Int? = null,
    @SerializedName("cover")
    var cover: String? = null,
    @SerializedName("cover_big")
    var coverBig: String? = null
)
