package my.com.elvirio.profiles

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A row of the Room table `reason`: one reason offered when an account is deleted.
 */
data class Reason(
    @SerializedName(value = "id") val id: String = "",
    @SerializedName(value = "description") val description: String = ""
): Serializable
