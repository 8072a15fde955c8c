// Replacement for the app's own HTTP backend, which can't be had: request parsing, route matching
// and JSON answers shared by the areas of the stand-in server (see ReplacementBackend.kt).
package stubs.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/** Default Gson, as the app's clients use: keys are field names, null values are left out. */
val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

/** A JSON object built from pairs; null values are dropped when it is written. */
fun obj(vararg pairs: Pair<String, Any?>): MutableMap<String, Any?> = linkedMapOf(*pairs)

fun json(body: Any?, code: Int = 200): MockResponse = MockResponse()
    .setResponseCode(code)
    .setHeader("Content-Type", "application/json; charset=utf-8")
    .setBody(gson.toJson(body))

/** 200 with an empty object: satisfies both Completable and Observable answers whose body is unused. */
fun ok(): MockResponse = json(obj())

/** An error status with the message under both keys the app reads. */
fun fail(code: Int, message: String): MockResponse = json(obj("errorMessage" to message, "message" to message), code)

fun signInNeeded(): MockResponse = fail(401, "Please sign in.")
fun notFound(what: String): MockResponse = fail(404, "$what not found.")
fun forbidden(): MockResponse = fail(403, "Not allowed.")

/** The path parameters of a matched route. */
class P(private val values: Map<String, String>) {
    fun long(name: String): Long = values.getValue(name).toLong()
    fun str(name: String): String = values.getValue(name)
}

/**
 * One request, already split into the client it came from (`api`: v3 = legacy, v4, v5, ads,
 * images) and the path below that client's base URL. Path segments are percent-decoded; an encoded
 * '/' (`users%2Fme%2Fname`) stays inside its segment, as on a real server, and so routes nowhere.
 */
class Req(val raw: RecordedRequest, val api: String, val segs: List<String>) {
    val method: String = raw.method ?: "GET"
    val path: String = segs.joinToString("/")
    val body: String by lazy { raw.body.clone().readUtf8() }
    val bodyBytes: ByteArray by lazy { raw.body.clone().readByteArray() }

    /** Set by the dispatcher: the user the request's identity headers stand for, if any. */
    var user: UserRec? = null

    fun header(name: String): String? = raw.getHeader(name)

    fun q(name: String): String? = raw.requestUrl?.queryParameter(name)?.takeIf { it.isNotEmpty() }
    fun qLong(name: String): Long? = q(name)?.toLongOrNull()
    fun qInt(name: String): Int? = q(name)?.toIntOrNull()
    fun qDouble(name: String): Double? = q(name)?.toDoubleOrNull()
    fun qBool(name: String): Boolean = q(name)?.lowercase() == "true"
    fun queryMap(): Map<String, String> {
        val url = raw.requestUrl ?: return emptyMap()
        return url.queryParameterNames.associateWith { url.queryParameter(it) ?: "" }
    }

    /** The body as a JSON object (empty when there is none or it is not an object). */
    val json: JsonObject by lazy {
        try {
            val element = JsonParser.parseString(body)
            if (element.isJsonObject) element.asJsonObject else JsonObject()
        } catch (e: Exception) {
            JsonObject()
        }
    }

    /**
     * Matches `method` and a pattern like `local/lists/{#id}/follow` against this request. `{name}`
     * takes any one segment, `{#name}` only a number. Returns the parameters, or null.
     */
    fun on(api: String, method: String, pattern: String): P? {
        if (api != this.api || method != this.method) return null
        val parts = pattern.split("/")
        if (parts.size != segs.size) return null
        val values = mutableMapOf<String, String>()
        for ((i, part) in parts.withIndex()) {
            val seg = segs[i]
            when {
                part.startsWith("{#") -> {
                    if (seg.toLongOrNull() == null) return null
                    values[part.substring(2, part.length - 1)] = seg
                }
                part.startsWith("{") -> values[part.substring(1, part.length - 1)] = seg
                part != seg -> return null
            }
        }
        return P(values)
    }

    companion object {
        /** Splits off the client's base path; null for paths that belong to no client. */
        fun parse(raw: RecordedRequest): Req? {
            val url = raw.requestUrl ?: return null
            val segs = url.pathSegments.filter { it.isNotEmpty() }
            return when {
                segs.size >= 2 && segs[0] == "api" && segs[1] in setOf("v3", "v4", "v5") ->
                    Req(raw, segs[1], segs.drop(2))
                segs.size >= 3 && segs[0] == "api" && segs[1] == "ads" && segs[2] == "v1" ->
                    Req(raw, "ads", segs.drop(3))
                segs.isNotEmpty() && segs[0] == "images" -> Req(raw, "images", segs.drop(1))
                else -> null
            }
        }
    }
}

// Reading request bodies: Gson leaves out null fields, so every field may be missing.

fun JsonObject.str(name: String): String? {
    val e = get(name) ?: return null
    return if (e.isJsonNull) null else if (e.isJsonPrimitive) e.asString else e.toString()
}

fun JsonObject.long(name: String): Long? = num(name)?.toLong()
fun JsonObject.int(name: String): Int? = num(name)?.toInt()
fun JsonObject.double(name: String): Double? = num(name)

fun JsonObject.num(name: String): Double? {
    val e = get(name) ?: return null
    return if (e.isJsonPrimitive) e.asString.toDoubleOrNull() else null
}

fun JsonObject.bool(name: String): Boolean? {
    val e = get(name) ?: return null
    return if (e.isJsonPrimitive) e.asString.lowercase().let { if (it == "true") true else if (it == "false") false else null } else null
}

fun JsonObject.objOf(name: String): JsonObject? = get(name)?.takeIf { it.isJsonObject }?.asJsonObject

fun JsonObject.arr(name: String): List<JsonElement> = get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.toList() ?: emptyList()

fun JsonObject.longs(name: String): List<Long> = arr(name).mapNotNull { if (it.isJsonPrimitive) it.asString.toDoubleOrNull()?.toLong() else null }

/** The first of several possible key names that is present (for request types whose keys the code leaves open). */
fun JsonObject.firstStr(vararg names: String): String? = names.firstNotNullOfOrNull { str(it) }
fun JsonObject.firstNum(vararg names: String): Double? = names.firstNotNullOfOrNull { num(it) }
