/*
 * Holds one contest as parsed by Gson from JSON keys, with an empty-string default for each field;
 * Serializable lets it pass between components.
 */
package my.com.elvirio.profiles

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Contest(
    @SerializedName(value = "id") val id: String = "",
    @SerializedName(value = "name") val name: String = "",
    @SerializedName(value = "photo_url") val photoUrl: String = "",
    @SerializedName(value = "web_url") val webUrl: String = ""
): Serializable
