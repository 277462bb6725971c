/*
 * Holds a Gson-decoded reply that pairs the "session" status with a User read from "my_profile".
 */
package my.com.elvirio.api.responses

import com.google.gson.annotations.SerializedName
import my.com.elvirio.profiles.User

data class ResponseProfile(
    @SerializedName("session")
    val session: ResponseStatus = ResponseStatus(),
    @SerializedName("my_profile")
    val user: User = User(),
) : BaseResponse()
