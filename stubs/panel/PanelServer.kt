/*
 * Stand-in for the IPTV panel (an Xtream-style player_api.php) and its device portal, which can't
 * be reached here. It answers the app's APIServicePost calls from the data file
 * stubs/panel/panel.json, checking the credentials as a panel does, and serves a generated WAV for
 * the stream URLs the players build, or a Matroska file for a movie that lists audio languages.
 * Tests and README's start command run it on a free loopback port; the app reaches it only through
 * its own stored server URL.
 */
package panel

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class PanelServer(dataFile: File = File("stubs/panel/panel.json")) {
    /** One request as the panel saw it. */
    class Hit(val path: String, val params: Map<String, String>, val headers: Map<String, String>)

    private val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val hits: MutableList<Hit> = CopyOnWriteArrayList()

    /** The server's address, without a trailing slash, as the app stores a server URL. */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): PanelServer {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val params = parse(exchange.requestURI.rawQuery) +
            (if (exchange.requestMethod == "POST") parse(exchange.requestBody.readBytes().decodeToString()) else emptyMap())
        hits.add(Hit(path, params, exchange.requestHeaders.mapValues { it.value.joinToString(",") }
            .mapKeys { it.key.lowercase() }))
        when {
            path == "/player_api.php" -> json(exchange, playerApi(params, exchange))
            path == "/getuserinfo" -> json(exchange, userInfo(params))
            else -> stream(exchange, path)
        }
    }

    private fun account(user: String?, password: String?): JsonObject? =
        data.getAsJsonArray("accounts").map { it.asJsonObject }
            .firstOrNull { it["username"].asString == user && it["password"].asString == password }

    private fun playerApi(params: Map<String, String>, exchange: HttpExchange): JsonElement {
        val account = account(params["username"], params["password"])
        val action = params["action"]
        if (account == null) {
            // A refused login lists nothing
            return if (action in LISTS) JsonArray() else
                JsonObject().apply { add("user_info", JsonObject().apply { addProperty("auth", 0) }) }
        }
        return when (action) {
            null -> JsonObject().apply {
                add("user_info", account.deepCopy().apply {
                    addProperty("auth", 1)
                    addProperty("status", "Active")
                })
                add("server_info", JsonObject().apply {
                    addProperty("url", exchange.localAddress.hostString)
                    addProperty("port", exchange.localAddress.port.toString())
                    addProperty("server_protocol", "http")
                    addProperty("timezone", "UTC")
                    addProperty("timestamp_now", System.currentTimeMillis() / 1000)
                })
            }
            in LISTS -> data.getAsJsonArray(action!!.removePrefix("get_"))
            "get_vod_info" -> vodInfo(params["vod_id"])
            "get_series_info" -> seriesInfo(params["series_id"])
            else -> JsonArray()
        }
    }

    private fun item(list: String, key: String, id: String?): JsonObject? =
        data.getAsJsonArray(list).map { it.asJsonObject }.firstOrNull { it[key].asString == id }

    private fun vodInfo(id: String?): JsonElement {
        val vod = item("vod_streams", "stream_id", id) ?: return JsonArray()
        return JsonObject().apply {
            add("info", data.getAsJsonObject("vod_info")[id] ?: JsonObject())
            add("movie_data", JsonObject().apply {
                for (key in listOf("stream_id", "name", "added", "category_id", "container_extension", "custom_sid", "direct_source")) {
                    vod[key]?.let { add(key, it) }
                }
            })
        }
    }

    private fun seriesInfo(id: String?): JsonElement {
        val serie = item("series", "series_id", id) ?: return JsonArray()
        val episodes = data.getAsJsonObject("episodes")[id]?.asJsonObject ?: JsonObject()
        return JsonObject().apply {
            add("seasons", JsonArray().apply {
                episodes.entrySet().forEach { (season, list) ->
                    add(JsonObject().apply {
                        addProperty("season_number", season.toInt())
                        addProperty("name", "Season $season")
                        addProperty("episode_count", list.asJsonArray.size())
                    })
                }
            })
            add("info", serie.deepCopy().apply { remove("num"); remove("series_id") })
            add("episodes", episodes)
        }
    }

    private fun userInfo(params: Map<String, String>): JsonElement {
        val device = data.getAsJsonArray("devices").map { it.asJsonObject }
            .firstOrNull { it["mac"].asString.equals(params["mac"], ignoreCase = true) && it["password"].asString == params["password"] }
        val playlists = device?.getAsJsonArray("playlist")?.toString()?.replace("{server}", url) ?: "[]"
        return JsonObject().apply { add("playlist", JsonParser.parseString(playlists)) }
    }

    private fun stream(exchange: HttpExchange, path: String) {
        val parts = path.trim('/').split('/')
        val (kind, rest) = if (parts.size == 4) parts[0] to parts.drop(1) else "live" to parts
        val movie = item("vod_streams", "stream_id", rest.getOrNull(2)?.substringBefore('.'))
        val known = rest.size == 3 && account(rest[0], rest[1]) != null && when (kind) {
            "live" -> item("live_streams", "stream_id", rest[2]) != null
            "movie" -> movie != null
            "series" -> data.getAsJsonObject("episodes").entrySet().any { (_, seasons) ->
                seasons.asJsonObject.entrySet().any { (_, list) ->
                    list.asJsonArray.any { it.asJsonObject["id"].asString == rest[2].substringBefore('.') }
                }
            }
            else -> false
        }
        if (!known) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val audio = movie?.getAsJsonArray("audio")
        val body = if (kind == "movie" && audio != null) matroska(audio.map { it.asString }, movie.getAsJsonArray("subtitles").map { it.asString }) else WAV
        exchange.responseHeaders.add("Content-Type", if (body === WAV) "audio/wav" else "video/x-matroska")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    /**
     * A Matroska file with one 8 kHz, 8-bit mono PCM track per audio language and one UTF-8 text
     * track per subtitle language, as a panel serves a movie with several tracks. Its one Cluster
     * holds [MKV_SECONDS] of audio in one-second SimpleBlocks and one subtitle line per text track.
     */
    private fun matroska(audio: List<String>, subtitles: List<String>): ByteArray {
        val rate = 8000
        val tracks = audio.mapIndexed { i, language ->
            element(0xAE, uint(0xD7, i + 1L), uint(0x83, 2), text(0x86, "A_PCM/INT/LIT"), text(0x22B59C, language),
                element(0xE1, float(0xB5, rate.toDouble()), uint(0x9F, 1), uint(0x6264, 8)))
        } + subtitles.mapIndexed { i, language ->
            element(0xAE, uint(0xD7, audio.size + i + 1L), uint(0x83, 0x11), text(0x86, "S_TEXT/UTF8"), text(0x22B59C, language))
        }
        // A block: track number, timecode relative to the cluster's, flags, then the frame.
        fun block(track: Int, millis: Int, flags: Int, frame: ByteArray) =
            byteArrayOf((0x80 or track).toByte(), (millis shr 8).toByte(), millis.toByte(), flags.toByte()) + frame
        val blocks = subtitles.indices.map { i ->
            element(0xA0, element(0xA1, block(audio.size + i + 1, 0, 0, "Subtitle ${subtitles[i]}".toByteArray())), uint(0x9B, 5000))
        } + (0 until MKV_SECONDS).flatMap { second ->
            audio.indices.map { i -> element(0xA3, block(i + 1, second * 1000, 0x80, WAV.copyOfRange(44 + second * rate, 44 + (second + 1) * rate))) }
        }
        return element(0x1A45DFA3, text(0x4282, "matroska")) + element(0x18538067,
            element(0x1549A966, uint(0x2AD7B1, 1_000_000), float(0x4489, MKV_SECONDS * 1000.0)),
            element(0x1654AE6B, *tracks.toTypedArray()),
            element(0x1F43B675, uint(0xE7, 0), *blocks.toTypedArray()))
    }

    /** An EBML element: its id, its size as an 8-byte variable-length integer, then its content. */
    private fun element(id: Int, vararg content: ByteArray): ByteArray {
        val body = content.fold(ByteArray(0)) { all, part -> all + part }
        val idBytes = (3 downTo 0).map { (id shr (8 * it)).toByte() }.dropWhile { it == 0.toByte() }.toByteArray()
        return idBytes + byteArrayOf(1) + (6 downTo 0).map { (body.size.toLong() shr (8 * it)).toByte() }.toByteArray() + body
    }

    private fun uint(id: Int, value: Long) = element(id, (7 downTo 0).map { (value shr (8 * it)).toByte() }.toByteArray())

    private fun float(id: Int, value: Double) = uint(id, value.toRawBits())

    private fun text(id: Int, value: String) = element(id, value.toByteArray())

    private fun json(exchange: HttpExchange, body: JsonElement) {
        val bytes = Gson().toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun parse(query: String?): Map<String, String> =
        query.orEmpty().split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    companion object {
        private val LISTS = setOf("get_live_categories", "get_vod_categories", "get_series_categories",
            "get_live_streams", "get_vod_streams", "get_series")

        /** Length of every stream, in seconds. */
        private const val STREAM_SECONDS = 120

        /** Length of a Matroska stream, in seconds: block timecodes in its one Cluster stay within 16 bits. */
        private const val MKV_SECONDS = 30

        /** An 8 kHz, 8-bit mono PCM WAV of a quiet tone, which ExoPlayer reads without a codec. */
        private val WAV: ByteArray by lazy {
            val rate = 8000
            val samples = ByteArray(rate * STREAM_SECONDS) { i -> (128 + 20 * Math.sin(i * 2 * Math.PI * 440 / rate)).toInt().toByte() }
            val out = ByteArrayOutputStream()
            fun int(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte()))
            fun short(v: Int) = out.write(byteArrayOf(v.toByte(), (v shr 8).toByte()))
            out.write("RIFF".toByteArray()); int(36 + samples.size); out.write("WAVE".toByteArray())
            out.write("fmt ".toByteArray()); int(16); short(1); short(1); int(rate); int(rate); short(1); short(8)
            out.write("data".toByteArray()); int(samples.size); out.write(samples)
            out.toByteArray()
        }
    }
}
