/*
 * Holds a user profile reply, with Gson mapping each key named in @SerializedName onto a property.
 * Every parameter has a default, so any key missing from the reply leaves an empty user, list, map
 * or string, and seasonEntries keeps its pairs in insertion order.
 */
package my.com.elvirio.api.responses

import com.google.gson.annotations.SerializedName
import my.com.elvirio.profiles.Entry
import my.com.elvirio.profiles.Prize
import my.com.elvirio.profiles.Redemption
import my.com.elvirio.profiles.User

data class ResponseUserProfile(
    @SerializedName("session")
    val session: ResponseStatus = ResponseStatus(),
    @SerializedName("my_profile")
    val user: User = User(),
    @SerializedName("contest_entry")
    val contestEntries: ArrayList<Entry> = arrayListOf(),
    @SerializedName("season_entry")
    val seasonEntries: LinkedHashMap<String, String> = LinkedHashMap(),
    @SerializedName("winning_entry")
    val winningEntries: ArrayList<Prize> = arrayListOf(),
    @SerializedName("contest")
    val contestName: String = "",
    @SerializedName("redeem_history")
    val redemptions: ArrayList<Redemption> = arrayListOf()
) : BaseResponse()
