// Replacement for the app's own backend and for the YouTube Data API calls the app makes (neither
// server can be had here): one small HTTP server on this machine. It keeps its state in memory and
// answers from it; its starting data is backend-data.json beside this file.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class BackendServer(private val dataFile: File = File(System.getProperty("backend.data", "stubs/backend/backend-data.json"))) {

    class Data(var latestVersion: Int, var underMaintenance: Boolean, var maintenanceMessage: String?,
               val startCredits: Int, var splashAdEvery: Int, val rewardVideosLimit: Int, val rewardCredits: Int,
               val rankingPageSize: Int, var youtubeQuota: Int,
               val categories: Map<String, List<String>>, val faq: Map<String, List<Map<String, String>>>,
               val rules: Map<String, List<String>>, val youtubeChannels: MutableList<YoutubeChannel>)

    class YoutubeChannel(val id: String, val owner: String, val title: String, val description: String,
                         val thumbnail: String, var public: Boolean)

    class User(val id: Long, val email: String, var credits: Int) {
        var interests = listOf<Int>()
        var pushToken: String? = null
        var lastAccess = 0L
        var splashChecks = 0
        var rewardVideosWatched = 0
        var rewardsGiven = 0
    }

    class Channel(val id: Long, val ownerId: Long, val externalId: String, var title: String?, var imageUrl: String?,
                  var languageId: Int, var categoryId: Int, var subsValue: Int)

    class Subscription(val userId: Long, val channelId: Long, val time: Long)

    private class Answer(val status: Int, val body: Any? = null) : Exception()

    private val gson = Gson()
    lateinit var data: Data
    private val sessions = HashMap<String, String>()
    val users = ArrayList<User>()
    val channels = ArrayList<Channel>()
    val subscriptions = ArrayList<Subscription>()
    private val skips = HashSet<Pair<Long, Long>>()
    /** YouTube subscriptions: account to the YouTube channel ids it is subscribed to. */
    val youtubeSubscriptions = HashMap<String, MutableSet<String>>()
    private var http: HttpServer? = null

    init {
        reset()
    }

    /** Back to the data file's state. */
    @Synchronized
    fun reset() {
        data = gson.fromJson(dataFile.readText(), Data::class.java)
        listOf(sessions, youtubeSubscriptions).forEach { it.clear() }
        listOf(users, channels, subscriptions).forEach { it.clear() }
        skips.clear()
    }

    fun start(port: Int) = apply {
        http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
    }

    fun stop() = http?.stop(0)

    /** Subscribes an account to a YouTube channel, as the person would on YouTube. */
    @Synchronized
    fun subscribeOnYoutube(account: String, youtubeChannelId: String) {
        youtubeSubscriptions.getOrPut(account) { HashSet() } += youtubeChannelId
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val answer = try {
            val path = exchange.requestURI.path
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
                    .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val body = exchange.requestBody.reader().readText()
            val auth = exchange.requestHeaders.getFirst("Authorization")
            if (path.startsWith("/youtube/v3/")) youtube(exchange.requestMethod, path.removePrefix("/youtube/v3/"), query, auth)
            else backend(exchange.requestMethod + " " + path.removePrefix("/api/"), query, body, auth)
        } catch (answer: Answer) {
            answer
        } catch (e: Exception) {
            Answer(400, mapOf("error" to e.toString()))
        }
        val bytes = if (answer.body == null) ByteArray(0) else gson.toJson(answer.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(answer.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun ok(body: Any? = null) = Answer(if (body == null) 204 else 200, body)

    private fun <T> T?.orFail(status: Int): T = this ?: throw Answer(status)

    private fun backend(route: String, query: Map<String, String>, body: String, auth: String?): Answer {
        val languageId = query["languageId"] ?: "2"
        when (route) {
            "GET app/info" -> return ok(mapOf("isUnderMaintenance" to data.underMaintenance,
                    "maintenanceMessage" to data.maintenanceMessage, "latestVersion" to data.latestVersion))
            "GET faq" -> return ok(data.faq[languageId] ?: data.faq.getValue("2"))
            "GET rules" -> return ok(data.rules[languageId] ?: data.rules.getValue("2"))
            "GET categories" -> return ok(categories(languageId))
            "POST auth/google" -> {
                val token = UUID.randomUUID().toString()
                sessions[token] = gson.fromJson(body, JsonObject::class.java)["email"].asString
                return ok(mapOf("token" to token))
            }
        }
        val email = sessions[auth].orFail(401)
        if (route == "POST users") {
            val user = users.find { it.email == email } ?: User(users.size + 1L, email, data.startCredits).also { users += it }
            return ok(userJson(user))
        }
        val user = users.find { it.email == email }.orFail(401)
        val channelRoute = Regex("(GET|POST|PUT) channels/(\\d+)(/.*)?").matchEntire(route)
        if (channelRoute != null) return channel(channelRoute.groupValues[1] + " " + channelRoute.groupValues[3],
                channels.find { it.id == channelRoute.groupValues[2].toLong() }.orFail(404), user, body, languageId)
        when (route) {
            "POST auth/signout" -> sessions.remove(auth)
            "GET users/me" -> return ok(userJson(user))
            "PUT users/me/last-access" -> user.lastAccess = System.currentTimeMillis()
            "PUT users/me/token" -> user.pushToken = gson.fromJson(body, JsonObject::class.java)["token"].asString
            "GET users/me/interests" -> return ok(categories("2").filter { it["categoryId"] in user.interests })
            "PUT users/me/interests" -> user.interests = gson.fromJson(body, Array<JsonObject>::class.java).map { it["categoryId"].asInt }
            "GET app/splash-ad" -> return ok(++user.splashChecks % data.splashAdEvery == 0)
            "GET app/reward-video-action" -> return ok(maxOf(0, data.rewardVideosLimit - maxOf(user.rewardVideosWatched, user.rewardsGiven)))
            "POST app/reward-video-watched" -> user.rewardVideosWatched++
            "POST rewards" -> {
                // One reward for each watched reward video, whether it is told before or after the video
                if (user.rewardsGiven > user.rewardVideosWatched || user.rewardsGiven >= data.rewardVideosLimit) throw Answer(409)
                user.rewardsGiven++
                user.credits += data.rewardCredits
                return ok(userJson(user))
            }
            "POST channels" -> {
                val sent = gson.fromJson(body, JsonObject::class.java)
                val externalId = sent["externalId"].asString
                if (channels.any { it.externalId == externalId }) throw Answer(409)
                val channel = Channel(channels.size + 1L, user.id, externalId, sent["title"]?.asString, sent["imageUrl"]?.asString,
                        sent["languageId"].asInt, sent.getAsJsonObject("category")["categoryId"].asInt, sent["subsValue"].asInt)
                channels += channel
                return ok(channelJson(channel, languageId))
            }
            "GET channels/mine" -> return ok(channels.filter { it.ownerId == user.id }.map { channelJson(it, languageId) })
            "GET channels/discover" -> {
                // A channel of another user who can pay for it, not yet subscribed or skipped
                val channel = channels.find { channel ->
                    val owner = users.first { it.id == channel.ownerId }
                    owner != user && owner.credits >= channel.subsValue && (user.id to channel.id) !in skips &&
                            subscriptions.none { it.userId == user.id && it.channelId == channel.id }
                }.orFail(404)
                return ok(channelJson(channel, languageId))
            }
            "POST channels/check-unsubscriptions" -> {
                // Credits go back to the owner of each channel the user no longer subscribes to on YouTube
                subscriptions.filter { it.userId == user.id }.forEach { subscription ->
                    val channel = channels.first { it.id == subscription.channelId }
                    if (channel.externalId !in youtubeSubscriptions[user.email].orEmpty()) {
                        subscriptions -= subscription
                        user.credits -= channel.subsValue
                        users.first { it.id == channel.ownerId }.credits += channel.subsValue
                    }
                }
                return ok(userJson(user))
            }
            "GET channels/ranking" -> {
                val since = query.getValue("lastQtyHours").toLong().let { if (it > 0) System.currentTimeMillis() - it * 3_600_000 else 0 }
                val categoryId = query.getValue("categoryId").toInt()
                val page = query.getValue("page").toInt()
                val ranked = channels.filter { categoryId == 0 || it.categoryId == categoryId }
                        .map { channel -> channel to subscriptions.count { it.channelId == channel.id && it.time >= since } }
                        .sortedByDescending { it.second }
                return ok(ranked.drop((page - 1) * data.rankingPageSize).take(data.rankingPageSize)
                        .map { channelJson(it.first, languageId).apply { addProperty("numSubs", it.second) } })
            }
            else -> {
                val external = Regex("GET channels/external/(.+)").matchEntire(route).orFail(404)
                return ok(channelJson(channels.find { it.externalId == external.groupValues[1] }.orFail(404), languageId))
            }
        }
        return ok()
    }

    private fun channel(route: String, channel: Channel, user: User, body: String, languageId: String): Answer {
        when (route) {
            "GET " -> return ok(channelJson(channel, languageId))
            "GET /subs" -> return ok(subscriptions.count { it.channelId == channel.id })
            "POST /skip" -> skips += user.id to channel.id
            "PUT " -> {
                if (channel.ownerId != user.id || isNotEditable(channel)) throw Answer(403)
                val sent = gson.fromJson(body, JsonObject::class.java)
                channel.languageId = sent["languageId"].asInt
                channel.categoryId = sent.getAsJsonObject("category")["categoryId"].asInt
                channel.subsValue = sent["subsValue"].asInt
            }
            "POST /confirm-subscription" -> {
                // Only a subscription that YouTube shows moves credits, once, from the owner to the subscriber
                if (channel.externalId !in youtubeSubscriptions[user.email].orEmpty()) throw Answer(412)
                if (subscriptions.none { it.userId == user.id && it.channelId == channel.id }) {
                    subscriptions += Subscription(user.id, channel.id, System.currentTimeMillis())
                    users.first { it.id == channel.ownerId }.credits -= channel.subsValue
                    user.credits += channel.subsValue
                }
                return ok(userJson(user))
            }
            else -> throw Answer(404)
        }
        return ok()
    }

    /** A channel that has gained subscribers keeps its language and category. */
    private fun isNotEditable(channel: Channel) = subscriptions.any { it.channelId == channel.id }

    private fun categories(languageId: String) = (data.categories[languageId] ?: data.categories.getValue("2"))
            .mapIndexed { i, name -> mapOf("categoryId" to i + 1, "name" to name) }

    private fun userJson(user: User) = mapOf("id" to user.id, "name" to user.email.substringBefore('@'), "credits" to user.credits,
            "interests" to categories("2").filter { it["categoryId"] in user.interests })

    private fun channelJson(channel: Channel, languageId: String) = gson.toJsonTree(mapOf("id" to channel.id,
            "externalId" to channel.externalId, "title" to channel.title, "imageUrl" to channel.imageUrl,
            "languageId" to channel.languageId, "category" to categories(languageId)[channel.categoryId - 1],
            "subsValue" to channel.subsValue, "isNotEditable" to isNotEditable(channel))).asJsonObject

    private fun youtube(method: String, resource: String, query: Map<String, String>, auth: String?): Answer {
        // Any Bearer value is taken as the account name itself, with no token check, unlike the
        // YouTube Data API, which accepts only a valid OAuth access token.
        val account = auth?.removePrefix("Bearer ").orFail(401)
        // The count falls by one per request and refills only on reset, unlike YouTube's quota,
        // which refills each day.
        if (data.youtubeQuota <= 0) throw Answer(403, mapOf("error" to mapOf("code" to 403, "errors" to listOf(mapOf("reason" to "quotaExceeded")))))
        data.youtubeQuota--
        val subscribed = youtubeSubscriptions.getOrPut(account) { HashSet() }
        // The part parameter is never read, unlike the YouTube Data API, which requires it on list
        // calls and returns only the parts asked for.
        val items: List<Any> = when ("$method $resource") {
            "GET channels" -> data.youtubeChannels.filter { if (query["mine"] == "true") it.owner == account else it.id == query["id"] }
                    .map { mapOf("id" to it.id, "snippet" to mapOf("title" to it.title, "description" to it.description,
                            "thumbnails" to mapOf("default" to mapOf("url" to it.thumbnail))),
                            "status" to mapOf("privacyStatus" to if (it.public) "public" else "private")) }
            "GET subscriptions" -> subscribed.filter { it == query["forChannelId"] }.map { mapOf("id" to "$account:$it") }
            else -> throw Answer(404)
        }
        // Only items is returned, without the kind, etag and pageInfo fields the API sends, and
        // never a nextPageToken.
        return ok(mapOf("items" to items))
    }
}

/** Runs the server on the given port (8089 by default), as the app's backend_url setting expects. */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: 8089
    BackendServer().start(port)
    println("backend on http://127.0.0.1:$port/")
}
