package my.com.elvirio.profiles

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field has a default, so a no-argument constructor exists.
 */
data class Notification(
    @SerializedName(value = "id") val id: String = "",
    @SerializedName(value = "title") val title: String = "",
    @SerializedName(value = "description") val description: String = "",
    @SerializedName(value = "date_time") val dateTime: String = ""
): Serializable
