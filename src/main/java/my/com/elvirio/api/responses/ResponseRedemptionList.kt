/*
 * Holds a Gson-decoded reply: the "session" status and the "prize" array read as RedemptionPrize
 * items, each field defaulting to empty.
 */
package my.com.elvirio.api.responses

import com.google.gson.annotations.SerializedName
import my.com.elvirio.profiles.RedemptionPrize

data class ResponseRedemptionList(
    @SerializedName("session")
    val session: ResponseStatus = ResponseStatus(),
    @SerializedName("prize")
    val redemptionPrizeList: ArrayList<RedemptionPrize> = ArrayList(),
) : BaseResponse()
