/*
 * Status and message pair reused across replies, with both strings defaulting to empty rather than
 * null.
 */
package my.com.elvirio.api.responses

import com.google.gson.annotations.SerializedName

data class ResponseStatus(
    @SerializedName("status")
    val status: String = "",
    @SerializedName("message")
    val message: String = "",
) : BaseResponse()
