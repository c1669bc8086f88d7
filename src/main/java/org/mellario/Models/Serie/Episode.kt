/*
 * Models one series episode for Gson, mapping snake_case JSON keys onto nullable properties.
 */
package org.mellario.Models.Serie

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor also exists; info starts as an empty
 * InfoEpi.
 */
data class Episode(
    @SerializedName("id") var id: String? = null,
    @SerializedName("episode_num") var episodeNum: Int? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("container_extension") var containerExtension: String? = null,
    @SerializedName("info") var info: InfoEpi? = InfoEpi(),
    @SerializedName("custom_sid") var customSid: String? = null,
    @SerializedName("added") var added: String? = null,
    @SerializedName("season") var season: Int? = null,
    @SerializedName("direct_source") var directSource: String? = null
)
