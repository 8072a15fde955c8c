// Replacement for the app's own HTTP backend, which can't be had: the in-memory state of the
// stand-in server, seeded from stubs/backend/seed.json. Every record class has defaults for all of
// its fields, so Gson fills it through the no-argument constructor and missing keys keep them.
package stubs.backend

import com.google.gson.JsonObject
import java.io.File
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

const val DAY = 86_400_000L

class UserRec(
    var id: Long = 0,
    var email: String = "",
    var password: String = "",
    var apiKey: String = "",
    var name: String = "",
    var handle: String = "",
    var bio: String? = null,
    var website: String? = null,
    var celiac: Boolean? = null,
    var city: String? = null,
    var pictureVersion: Int = 1,
    var gfIdentityId: Int? = null,
    var gfReasonId: Int? = null,
    var symptomaticId: Long? = null,
    var crossContactId: Int? = null,
    var otherDiets: MutableMap<String, Double> = linkedMapOf(),
    var badgeIds: MutableList<Long> = mutableListOf(),
    var daysAgo: Double = 0.0,
    var createdAt: Long = 0,
    var ignoredChains: MutableSet<Long> = linkedSetOf(),
    var pushTokens: MutableSet<String> = linkedSetOf(),
    var notificationPrefs: MutableMap<String, Boolean> = linkedMapOf(),
    /** "placeId:questionId" of the help-improve questions this user answered. */
    var answeredQuestions: MutableSet<String> = linkedSetOf(),
    /** When the user last opened Contribute: its badge counts only what came after. */
    var contributeSeenAt: Long = 0,
)

class QA(var question: String = "", var answer: String = "")

class PlaceRec(
    var id: Long = 0,
    var chainId: Long? = null,
    var name: String = "",
    var address: String = "",
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var phone: String? = null,
    var website: String? = null,
    var menuUrl: String? = null,
    var cost: Int? = null,
    var categories: MutableList<String> = mutableListOf(),
    var tagIds: MutableList<Long> = mutableListOf(),
    var dedicatedGF: Boolean = false,
    var celiacFriendly: Boolean = false,
    var dedicatedFryer: Boolean = false,
    var features: MutableList<String> = mutableListOf(),
    var menuItems: MutableList<String> = mutableListOf(),
    /** Opening hours Monday to Sunday ("8:00 AM - 6:00 PM" or "Closed"); empty: the seed's defaultHours. */
    var hours: MutableList<String> = mutableListOf(),
    var claimed: Boolean = false,
    var ownerAnswers: MutableList<QA> = mutableListOf(),
    var ownerAnswersDaysAgo: Double? = null,
    var status: String? = null,
    var venueType: String? = null,
    var airportId: Long? = null,
    var airportSubtitle: String? = null,
    var googlePlacesPlaceId: String? = null,
    var addedBy: Long? = null,
    var daysAgo: Double = 0.0,
    var createdAt: Long = 0,
    /** questionId -> yes/no/unsure counts from help-improve answers. */
    var answers: MutableMap<String, MutableMap<String, Int>> = linkedMapOf(),
)

class ChainRec(var id: Long = 0, var slug: String = "", var name: String = "", var categories: MutableList<String> = mutableListOf())

class LabeledText(var label: String? = null, var message: String = "")

class ProductRec(var id: Long = 0, var name: String = "", var brand: String? = null, var messages: MutableList<LabeledText> = mutableListOf())

class UnlistedPlace(var googlePlacesPlaceId: String = "", var name: String = "", var address: String = "", var lat: Double = 0.0, var lng: Double = 0.0)

class AirportRec(var id: Long = 0, var name: String = "", var code: String? = null, var subtitle: String? = null, var lat: Double = 0.0, var lng: Double = 0.0)

class ReviewRec(
    var id: Long = 0,
    var placeId: Long = 0,
    var userId: Long = 0,
    var overallRating: Int = 0,
    var safetyRating: Int? = null,
    var tasteRating: Int? = null,
    var varietyRating: Int? = null,
    var priceRating: Int? = null,
    var glutenFreeMenuRatingId: Int? = null,
    var dedicatedGF: Boolean? = null,
    var celiacFriendly: Boolean? = null,
    var comment: String? = null,
    /** option id -> yes (true) / no (false) / unsure (null) */
    var safetyFeatures: MutableMap<String, Boolean?> = linkedMapOf(),
    var otherCharacteristics: MutableMap<String, Boolean?> = linkedMapOf(),
    var menuItems: MutableMap<String, Boolean?> = linkedMapOf(),
    var ownerResponse: String? = null,
    var likers: MutableSet<Long> = linkedSetOf(),
    var daysAgo: Double = 0.0,
    var createdAt: Long = 0,
    var updatedAt: Long = 0,
)

class PhotoRec(
    var id: Long = 0,
    var placeId: Long = 0,
    var userId: Long = 0,
    var kind: String = "food",
    var caption: String? = null,
    var color: String = "#cccccc",
    var likers: MutableSet<Long> = linkedSetOf(),
    var daysAgo: Double = 0.0,
    var createdAt: Long = 0,
)

class TipRec(var id: Long = 0, var placeId: Long = 0, var userId: Long = 0, var tip: String = "", var daysAgo: Double = 0.0, var createdAt: Long = 0)

class ItemRec(var placeId: Long = 0, var notes: String? = null, var addedAt: Long = 0)

class PinRec(
    var id: Long = 0,
    var label: String = "",
    var address: String? = null,
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var colorHex: String? = null,
)

class ListRec(
    var id: Long = 0,
    var ownerId: Long = 0,
    var name: String = "",
    var description: String? = null,
    var shareStatus: String = "private",
    var order: Int = 0,
    var followers: MutableSet<Long> = linkedSetOf(),
    var featuredPhotoId: Long? = null,
    var items: MutableList<ItemRec> = mutableListOf(),
    var pins: MutableList<PinRec> = mutableListOf(),
    var daysAgo: Double = 0.0,
    var createdAt: Long = 0,
    var updatedAt: Long = 0,
) {
    val isPublic: Boolean get() = shareStatus == "public"
}

class PostRec(
    var id: Long = 0,
    var userId: Long = 0,
    var content: String = "",
    var photoId: Long? = null,
    var ctaText: String? = null,
    var ctaUrl: String? = null,
    var daysAgo: Double = 0.0,
    var createdAt: Long = 0,
)

class CommentRec(
    var id: Long = 0,
    var postId: Long = 0,
    var parentId: Long? = null,
    var userId: Long = 0,
    var comment: String = "",
    var daysAgo: Double = 0.0,
    var createdAt: Long = 0,
)

class NotificationRec(
    var id: Long = 0,
    var userId: Long = 0,
    var title: String? = null,
    var message: String? = null,
    var fromUserId: Long? = null,
    var photoId: Long? = null,
    var url: String? = null,
    var actionLabel: String? = null,
    var read: Boolean = false,
    var daysAgo: Double = 0.0,
    var createdAt: Long = 0,
)

class SuggestionRec(
    var id: Long = 0,
    var userId: Long = 0,
    var name: String = "",
    var address: String = "",
    var status: String = "Pending review",
    var notes: String? = null,
    var establishmentId: Long? = null,
    var daysAgo: Double = 0.0,
    var createdAt: Long = 0,
)

/** A catalogue entry: every catalogue of the seed uses some of these fields. */
class Opt(
    var id: Long = 0,
    var label: String? = null,
    var name: String? = null,
    var verb: String? = null,
    var question: String? = null,
    var description: String? = null,
    var featureIds: MutableList<Long> = mutableListOf(),
    var searchMatches: MutableList<String> = mutableListOf(),
    var priority: Int = 0,
) {
    val text: String get() = label ?: name ?: question ?: ""
}

/** The seed file as read; afterwards its lists are the live state. */
class Seed(
    var users: MutableList<UserRec> = mutableListOf(),
    var chains: MutableList<ChainRec> = mutableListOf(),
    var places: MutableList<PlaceRec> = mutableListOf(),
    var unlistedPlaces: MutableList<UnlistedPlace> = mutableListOf(),
    var airports: MutableList<AirportRec> = mutableListOf(),
    var products: MutableList<ProductRec> = mutableListOf(),
    var reviews: MutableList<ReviewRec> = mutableListOf(),
    var photos: MutableList<PhotoRec> = mutableListOf(),
    var tips: MutableList<TipRec> = mutableListOf(),
    var lists: MutableList<ListRec> = mutableListOf(),
    var posts: MutableList<PostRec> = mutableListOf(),
    var comments: MutableList<CommentRec> = mutableListOf(),
    var notifications: MutableList<NotificationRec> = mutableListOf(),
    var suggestions: MutableList<SuggestionRec> = mutableListOf(),
    var ads: MutableList<JsonObject> = mutableListOf(),
    var minRowsBetweenAds: Int? = null,
    var firstAdIndex: Int? = null,
    /** The usual opening hours, Monday to Sunday, of places whose record gives none. */
    var defaultHours: MutableList<String> = mutableListOf(),
    var news: MutableList<JsonObject> = mutableListOf(),
    var displayTags: MutableList<JsonObject> = mutableListOf(),
    var establishmentTypes: MutableList<Opt> = mutableListOf(),
    var glutenFreeFeatures: MutableList<Opt> = mutableListOf(),
    var helpImproveQuestions: MutableList<Opt> = mutableListOf(),
    var safetyFeatures: MutableList<Opt> = mutableListOf(),
    var otherCharacteristics: MutableList<Opt> = mutableListOf(),
    var menuItemCandidates: MutableList<Opt> = mutableListOf(),
    var gfIdentities: MutableList<Opt> = mutableListOf(),
    var gfReasons: MutableList<Opt> = mutableListOf(),
    var symptomaticOptions: MutableList<Opt> = mutableListOf(),
    var crossContactOptions: MutableList<Opt> = mutableListOf(),
    var otherDietaryOptions: MutableList<Opt> = mutableListOf(),
    var notificationPreferences: MutableList<Opt> = mutableListOf(),
    var discoverCategories: MutableList<JsonObject> = mutableListOf(),
    var badges: MutableList<Opt> = mutableListOf(),
)

/** Free accounts may keep this many collections; more needs premium (as ListsHomeResponse.canAddLists tells). */
const val FREE_LIST_LIMIT = 5

class Store(val seed: Seed, val baseUrl: String) {
    val startedAt: Long = System.currentTimeMillis()

    /** Premium status per user id, set only by a test's own call (ReplacementBackend.setPremium). */
    val premium = mutableMapOf<Long, String>()
    /** v5 auth tokens -> user id. */
    val tokens = mutableMapOf<String, Long>()
    /** Bytes of uploaded images by image key ("users/1", "photos/12"). */
    val images = mutableMapOf<String, ByteArray>()
    /** What the server only takes note of: reports, edits, visit intents, ad events, purchase tokens. */
    val log = mutableListOf<String>()
    val adImpressions = mutableMapOf<Long, Int>()
    val adClicks = mutableMapOf<Long, Int>()

    private var nextId = 10_000L
    fun newId(): Long = nextId++
    fun now(): Long = System.currentTimeMillis()

    init {
        fun at(daysAgo: Double) = startedAt - (daysAgo * DAY).toLong()
        seed.users.forEach { it.createdAt = at(it.daysAgo) }
        seed.places.forEach { it.createdAt = at(it.daysAgo) }
        seed.reviews.forEach { it.createdAt = at(it.daysAgo); it.updatedAt = it.createdAt }
        seed.photos.forEach { it.createdAt = at(it.daysAgo) }
        seed.tips.forEach { it.createdAt = at(it.daysAgo) }
        seed.lists.forEachIndexed { i, l ->
            l.createdAt = at(l.daysAgo); l.updatedAt = l.createdAt; l.order = i
            l.items.forEach { it.addedAt = l.createdAt }
        }
        seed.posts.forEach { it.createdAt = at(it.daysAgo) }
        seed.comments.forEach { it.createdAt = at(it.daysAgo) }
        seed.notifications.forEach { it.createdAt = at(it.daysAgo) }
        seed.suggestions.forEach { it.createdAt = at(it.daysAgo) }
    }

    val users get() = seed.users
    val places get() = seed.places
    val reviews get() = seed.reviews
    val photos get() = seed.photos
    val tips get() = seed.tips
    val lists get() = seed.lists
    val posts get() = seed.posts
    val comments get() = seed.comments
    val notifications get() = seed.notifications

    fun user(id: Long?): UserRec? = users.firstOrNull { it.id == id }
    fun place(id: Long?): PlaceRec? = places.firstOrNull { it.id == id }
    fun chain(id: Long?): ChainRec? = seed.chains.firstOrNull { it.id == id }
    fun list(id: Long?): ListRec? = lists.firstOrNull { it.id == id }
    fun review(id: Long?): ReviewRec? = reviews.firstOrNull { it.id == id }
    fun photo(id: Long?): PhotoRec? = photos.firstOrNull { it.id == id }
    fun post(id: Long?): PostRec? = posts.firstOrNull { it.id == id }
    fun comment(id: Long?): CommentRec? = comments.firstOrNull { it.id == id }

    fun reviewsOf(placeId: Long) = reviews.filter { it.placeId == placeId }
    fun locationsOf(chainId: Long) = places.filter { it.chainId == chainId }
    fun myReview(placeId: Long, user: UserRec?) = user?.let { u -> reviews.firstOrNull { it.placeId == placeId && it.userId == u.id } }

    /** The user a v3/v4/ads request names in X-User-Id + X-User-Key (both must match). */
    fun userByKey(id: String?, key: String?): UserRec? {
        val userId = id?.toLongOrNull() ?: return null
        return users.firstOrNull { it.id == userId && it.apiKey == key }
    }

    // Aggregates, always counted from the stored reviews.

    fun ratingOf(reviews: List<ReviewRec>): Double =
        if (reviews.isEmpty()) 0.0 else round1(reviews.map { it.overallRating }.average())

    fun safetyOf(reviews: List<ReviewRec>): Double? =
        reviews.mapNotNull { it.safetyRating?.takeIf { r -> r > 0 } }.takeIf { it.isNotEmpty() }?.let { round1(it.average()) }

    fun placeReviews(place: PlaceRec) = reviewsOf(place.id)
    fun chainReviews(chainId: Long) = reviews.filter { place(it.placeId)?.chainId == chainId }

    fun ratingsLabel(n: Int): String = when (n) {
        0 -> "No ratings yet"
        1 -> "1 rating"
        else -> "$n ratings"
    }

    fun displayName(user: UserRec?): String = user?.name ?: "Someone"

    // Places near a point.

    fun distanceMeters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val r = 6_371_000.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
        return r * 2 * atan2(sqrt(a), sqrt(1 - a))
    }

    fun distance(place: PlaceRec, lat: Double?, lng: Double?): Double? =
        if (lat == null || lng == null) null else distanceMeters(lat, lng, place.lat, place.lng)

    /** The centre of the places whose address mentions `location` (e.g. "Portland"), if any does. */
    fun geocode(location: String?): Pair<Double, Double>? {
        if (location.isNullOrBlank()) return null
        val key = location.split(",").first().trim().lowercase()
        val hits = places.filter { it.address.lowercase().contains(key) }
        if (hits.isEmpty()) return null
        return Pair(hits.map { it.lat }.average(), hits.map { it.lng }.average())
    }

    // Image URLs (served by the images route; the app may add "=s96-c" and the like).

    fun userPictureUrl(u: UserRec) = "$baseUrl/images/users/${u.id}/${u.pictureVersion}"
    fun photoUrl(p: PhotoRec) = "$baseUrl/images/photos/${p.id}"
    fun imageUrl(key: String) = "$baseUrl/images/$key"

    /** Text for how long ago a time was, as the old feed shows it. */
    fun elapsed(time: Long): String {
        val minutes = (now() - time) / 60_000
        return when {
            minutes < 1 -> "just now"
            minutes < 60 -> plural(minutes, "minute") + " ago"
            minutes < 60 * 24 -> plural(minutes / 60, "hour") + " ago"
            minutes < 60 * 24 * 14 -> plural(minutes / (60 * 24), "day") + " ago"
            minutes < 60 * 24 * 60 -> plural(minutes / (60 * 24 * 7), "week") + " ago"
            minutes < 60 * 24 * 365 -> plural(minutes / (60 * 24 * 30), "month") + " ago"
            else -> plural(minutes / (60 * 24 * 365), "year") + " ago"
        }
    }

    companion object {
        fun round1(v: Double): Double = (v * 10).roundToInt() / 10.0
        fun plural(n: Long, word: String) = if (n == 1L) "1 $word" else "$n ${word}s"

        /**
         * Reads the seed: the path given, else the system property `fmgf.seed`, else
         * stubs/backend/seed.json looked for from the working directory upwards.
         */
        fun loadSeed(path: String?): Seed {
            val file = (path ?: System.getProperty("fmgf.seed"))?.let { File(it) } ?: findSeed()
            return gson.fromJson(file.readText(), Seed::class.java)
        }

        private fun findSeed(): File {
            var dir: File? = File(System.getProperty("user.dir")).absoluteFile
            while (dir != null) {
                val candidate = File(dir, "stubs/backend/seed.json")
                if (candidate.isFile) return candidate
                dir = dir.parentFile
            }
            throw IllegalStateException("stubs/backend/seed.json not found from ${System.getProperty("user.dir")}")
        }
    }
}
