/*
 * Parses one notification's detail along with the session status; absent keys leave empty default
 * objects.
 */
package my.com.elvirio.api.responses

import com.google.gson.annotations.SerializedName
import my.com.elvirio.profiles.Notification

data class ResponseNotificationDetail(
    @SerializedName("session")
    val session: ResponseStatus = ResponseStatus(),
    @SerializedName("notification")
    val notification: Notification = Notification()
): BaseResponse()
