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
        data = JsonParser.parseString(ApiServer::class.java.getResource("/data.json")?.readText()
            ?: File("stubs/server/data.json").readText()).asJsonObject
        errorLogs.clear(); reports.clear(); deleteReasons.clear(); fcmTokens.clear(); sessions.clear()
        nextId = 1000
        users().forEach { u -> p(u).s("session_token").takeIf { it.isNotEmpty() }?.let { sessions[it] = p(u).s("user_id") } }
    }

    @Synchronized private fun handle(x: HttpExchange) {
        try {
            val name = x.requestURI.path.removePrefix("/api/")
            val fail = failWith
            when {
                fail != null -> send(x, fail, "application/json", """{"error":"HTTP $fail"}""")
                name.startsWith("html/") -> page(name.removePrefix("html/"))
                    ?.let { send(x, 200, "text/html", "<html><body>$it</body></html>") } ?: send(x, 404, "text/html", "Not found")
                else -> {
                    val text = x.requestBody.readBytes().toString(Charsets.UTF_8)
                    val body = runCatching { if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject }.getOrNull()
                    val reply = body?.let { api(name, it) }
                    when {
                        body == null -> send(x, 400, "application/json", """{"error":"bad json"}""")
                        reply == null -> send(x, 404, "application/json", """{"error":"not found"}""")
                        else -> send(x, 200, "application/json", reply.toString())
                    }
                }
            }
        } finally {
            x.close()
        }
    }

    private fun send(x: HttpExchange, code: Int, type: String, text: String) {
        val bytes = text.toByteArray()
        x.responseHeaders.set("Content-Type", "$type; charset=utf-8")
        x.sendResponseHeaders(code, bytes.size.toLong())
        x.responseBody.write(bytes)
    }

    private fun api(name: String, b: JsonObject): JsonObject? {
        if (name in sessionCalls) {
            val u = sessions[b.s("t")]?.takeIf { it == b.s("u") }?.let { user(it) }
                ?: return obj("session" to status(false, "Your session has expired, please sign in again"))
            p(u).addProperty("session_token", b.s("t"))
            return sessionCall(name, b, u).apply { add("session", status(true, "Session is valid")) }
        }
        return when (name) {
            "products.php" -> obj("session" to status(true, ""), "product" to data["products"])
            "general_profiles.php" -> obj("session" to status(true, ""), "region" to data["regions"], "race" to data["races"],
                "delete_reason" to data["delete_reasons"], "contest" to data["contest"])
            "login.php" -> users().find { p(it).s("contact_no") == b.s("m") && it.s("password") == b.s("p") }?.let { signIn(it, b) }
                ?: obj("session" to status(false, "Wrong phone number or password"))
            "verify.php" -> users().find { u -> listOf("gl_uid", "fb_uid").any { b.s(it).isNotEmpty() && b.s(it) == u.s(it) } }
                ?.let { signIn(it, b) } ?: obj("session" to status(false, "This account is not registered yet"))
            "register.php" -> if (users().any { p(it).s("contact_no") == b.s("contact") }) {
                obj("session" to status(false, "This phone number is already registered"))
            } else {
                val id = ((users().maxOfOrNull { p(it).s("user_id").toIntOrNull() ?: 0 } ?: 0) + 1).toString()
                val profile = obj("user_id" to id, "session_token" to "", "full_name" to b.s("name"), "contact_no" to b.s("contact"), "entry_count" to "0",
                    "game_credit" to "0", "points" to "0", "region_id" to regionId(b.s("region")), "uid" to b.s("gl_uid").ifEmpty { b.s("fb_uid") })
                listOf("ic", "email", "dob", "address", "postal_code", "state", "country", "type", "region", "race", "gender")
                    .forEach { profile.addProperty(it, b.s(it)) }
                val u = obj("password" to b.s("password"), "gl_uid" to b.s("gl_uid"), "fb_uid" to b.s("fb_uid"), "profile" to profile,
                    "contest_entry" to JsonArray(), "winning_entry" to JsonArray(), "redeem_history" to JsonArray())
                data["users"].asJsonArray.add(u)
                signIn(u, b)
            }
            "forgot_password.php" -> obj("forgot_password" to if (users().any { p(it).s("contact_no") == b.s("m") && b.s("m").isNotEmpty() })
                status(true, "A new password has been sent to ${b.s("m")}") else status(false, "This phone number is not registered"))
            "logout.php" -> {
                sessions.values.removeIf { it == b.s("u") }
                fcmTokens.remove(b.s("u"))
                obj("remove_fcm" to status(true, "You have been logged out"))
            }
            "error.php" -> {
                errorLogs.add(b)
                obj("status" to "YES", "message" to "Error log received")
            }
            else -> null
        }
    }

    private fun sessionCall(name: String, b: JsonObject, u: JsonObject): JsonObject = when (name) {
        "session.php" -> {
            storeFcm(u, b)
            obj("my_profile" to p(u))
        }
        "myprofile.php" -> obj("my_profile" to p(u), "contest_entry" to u["contest_entry"],
            "season_entry" to JsonObject().apply {
                u["contest_entry"].asJsonArray.groupingBy { it.asJsonObject.s("contest_name") }.eachCount()
                    .forEach { (k, v) -> addProperty(k, v.toString()) }
            },
            "winning_entry" to u["winning_entry"], "contest" to data["contest"].asJsonObject.s("name"), "redeem_history" to u["redeem_history"])
        "update_profile.php" -> {
            listOf("full_name", "ic", "email", "dob", "address", "postal_code", "state", "type", "region", "race", "gender")
                .filter { b.has(it) }.forEach { p(u).addProperty(it, b.s(it)) }
            p(u).addProperty("region_id", regionId(p(u).s("region")))
            storeFcm(u, b)
            obj("update_profile" to status(true, "Your profile has been updated"))
        }
        "delete_account.php" -> {
            data["users"].asJsonArray.remove(u)
            sessions.values.removeIf { it == p(u).s("user_id") }
            fcmTokens.remove(p(u).s("user_id"))
            deleteReasons.add(b.s("delete_reason"))
            obj("delete_account" to status(true, "Your account has been deleted"))
        }
        "scan_ticket.php" -> {
            val codes = data["qr_codes"].asJsonObject
            val used = codes[b.s("qr")]?.asBoolean
            val product = data["products"].asJsonArray.find { it.asJsonObject.s("id") == b.s("pid") }
            val entries = u["contest_entry"].asJsonArray
            obj("scanning" to when {
                used == null -> scan(false, "This QR code is not valid", false)
                used -> scan(false, "This QR code has already been used", true)
                product == null -> scan(false, "Please choose a product", false)
                else -> {
                    codes.addProperty(b.s("qr"), true)
                    entries.add(obj("id" to "${nextId++}", "draw_period" to data.s("draw_period"), "created_date" to now(),
                        "product" to product.asJsonObject.s("name"), "contest_name" to data["contest"].asJsonObject.s("name")))
                    p(u).addProperty("entry_count", entries.size().toString())
                    scan(true, "Your entry has been submitted", false)
                }
            })
        }
        "report_ticket.php" -> {
            reports.add(obj("u" to p(u).s("user_id"), "qr" to b.s("qr")))
            obj("report" to status(true, "Thank you, your report has been sent"))
        }
        "redemption.php" -> obj("prize" to data["redemption_prizes"])
        "redeem_prize.php" -> {
            val prize = data["redemption_prizes"].asJsonArray.map { it.asJsonObject }.find { it.s("id") == b.s("pid") }
            val points = p(u).s("points").toIntOrNull() ?: 0
            val cost = prize?.s("point")?.toIntOrNull() ?: 0
            obj("responses" to when {
                prize == null -> status(false, "This prize is not available")
                points < cost -> status(false, "You do not have enough points")
                else -> {
                    p(u).addProperty("points", (points - cost).toString())
                    u["redeem_history"].asJsonArray.add(obj("prize_name" to prize.s("name"), "point" to prize.s("point"), "date" to now(), "status" to "Pending"))
                    status(true, "You have redeemed ${prize.s("name")}")
                }
            })
        }
        "notification_listing.php" -> obj("notification" to JsonArray().apply { data["notifications"].asJsonArray
            .filter { it.asJsonObject.s("user_id").let { id -> id.isEmpty() || id == p(u).s("user_id") } }.forEach { add(it) } })
        else -> /* notification_detail.php */ obj("notification" to (data["notifications"].asJsonArray.find { it.asJsonObject.s("id") == b.s("id") } ?: JsonObject()))
    }

    private fun page(name: String): String? = when (name) {
        "winner_list.php" -> "<h1>Winners</h1><ul>" + users().flatMap { u ->
            u["winning_entry"].asJsonArray.map { it.asJsonObject }
                .map { "<li>${p(u).s("full_name")} - ${it.s("prize_code")} (${it.s("contest_name")}, ${it.s("draw_period")})</li>" }
        }.joinToString("") + "</ul>"
        "contest.php" -> "<h1>${data["contest"].asJsonObject.s("name")}</h1><p>Scan the QR code on a pack to join the draw.</p>"
        "all_product.php" -> "<h1>All products</h1><ul>" +
            data["products"].asJsonArray.joinToString("") { "<li>${it.asJsonObject.s("name")}</li>" } + "</ul>"
        else -> mapOf("about.php" to "About us", "community.php" to "Community", "jadualwaktupuasa.php" to "Jadual waktu puasa",
            "process.php" to "Process", "game.php" to "Game")[name]?.let { "<h1>$it</h1>" }
    }

    private fun signIn(u: JsonObject, b: JsonObject): JsonObject {
        val token = UUID.randomUUID().toString().replace("-", "")
        p(u).addProperty("session_token", token)
        sessions[token] = p(u).s("user_id")
        storeFcm(u, b)
        return obj("session" to status(true, "Welcome, ${p(u).s("full_name")}"), "my_profile" to p(u))
    }

    private fun storeFcm(u: JsonObject, b: JsonObject) = b.s("fcm").takeIf { it.isNotEmpty() }?.let { fcmTokens[p(u).s("user_id")] = it }
    private fun users() = data["users"].asJsonArray.map { it.asJsonObject }
    private fun user(id: String) = users().find { p(it).s("user_id") == id }
    private fun p(u: JsonObject) = u["profile"].asJsonObject
    private fun regionId(name: String) = data["regions"].asJsonArray.find { it.asJsonObject.s("name") == name }?.asJsonObject?.s("id") ?: ""
    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
    private fun JsonObject.s(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString ?: ""
    private fun status(ok: Boolean, message: String) = obj("status" to if (ok) "YES" else "NO", "message" to message)
    private fun scan(ok: Boolean, message: String, report: Boolean) =
        status(ok, message).apply { addProperty("show_report", if (report) "YES" else "NO") }
    private fun obj(vararg kv: Pair<String, Any?>) = JsonObject().apply {
        kv.forEach { (k, v) -> if (v is JsonElement) add(k, v) else addProperty(k, v?.toString()) }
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
