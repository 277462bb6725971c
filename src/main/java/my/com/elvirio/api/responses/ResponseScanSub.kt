/*
 * Carries the "scanning" object's status, message and show_report, all kept as strings that
 * default to empty.
 */
package my.com.elvirio.api.responses

import com.google.gson.annotations.SerializedName

data class ResponseScanSub(
    @SerializedName("status")
    val status: String = "",
    @SerializedName("message")
    val message: String = "",
    @SerializedName("show_report")
    val showReport: String = "",
) : BaseResponse()
