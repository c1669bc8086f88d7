/*
 * Models the server_info JSON object: address, ports, protocol, timezone and current server time.
 */
package org.mellario.Models.User

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so callers must null-check each one. The ports arrive as strings
 * and need converting before numeric use, while timestampNow is already an Int.
 */
data class ServerInfo(
    @SerializedName("url")
    var url: String?=null,
    @SerializedName("port")
    var port: String?=null,
    @SerializedName("https_port")
    var httpsPort: String?=null,
    @SerializedName("server_protocol")
    var serverProtocol: String?=null,
    @SerializedName("rtmp_port")
    var rtmpPort: String?=null,
    @SerializedName("timezone")
    var timezone: String?=null,
    @SerializedName("timestamp_now")
    var timestampNow: Int?=null,
    @SerializedName("time_now")
    var timeNow: String?=null
)
