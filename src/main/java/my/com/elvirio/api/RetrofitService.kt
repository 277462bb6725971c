/*
 * Declares the server endpoints as Retrofit calls, created from the Retrofit built by
 * RetrofitInstance. Every endpoint is a POST to a relative PHP path. Most send a caller-built JSON
 * object as the body, and Gson parses each reply into its matching response class. Each method
 * returns an unexecuted Call, which the caller must run with execute or enqueue.
 */
package my.com.elvirio.api

import com.google.gson.JsonObject
import my.com.elvirio.api.responses.ResponseDeleteAccount
import my.com.elvirio.api.responses.ResponseForgotPassword
import my.com.elvirio.api.responses.ResponseGeneralProfiles
import my.com.elvirio.api.responses.ResponseLogout
import my.com.elvirio.api.responses.ResponseNotificationDetail
import my.com.elvirio.api.responses.ResponseNotificationList
import my.com.elvirio.api.responses.ResponseProduct
import my.com.elvirio.api.responses.ResponseProfile
import my.com.elvirio.api.responses.ResponseRedeemPrize
import my.com.elvirio.api.responses.ResponseRedemptionList
import my.com.elvirio.api.responses.ResponseReportTicket
import my.com.elvirio.api.responses.ResponseScan
import my.com.elvirio.api.responses.ResponseStatus
import my.com.elvirio.api.responses.ResponseUpdateProfile
import my.com.elvirio.api.responses.ResponseUserProfile
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RetrofitService {
    /**
     * login, verifyLogin, register and checkSession all parse into ResponseProfile, so callers
     * read the same shape from each.
     */
    @POST("login.php")
    fun login(
        @Body request: JsonObject
    ): Call<ResponseProfile>

    @POST("verify.php")
    fun verifyLogin(
        @Body request: JsonObject
    ): Call<ResponseProfile>

    @POST("register.php")
    fun register(
        @Body request: JsonObject
    ): Call<ResponseProfile>

    @POST("session.php")
    fun checkSession(
        @Body request: JsonObject
    ): Call<ResponseProfile>

    @POST("forgot_password.php")
    fun forgotPassword(
        @Body request: JsonObject
    ): Call<ResponseForgotPassword>

    /**
     * The reply class ResponseLogout holds only the remove_fcm status.
     */
    @POST("logout.php")
    fun logout(
        @Body request: JsonObject
    ): Call<ResponseLogout>

    /**
     * This method takes no arguments, so the server gets no JSON body. The reply carries the
     * district, race, delete-reason and contest data.
     */
    @POST("general_profiles.php")
    fun getGeneralProfiles(): Call<ResponseGeneralProfiles>

    @POST("myprofile.php")
    fun getProfile(
        @Body request: JsonObject
    ): Call<ResponseUserProfile>

    @POST("update_profile.php")
    fun updateProfile(
        @Body request: JsonObject
    ): Call<ResponseUpdateProfile>

    @POST("delete_account.php")
    fun deleteAccount(
        @Body request: JsonObject
    ): Call<ResponseDeleteAccount>

    @POST("report_ticket.php")
    fun reportTicket(
        @Body request: JsonObject
    ): Call<ResponseReportTicket>

    @POST("scan_ticket.php")
    fun scanTicket(
        @Body request: JsonObject
    ): Call<ResponseScan>

    @POST("redemption.php")
    fun getRedemptionList(
        @Body request: JsonObject
    ): Call<ResponseRedemptionList>

    @POST("redeem_prize.php")
    fun redeemPrize(
        @Body request: JsonObject
    ): Call<ResponseRedeemPrize>

    /**
     * Like getGeneralProfiles, this takes no arguments and sends no JSON body.
     */
    @POST("products.php")
    fun getProducts(): Call<ResponseProduct>

    /**
     * The error endpoint posts a JSON body and expects only a ResponseStatus back.
     */
    @POST("error.php")
    fun error(
        @Body request: JsonObject
    ): Call<ResponseStatus>

    @POST("notification_listing.php")
    fun getNotificationList(
        @Body request: JsonObject
    ): Call<ResponseNotificationList>

    @POST("notification_detail.php")
    fun getNotificationDetail(
        @Body request: JsonObject
    ): Call<ResponseNotificationDetail>
}
