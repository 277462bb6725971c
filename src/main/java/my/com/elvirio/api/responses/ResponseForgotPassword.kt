/*
 * Parses the forgot-password reply, keeping only its forgot_password status object.
 */
package my.com.elvirio.api.responses

import com.google.gson.annotations.SerializedName

data class ResponseForgotPassword(
    @SerializedName("forgot_password")
    val forgotPassword: ResponseStatus = ResponseStatus()
): BaseResponse()
