// Stand-in for the app's API server (server_url + server_api = http://localhost:8080/api/), for the tests
// and the start command. State comes fresh from data.json at each start.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ApiServer(private val port: Int = 8080) {
    /** When set, every call is answered with this HTTP code. */
    @Volatile var failWith: Int? = null
    val errorLogs = CopyOnWriteArrayList<JsonObject>()
    val reports = CopyOnWriteArrayList<JsonObject>()
    val deleteReasons = CopyOnWriteArrayList<String>()
    /** user id -> fcm token */
    val fcmTokens = ConcurrentHashMap<String, String>()
    private val sessions = ConcurrentHashMap<String, String>()
    private var server: HttpServer? = null
    private var data = JsonObject()
    private var nextId = 1000

    fun start() {
        reset()
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/api/") { handle(it) }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    @Synchronized fun reset() {
        val json = ApiServer::class.java.getResource("/data.json")?.readText() ?: File("stubs/server/data.json").readText()
        data = JsonParser.parseString(json).asJsonObject
        errorLogs.clear()
        reports.clear()
        deleteReasons.clear()
        fcmTokens.clear()
        sessions.clear()
        nextId = 1000
        for (user in users()) {
            val token = profileOf(user).string("session_token")
            if (token.isNotEmpty()) sessions[token] = profileOf(user).string("user_id")
        }
    }

    @Synchronized private fun handle(exchange: HttpExchange) {
        try {
            val name = exchange.requestURI.path.removePrefix("/api/")
            val fail = failWith
            when {
                fail != null -> send(exchange, fail, "application/json", """{"error":"HTTP $fail"}""")
                name.startsWith("html/") -> {
                    val content = page(name.removePrefix("html/"))
                    if (content == null) send(exchange, 404, "text/html", "Not found")
                    else send(exchange, 200, "text/html", "<html><body>$content</body></html>")
                }
                else -> {
                    val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                    val body = runCatching { if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject }.getOrNull()
                    val reply = body?.let { api(name, it) }
                    when {
                        body == null -> send(exchange, 400, "application/json", """{"error":"bad json"}""")
                        reply == null -> send(exchange, 404, "application/json", """{"error":"not found"}""")
                        else -> send(exchange, 200, "application/json", reply.toString())
                    }
                }
            }
        } finally {
            exchange.close()
        }
    }

    private fun send(exchange: HttpExchange, code: Int, type: String, text: String) {
        val bytes = text.toByteArray()
        exchange.responseHeaders.set("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun api(name: String, body: JsonObject): JsonObject? {
        if (name in sessionCalls) {
            val userId = sessions[body.string("t")]?.takeIf { it == body.string("u") }
            val user = userId?.let { findUser(it) }
                ?: return jsonOf("session" to status(false, "Your session has expired, please sign in again"))
            profileOf(user).addProperty("session_token", body.string("t"))
            return sessionCall(name, body, user).apply { add("session", status(true, "Session is valid")) }
        }
        return when (name) {
            "products.php" -> jsonOf("session" to status(true, ""), "product" to data["products"])
            "general_profiles.php" -> jsonOf("session" to status(true, ""), "region" to data["regions"], "race" to data["races"],
                "delete_reason" to data["delete_reasons"], "contest" to data["contest"])
            "login.php" -> {
                val user = users().find {
                    profileOf(it).string("contact_no") == body.string("m") && it.string("password") == body.string("p")
                }
                if (user != null) signIn(user, body) else jsonOf("session" to status(false, "Wrong phone number or password"))
            }
            "verify.php" -> {
                val user = users().find { user ->
                    listOf("gl_uid", "fb_uid").any { body.string(it).isNotEmpty() && body.string(it) == user.string(it) }
                }
                if (user != null) signIn(user, body) else jsonOf("session" to status(false, "This account is not registered yet"))
            }
            "register.php" -> register(body)
            "forgot_password.php" -> {
                val phone = body.string("m")
                val registered = phone.isNotEmpty() && users().any { profileOf(it).string("contact_no") == phone }
                jsonOf("forgot_password" to
                    if (registered) status(true, "A new password has been sent to $phone")
                    else status(false, "This phone number is not registered"))
            }
            "logout.php" -> {
                val signedIn = sessions.values.removeIf { it == body.string("u") }
                fcmTokens.remove(body.string("u"))
                jsonOf("remove_fcm" to if (signedIn) status(true, "You have been logged out")
                    else status(false, "Your session has expired, please sign in again"))
            }
            "error.php" -> {
                errorLogs.add(body)
                jsonOf("status" to "YES", "message" to "Error log received")
            }
            else -> null
        }
    }

    private fun register(body: JsonObject): JsonObject {
        if (users().any { profileOf(it).string("contact_no") == body.string("contact") }) {
            return jsonOf("session" to status(false, "This phone number is already registered"))
        }
        val lastId = users().maxOfOrNull { profileOf(it).string("user_id").toIntOrNull() ?: 0 } ?: 0
        val profile = jsonOf("user_id" to (lastId + 1).toString(), "session_token" to "", "full_name" to body.string("name"),
            "contact_no" to body.string("contact"), "entry_count" to "0", "game_credit" to "0", "points" to "0",
            "region_id" to regionId(body.string("region")), "uid" to body.string("gl_uid").ifEmpty { body.string("fb_uid") })
        listOf("ic", "email", "dob", "address", "postal_code", "state", "country", "type", "region", "race", "gender")
            .forEach { profile.addProperty(it, body.string(it)) }
        val user = jsonOf("password" to body.string("password"), "gl_uid" to body.string("gl_uid"), "fb_uid" to body.string("fb_uid"),
            "profile" to profile, "contest_entry" to JsonArray(), "winning_entry" to JsonArray(), "redeem_history" to JsonArray())
        data["users"].asJsonArray.add(user)
        return signIn(user, body)
    }

    private fun sessionCall(name: String, body: JsonObject, user: JsonObject): JsonObject {
        val profile = profileOf(user)
        return when (name) {
            "session.php" -> {
                storeFcm(user, body)
                jsonOf("my_profile" to profile)
            }
            "myprofile.php" -> {
                val seasonEntry = JsonObject()
                user["contest_entry"].asJsonArray.groupingBy { it.asJsonObject.string("contest_name") }.eachCount()
                    .forEach { (contest, count) -> seasonEntry.addProperty(contest, count.toString()) }
                jsonOf("my_profile" to profile, "contest_entry" to user["contest_entry"], "season_entry" to seasonEntry,
                    "winning_entry" to user["winning_entry"], "contest" to contestName(), "redeem_history" to user["redeem_history"])
            }
            "update_profile.php" -> {
                listOf("full_name", "ic", "email", "dob", "address", "postal_code", "state", "country", "type", "region", "race", "gender")
                    .filter { body.has(it) }.forEach { profile.addProperty(it, body.string(it)) }
                profile.addProperty("region_id", regionId(profile.string("region")))
                storeFcm(user, body)
                jsonOf("update_profile" to status(true, "Your profile has been updated"))
            }
            "delete_account.php" -> {
                data["users"].asJsonArray.remove(user)
                sessions.values.removeIf { it == profile.string("user_id") }
                fcmTokens.remove(profile.string("user_id"))
                deleteReasons.add(body.string("delete_reason"))
                jsonOf("delete_account" to status(true, "Your account has been deleted"))
            }
            "scan_ticket.php" -> jsonOf("scanning" to scanTicket(body, user))
            "report_ticket.php" -> {
                reports.add(jsonOf("u" to profile.string("user_id"), "qr" to body.string("qr")))
                jsonOf("report" to status(true, "Thank you, your report has been sent"))
            }
            "redemption.php" -> jsonOf("prize" to data["redemption_prizes"])
            "redeem_prize.php" -> jsonOf("responses" to redeemPrize(body, user))
            "notification_listing.php" -> {
                val notifications = JsonArray()
                data["notifications"].asJsonArray
                    .filter { it.asJsonObject.string("user_id").let { id -> id.isEmpty() || id == profile.string("user_id") } }
                    .forEach { notifications.add(it) }
                jsonOf("notification" to notifications)
            }
            else -> { // notification_detail.php
                val notification = data["notifications"].asJsonArray.find { it.asJsonObject.string("id") == body.string("id") }
                jsonOf("notification" to (notification ?: JsonObject()))
            }
        }
    }

    private fun scanTicket(body: JsonObject, user: JsonObject): JsonObject {
        val codes = data["qr_codes"].asJsonObject
        val used = codes[body.string("qr")]?.asBoolean
        val product = data["products"].asJsonArray.find { it.asJsonObject.string("id") == body.string("pid") }
        val entries = user["contest_entry"].asJsonArray
        return when {
            used == null -> scan(false, "This QR code is not valid", false)
            used -> scan(false, "This QR code has already been used", true)
            product == null -> scan(false, "Please choose a product", false)
            else -> {
                codes.addProperty(body.string("qr"), true)
                entries.add(jsonOf("id" to "${nextId++}", "draw_period" to data.string("draw_period"), "created_date" to now(),
                    "product" to product.asJsonObject.string("name"), "contest_name" to contestName()))
                profileOf(user).addProperty("entry_count", entries.size().toString())
                scan(true, "Your entry has been submitted", false)
            }
        }
    }

    private fun redeemPrize(body: JsonObject, user: JsonObject): JsonObject {
        val prize = data["redemption_prizes"].asJsonArray.map { it.asJsonObject }.find { it.string("id") == body.string("pid") }
        val points = profileOf(user).string("points").toIntOrNull() ?: 0
        val cost = prize?.string("point")?.toIntOrNull() ?: 0
        return when {
            prize == null -> status(false, "This prize is not available")
            points < cost -> status(false, "You do not have enough points")
            else -> {
                profileOf(user).addProperty("points", (points - cost).toString())
                user["redeem_history"].asJsonArray.add(jsonOf("prize_name" to prize.string("name"), "point" to prize.string("point"),
                    "date" to now(), "status" to "Pending"))
                status(true, "You have redeemed ${prize.string("name")}")
            }
        }
    }

    private fun page(name: String): String? = when (name) {
        "winner_list.php" -> {
            val winners = users().flatMap { user ->
                user["winning_entry"].asJsonArray.map { it.asJsonObject }.map { entry ->
                    "<li>${profileOf(user).string("full_name")} - ${entry.string("prize_code")} " +
                        "(${entry.string("contest_name")}, ${entry.string("draw_period")})</li>"
                }
            }
            "<h1>Winners</h1><ul>" + winners.joinToString("") + "</ul>"
        }
        "contest.php" -> "<h1>${contestName()}</h1><p>Scan the QR code on a pack to join the draw.</p>"
        "all_product.php" -> "<h1>All products</h1><ul>" +
            data["products"].asJsonArray.joinToString("") { "<li>${it.asJsonObject.string("name")}</li>" } + "</ul>"
        else -> {
            val titles = mapOf("about.php" to "About us", "community.php" to "Community", "jadualwaktupuasa.php" to "Jadual waktu puasa",
                "process.php" to "Process", "game.php" to "Game")
            titles[name]?.let { "<h1>$it</h1>" }
        }
    }

    private fun signIn(user: JsonObject, body: JsonObject): JsonObject {
        val token = UUID.randomUUID().toString().replace("-", "")
        val profile = profileOf(user)
        profile.addProperty("session_token", token)
        sessions[token] = profile.string("user_id")
        storeFcm(user, body)
        return jsonOf("session" to status(true, "Welcome, ${profile.string("full_name")}"), "my_profile" to profile)
    }

    private fun storeFcm(user: JsonObject, body: JsonObject) {
        val token = body.string("fcm")
        if (token.isNotEmpty()) fcmTokens[profileOf(user).string("user_id")] = token
    }

    private fun users() = data["users"].asJsonArray.map { it.asJsonObject }
    private fun findUser(id: String) = users().find { profileOf(it).string("user_id") == id }
    private fun profileOf(user: JsonObject) = user["profile"].asJsonObject
    private fun contestName() = data["contest"].asJsonObject.string("name")
    private fun regionId(name: String) =
        data["regions"].asJsonArray.map { it.asJsonObject }.find { it.string("name") == name }?.string("id") ?: ""
    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
    private fun JsonObject.string(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""
    private fun status(success: Boolean, message: String) = jsonOf("status" to if (success) "YES" else "NO", "message" to message)
    private fun scan(success: Boolean, message: String, showReport: Boolean) =
        status(success, message).apply { addProperty("show_report", if (showReport) "YES" else "NO") }
    private fun jsonOf(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
        pairs.forEach { (key, value) -> if (value is JsonElement) add(key, value) else addProperty(key, value?.toString()) }
    }

    companion object {
        private val sessionCalls = setOf("session.php", "myprofile.php", "update_profile.php", "delete_account.php", "scan_ticket.php",
            "report_ticket.php", "redemption.php", "redeem_prize.php", "notification_listing.php", "notification_detail.php")
        private var shared: ApiServer? = null

        /** The one server of this JVM run on 8080; started again (fresh state) if a test stopped it. */
        @Synchronized fun ensureStarted(): ApiServer = (shared ?: ApiServer().also { shared = it }).apply { if (server == null) start() }

        @JvmStatic fun main(args: Array<String>) {
            ApiServer().start()
            Thread.currentThread().join()
        }
    }
}
