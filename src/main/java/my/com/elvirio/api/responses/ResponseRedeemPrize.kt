/*
 * Holds a Gson-decoded reply with two status and message pairs, one from "session" and one from
 * "responses".
 */
package my.com.elvirio.api.responses

import com.google.gson.annotations.SerializedName

data class ResponseRedeemPrize(
    @SerializedName("session")
    val session: ResponseStatus = ResponseStatus(),
    @SerializedName("responses")
    val response: ResponseStatus = ResponseStatus(),
) : BaseResponse()
