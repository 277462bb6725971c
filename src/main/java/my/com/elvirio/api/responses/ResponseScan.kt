/*
 * Holds a Gson-decoded reply: the "session" status plus the "scanning" object read as a
 * ResponseScanSub.
 */
package my.com.elvirio.api.responses

import com.google.gson.annotations.SerializedName

data class ResponseScan(
    @SerializedName("session")
    val session: ResponseStatus = ResponseStatus(),
    @SerializedName("scanning")
    val status: ResponseScanSub = ResponseScanSub(),
) : BaseResponse()
