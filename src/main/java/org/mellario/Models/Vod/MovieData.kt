/*
 * Holds one title's stream, category and source identifiers as read from JSON by Gson, each
 * property bound to its snake_case key; every field is nullable and starts as null.
 */
package org.mellario.Models.Vod

import com.google.gson.annotations.SerializedName

/**
 * streamId is the only numeric field, while categoryId stays a string.
 */
data class MovieData(
    @SerializedName("stream_id")
    var streamId: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("added")
    var added: String? = null,
    @SerializedName("category_id")
    var categoryId: String? = null,
    @SerializedName("container_extension")
    var containerExtension: String? = null,
    @SerializedName("custom_sid")
    var customSid: String? = null,
    @SerializedName("direct_source")
    var directSource: String? = null,
)
