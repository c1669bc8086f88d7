/*
 * Holds the user_info and server_info objects of one JSON response, each mapped by Gson through
 * its @SerializedName key.
 */
package org.mellario.Models.User

import com.google.gson.annotations.SerializedName

data class ResultIinfoUser(
    @SerializedName("user_info")
    var userInfo: UserInfo? = UserInfo(),
    @SerializedName("server_info")
    var serverInfo: ServerInfo? = ServerInfo()
)
