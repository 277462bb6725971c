/*
 * Parses the delete-account reply into separate session and delete_account statuses, each keeping
 * its default when missing.
 */
package my.com.elvirio.api.responses

import com.google.gson.annotations.SerializedName

data class ResponseDeleteAccount(
    @SerializedName("session")
    val session: ResponseStatus = ResponseStatus(),
    @SerializedName("delete_account")
    val deleteAccount: ResponseStatus = ResponseStatus()
): BaseResponse()
