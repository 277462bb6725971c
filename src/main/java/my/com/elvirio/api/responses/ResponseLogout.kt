/*
 * Parses the logout reply, reading only the remove_fcm status.
 */
package my.com.elvirio.api.responses

import com.google.gson.annotations.SerializedName

data class ResponseLogout(
    @SerializedName("remove_fcm")
    val removeFcm: ResponseStatus = ResponseStatus()
): BaseResponse()
