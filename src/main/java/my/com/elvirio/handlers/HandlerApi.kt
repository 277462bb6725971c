/*
 * Wraps calls on RetrofitService so that each one is enqueued and its outcome reaches a lambda
 * supplied by the caller, as an ApiStatus paired with a response object of that endpoint's type.
 * Every method handles the result the same way. A non-2xx reply becomes ERROR with the
 * connection_error text. A 2xx reply with no body becomes ERROR with read_data_error. A thrown
 * failure becomes ERROR, with no_network_error for an IOException and read_data_error for anything
 * else. A parsed body becomes SUCCESS or EXPIRED, depending on whether one status field matches
 * the R.string.yes text. Error replies are fresh default instances with only error set, so callers
 * always receive the same response type.
 */
package my.com.elvirio.handlers

import android.content.Context
import com.google.gson.JsonObject
import java.io.IOException
import my.com.elvirio.R
import my.com.elvirio.api.RetrofitInstance
import my.com.elvirio.api.RetrofitService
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
import my.com.elvirio.enums.ApiStatus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * The Context is kept for the lifetime of this object. Each pending callback captures this
 * handler, and with it ctx, until Retrofit delivers a result. That is because every branch of
 * every callback resolves its message through ctx.getString.
 */
class HandlerApi(private val ctx: Context) {

    /**
     * The Retrofit instance is obtained once, when this handler is constructed. All endpoint
     * methods below share this instance through retrofitService.
     */
    private val retrofitInstance: Retrofit = RetrofitInstance.getInstance(ctx)
    /**
     * The service proxy is created once and reused. A Retrofit Call can only be enqueued once,
     * which is why each method asks this proxy for a new Call instead of storing one.
     */
    private val retrofitService: RetrofitService = retrofitInstance.create(RetrofitService::class.java)

    /**
     * Fetches products without a request body. Inside the anonymous Callback, the bare name
     * onResponse refers to this lambda parameter and not to the overridden method, because a
     * Kotlin function name is not a value without ::. So onResponse.invoke always notifies the
     * caller. Exactly one invoke happens on every path.
     */
    fun getProducts(onResponse: (apiStatus: ApiStatus, response: ResponseProduct) -> Unit) {
        // A new Call is built on every invocation, so calling getProducts twice sends two
        // independent requests. Each request gets its own callback.
        val call = retrofitService.getProducts()
        // enqueue returns at once and the request runs asynchronously. Callers must not expect the
        // lambda to have run when getProducts returns.
        call.enqueue(object : Callback<ResponseProduct> {
            override fun onResponse(call: Call<ResponseProduct>, response: Response<ResponseProduct>) {
                // body() is read before the status check, but it is only used in the success
                // branch. For a non-2xx reply Retrofit leaves body() null and puts the payload in
                // errorBody(), which this code never reads.
                val product = response.body()
                // isSuccessful means an HTTP code from 200 to 299. For example, 200 takes this
                // branch, while 401 or 500 fall through to the connection_error branch below, even
                // if the server sent a JSON error payload.
                if (response.isSuccessful) {
                    product?.let {
                        // The match is an exact, case-sensitive string comparison against the
                        // current resource text of R.string.yes. Any other value, including an
                        // empty string, maps to EXPIRED. Either way, the parsed object is passed
                        // on unchanged, so callers still get its data when the session is
                        // rejected.
                        if (it.session.status != ctx.getString(R.string.yes)) {
                            onResponse.invoke(ApiStatus.EXPIRED, it)
                        } else {
                            onResponse.invoke(ApiStatus.SUCCESS, it)
                        }
                    } ?: kotlin.run {
                        // This branch runs on a 2xx reply whose body is null, such as a 204, which
                        // Retrofit returns without a body. apply sets error on a
                        // default-constructed ResponseProduct, so the type needs a no-argument
                        // constructor and a writable error property.
                        onResponse.invoke(ApiStatus.ERROR, ResponseProduct().apply { this.error = ctx.getString(R.string.read_data_error) })
                    }
                } else {
                    // Any HTTP status outside 200..299 ends up here, regardless of the server's
                    // message. For example, a 503 reaches the caller as ERROR with the
                    // connection_error text.
                    onResponse.invoke(ApiStatus.ERROR, ResponseProduct().apply { this.error = ctx.getString(R.string.connection_error) })
                }
            }

            // onFailure runs when no HTTP response was obtained or the body could not be
            // converted. It is never called for a non-2xx status, which goes to onResponse
            // instead.
            override fun onFailure(call: Call<ResponseProduct>, t: Throwable) {
                // The mapping depends only on the exception class. A SocketTimeoutException or
                // UnknownHostException is an IOException and yields no_network_error. A runtime
                // exception, such as one thrown while converting the body into ResponseProduct,
                // yields read_data_error.
                val errorMessage = when (t) {
                    is IOException -> ctx.getString(R.string.no_network_error)
                    else -> ctx.getString(R.string.read_data_error)
                }
                onResponse.invoke(ApiStatus.ERROR, ResponseProduct().apply { this.error = errorMessage })
                // The trace is printed after the caller has been notified. If the caller's lambda
                // throws, the trace is not printed.
                t.printStackTrace()
            }
        })
    }

    /**
     * Same flow as getProducts, but for general profiles. The request carries no body. EXPIRED
     * still carries the parsed ResponseGeneralProfiles, so a caller that ignores the status would
     * still read its fields.
     */
    fun getGeneralProfiles(onResponse: (apiStatus: ApiStatus, response: ResponseGeneralProfiles) -> Unit) {
        val call = retrofitService.getGeneralProfiles()
        call.enqueue(object : Callback<ResponseGeneralProfiles> {
            override fun onResponse(call: Call<ResponseGeneralProfiles>, response: Response<ResponseGeneralProfiles>) {
                val profiles = response.body()
                if (response.isSuccessful) {
                    profiles?.let {
                        if (it.session.status != ctx.getString(R.string.yes)) {
                            onResponse.invoke(ApiStatus.EXPIRED, it)
                        } else {
                            onResponse.invoke(ApiStatus.SUCCESS, it)
                        }
                    } ?: kotlin.run {
                        // This is reached only when the server answers 2xx with an empty body. The
                        // instance passed on holds defaults everywhere except error.
                        onResponse.invoke(ApiStatus.ERROR, ResponseGeneralProfiles().apply { this.error = ctx.getString(R.string.read_data_error) })
                    }
                } else {
                    onResponse.invoke(ApiStatus.ERROR, ResponseGeneralProfiles().apply { this.error = ctx.getString(R.string.connection_error) })
                }
            }

            override fun onFailure(call: Call<ResponseGeneralProfiles>, t: Throwable) {
                val errorMessage = when (t) {
                    is IOException -> ctx.getString(R.string.no_network_error)
                    else -> ctx.getString(R.string.read_data_error)
                }
                onResponse.invoke(ApiStatus.ERROR, ResponseGeneralProfiles().apply { this.error = errorMessage })
                t.printStackTrace()
            }
        })
    }

    /**
     * Sends the caller's JsonObject unchanged to retrofitService.scanTicket. Building and
     * validating the request fields is left to the caller. A scan rejected because session.status
     * is not the yes text arrives as EXPIRED, together with the parsed ResponseScan.
     */
    fun scanTicket(request: JsonObject, onResponse: (apiStatus: ApiStatus, response: ResponseScan) -> Unit) {
        val call = retrofitService.scanTicket(request)
        call.enqueue(object : Callback<ResponseScan> {
            override fun onResponse(call: Call<ResponseScan>, response: Response<ResponseScan>) {
                val scan = response.body()
                if (response.isSuccessful) {
                    scan?.let {
                        if (it.session.status != ctx.getString(R.string.yes)) {
                            onResponse.invoke(ApiStatus.EXPIRED, it)
                        } else {
                            onResponse.invoke(ApiStatus.SUCCESS, it)
                        }
                    } ?: kotlin.run {
                        onResponse.invoke(ApiStatus.ERROR, ResponseScan().apply { this.error = ctx.getString(R.string.read_data_error) })
                    }
                } else {
                    onResponse.invoke(ApiStatus.ERROR, ResponseScan().apply { this.error = ctx.getString(R.string.connection_error) })
                }
            }

            // A scan that times out reaches the caller as ERROR with no_network_error. The caller
            // cannot tell from the status alone whether the server received the scan.
            override fun onFailure(call: Call<ResponseScan>, t: Throwable) {
                val errorMessage = when (t) {
                    is IOException -> ctx.getString(R.string.no_network_error)
                    else -> ctx.getString(R.string.read_data_error)
                }
                onResponse.invoke(ApiStatus.ERROR, ResponseScan().apply { this.error = errorMessage })
                t.printStackTrace()
            }
        })
    }

    /**
     * Submits a ticket report with the caller's JsonObject and reports it as ResponseReportTicket.
     * The session check, the null-body fallback and the failure mapping are identical to
     * scanTicket.
     */
    fun reportTicket(request: JsonObject, onResponse: (apiStatus: ApiStatus, response: ResponseReportTicket) -> Unit) {
        val call = retrofitService.reportTicket(request)
        call.enqueue(object : Callback<ResponseReportTicket> {
            override fun onResponse(call: Call<ResponseReportTicket>, response: Response<ResponseReportTicket>) {
                val ticket = response.body()
                if (response.isSuccessful) {
                    ticket?.let {
                        if (it.session.status != ctx.getString(R.string.yes)) {
                            onResponse.invoke(ApiStatus.EXPIRED, it)
                        } else {
                            onResponse.invoke(ApiStatus.SUCCESS, it)
                        }
                    } ?: kotlin.run {
                        onResponse.invoke(ApiStatus.ERROR, ResponseReportTicket().apply { this.error = ctx.getString(R.string.read_data_error) })
                    }
                } else {
                    onResponse.invoke(ApiStatus.ERROR, ResponseReportTicket().apply { this.error = ctx.getString(R.string.connection_error) })
                }
            }

            // Network failures and conversion failures both come back as ERROR. They are told
            // apart only by the error text chosen below.
            override fun onFailure(call: Call<ResponseReportTicket>, t: Throwable) {
                val errorMessage = when (t) {
                    is IOException -> ctx.getString(R.string.no_network_error)
                    else -> ctx.getString(R.string.read_data_error)
                }
                onResponse.invoke(ApiStatus.ERROR, ResponseReportTicket().apply { this.error = errorMessage })
                t.printStackTrace()
            }
        })
    }

    /**
     * Checks the session with the given request. The reply is typed as ResponseProfile, the same
     * type used by verifyLogin, register and login, so all four share one error-object shape.
     * EXPIRED here means session.status did not match the yes text.
     */
    fun checkSession(request: JsonObject, onResponse: (apiStatus: ApiStatus, response: ResponseProfile) -> Unit) {
        val call = retrofitService.checkSession(request)
        call.enqueue(object : Callback<ResponseProfile> {
            override fun onResponse(call: Call<ResponseProfile>, response: Response<ResponseProfile>) {
                val profile = response.body()
                if (response.isSuccessful) {
                    profile?.let {
                        if (it.session.status != ctx.getString(R.string.yes)) {
                            onResponse.invoke(ApiStatus.EXPIRED, it)
                        } else {
                            onResponse.invoke(ApiStatus.SUCCESS, it)
                        }
                    } ?: kotlin.run {
                        // For ResponseProfile, an empty 2xx body is reported with read_data_error.
                        // A caller therefore cannot tell an empty body from an unreadable one.
                        onResponse.invoke(ApiStatus.ERROR, ResponseProfile().apply { this.error = ctx.getString(R.string.read_data_error) })
                    }
                } else {
                    onResponse.invoke(ApiStatus.ERROR, ResponseProfile().apply { this.error = ctx.getString(R.string.connection_error) })
                }
            }

            override fun onFailure(call: Call<ResponseProfile>, t: Throwable) {
                val errorMessage = when (t) {
                    is IOException -> ctx.getString(R.string.no_network_error)
                    else -> ctx.getString(R.string.read_data_error)
                }
                onResponse.invoke(ApiStatus.ERROR, ResponseProfile().apply { this.error = errorMessage })
                t.printStackTrace()
            }
        })
    }

    /**
     * Verifies a login through retrofitService.verifyLogin and maps the result exactly as
     * checkSession does. Only the endpoint differs, while the response type and the status rules
     * are the same.
     */
    fun verifyLogin(request: JsonObject, onResponse: (apiStatus: ApiStatus, response: ResponseProfile) -> Unit) {
        val call = retrofitService.verifyLogin(request)
        call.enqueue(object : Callback<ResponseProfile> {
            override fun onResponse(call: Call<ResponseProfile>, response: Response<ResponseProfile>) {
                val profile = response.body()
                if (response.isSuccessful) {
                    profile?.let {
                        if (it.session.status != ctx.getString(R.string.yes)) {
                            onResponse.invoke(ApiStatus.EXPIRED, it)
                        } else {
                            onResponse.invoke(ApiStatus.SUCCESS, it)
                        }
                    } ?: kotlin.run {
                        onResponse.invoke(ApiStatus.ERROR, ResponseProfile().apply { this.error = ctx.getString(R.string.read_data_error) })
                    }
                } else {
                    // For example, a 401 from this endpoint arrives as ERROR with connection_error
                    // and not as EXPIRED, because EXPIRED needs a 2xx reply with a parsed body.
                    onResponse.invoke(ApiStatus.ERROR, ResponseProfile().apply { this.error = ctx.getString(R.string.connection_error) })
                }
            }

            override fun onFailure(call: Call<ResponseProfile>, t: Throwable) {
                val errorMessage = when (t) {
                    is IOException -> ctx.getString(R.string.no_network_error)
                    else -> ctx.getString(R.string.read_data_error)
                }
                onResponse.invoke(ApiStatus.ERROR, ResponseProfile().apply { this.error = errorMessage })
                t.printStackTrace()
            }
        })
    }

    /**
     * Registers with the given request. The status rule still tests session.status, so a 2xx
     * registration reply whose session status is not the yes text is reported as EXPIRED, not
     * ERROR.
     */
    fun register(request: JsonObject, onResponse: (apiStatus: ApiStatus, response: ResponseProfile) -> Unit) {
        val call = retrofitService.register(request)
        call.enqueue(object : Callback<ResponseProfile> {
            override fun onResponse(call: Call<ResponseProfile>, response: Response<ResponseProfile>) {
                val profile = response.body()
                if (response.isSuccessful) {
                    profile?.let {
                        if (it.session.status != ctx.getString(R.string.yes)) {
                            onResponse.invoke(ApiStatus.EXPIRED, it)
                        } else {
                            onResponse.invoke(ApiStatus.SUCCESS, it)
                        }
                    } ?: kotlin.run {
                        onResponse.invoke(ApiStatus.ERROR, ResponseProfile().apply { this.error = ctx.getString(R.string.read_data_error) })
                    }
                } else {
                    onResponse.invoke(ApiStatus.ERROR, ResponseProfile().apply { this.error = ctx.getString(R.string.connection_error) })
                }
            }

            // The ResponseProfile built here carries only the error text. Every other field keeps
            // the default of its no-argument constructor.
            override fun onFailure(call: Call<ResponseProfile>, t: Throwable) {
                val errorMessage = when (t) {
                    is IOException -> ctx.getString(R.string.no_network_error)
                    else -> ctx.getString(R.string.read_data_error)
                }
                onResponse.invoke(ApiStatus.ERROR, ResponseProfile().apply { this.error = errorMessage })
                t.printStackTrace()
            }
        })
    }

    /**
     * Logs in through retrofitService.login, with the same ResponseProfile mapping as register and
     * verifyLogin. A login whose reply has a session status other than the yes text is delivered
     * as EXPIRED, with the parsed profile attached.
     */
    fun login(request: JsonObject, onResponse: (apiStatus: ApiStatus, response: ResponseProfile) -> Unit) {
        val call = retrofitService.login(request)
        call.enqueue(object : Callback<ResponseProfile> {
            override fun onResponse(call: Call<ResponseProfile>, response: Response<ResponseProfile>) {
                val profile = response.body()
                if (response.isSuccessful) {
                    profile?.let {
                        if (it.session.status != ctx.getString(R.string.yes)) {
                            onResponse.invoke(ApiStatus.EXPIRED, it)
                        } else {
                            onResponse.invoke(ApiStatus.SUCCESS, it)
                        }
                    } ?: kotlin.run {
                        onResponse.invoke(ApiStatus.ERROR, ResponseProfile().apply { this.error = ctx.getString(R.string.read_data_error) })
                    }
                } else {
                    onResponse.invoke(ApiStatus.ERROR, ResponseProfile().apply { this.error = ctx.getString(R.string.connection_error) })
                }
            }

            // With no connectivity the login fails with an IOException and the caller receives
            // no_network_error. Any other throwable gets read_data_error.
            override fun onFailure(call: Call<ResponseProfile>, t: Throwable) {
                val errorMessage = when (t) {
                    is IOException -> ctx.getString(R.string.no_network_error)
                    else -> ctx.getString(R.string.read_data_error)
                }
                onResponse.invoke(ApiStatus.ERROR, ResponseProfile().apply { this.error = errorMessage })
                t.printStackTrace()
            }
        })
    }

    /**
     * Fetches the user profile as ResponseUserProfile, a separate type from the ResponseProfile
     * returned by login and checkSession. Only its session.status decides between SUCCESS and
     * EXPIRED.
     */
    fun getProfile(request: JsonObject, onResponse: (apiStatus: ApiStatus, response: ResponseUserProfile) -> Unit) {
        val call = retrofitService.getProfile(request)
        call.enqueue(object : Callback<ResponseUserProfile> {
            override fun onResponse(call: Call<ResponseUserProfile>, response: Response<ResponseUserProfile>) {
                val profile = response.body()
                if (response.isSuccessful) {
                    profile?.let {
                        if (it.session.status != ctx.getString(R.string.yes)) {
                            onResponse.invoke(ApiStatus.EXPIRED, it)
                        } else {
                            onResponse.invoke(ApiStatus.SUCCESS, it)
                        }
                    } ?: kotlin.run {
                        // Reached on a 2xx reply with no body. The fallback object's error holds
                        // read_data_error.
                        onResponse.invoke(ApiStatus.ERROR, ResponseUserProfile().apply { this.error = ctx.getString(R.string.read_data_error) })
                    }
                } else {
                    onResponse.invoke(ApiStatus.ERROR, ResponseUserProfile().apply { this.error = ctx.getString(R.string.connection_error) })
                }
            }

            override fun onFailure(call: Call<ResponseUserProfile>, t: Throwable) {
                val errorMessage = when (t) {
                    is IOException -> ctx.getString(R.string.no_network_error)
                    else -> ctx.getString(R.string.read_data_error)
                }
                onResponse.invoke(ApiStatus.ERROR, ResponseUserProfile().apply { this.error = errorMessage })
                t.printStackTrace()
            }
        })
    }

    /**
     * Requests the redemption list for the given JsonObject. The mapping is the same
     * session-status rule, and the parsed ResponseRedemptionList is passed on for both SUCCESS and
     * EXPIRED.
     */
    fun getRedemptionList(request: JsonObject, onResponse: (apiStatus: ApiStatus, response: ResponseRedemptionList) -> Unit) {
        val call = retrofitService.getRedemptionList(request)
        call.enqueue(object : Callback<ResponseRedemptionList> {
            override fun onResponse(call: Call<ResponseRedemptionList>, response: Response<ResponseRedemptionList>) {
                val redemption = response.body()
                if (response.isSuccessful) {
                    redemption?.let {
                        if (it.session.status != ctx.getString(R.string.yes)) {
                            onResponse.invoke(ApiStatus.EXPIRED, it)
                        } else {
                            onResponse.invoke(ApiStatus.SUCCESS, it)
                        }
                    } ?: kotlin.run {
                        onResponse.invoke(ApiStatus.ERROR, ResponseRedemptionList().apply { this.error = ctx.getString(R.string.read_data_error) })
                    }
                } else {
                    onResponse.invoke(ApiStatus.ERROR, ResponseRedemptionList().apply { this.error = ctx.getString(R.string.connection_error) })
                }
            }

            // The request itself failed to complete or to parse. The error text is chosen by
            // exception type, as in the other handlers.
            override fun onFailure(call: Call<ResponseRedemptionList>, t: Throwable) {
                val errorMessage = when (t) {
                    is IOException -> ctx.getString(R.string.no_network_error)
                    else -> ctx.getString(R.string.read_data_error)
                }
                onResponse.invoke(ApiStatus.ERROR, ResponseRedemptionList().apply { this.error = errorMessage })
                t.printStackTrace()
            }
        })
    }

    /**
     * Sends a prize redemption request. The outcome is decided only by HTTP success, body presence
     * and session.status. Any redemption-specific result inside ResponseRedeemPrize is left for
     * the caller to inspect on SUCCESS.
     */
    fun redeemPrize(request: JsonObject, onResponse: (apiStatus: ApiStatus, response: ResponseRedeemPrize) -> Unit) {
        val call = retrofitService.redeemPrize(request)
        call.enqueue(object : Callback<ResponseRedeemPrize> {
            override fun onResponse(call: Call<ResponseRedeemPrize>, response: Response<ResponseRedeemPrize>) {
                val prize = response.body()
                if (response.isSuccessful) {
                    prize?.let {
                        if (it.session.status != ctx.getString(R.string.yes)) {
                            onResponse.invoke(ApiStatus.EXPIRED, it)
                        } else {
                            onResponse.invoke(ApiStatus.SUCCESS, it)
                        }
                    } ?: kotlin.run {
                        onResponse.invoke(ApiStatus.ERROR, ResponseRedeemPrize().apply { this.error = ctx.getString(R.string.read_data_error) })
                    }
                } else {
                    // A non-2xx reply to a redemption is reported as connection_error. Any
                    // server-side explanation in the error body is not passed on.
                    onResponse.invoke(ApiStatus.ERROR, ResponseRedeemPrize().apply { this.error = ctx.getString(R.string.connection_error) })
                }
            }

            override fun onFailure(call: Call<ResponseRedeemPrize>, t: Throwable) {
                val errorMessage = when (t) {
                    is IOException -> ctx.getString(R.string.no_network_error)
                    else -> ctx.getString(R.string.read_data_error)
                }
                onResponse.invoke(ApiStatus.ERROR, ResponseRedeemPrize().apply { this.error = errorMessage })
                t.printStackTrace()
            }
        })
    }

    /**
     * Requests a password reset. Unlike most handlers, the status tested is forgotPassword.status
     * rather than session.status, and a negative answer is still reported as EXPIRED.
     */
    fun forgotPassword(request: JsonObject, onResponse: (apiStatus: ApiStatus, response: ResponseForgotPassword) -> Unit) {
        val call = retrofitService.forgotPassword(request)
        call.enqueue(object : Callback<ResponseForgotPassword> {
            override fun onResponse(call: Call<ResponseForgotPassword>, response: Response<ResponseForgotPassword>) {
                val forgotPassword = response.body()
                if (response.isSuccessful) {
                    forgotPassword?.let {
                        // For example, if forgotPassword.status is anything other than the yes
                        // text, such as an unknown account reported by the server, the caller
                        // receives EXPIRED along with the parsed object. The session object is not
                        // consulted on this path.
                        if (it.forgotPassword.status != ctx.getString(R.string.yes)) {
                            onResponse.invoke(ApiStatus.EXPIRED, it)
                        } else {
                            onResponse.invoke(ApiStatus.SUCCESS, it)
                        }
                    } ?: kotlin.run {
                        onResponse.invoke(ApiStatus.ERROR, ResponseForgotPassword().apply { this.error = ctx.getString(R.string.read_data_error) })
                    }
                } else {
                    onResponse.invoke(ApiStatus.ERROR, ResponseForgotPassword().apply { this.error = ctx.getString(R.string.connection_error) })
                }
            }

            // Same failure mapping as the other handlers. An IOException while requesting the
            // reset becomes no_network_error.
            override fun onFailure(call: Call<ResponseForgotPassword>, t: Throwable) {
                val errorMessage = when (t) {
                    is IOException -> ctx.getString(R.string.no_network_error)
                    else -> ctx.getString(R.string.read_data_error)
                }
                onResponse.invoke(ApiStatus.ERROR, ResponseForgotPassword().apply { this.error = errorMessage })
                t.printStackTrace()
            }
        })
    }

    /**
     * Logs out with the given request. The deciding field is removeFcm.status, not session.status,
     * so SUCCESS means only that this field matched the yes text.
     */
    fun logout(request: JsonObject, onResponse: (apiStatus: ApiStatus, response: ResponseLogout) -> Unit) {
        val call = retrofitService.logout(request)
        call.enqueue(object : Callback<ResponseLogout> {
            override fun onResponse(call: Call<ResponseLogout>, response: Response<ResponseLogout>) {
                val logout = response.body()
                if (response.isSuccessful) {
                    logout?.let {
                        // Any other value of removeFcm.status is reported as EXPIRED, and the
                        // parsed ResponseLogout is still passed on.
                        if (it.removeFcm.status != ctx.getString(R.string.yes)) {
                            onResponse.invoke(ApiStatus.EXPIRED, it)
                        } else {
                            onResponse.invoke(ApiStatus.SUCCESS, it)
                        }
                    } ?: kotlin.run {
                        onResponse.invoke(ApiStatus.ERROR, ResponseLogout().apply { this.error = ctx.getString(R.string.read_data_error) })
                    }
                } else {
                    onResponse.invoke(ApiStatus.ERROR, ResponseLogout().apply { this.error = ctx.getString(R.string.connection_error) })
                }
            }

            // A failed logout request is reported as ERROR. This handler keeps no local state to
            // clear on any path.
            override fun onFailure(call: Call<ResponseLogout>, t: Throwable) {
                val errorMessage = when (t) {
                    is IOException -> ctx.getString(R.string.no_network_error)
                    else -> ctx.getString(R.string.read_data_error)
                }
                onResponse.invoke(ApiStatus.ERROR, ResponseLogout().apply { this.error = errorMessage })
                t.printStackTrace()
            }
        })
    }

    /**
     * Deletes the account with the given request. SUCCESS or EXPIRED follows session.status, so a
     * reply whose session status is not the yes text comes back as EXPIRED even though the server
     * answered 2xx.
     */
    fun deleteAccount(request: JsonObject, onResponse: (apiStatus: ApiStatus, response: ResponseDeleteAccount) -> Unit) {
        val call = retrofitService.deleteAccount(request)
        call.enqueue(object : Callback<ResponseDeleteAccount> {
            override fun onResponse(call: Call<ResponseDeleteAccount>, response: Response<ResponseDeleteAccount>) {
                val account = response.body()
                if (response.isSuccessful) {
                    account?.let {
                        if (it.session.status != ctx.getString(R.string.yes)) {
                            onResponse.invoke(ApiStatus.EXPIRED, it)
                        } else {
                            onResponse.invoke(ApiStatus.SUCCESS, it)
                        }
                    } ?: kotlin.run {
                        onResponse.invoke(ApiStatus.ERROR, ResponseDeleteAccount().apply { this.error = ctx.getString(R.string.read_data_error) })
                    }
                } else {
                    onResponse.invoke(ApiStatus.ERROR, ResponseDeleteAccount().apply { this.error = ctx.getString(R.string.connection_error) })
                }
            }

            // Failures here carry no information about whether the deletion was applied on the
            // server. The caller sees only the mapped error text.
            override fun onFailure(call: Call<ResponseDeleteAccount>, t: Throwable) {
                val errorMessage = when (t) {
                    is IOException -> ctx.getString(R.string.no_network_error)
                    else -> ctx.getString(R.string.read_data_error)
                }
                onResponse.invoke(ApiStatus.ERROR, ResponseDeleteAccount().apply { this.error = errorMessage })
                t.printStackTrace()
            }
        })
    }

    /**
     * Sends an error log through retrofitService.error. The reply type is ResponseStatus, which is
     * checked on its own top-level status instead of a nested session object.
     */
    fun submitErrorLog(request: JsonObject, onResponse: (apiStatus: ApiStatus, response: ResponseStatus) -> Unit) {
        val call = retrofitService.error(request)
        call.enqueue(object : Callback<ResponseStatus> {
            override fun onResponse(call: Call<ResponseStatus>, response: Response<ResponseStatus>) {
                val status = response.body()
                if (response.isSuccessful) {
                    status?.let {
                        // ResponseStatus carries status directly. Any value other than the yes
                        // text, including an empty one, becomes EXPIRED.
                        if (it.status != ctx.getString(R.string.yes)) {
                            onResponse.invoke(ApiStatus.EXPIRED, it)
                        } else {
                            onResponse.invoke(ApiStatus.SUCCESS, it)
                        }
                    } ?: kotlin.run {
                        onResponse.invoke(ApiStatus.ERROR, ResponseStatus().apply { this.error = ctx.getString(R.string.read_data_error) })
                    }
                } else {
                    onResponse.invoke(ApiStatus.ERROR, ResponseStatus().apply { this.error = ctx.getString(R.string.connection_error) })
                }
            }

            // If the log cannot be delivered, the caller receives ERROR and the stack trace is
            // printed locally. No retry is attempted here.
            override fun onFailure(call: Call<ResponseStatus>, t: Throwable) {
                val errorMessage = when (t) {
                    is IOException -> ctx.getString(R.string.no_network_error)
                    else -> ctx.getString(R.string.read_data_error)
                }
                onResponse.invoke(ApiStatus.ERROR, ResponseStatus().apply { this.error = errorMessage })
                t.printStackTrace()
            }
        })
    }

    /**
     * Sends a profile update. The decision uses session.status, and the parsed
     * ResponseUpdateProfile is returned on both SUCCESS and EXPIRED.
     */
    fun updateProfile(request: JsonObject, onResponse: (apiStatus: ApiStatus, response: ResponseUpdateProfile) -> Unit) {
        val call = retrofitService.updateProfile(request)
        call.enqueue(object : Callback<ResponseUpdateProfile> {
            override fun onResponse(call: Call<ResponseUpdateProfile>, response: Response<ResponseUpdateProfile>) {
                val profile = response.body()
                if (response.isSuccessful) {
                    profile?.let {
                        if (it.session.status != ctx.getString(R.string.yes)) {
                            onResponse.invoke(ApiStatus.EXPIRED, it)
                        } else {
                            onResponse.invoke(ApiStatus.SUCCESS, it)
                        }
                    } ?: kotlin.run {
                        onResponse.invoke(ApiStatus.ERROR, ResponseUpdateProfile().apply { this.error = ctx.getString(R.string.read_data_error) })
                    }
                } else {
                    onResponse.invoke(ApiStatus.ERROR, ResponseUpdateProfile().apply { this.error = ctx.getString(R.string.connection_error) })
                }
            }

            // A timeout or lost connection during the update yields no_network_error. A conversion
            // problem yields read_data_error.
            override fun onFailure(call: Call<ResponseUpdateProfile>, t: Throwable) {
                val errorMessage = when (t) {
                    is IOException -> ctx.getString(R.string.no_network_error)
                    else -> ctx.getString(R.string.read_data_error)
                }
                onResponse.invoke(ApiStatus.ERROR, ResponseUpdateProfile().apply { this.error = errorMessage })
                t.printStackTrace()
            }
        })
    }

    /**
     * Fetches the notification list for the given request, with the same HTTP, null-body and
     * session-status mapping as the other session-checked handlers.
     */
    fun getNotificationList(request: JsonObject, onResponse: (apiStatus: ApiStatus, response: ResponseNotificationList) -> Unit) {
        val call = retrofitService.getNotificationList(request)
        call.enqueue(object : Callback<ResponseNotificationList> {
            override fun onResponse(call: Call<ResponseNotificationList>, response: Response<ResponseNotificationList>) {
                val notification = response.body()
                if (response.isSuccessful) {
                    notification?.let {
                        if (it.session.status != ctx.getString(R.string.yes)) {
                            onResponse.invoke(ApiStatus.EXPIRED, it)
                        } else {
                            onResponse.invoke(ApiStatus.SUCCESS, it)
                        }
                    } ?: kotlin.run {
                        onResponse.invoke(ApiStatus.ERROR, ResponseNotificationList().apply { this.error = ctx.getString(R.string.read_data_error) })
                    }
                } else {
                    onResponse.invoke(ApiStatus.ERROR, ResponseNotificationList().apply { this.error = ctx.getString(R.string.connection_error) })
                }
            }

            // As elsewhere, the trace is printed after the caller's lambda has run.
            override fun onFailure(call: Call<ResponseNotificationList>, t: Throwable) {
                val errorMessage = when (t) {
                    is IOException -> ctx.getString(R.string.no_network_error)
                    else -> ctx.getString(R.string.read_data_error)
                }
                onResponse.invoke(ApiStatus.ERROR, ResponseNotificationList().apply { this.error = errorMessage })
                t.printStackTrace()
            }
        })
    }

    /**
     * Fetches one notification's detail. Which notification is identified entirely by the caller's
     * JsonObject. The result is mapped by session.status like the list call above.
     */
    fun getNotificationDetail(request: JsonObject, onResponse: (apiStatus: ApiStatus, response: ResponseNotificationDetail) -> Unit) {
        val call = retrofitService.getNotificationDetail(request)
        call.enqueue(object : Callback<ResponseNotificationDetail> {
            override fun onResponse(call: Call<ResponseNotificationDetail>, response: Response<ResponseNotificationDetail>) {
                val detail = response.body()
                if (response.isSuccessful) {
                    detail?.let {
                        if (it.session.status != ctx.getString(R.string.yes)) {
                            onResponse.invoke(ApiStatus.EXPIRED, it)
                        } else {
                            onResponse.invoke(ApiStatus.SUCCESS, it)
                        }
                    } ?: kotlin.run {
                        onResponse.invoke(ApiStatus.ERROR, ResponseNotificationDetail().apply { this.error = ctx.getString(R.string.read_data_error) })
                    }
                } else {
                    // A non-2xx reply, for example 404 when the detail does not exist, is reported
                    // as ERROR with connection_error.
                    onResponse.invoke(ApiStatus.ERROR, ResponseNotificationDetail().apply { this.error = ctx.getString(R.string.connection_error) })
                }
            }

            // Mirrors every other failure handler. IOException maps to no_network_error and
            // everything else maps to read_data_error, then the trace is printed.
            override fun onFailure(call: Call<ResponseNotificationDetail>, t: Throwable) {
                val errorMessage = when (t) {
                    is IOException -> ctx.getString(R.string.no_network_error)
                    else -> ctx.getString(R.string.read_data_error)
                }
                onResponse.invoke(ApiStatus.ERROR, ResponseNotificationDetail().apply { this.error = errorMessage })
                t.printStackTrace()
            }
        })
    }
}
