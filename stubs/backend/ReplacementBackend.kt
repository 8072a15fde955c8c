// Replacement for the app's own HTTP backend, which can't be had. A small working stand-in on
// OkHttp's MockWebServer, bound to 127.0.0.1, keeping its state in memory (seeded from
// stubs/backend/seed.json). It serves the four clients of the app under their base paths:
//   /api/v3/      legacy APIService          /api/v4/  APIServiceV4
//   /api/v5/      APIServiceV5               /api/ads/v1/  AdsAPIService
// plus /images/ for the image URLs it hands out. stubs/backend/README.md lists every path.
// Tests and the launcher start it in-process and point the app at it with the JVM property
// fmgf.server = start()'s answer.
package stubs.backend

import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.util.zip.CRC32
import java.util.zip.Deflater
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/** One area of the server: answers the requests it knows, null for the others. */
interface Area {
    fun route(r: Req): MockResponse?
}

class ReplacementBackend(private val seedPath: String? = null) {
    private val server = MockWebServer()
    private var started: Store? = null

    /** The live state (for tests that look at what the app sent). Available after start(). */
    val store: Store get() = started ?: throw IllegalStateException("ReplacementBackend not started")

    /** "METHOD path" of every request served, in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    private lateinit var areas: List<Area>

    /** Starts the server on 127.0.0.1 and returns its base URL, e.g. http://127.0.0.1:41234 */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val baseUrl = "http://127.0.0.1:${server.port}"
        val store = Store(Store.loadSeed(seedPath), baseUrl)
        areas = listOf(AccountArea(store), PlacesArea(store), CollectionsArea(store), CommunityArea(store))
        started = store
        return baseUrl
    }

    fun shutdown() {
        server.shutdown()
    }

    /** The subscription answer for this user becomes `status` ("android", "fmgf" or "apple"). */
    fun setPremium(userId: Long, status: String = "android") {
        synchronized(store) { store.premium[userId] = status }
    }

    /** The subscription answer for this user goes back to "none". */
    fun clearPremium(userId: Long) {
        synchronized(store) { store.premium.remove(userId) }
    }

    private fun handle(request: RecordedRequest): MockResponse {
        val store = started ?: return fail(503, "Starting")
        val req = Req.parse(request) ?: return fail(404, "No such path: ${request.path}")
        requests += "${req.method} /${request.requestUrl?.encodedPath?.trimStart('/') ?: req.path}"
        return try {
            synchronized(store) {
                if (req.api == "images") return image(store, req)
                req.user = if (req.api == "v5") {
                    req.header("X-Auth")?.let { store.tokens[it] }?.let { store.user(it) }
                } else {
                    store.userByKey(req.header("X-User-Id"), req.header("X-User-Key"))
                }
                for (area in areas) {
                    area.route(req)?.let { return it }
                }
                fail(404, "No route for ${req.method} /api/${req.api}/${req.path}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            fail(500, "Server error: ${e.message}")
        }
    }

    /**
     * GET /images/<kind>/<key>...: an uploaded image, else a small generated PNG in the photo's
     * colour. Anything from a '=' on (the app's "=s600-c" size suffixes) is ignored.
     */
    private fun image(store: Store, r: Req): MockResponse {
        if (r.method != "GET" || r.segs.size < 2) return fail(404, "No such image")
        val kind = r.segs[0]
        val key = r.segs[1].substringBefore('=')
        val bytes = store.images["$kind/$key"] ?: run {
            val color = when (kind) {
                "photos" -> store.photo(key.toLongOrNull())?.color
                "users" -> listOf("#50bae0", "#e06c50", "#7a50e0", "#50e08a")[((key.toLongOrNull() ?: 0L) % 4).toInt()]
                else -> null
            } ?: "#9e9e9e"
            png(color)
        }
        return MockResponse().setResponseCode(200).setHeader("Content-Type", "image/png").setBody(Buffer().write(bytes))
    }

    companion object {
        /** A 16x16 PNG of one colour ("#rrggbb"). */
        fun png(hex: String): ByteArray {
            val rgb = hex.removePrefix("#").toLongOrNull(16) ?: 0x9e9e9e
            val size = 16
            val raw = ByteArrayOutputStream()
            repeat(size) {
                raw.write(0)
                repeat(size) {
                    raw.write(((rgb shr 16) and 0xff).toInt()); raw.write(((rgb shr 8) and 0xff).toInt()); raw.write((rgb and 0xff).toInt())
                }
            }
            val deflater = Deflater()
            deflater.setInput(raw.toByteArray()); deflater.finish()
            val compressed = ByteArrayOutputStream()
            val buf = ByteArray(4096)
            while (!deflater.finished()) compressed.write(buf, 0, deflater.deflate(buf))
            val out = ByteArrayOutputStream()
            out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
            fun chunk(type: String, data: ByteArray) {
                fun int(v: Int) { out.write(v ushr 24); out.write(v ushr 16 and 0xff); out.write(v ushr 8 and 0xff); out.write(v and 0xff) }
                int(data.size)
                val typeBytes = type.toByteArray()
                out.write(typeBytes); out.write(data)
                val crc = CRC32(); crc.update(typeBytes); crc.update(data)
                int(crc.value.toInt())
            }
            val header = ByteArrayOutputStream().apply {
                listOf(size, size).forEach { v -> write(v ushr 24); write(v ushr 16 and 0xff); write(v ushr 8 and 0xff); write(v and 0xff) }
                write(8); write(2); write(0); write(0); write(0)
            }
            chunk("IHDR", header.toByteArray())
            chunk("IDAT", compressed.toByteArray())
            chunk("IEND", ByteArray(0))
            return out.toByteArray()
        }

        /**
         * The content of the first part of a multipart body (the uploaded photo), or the whole body
         * when it is not multipart.
         */
        fun firstPart(r: Req): ByteArray {
            val bytes = r.bodyBytes
            val boundary = r.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            if (boundary.isNullOrEmpty()) return bytes
            val text = String(bytes, Charsets.ISO_8859_1)
            val start = text.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return bytes
            val end = text.indexOf("\r\n--$boundary", start + 4).takeIf { it >= 0 } ?: text.length
            return bytes.copyOfRange(start + 4, end)
        }
    }
}
