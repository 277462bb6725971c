/*
 * Holds one entry parsed by Gson; the JSON key created_date fills the field named date. There are
 * no defaults, so every value must be given.
 */
package my.com.elvirio.profiles

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Entry(
    @SerializedName(value = "id") val id: String,
    @SerializedName(value = "draw_period") val drawPeriod: String,
    @SerializedName(value = "created_date") val date: String,
    @SerializedName(value = "product") val product: String,
    @SerializedName(value = "contest_name") val contestName: String
): Serializable
