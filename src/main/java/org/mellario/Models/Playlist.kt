package org.mellario.Models

import com.google.gson.annotations.SerializedName

/**
 * A playlist of the device portal. With isXS() "0", host is a full URL that carries the username
 * and password as query parameters; otherwise host, username and password are used as they are.
 */
data class Playlist(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("host")
    var host: String? = null,
    @SerializedName("username")
    var username: String? = null,
    @SerializedName("password")
    var password: String? = null,
    @SerializedName("profile_name")
    var profileName: String? = null,
    @SerializedName("is_xs")
    var xs: String? = null
) {
    /**
     * Returns the raw is_xs string, not a boolean; callers compare it with "0", and null means the
     * field was absent.
     */
    fun isXS(): String? = xs
}
