/*
 * Carries one episode's image, plot and rating as nullable strings read from JSON keys.
 */
package org.mellario.Models.Serie

import com.google.gson.annotations.SerializedName

data class InfoEpi(
    @SerializedName("movie_image")
    var movieImage: String? = null,
    @SerializedName("plot")
    var plot: String? = null,
    @SerializedName("rating")
    var rating: String? = null
)
