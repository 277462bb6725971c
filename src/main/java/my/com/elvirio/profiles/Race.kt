package my.com.elvirio.profiles

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A row of the Room table `race`.
 */
data class Race(
    @SerializedName(value = "id") val id: String = "",
    @SerializedName(value = "name") val name: String = ""
): Serializable
