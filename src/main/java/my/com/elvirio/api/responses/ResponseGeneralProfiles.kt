/*
 * Parses the reference-data reply. The JSON keys region, race and delete_reason fill districts,
 * races and reasons, alongside a contest object and the session status. Absent keys keep the empty
 * defaults.
 */
package my.com.elvirio.api.responses

import com.google.gson.annotations.SerializedName
import my.com.elvirio.profiles.Contest
import my.com.elvirio.profiles.District
import my.com.elvirio.profiles.Race
import my.com.elvirio.profiles.Reason

data class ResponseGeneralProfiles(
    @SerializedName("session")
    val session: ResponseStatus = ResponseStatus(),
    @SerializedName("region")
    val districts: ArrayList<District> = arrayListOf(),
    @SerializedName("race")
    val races: ArrayList<Race> = arrayListOf(),
    @SerializedName("delete_reason")
    val reasons: ArrayList<Reason> = arrayListOf(),
    @SerializedName("contest")
    val contest: Contest = Contest()
): BaseResponse()
