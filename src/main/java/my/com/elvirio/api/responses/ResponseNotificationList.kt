/*
 * Parses the notification list, where the JSON key notification holds an array, unlike in the
 * detail reply.
 */
package my.com.elvirio.api.responses

import com.google.gson.annotations.SerializedName
import my.com.elvirio.profiles.Notification

data class ResponseNotificationList(
    @SerializedName("session")
    val session: ResponseStatus = ResponseStatus(),
    @SerializedName("notification")
    val notificationList: ArrayList<Notification> = arrayListOf()
): BaseResponse()
