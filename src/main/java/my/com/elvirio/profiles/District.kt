package my.com.elvirio.profiles

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A row of the Room table `district`; general_profiles.php sends these under "region".
 */
data class District(
    @SerializedName(value = "id") val id: String = "",
    @SerializedName(value = "name") val name: String = ""
): Serializable
