package my.com.elvirio.handlers

import com.google.gson.JsonObject
import my.com.elvirio.AppTest
import my.com.elvirio.R
import my.com.elvirio.enums.ApiStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HandlerApiTest : AppTest() {
    private fun <T> call(request: ((ApiStatus, T) -> Unit) -> Unit): Pair<ApiStatus, T> {
        var result: Pair<ApiStatus, T>? = null
        request { status, response -> result = status to response }
        waitFor("the reply") { result != null }
        return result!!
    }

    private fun profileOf(token: String) = JsonObject().apply { addProperty("u", "1"); addProperty("t", token) }

    @Test
    fun signedInCallsSucceedAndStaleTokensExpire() {
        val api = HandlerApi(app)
        val login = JsonObject().apply {
            addProperty("m", "0123456789")
            addProperty("p", HandlerUtilities(app).md5("password123"))
            addProperty("fcm", "fcm-1")
        }
        val (loginStatus, signedIn) = call { api.login(login, it) }
        assertEquals(ApiStatus.SUCCESS, loginStatus)
        assertEquals("Ahmad Tester", signedIn.user.name)

        val (status, profile) = call { api.getProfile(profileOf(signedIn.user.sessionToken), it) }
        assertEquals(ApiStatus.SUCCESS, status)
        assertEquals(2, profile.contestEntries.size)

        val (staleStatus, stale) = call { api.getProfile(profileOf("no-such-token"), it) }
        assertEquals(ApiStatus.EXPIRED, staleStatus)
        assertTrue(stale.session.message.isNotBlank())
    }

    @Test
    fun serverDownOrFailingGivesTheAppsError() {
        val api = HandlerApi(app)
        server.failWith = 500
        val (failing, failed) = call { api.getProfile(profileOf("token-user-1"), it) }
        assertEquals(ApiStatus.ERROR to app.getString(R.string.connection_error), failing to failed.error)

        server.stop()
        val (down, unanswered) = call { api.getProfile(profileOf("token-user-1"), it) }
        assertEquals(ApiStatus.ERROR to app.getString(R.string.no_network_error), down to unanswered.error)
    }
}
