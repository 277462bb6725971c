/*
 * Holds a Gson-decoded reply with status and message pairs from "session" and from the "report"
 * object.
 */
package my.com.elvirio.api.responses

import com.google.gson.annotations.SerializedName

data class ResponseReportTicket(
    @SerializedName("session")
    val session: ResponseStatus = ResponseStatus(),
    @SerializedName("report")
    val status: ResponseStatus = ResponseStatus(),
) : BaseResponse()
