package my.com.elvirio.profiles

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A prize that points can be redeemed for; its id is sent as "pid" to redeem_prize.php.
 */
data class RedemptionPrize(
    @SerializedName(value = "id") val id: String = "",
    @SerializedName(value = "name") val name: String = "",
    @SerializedName(value = "point") val point: String = ""
): Serializable
