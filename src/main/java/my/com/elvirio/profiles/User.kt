/*
 * Holds a user's profile as a Serializable data class whose properties Gson maps to snake_case
 * JSON keys, with a few keys renamed on the Kotlin side, such as region to district.
 */
package my.com.elvirio.profiles

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is a String, so counts, credits and points are carried as text, and each has a
 * default, which makes Kotlin also emit a no-argument constructor; uid has no annotation, so Gson
 * uses its field name as the key.
 */
data class User(
    @field:SerializedName("user_id")
    val id: String = "",
    @field:SerializedName("session_token")
    val sessionToken: String = "",
    @field:SerializedName("full_name")
    val name: String = "",
    @field:SerializedName("ic")
    val ic: String = "",
    @field:SerializedName("email")
    val email: String = "",
    @field:SerializedName("dob")
    val dob: String = "",
    @field:SerializedName("address")
    val address: String = "",
    @field:SerializedName("postal_code")
    val postcode: String = "",
    @field:SerializedName("state")
    val state: String = "",
    @field:SerializedName("country")
    val country: String = "",
    @field:SerializedName("contact_no")
    val contactNumber: String = "",
    @field:SerializedName("type")
    val type: String = INDIVIDUAL,
    @field:SerializedName("region")
    val district: String = "",
    @field:SerializedName("race")
    val race: String = "",
    @field:SerializedName("gender")
    val gender: String = "",
    @field:SerializedName("entry_count")
    val entryCount: String = "",
    @field:SerializedName("game_credit")
    val gameCredit: String = "",
    @field:SerializedName("points")
    val points: String = "",
    @field:SerializedName("region_id")
    val regionId: String = "",
    val uid: String = "",


    ) : Serializable {

    /**
     * Named values for type, with INDIVIDUAL as its default.
     */
    companion object {
        const val INDIVIDUAL = "Individual"
        const val CORPORATE = "Corporate"
    }

}
