/*
 * Models the user_info JSON object: account credentials, status, expiry, connection limits,
 * allowed output formats and an optional list of Playlist entries, each bound to its JSON key by
 * @SerializedName.
 */
package org.mellario.Models.User

import com.google.gson.annotations.SerializedName

import java.util.ArrayList
import org.mellario.Models.Playlist

/**
 * Scalar fields default to null. allowedOutputFormats starts as an empty list, not null, while
 * playlist stays null unless the JSON supplies it. maxConnections and expDate come in as strings,
 * but auth and activeCons are Int.
 */
data class UserInfo(
    @SerializedName("username")
    var username: String?=null,
    @SerializedName("password")
    var password: String?=null,
    @SerializedName("message")
    var message: String?=null,
    @SerializedName("auth")
    var auth: Int?=null,
    @SerializedName("status")
    var status: String?=null,
    @SerializedName("exp_date")
    var expDate: String?=null,
    @SerializedName("is_trial")
    var isTrial: String?=null,
    @SerializedName("active_cons")
    var activeCons: Int?=null,
    @SerializedName("created_at")
    var createdAt: String?=null,
    @SerializedName("max_connections")
    var maxConnections: String?=null,
    @SerializedName("allowed_output_formats")
    var allowedOutputFormats: ArrayList<String> = arrayListOf(),
    @SerializedName("playlist")
    var playlist: ArrayList<Playlist>? = null
)
