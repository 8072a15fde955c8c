// Replacement for the app's own HTTP backend, which can't be had: the JSON shapes that several
// areas of the stand-in server answer with. Keys are the field names of the app's data classes
// (Gson defaults). Where the app's class is not in its code, the shape is a plain guess and
// carries the likely names side by side (Gson ignores unknown keys).
package stubs.backend

/** The user as api.data.v4.UserRef. */
fun Store.userRefV4(u: UserRec) = obj(
    "id" to u.id,
    "handle" to u.handle,
    "name" to u.name,
    "label" to userLabel(u),
    "profilePictureUrl" to userPictureUrl(u),
)

/** The user as the legacy api.data.UserRef. */
fun Store.userRefLegacy(u: UserRec) = obj(
    "id" to u.id,
    "name" to u.name,
    "label" to userLabel(u),
    "profilePictureUrl" to userPictureUrl(u),
    "badgeIds" to u.badgeIds,
)

fun Store.userLabel(u: UserRec): String {
    val n = reviews.count { it.userId == u.id }
    return listOfNotNull(if (u.celiac == true) "Celiac" else null, Store.plural(n.toLong(), "review")).joinToString(" · ")
}

/**
 * api.data.v4.ResizableImage of a photo; the app appends "=s600-c" and the like to baseUrl. The size
 * is the uploaded image's, else that of the generated one (ReplacementBackend.png, 16x16).
 */
fun Store.resizable(p: PhotoRec): MutableMap<String, Any?> {
    val uploaded = images["photos/${p.id}"] ?: return obj("baseUrl" to photoUrl(p), "width" to 16, "height" to 16)
    val image = runCatching { javax.imageio.ImageIO.read(uploaded.inputStream()) }.getOrNull()
    return obj("baseUrl" to photoUrl(p), "width" to image?.width, "height" to image?.height)
}

/** Offered when the user has reviews, photos or tips from this year for the year in review (users/me/wrapped) to show. */
fun Store.wrappedMessage(u: UserRec): String? {
    fun year(t: Long) = java.time.Instant.ofEpochMilli(t).atZone(java.time.ZoneOffset.UTC).year
    val thisYear = year(now())
    val any = reviews.any { it.userId == u.id && year(it.createdAt) == thisYear } ||
        photos.any { it.userId == u.id && year(it.createdAt) == thisYear } || tips.any { it.userId == u.id && year(it.createdAt) == thisYear }
    return if (any) "Your year in review is ready" else null
}

fun Store.addressOf(p: PlaceRec) = obj("text" to p.address, "lat" to p.lat, "lng" to p.lng)

fun Store.safetyIcon(p: PlaceRec, safety: Double?): String? = when {
    p.dedicatedGF -> "dedicated"
    safety != null && safety >= 4.0 -> "celiac_friendly"
    p.celiacFriendly -> "celiac_friendly"
    safety != null && safety < 2.5 -> "unsafe"
    else -> null
}

/** api.data.BusinessRef: one row of a places list. */
fun Store.businessRef(p: PlaceRec, lat: Double? = null, lng: Double? = null): MutableMap<String, Any?> {
    val rs = reviewsOf(p.id)
    val safety = safetyOf(rs)
    val ratings = mutableListOf<Any>(obj("rating" to ratingOf(rs), "label" to "Overall", "type" to "overall", "size" to "normal"))
    if (safety != null) ratings += obj("rating" to safety, "label" to "Safety", "type" to "safety", "size" to "small")
    return obj(
        "id" to p.id,
        "parentId" to p.chainId,
        "name" to p.name,
        "alert" to statusText(p),
        "address" to addressOf(p),
        "metersAway" to distance(p, lat, lng)?.toLong(),
        "cost" to p.cost,
        "rating" to ratingOf(rs),
        "numRatingsLabel" to ratingsLabel(rs.size),
        "concreteLocation" to true,
        "importantMessages" to if (p.dedicatedGF) listOf("Dedicated gluten-free") else null,
        "showReportedDedicatedGlutenFree" to p.dedicatedGF,
        "checklist" to p.features,
        "categoriesLabel" to p.categories.joinToString(", "),
        "menuItems" to p.menuItems,
        "ratings" to ratings,
        "claimed" to p.claimed,
    )
}

fun statusText(p: PlaceRec): String? = when (p.status) {
    "closed" -> "Permanently closed"
    "temporarily_closed" -> "Temporarily closed"
    else -> null
}

/** The legacy api.data.Review. */
fun Store.legacyReview(r: ReviewRec, viewer: UserRec?): MutableMap<String, Any?> {
    val place = place(r.placeId)
    val author = user(r.userId)
    return obj(
        "id" to r.id,
        "rating" to r.overallRating.toFloat(),
        "comment" to r.comment,
        "userComment" to r.comment,
        "celiacFriendly" to (r.celiacFriendly ?: ((r.safetyRating ?: 0) >= 4)),
        "businessId" to r.placeId,
        "businessName" to place?.name,
        "address" to place?.address,
        "updateEpochMillis" to r.updatedAt,
        "createEpochMillis" to r.createdAt,
        "dedicatedGF" to r.dedicatedGF,
        "safetyRating" to r.safetyRating,
        "tasteRating" to r.tasteRating,
        "varietyRating" to r.varietyRating,
        "ownerResponse" to r.ownerResponse,
        "user" to author?.let { userRefLegacy(it) },
        "userMatchMessage" to matchMessage(author, viewer),
        "numLikes" to r.likers.size,
        "liked" to (viewer != null && viewer.id in r.likers),
    )
}

/** The v4 review (api.data.v4.local.Review): the same facts, with v4 names beside the legacy ones. */
fun Store.v4Review(r: ReviewRec, viewer: UserRec?): MutableMap<String, Any?> {
    val place = place(r.placeId)
    return legacyReview(r, viewer).apply {
        this["establishmentId"] = r.placeId
        this["establishmentName"] = place?.name
        this["establishmentAddress"] = place?.address
        this["overallRating"] = r.overallRating
        this["priceRating"] = r.priceRating
        this["user"] = user(r.userId)?.let { userRefV4(it) }
        this["legacyUser"] = user(r.userId)?.let { userRefLegacy(it) }
        this["createdAt"] = r.createdAt
        this["updatedAt"] = r.updatedAt
        this["shareUrl"] = "$baseUrl/share/reviews/${r.id}"
    }
}

fun Store.matchMessage(author: UserRec?, viewer: UserRec?): String? =
    if (author != null && viewer != null && author.id != viewer.id && author.celiac == true && viewer.celiac == true) "Also celiac, like you" else null

/** api.data.BusinessPhoto. */
fun Store.businessPhoto(p: PhotoRec, viewer: UserRec?) = obj(
    "id" to p.id,
    "businessId" to p.placeId,
    "businessName" to place(p.placeId)?.name,
    "imageUrl" to photoUrl(p),
    "url" to photoUrl(p),
    "baseUrl" to photoUrl(p),
    "caption" to p.caption,
    "kind" to p.kind,
    "user" to user(p.userId)?.let { userRefLegacy(it) },
    "numLikes" to p.likers.size,
    "liked" to (viewer != null && viewer.id in p.likers),
    "createdEpochMillis" to p.createdAt,
)

/** api.data.LocalBusinessTip. */
fun Store.tipJson(t: TipRec) = obj(
    "id" to t.id,
    "tip" to t.tip,
    "createdEpochMillis" to t.createdAt,
    "user" to (user(t.userId)?.let { userRefLegacy(it) } ?: obj("id" to 0)),
)

fun Store.listSubtitle(l: ListRec): String = Store.plural(l.items.size.toLong(), "place")

/** api.data.v4.local.lists.ListRef. */
fun Store.listRefV4(l: ListRec) = obj(
    "id" to l.id,
    "name" to l.name,
    "description" to l.description,
    "subtitle" to listSubtitle(l),
    "sharedBy" to user(l.ownerId)?.let { userRefV4(it) },
)

/** The legacy api.data.ListRef (user pages). */
fun Store.listRefLegacy(l: ListRec) = obj("id" to l.id, "name" to l.name, "description" to l.description, "subtitle" to listSubtitle(l))

/** Lists someone may see: their own, and everybody's public ones. */
fun visibleTo(l: ListRec, viewer: UserRec?) = l.isPublic || (viewer != null && l.ownerId == viewer.id)

/** The legacy api.data.User (profile page, also read for email/celiac/picture at start-up). */
fun Store.userJson(u: UserRec, viewer: UserRec?): MutableMap<String, Any?> {
    val self = viewer?.id == u.id
    val theirReviews = reviews.filter { it.userId == u.id }.sortedByDescending { it.updatedAt }
    val theirPhotos = photos.filter { it.userId == u.id }.sortedByDescending { it.createdAt }
    val theirLists = lists.filter { it.ownerId == u.id && visibleTo(it, viewer) }.sortedBy { it.order }
    val theirPosts = posts.filter { it.userId == u.id }.sortedByDescending { it.createdAt }
    val diets = u.otherDiets.filterValues { it > 0 }.keys.mapNotNull { id -> seed.otherDietaryOptions.firstOrNull { it.id.toString() == id }?.text }
    return obj(
        "id" to u.id,
        "name" to u.name,
        "handle" to u.handle,
        "about" to u.bio,
        "label" to "@${u.handle}",
        "subLabel" to listOfNotNull(u.city, "Member since ${java.time.Instant.ofEpochMilli(u.createdAt).atZone(java.time.ZoneOffset.UTC).year}").joinToString(" · "),
        "website" to u.website,
        "profilePictureUrl" to userPictureUrl(u),
        "email" to if (self) u.email else null,
        "celiac" to u.celiac,
        "badgeIds" to u.badgeIds,
        "locationMessage" to u.city?.let { obj("label" to "Location", "message" to it) },
        "wrappedMessage" to if (self) wrappedMessage(u) else null,
        "otherDietaryPreferences" to if (diets.isEmpty()) null else obj("shortLabel" to diets.joinToString(", ")),
        "listPreviews" to theirLists.take(5).map { listRefLegacy(it) },
        "reviewPreviews" to theirReviews.take(3).map { legacyReview(it, viewer) },
        "photoPreviews" to theirPhotos.take(6).map { businessPhoto(it, viewer) },
        "postPreviews" to theirPosts.take(3).map { obj("id" to it.id, "content" to it.content) },
        "productLists" to emptyList<Any>(),
    )
}
