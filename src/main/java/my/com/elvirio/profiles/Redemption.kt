package my.com.elvirio.profiles

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A past redemption of points for a prize.
 */
data class Redemption(
    @SerializedName(value = "prize_name") val prizeName: String = "",
    @SerializedName(value = "point") val point: String = "",
    @SerializedName(value = "date") val date: String = "",
    @SerializedName(value = "status") val status: String = ""
): Serializable
