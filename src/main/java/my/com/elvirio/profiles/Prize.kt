package my.com.elvirio.profiles

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A winning entry of the user.
 */
data class Prize(
    @SerializedName(value = "prize_code") val prizeCode: String = "",
    @SerializedName(value = "contest_name") val contestName: String = "",
    @SerializedName(value = "draw_period") val drawPeriod: String = "",
    @SerializedName(value = "qr_code_id") val qrCodeId: String = "",
    @SerializedName(value = "status") val status: String = "",
    @SerializedName(value = "message") val message: String = ""
): Serializable
