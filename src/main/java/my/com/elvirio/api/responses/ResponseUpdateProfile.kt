/*
 * Holds a Gson-decoded reply with status and message pairs from "session" and from
 * "update_profile".
 */
package my.com.elvirio.api.responses

import com.google.gson.annotations.SerializedName

data class ResponseUpdateProfile(
    @SerializedName("session")
    val session: ResponseStatus = ResponseStatus(),
    @SerializedName("update_profile")
    val response: ResponseStatus = ResponseStatus(),
) : BaseResponse()
