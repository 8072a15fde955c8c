// Replacement for the app's own HTTP backend, which can't be had: places. Business details,
// nearby/search lists, reviews, photos, tips, chains, the old activity feed and news (legacy
// /api/v3/); menu, safety, owner answers, reviews, new places, suggestions, contribute, airports,
// schools and venues (/api/v4/).
package stubs.backend

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

const val PAGE_SIZE = 20

class PlacesArea(private val s: Store) : Area {

    override fun route(r: Req): MockResponse? {
        // legacy: lists of places
        r.on("v3", "GET", "businesses/nearby")?.let { return nearby(r) }
        r.on("v3", "GET", "businesses/search")?.let { return search(r) }
        r.on("v3", "GET", "businesses/establishment-types")?.let {
            return json(obj("title" to "What kind of place is it?", "options" to s.seed.establishmentTypes.map { obj("id" to it.id, "label" to it.text) }))
        }
        r.on("v3", "GET", "businesses/gluten-free-features")?.let { return glutenFreeFeatures(r) }
        r.on("v3", "POST", "businesses/suggestions")?.let { return suggest(r) }
        r.on("v3", "GET", "activity")?.let { return activity(r) }
        r.on("v3", "GET", "news")?.let {
            return json(obj("results" to s.seed.news.sortedBy { it.double("daysAgo") ?: 0.0 }.map { n ->
                obj(
                    "url" to n.str("url"), "title" to n.str("title"), "text" to n.str("text"), "source" to n.str("source"),
                    "publishedDateTimeElapsed" to s.elapsed(s.startedAt - ((n.double("daysAgo") ?: 0.0) * DAY).toLong()),
                    "imageUrl" to n.str("imageKey")?.let { s.imageUrl(it) },
                    "imageWidth" to n.int("imageWidth"), "imageHeight" to n.int("imageHeight"),
                )
            }))
        }

        // legacy: one business
        r.on("v3", "GET", "businesses/{#id}")?.let { p -> return business(r, p.long("id")) }
        r.on("v3", "GET", "businesses/{#id}/reviews")?.let { p ->
            if (s.place(p.long("id")) == null) return notFound("Place")
            return json(s.reviewsOf(p.long("id")).sortedByDescending { it.updatedAt }.map { s.legacyReview(it, r.user) })
        }
        r.on("v3", "POST", "businesses/{#id}/reviews")?.let { p -> return addLegacyReview(r, p.long("id")) }
        r.on("v3", "DELETE", "users/{#uid}/reviews/{#rid}")?.let { p ->
            val u = r.user ?: return signInNeeded()
            if (u.id != p.long("uid")) return forbidden()
            val review = s.review(p.long("rid")) ?: return notFound("Review")
            if (review.userId != u.id) return forbidden()
            s.reviews.remove(review)
            return ok()
        }
        r.on("v3", "POST", "reviews/{#id}/like")?.let { p -> return like(r, p.long("id"), true) }
        r.on("v3", "DELETE", "reviews/{#id}/like")?.let { p -> return like(r, p.long("id"), false) }
        r.on("v3", "GET", "businesses/{#id}/photos")?.let { p ->
            if (s.place(p.long("id")) == null) return notFound("Place")
            return json(s.photos.filter { it.placeId == p.long("id") }.sortedByDescending { it.createdAt }.map { s.businessPhoto(it, r.user) })
        }
        r.on("v3", "GET", "photos/{#id}")?.let { p -> return s.photo(p.long("id"))?.let { json(s.businessPhoto(it, r.user)) } ?: notFound("Photo") }
        r.on("v3", "GET", "businesses/{#id}/photos/upload-url")?.let { p ->
            r.user ?: return signInNeeded()
            if (s.place(p.long("id")) == null) return notFound("Place")
            return json(obj("url" to "${s.baseUrl}/api/v3/businesses/${p.long("id")}/photos"))
        }
        r.on("v3", "POST", "businesses/{#id}/photos")?.let { p ->
            val u = r.user ?: return signInNeeded()
            val place = s.place(p.long("id")) ?: return notFound("Place")
            val photo = PhotoRec(id = s.newId(), placeId = place.id, userId = u.id, kind = "food", createdAt = s.now())
            s.photos += photo
            s.images["photos/${photo.id}"] = ReplacementBackend.firstPart(r)
            return ok()
        }
        r.on("v3", "GET", "businesses/{#id}/tips")?.let { p ->
            if (s.place(p.long("id")) == null) return notFound("Place")
            return json(s.tips.filter { it.placeId == p.long("id") }.sortedByDescending { it.createdAt }.map { s.tipJson(it) })
        }
        r.on("v3", "POST", "businesses/{#id}/tips")?.let { p ->
            val u = r.user ?: return signInNeeded()
            val place = s.place(p.long("id")) ?: return notFound("Place")
            val tip = r.json.str("tip")?.trim().orEmpty()
            if (tip.isEmpty()) return fail(400, "Please write a tip.")
            s.tips += TipRec(id = s.newId(), placeId = place.id, userId = u.id, tip = tip, createdAt = s.now())
            return ok()
        }
        r.on("v3", "POST", "businesses/{#id}/help-improve-answers")?.let { p ->
            val u = r.user ?: return signInNeeded()
            val place = s.place(p.long("id")) ?: return notFound("Place")
            val questionId = r.json.long("questionId") ?: return fail(400, "No question.")
            val answer = when (r.json.bool("answer")) { true -> "yes"; false -> "no"; null -> "unsure" }
            val counts = place.answers.getOrPut(questionId.toString()) { linkedMapOf() }
            counts[answer] = (counts[answer] ?: 0) + 1
            u.answeredQuestions += "${place.id}:$questionId"
            return ok()
        }
        r.on("v3", "POST", "businesses/{#id}/edits")?.let { p ->
            r.user ?: return signInNeeded()
            if (s.place(p.long("id")) == null) return notFound("Place")
            s.log += "edit of place ${p.long("id")} by ${r.user?.id}: ${r.body}"
            return ok()
        }

        // legacy: chains
        r.on("v3", "GET", "chains")?.let {
            val lat = r.qDouble("lat"); val lng = r.qDouble("lng")
            val chains = s.seed.chains.map { c -> c to s.locationsOf(c.id).mapNotNull { s.distance(it, lat, lng) }.minOrNull() }
            val sorted = if (lat != null && lng != null) chains.sortedBy { it.second ?: Double.MAX_VALUE } else chains.sortedBy { it.first.name }
            return json(sorted.map { chainRef(it.first) })
        }
        r.on("v3", "GET", "chains/slug/{slug}")?.let { p ->
            return s.seed.chains.firstOrNull { it.slug == p.str("slug") }?.let { json(chainRef(it)) } ?: notFound("Chain")
        }
        r.on("v3", "GET", "chains/{#id}/businesses")?.let { p ->
            s.chain(p.long("id")) ?: return notFound("Chain")
            val lat = r.qDouble("lat"); val lng = r.qDouble("lng")
            val locations = s.locationsOf(p.long("id")).sortedBy { s.distance(it, lat, lng) ?: 0.0 }
            return json(obj("results" to locations.map { s.businessRef(it, lat, lng) }))
        }
        r.on("v3", "GET", "chains/{#id}/reviews")?.let { p ->
            s.chain(p.long("id")) ?: return notFound("Chain")
            return json(s.chainReviews(p.long("id")).sortedByDescending { it.updatedAt }.map { s.legacyReview(it, r.user) })
        }
        r.on("v3", "POST", "users/{#uid}/ignored-chains/{#cid}")?.let { p ->
            val u = r.user ?: return signInNeeded()
            if (u.id != p.long("uid")) return forbidden()
            s.chain(p.long("cid")) ?: return notFound("Chain")
            u.ignoredChains += p.long("cid")
            return ok()
        }
        r.on("v3", "GET", "users/{#id}/reviews")?.let { p ->
            s.user(p.long("id")) ?: return notFound("User")
            return json(s.reviews.filter { it.userId == p.long("id") }.sortedByDescending { it.updatedAt }.map { s.legacyReview(it, r.user) })
        }
        r.on("v3", "GET", "users/{#id}/photos")?.let { p ->
            s.user(p.long("id")) ?: return notFound("User")
            return json(s.photos.filter { it.userId == p.long("id") }.sortedByDescending { it.createdAt }.map { s.businessPhoto(it, r.user) })
        }

        // v4: one establishment
        r.on("v4", "GET", "local/establishments/{#id}/menu")?.let { p -> return s.place(p.long("id"))?.let { json(menu(it)) } ?: notFound("Place") }
        r.on("v4", "GET", "local/establishments/{#id}/safety")?.let { p -> return s.place(p.long("id"))?.let { json(safety(it)) } ?: notFound("Place") }
        r.on("v4", "GET", "local/establishments/{#id}/owner-answers")?.let { p ->
            val place = s.place(p.long("id")) ?: return notFound("Place")
            return json(obj(
                "message" to if (place.ownerAnswers.isEmpty()) "The owner has not answered any safety questions yet." else null,
                "safetyAnswers" to place.ownerAnswers.map { obj("question" to it.question, "answer" to it.answer) },
                "updatedAt" to place.ownerAnswersDaysAgo?.let { s.startedAt - (it * DAY).toLong() },
            ))
        }
        r.on("v4", "POST", "local/establishments/{#id}/visit-intent")?.let { p ->
            s.log += "visit intent ${r.q("type")} for place ${p.long("id")} by ${r.user?.id}"
            return ok()
        }
        r.on("v4", "POST", "local/establishments/{#id}/report-closed-from-review")?.let { p ->
            s.log += "reported closed: place ${p.long("id")} by ${r.user?.id}: ${r.json.str("comment")}"
            return ok()
        }
        r.on("v4", "POST", "local/photos/{#id}/report")?.let { p ->
            s.log += "report photo ${p.long("id")} by ${r.user?.id}"
            return ok()
        }
        r.on("v4", "POST", "local/reviews/{#id}/report-with-comment")?.let { p ->
            s.log += "report review ${p.long("id")} by ${r.user?.id}: ${r.json.str("comment")}"
            return ok()
        }
        r.on("v4", "GET", "local/reviews/{#id}/likers")?.let { p ->
            val review = s.review(p.long("id")) ?: return notFound("Review")
            val likers = review.likers.mapNotNull { s.user(it) }.map { s.userRefV4(it) }
            return json(obj("likers" to likers, "users" to likers, "numLikes" to likers.size))
        }
        r.on("v4", "GET", "local/establishments/reviews/{#id}")?.let { p ->
            return s.review(p.long("id"))?.let { json(s.v4Review(it, r.user)) } ?: notFound("Review")
        }
        r.on("v4", "GET", "local/reviews/edit")?.let { return reviewEdit(r) }
        r.on("v4", "POST", "local/reviews")?.let { return saveReview(r) }
        r.on("v4", "POST", "local/reviews/menu-item-candidates")?.let { return menuItemCandidates(r) }
        r.on("v4", "POST", "local/establishments")?.let { return addEstablishment(r) }
        r.on("v4", "GET", "local/suggestions")?.let {
            val u = r.user ?: return signInNeeded()
            val mine = s.seed.suggestions.filter { it.userId == u.id }.sortedByDescending { it.createdAt }
            return json(obj("results" to mine.map {
                obj("id" to it.id, "establishmentId" to it.establishmentId, "name" to it.name, "address" to it.address,
                    "status" to it.status, "notes" to it.notes, "createdAt" to it.createdAt)
            }))
        }
        r.on("v4", "GET", "local/suggestions/candidates/nearby")?.let { return nearbyCandidates(r) }
        r.on("v4", "GET", "contribute")?.let { return contribute(r) }
        r.on("v4", "GET", "website")?.let { return website(r) }

        // v4: catalogues
        r.on("v4", "GET", "airports")?.let {
            val lat = r.qDouble("lat"); val lng = r.qDouble("lng")
            val near = if (lat != null && lng != null) {
                s.seed.airports.map { it to s.distanceMeters(lat, lng, it.lat, it.lng) }.filter { it.second < 150_000 }.sortedBy { it.second }.map { it.first }
            } else emptyList()
            fun ref(a: AirportRec) = obj("id" to a.id, "name" to a.name, "code" to a.code, "subtitle" to a.subtitle)
            return json(obj("topResults" to near.map { ref(it) }, "allResults" to s.seed.airports.sortedBy { it.name }.map { ref(it) }))
        }
        r.on("v4", "GET", "airports/{#id}")?.let { p ->
            val airport = s.seed.airports.firstOrNull { it.id == p.long("id") } ?: return notFound("Airport")
            val inside = s.places.filter { it.airportId == airport.id }.sortedByDescending { s.ratingOf(s.reviewsOf(it.id)) }
            return json(obj(
                "id" to airport.id, "name" to airport.name, "code" to airport.code,
                "subtitle" to if (inside.isEmpty()) "No places listed yet" else "${airport.code} · ${Store.plural(inside.size.toLong(), "place")}",
                "places" to inside.map { place ->
                    val rs = s.reviewsOf(place.id)
                    obj("id" to place.id, "name" to place.name, "subtitle" to place.airportSubtitle, "rating" to s.ratingOf(rs), "numRatingsLabel" to s.ratingsLabel(rs.size))
                },
            ))
        }
        r.on("v4", "GET", "products/{#id}")?.let { p ->
            val product = s.seed.products.firstOrNull { it.id == p.long("id") } ?: return notFound("Product")
            return json(obj("id" to product.id, "name" to product.name, "brand" to product.brand,
                "messages" to product.messages.map { obj("label" to it.label, "message" to it.message) }))
        }
        r.on("v4", "GET", "schools")?.let { return venuesOf("school", r) }
        r.on("v4", "GET", "venues")?.let { return venuesOf("venue", r) }
        return null
    }

    // LISTS OF PLACES

    private fun notIgnored(p: PlaceRec, u: UserRec?) = u == null || p.chainId == null || p.chainId !in u.ignoredChains

    private fun page(pageNumber: Int?, places: List<PlaceRec>, lat: Double?, lng: Double?, emptyMessage: String): MockResponse {
        val page = (pageNumber ?: 0).coerceAtLeast(0)
        val slice = places.drop(page * PAGE_SIZE).take(PAGE_SIZE)
        return json(obj(
            "message" to if (places.isEmpty()) emptyMessage else null,
            "results" to slice.map { s.businessRef(it, lat, lng) },
            "total" to places.size,
        ))
    }

    private fun nearby(r: Req): MockResponse {
        val lat = r.qDouble("lat") ?: return fail(400, "A location is needed.")
        val lng = r.qDouble("lng") ?: return fail(400, "A location is needed.")
        val places = s.places.filter { notIgnored(it, r.user) && it.status != "closed" }.sortedBy { s.distance(it, lat, lng) }
        return page(r.qInt("page"), places, lat, lng, "No places found nearby.")
    }

    private fun matches(p: PlaceRec, terms: List<String>): Boolean {
        val text = (listOf(p.name, p.address) + p.categories + p.menuItems + p.features + listOfNotNull(s.chain(p.chainId)?.name))
            .joinToString(" ").lowercase()
        return terms.all { text.contains(it) }
    }

    /**
     * Filters by the words of the query, the switches and the display tags; nearest first when a
     * point is known (given, or the place named by `location`) unless sort is "rating", else best
     * rated.
     */
    private fun search(r: Req): MockResponse {
        val terms = r.q("query")?.lowercase()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() } ?: emptyList()
        val tagIds = r.q("tagIds")?.split(",")?.mapNotNull { it.trim().toLongOrNull() } ?: emptyList()
        var lat = r.qDouble("lat"); var lng = r.qDouble("lng")
        if (lat == null || lng == null) s.geocode(r.q("location"))?.let { lat = it.first; lng = it.second }
        val places = s.places.filter { p ->
            val safety = s.safetyOf(s.reviewsOf(p.id))
            notIgnored(p, r.user) && matches(p, terms) && p.tagIds.containsAll(tagIds) &&
                (!r.qBool("celiacFriendly") || p.dedicatedGF || p.celiacFriendly || (safety ?: 0.0) >= 4.0) &&
                (!r.qBool("dedicatedFacilities") || p.dedicatedGF) &&
                (!r.qBool("dedicatedFryer") || p.dedicatedFryer || p.features.any { it.contains("dedicated fryer", true) }) &&
                (!r.qBool("openNow") || isOpenNow(p))
        }
        val sorted = if (lat != null && lng != null && r.q("sort") != "rating") places.sortedBy { s.distance(it, lat, lng) }
        else places.sortedByDescending { s.ratingOf(s.reviewsOf(it.id)) }
        return page(r.qInt("page"), sorted, lat, lng, "No places match your search.")
    }

    /** Open by its hours at this moment (local time of the seeded city), and not closed. */
    private fun isOpenNow(p: PlaceRec): Boolean {
        if (p.status != null) return false
        val now = java.time.LocalDateTime.now(java.time.ZoneId.of("America/Los_Angeles"))
        val hours = hoursOf(p).getOrNull(now.dayOfWeek.value - 1)?.second?.split(" - ")?.takeIf { it.size == 2 } ?: return false
        val format = java.time.format.DateTimeFormatter.ofPattern("h:mm a", java.util.Locale.US)
        val opens = java.time.LocalTime.parse(hours[0], format)
        val closes = java.time.LocalTime.parse(hours[1], format)
        return !now.toLocalTime().isBefore(opens) && now.toLocalTime().isBefore(closes)
    }

    private fun venuesOf(type: String, r: Req): MockResponse {
        val lat = r.qDouble("lat"); val lng = r.qDouble("lng")
        val all = s.places.filter { it.venueType == type }
        fun ref(p: PlaceRec): Map<String, Any?> {
            val rs = s.reviewsOf(p.id)
            return obj("id" to p.id, "name" to p.name, "address" to p.address, "rating" to s.ratingOf(rs), "numRatingsLabel" to s.ratingsLabel(rs.size))
        }
        val top = if (lat != null && lng != null) all.filter { (s.distance(it, lat, lng) ?: 0.0) < 50_000 }.sortedBy { s.distance(it, lat, lng) }.take(3) else emptyList()
        val rest = if (lat != null && lng != null) all.sortedBy { s.distance(it, lat, lng) } else all.sortedBy { it.name }
        return json(obj("topResults" to top.map { ref(it) }, "allResults" to rest.map { ref(it) }))
    }

    private fun chainRef(c: ChainRec): Map<String, Any?> {
        val locations = s.locationsOf(c.id)
        val rs = s.chainReviews(c.id)
        return obj("id" to c.id, "name" to c.name, "slug" to c.slug, "numLocations" to locations.size,
            "rating" to s.ratingOf(rs), "numRatingsLabel" to s.ratingsLabel(rs.size), "categoriesLabel" to c.categories.joinToString(", "))
    }

    /** The old feed: reviews, photos and new places within 50 km, newest first. */
    private fun activity(r: Req): MockResponse {
        val lat = r.qDouble("lat") ?: return fail(400, "A location is needed.")
        val lng = r.qDouble("lng") ?: return fail(400, "A location is needed.")
        fun near(placeId: Long) = s.place(placeId)?.takeIf { (s.distance(it, lat, lng) ?: 0.0) < 50_000 }
        val items = mutableListOf<Pair<Long, Map<String, Any?>>>()
        fun item(p: PlaceRec, time: Long, user: UserRec?, vararg extra: Pair<String, Any?>) = obj(
            "dateTimeElapsed" to s.elapsed(time), "businessId" to p.id, "businessName" to p.name,
            "businessAddress" to s.addressOf(p), "user" to user?.let { s.userRefLegacy(it) },
        ).apply { putAll(extra) }
        s.reviews.forEach { rv ->
            val p = near(rv.placeId) ?: return@forEach
            items += rv.createdAt to item(p, rv.createdAt, s.user(rv.userId), "businessReview" to obj(
                "id" to rv.id, "rating" to rv.overallRating, "text" to rv.comment,
                "celiacFriendly" to ((rv.safetyRating ?: 0) >= 4), "url" to "${s.baseUrl}/share/reviews/${rv.id}"))
        }
        s.photos.forEach { ph ->
            val p = near(ph.placeId) ?: return@forEach
            items += ph.createdAt to item(p, ph.createdAt, s.user(ph.userId), "businessPhoto" to obj(
                "id" to ph.id, "imageUrl" to s.photoUrl(ph), "text" to ph.caption, "url" to s.photoUrl(ph)))
        }
        s.places.forEach { p ->
            if (near(p.id) == null) return@forEach
            items += p.createdAt to item(p, p.createdAt, s.user(p.addedBy), "businessAdded" to obj())
        }
        return json(obj(
            "items" to items.sortedByDescending { it.first }.take(40).map { it.second },
            "firstAdIndex" to s.seed.firstAdIndex,
            "minRowsBetweenAds" to s.seed.minRowsBetweenAds,
        ))
    }

    // ONE BUSINESS

    private val days = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")

    /** Day and hours, Monday first: the place's own, else the seed's usual ones. */
    private fun hoursOf(p: PlaceRec) = days.zip(p.hours.ifEmpty { s.seed.defaultHours })

    /** Today's hours (local time of the seeded city). */
    private fun todaysHours(p: PlaceRec): String? =
        hoursOf(p).getOrNull(java.time.LocalDate.now(java.time.ZoneId.of("America/Los_Angeles")).dayOfWeek.value - 1)?.second

    /** The legacy api.data.Business for a place or, for a chain id, for the chain. */
    private fun business(r: Req, id: Long): MockResponse {
        val viewer = r.user
        s.chain(id)?.let { return json(chainBusiness(it, viewer)) }
        val p = s.place(id) ?: return notFound("Place")
        val rs = s.reviewsOf(p.id).sortedByDescending { it.updatedAt }
        val safety = s.safetyOf(rs)
        val mine = s.myReview(p.id, viewer)
        val myLists = viewer?.let { u -> s.lists.filter { l -> l.ownerId == u.id && l.items.any { it.placeId == p.id } } } ?: emptyList()
        val publicLists = s.lists.filter { l -> l.isPublic && l.items.any { it.placeId == p.id } }
        val chain = s.chain(p.chainId)
        val otherLocationReviews = chain?.let { c -> s.chainReviews(c.id).count { it.placeId != p.id } }
        val cost = p.cost?.let { "$".repeat(it) }
        return json(obj(
            "id" to p.id,
            "name" to p.name,
            "parentId" to p.chainId,
            "rating" to s.ratingOf(rs),
            "numRatings" to rs.size,
            "numRatingsLabel" to s.ratingsLabel(rs.size),
            "costHoursLabel" to listOfNotNull(cost, todaysHours(p)?.let { if (it == "Closed") "Closed today" else "Open today $it" }).joinToString(" · "),
            "categoriesPreview" to p.categories.joinToString(", "),
            "myListsMessage" to if (myLists.isEmpty()) viewer?.let { "Save to a collection" } else "Saved in ${myLists.joinToString(", ") { it.name }}",
            "publicListsMessage" to if (publicLists.isEmpty()) null else "In ${Store.plural(publicLists.size.toLong(), "public collection")}",
            "address" to s.addressOf(p),
            "concreteLocation" to true,
            "phone" to p.phone,
            "shareUrl" to "${s.baseUrl}/share/places/${p.id}",
            "directionsMessage" to p.airportSubtitle?.let { "This place is inside the airport: $it." },
            "claimListingUrl" to if (p.claimed) null else "${s.baseUrl}/owners/claim/${p.id}",
            "claimedMessage" to if (p.claimed) obj("label" to "Claimed", "message" to if (p.ownerAnswers.isEmpty()) "The owner has claimed this listing."
                else "The owner has answered ${Store.plural(p.ownerAnswers.size.toLong(), "safety question")}.") else null,
            "status" to p.status?.let { obj("key" to it) },
            "permanentWarning" to if (p.status == "closed") obj("title" to "Permanently closed", "message" to "This place has been reported closed.") else null,
            "labeledImportantMessages" to if (p.dedicatedGF) listOf(obj("label" to "Dedicated gluten-free", "message" to "Everything served here is gluten-free.")) else emptyList(),
            "labeledMessages" to p.features.map { obj("label" to null, "message" to it) },
            "safety" to (safety?.let {
                obj("icon" to s.safetyIcon(p, it), "label" to if (p.dedicatedGF) "Dedicated gluten-free" else "Safety ${it}/5",
                    "message" to "Based on ${Store.plural(rs.count { r -> r.safetyRating != null }.toLong(), "safety rating")}",
                    "rating" to it, "numRatingsLabel" to s.ratingsLabel(rs.count { r -> r.safetyRating != null }))
            } ?: if (p.dedicatedGF) obj("icon" to "dedicated", "label" to "Dedicated gluten-free") else null),
            "menu" to if (p.menuItems.isEmpty()) null else obj("label" to "Menu", "message" to p.menuItems.joinToString(", ")),
            "hours" to hoursOf(p).map { obj("day" to it.first, "hours" to it.second) },
            "links" to listOfNotNull(
                p.website?.let { obj("title" to "Website", "url" to it, "urlDisplay" to it.removePrefix("https://")) },
                p.menuUrl?.let { obj("title" to "Menu URL", "url" to it, "urlDisplay" to it.removePrefix("https://")) },
            ),
            "moreInfo" to listOfNotNull(p.phone?.let { obj("title" to "Phone", "url" to "tel:${it.filter { c -> c.isDigit() }}", "urlDisplay" to it) }),
            "childBusinesses" to chain?.let { c -> s.locationsOf(c.id).filter { it.id != p.id }.map { childRef(it) } },
            "parentBusiness" to chain?.let { c -> obj("id" to c.id, "name" to c.name, "rating" to s.ratingOf(s.chainReviews(c.id))) },
            "helpImproveQuestions" to if (viewer == null) null else s.seed.helpImproveQuestions
                .filter { "${p.id}:${it.id}" !in viewer.answeredQuestions }.map { obj("id" to it.id, "question" to it.text) },
            "myReviewPreview" to mine?.let { obj("id" to it.id, "rating" to it.overallRating, "comment" to it.comment) },
            "myReview" to mine?.let { obj("id" to it.id, "rating" to it.overallRating.toFloat(), "comment" to it.comment, "celiacFriendly" to it.celiacFriendly) },
            "numOtherLocationReviews" to otherLocationReviews,
            "reviewPreviews" to rs.filter { it.userId != viewer?.id }.take(3).map { s.legacyReview(it, viewer) },
            "photoPreviews" to s.photos.filter { it.placeId == p.id }.sortedByDescending { it.createdAt }.take(6).map { s.businessPhoto(it, viewer) },
            "tipPreviews" to s.tips.filter { it.placeId == p.id }.sortedByDescending { it.createdAt }.take(3).map { s.tipJson(it) },
            "sendIntentActionEvents" to true,
        ))
    }

    private fun childRef(p: PlaceRec) = obj("id" to p.id, "name" to p.name, "rating" to s.ratingOf(s.reviewsOf(p.id)))

    private fun chainBusiness(c: ChainRec, viewer: UserRec?): Map<String, Any?> {
        val rs = s.chainReviews(c.id).sortedByDescending { it.updatedAt }
        return obj(
            "id" to c.id, "name" to c.name, "parentId" to null,
            "rating" to s.ratingOf(rs), "numRatings" to rs.size, "numRatingsLabel" to s.ratingsLabel(rs.size),
            "categoriesPreview" to c.categories.joinToString(", "),
            "concreteLocation" to false,
            "shareUrl" to "${s.baseUrl}/share/chains/${c.slug}",
            "labeledMessages" to listOf(obj("label" to null, "message" to "${Store.plural(s.locationsOf(c.id).size.toLong(), "location")} listed")),
            "childBusinesses" to s.locationsOf(c.id).map { childRef(it) },
            "reviewPreviews" to rs.take(3).map { s.legacyReview(it, viewer) },
            "photoPreviews" to s.photos.filter { s.place(it.placeId)?.chainId == c.id }.sortedByDescending { it.createdAt }.take(6).map { s.businessPhoto(it, viewer) },
            "sendIntentActionEvents" to false,
        )
    }

    private fun like(r: Req, reviewId: Long, liked: Boolean): MockResponse {
        val u = r.user ?: return signInNeeded()
        val review = s.review(reviewId) ?: return notFound("Review")
        if (liked) {
            if (review.likers.add(u.id) && review.userId != u.id && s.user(review.userId)?.notificationPrefs?.get("2") != false) {
                s.notifications += NotificationRec(
                    id = s.newId(), userId = review.userId, title = "Your review was liked",
                    message = "${u.name} liked your review of ${s.place(review.placeId)?.name}.", fromUserId = u.id,
                    url = "APPSCHEME://places/reviews/${review.id}", actionLabel = "View review", createdAt = s.now(),
                )
            }
        } else {
            review.likers.remove(u.id)
        }
        return ok()
    }

    // REVIEWS

    private fun addLegacyReview(r: Req, placeId: Long): MockResponse {
        val u = r.user ?: s.userByKey(r.json.long("userId")?.toString(), r.json.str("userApiKey")) ?: return signInNeeded()
        val place = s.place(placeId) ?: return notFound("Place")
        val rating = r.json.int("rating") ?: 0
        if (rating !in 1..5) return json(obj("errors" to listOf(obj("key" to "rating", "value" to "Please choose a rating."))))
        val review = s.myReview(place.id, u) ?: ReviewRec(id = s.newId(), placeId = place.id, userId = u.id, createdAt = s.now()).also { s.reviews += it }
        review.overallRating = rating
        review.comment = r.json.str("review")?.trim()?.ifEmpty { null }
        review.celiacFriendly = r.json.bool("celiacFriendly")
        review.updatedAt = s.now()
        return json(obj("id" to review.id, "shareUrl" to "${s.baseUrl}/share/reviews/${review.id}"))
    }

    /** The place a review form is for, from LocalReviewDestination.toParams() (key names left open). */
    private fun editTarget(params: Map<String, String>, viewer: UserRec?): Pair<PlaceRec?, ReviewRec?> {
        val reviewId = listOf("reviewId", "review_id").firstNotNullOfOrNull { params[it]?.toLongOrNull() }
        val review = reviewId?.let { s.review(it) }?.takeIf { it.userId == viewer?.id }
        val placeId = review?.placeId ?: listOf("establishmentId", "establishment_id", "businessId", "business_id", "id").firstNotNullOfOrNull { params[it]?.toLongOrNull() }
        val place = s.place(placeId)
        return Pair(place, review ?: place?.let { s.myReview(it.id, viewer) })
    }

    private fun yesNoOptions(catalogue: List<Opt>, saved: Map<String, Boolean?>) =
        catalogue.map { obj("id" to it.id, "label" to it.text, "value" to saved[it.id.toString()]) }

    private fun reviewEdit(r: Req): MockResponse {
        val u = r.user ?: return signInNeeded()
        val (place, review) = editTarget(r.queryMap(), u)
        return json(obj(
            "overallRating" to review?.overallRating,
            "safetyRating" to review?.safetyRating,
            "tasteRating" to review?.tasteRating,
            "varietyRating" to review?.varietyRating,
            "priceRating" to review?.priceRating?.takeIf { it in 0..3 },
            "glutenFreeMenuRatingId" to review?.glutenFreeMenuRatingId,
            "dedicatedGF" to review?.dedicatedGF,
            "establishmentIsDedicatedGlutenFree" to (place?.dedicatedGF ?: false),
            "comment" to review?.comment,
            "commentRequired" to false,
            "safetyFeatureOptions" to yesNoOptions(s.seed.safetyFeatures, review?.safetyFeatures ?: emptyMap()),
            "otherCharacteristicOptions" to yesNoOptions(s.seed.otherCharacteristics, review?.otherCharacteristics ?: emptyMap()),
        ))
    }

    private fun selections(review: JsonObject, name: String): MutableMap<String, Boolean?> {
        val out = linkedMapOf<String, Boolean?>()
        review.arr(name).filter { it.isJsonObject }.map { it.asJsonObject }.forEach { o ->
            val id = o.long("id") ?: return@forEach
            val key = listOf("value", "selection", "selected", "answer").firstOrNull { o.has(it) }
            out[id.toString()] = key?.let { o.bool(it) }
        }
        return out
    }

    /** Writes a v4 AddReview body onto a review record; null when it passes, else the message. */
    private fun applyReview(review: ReviewRec, body: JsonObject): String? {
        val overall = body.int("overallRating") ?: 0
        if (overall !in 1..5) return "Please choose an overall rating."
        val price = body.int("priceRating")
        if (price != null && price !in 0..3) return "Please choose a price rating."
        review.overallRating = overall
        review.safetyRating = body.int("safetyRating")?.takeIf { it > 0 }
        review.tasteRating = body.int("tasteRating")?.takeIf { it > 0 }
        review.varietyRating = body.int("varietyRating")?.takeIf { it > 0 }
        review.priceRating = price
        review.glutenFreeMenuRatingId = body.int("glutenFreeMenuRatingId")
        review.dedicatedGF = body.bool("dedicatedGF")
        review.comment = body.str("comment")?.trim()?.ifEmpty { null }
        review.safetyFeatures = selections(body, "safetyFeatureOptions")
        review.otherCharacteristics = selections(body, "otherCharacteristicOptions")
        review.menuItems = selections(body, "menuItemOptions")
        review.updatedAt = s.now()
        return null
    }

    /** AddReviewRequest: with reviewId the user's review is replaced, else the user's review of the place (one per place). */
    private fun saveReview(r: Req): MockResponse {
        val u = r.user ?: return signInNeeded()
        val body = r.json.objOf("review") ?: return json(obj("errorMessage" to "Nothing to save."))
        val existing = r.json.long("reviewId")?.let { s.review(it) }
        if (existing != null && existing.userId != u.id) return forbidden()
        val place = s.place(existing?.placeId ?: r.json.long("establishmentId")) ?: return json(obj("errorMessage" to "This place no longer exists."))
        val review = existing ?: s.myReview(place.id, u) ?: ReviewRec(id = s.newId(), placeId = place.id, userId = u.id, createdAt = s.now())
        val check = ReviewRec()
        applyReview(check, body)?.let { return json(obj("errorMessage" to it)) }
        applyReview(review, body)
        if (review !in s.reviews) s.reviews += review
        return json(obj("reviewId" to review.id))
    }

    private fun menuItemCandidates(r: Req): MockResponse {
        val comment = r.json.str("comment")?.lowercase().orEmpty()
        val saved = s.myReview(r.json.long("establishmentId") ?: -1, r.user)?.menuItems ?: emptyMap()
        val candidates = s.seed.menuItemCandidates.map { c ->
            val mentioned = c.searchMatches.any { comment.contains(it.lowercase()) }
            val selection = saved[c.id.toString()] ?: if (mentioned) true else null
            Triple(c, mentioned, selection)
        }.sortedWith(compareBy({ !it.second }, { it.first.priority }))
        return json(obj("candidates" to candidates.map { (c, _, selection) ->
            obj("id" to c.id, "name" to c.text, "searchMatches" to c.searchMatches, "priority" to c.priority, "selection" to selection)
        }))
    }

    // NEW PLACES AND SUGGESTIONS

    private fun newPlace(u: UserRec, name: String, address: String, lat: Double?, lng: Double?, googleId: String?,
                         nearLat: Double? = null, nearLng: Double? = null): PlaceRec {
        val unlisted = s.seed.unlistedPlaces.firstOrNull { it.googlePlacesPlaceId == googleId }
        val centre = s.geocode(address.split(",").drop(1).firstOrNull()) ?: Pair(s.places.map { it.lat }.average(), s.places.map { it.lng }.average())
        val place = PlaceRec(
            id = s.newId(), name = name, address = address,
            lat = lat ?: unlisted?.lat ?: nearLat ?: centre.first, lng = lng ?: unlisted?.lng ?: nearLng ?: centre.second,
            googlePlacesPlaceId = googleId, addedBy = u.id, createdAt = s.now(),
        )
        s.places += place
        return place
    }

    /** AddEstablishmentRequest: the place (or the known one with the same Google id / name and address) and its first review. */
    private fun addEstablishment(r: Req): MockResponse {
        val u = r.user ?: return signInNeeded()
        val b = r.json
        val name = b.str("establishmentName")?.trim().orEmpty()
        val address = (b.str("establishmentAddress") ?: b.str("chosenAddress"))?.trim().orEmpty()
        if (name.isEmpty()) return json(obj("errorMessage" to "Please enter the place's name."))
        if (address.isEmpty()) return json(obj("errorMessage" to "Please enter the place's address."))
        val reviewBody = b.objOf("review") ?: return json(obj("errorMessage" to "Please review the place."))
        applyReview(ReviewRec(), reviewBody)?.let { return json(obj("errorMessage" to it)) }
        val googleId = b.str("googlePlacesPlaceId")
        val known = s.places.firstOrNull { (googleId != null && it.googlePlacesPlaceId == googleId) || (it.name.equals(name, true) && it.address.equals(address, true)) }
        val place = known ?: newPlace(u, name, address, b.double("lat"), b.double("lng"), googleId, b.double("currentLat"), b.double("currentLng")).also { p ->
            val typeIds = b.longs("establishmentTypeIds").toSet()
            p.categories = s.seed.establishmentTypes.filter { it.id in typeIds }.map { it.text }.toMutableList()
            p.features = s.seed.glutenFreeFeatures.filter { it.id in b.longs("glutenFreeFeatureIds") }.map { it.text }.toMutableList()
            p.dedicatedGF = reviewBody.bool("dedicatedGF") == true || p.features.any { it.contains("Dedicated gluten-free") }
            p.dedicatedFryer = p.features.any { it.contains("Dedicated fryer") }
            p.website = b.str("website")
            s.seed.suggestions += SuggestionRec(id = s.newId(), userId = u.id, name = name, address = address, status = "Added", establishmentId = p.id, createdAt = s.now())
        }
        val review = s.myReview(place.id, u) ?: ReviewRec(id = s.newId(), placeId = place.id, userId = u.id, createdAt = s.now()).also { s.reviews += it }
        applyReview(review, reviewBody)
        return json(obj("id" to place.id))
    }

    /** The old suggestion flow: the place is listed at once, with the review if one was given. */
    private fun suggest(r: Req): MockResponse {
        val b = r.json
        val u = r.user ?: s.userByKey(b.long("userId")?.toString(), b.str("userApiKey")) ?: return signInNeeded()
        val name = b.str("name")?.trim().orEmpty()
        val address = b.str("address")?.trim().orEmpty()
        if (name.isEmpty() || address.isEmpty()) return fail(400, "A name and an address are needed.")
        val place = newPlace(u, name, address, b.double("lat"), b.double("lng"), b.str("googlePlacesPlaceId"))
        val tagIds = b.longs("tagIds")
        place.tagIds = tagIds.toMutableList()
        place.categories = s.seed.displayTags.filter { it.long("id") in tagIds && it.bool("includeInSuggestSecondary") == true }.mapNotNull { it.str("name") }.toMutableList()
        place.dedicatedGF = 1L in tagIds
        place.dedicatedFryer = 3L in tagIds
        place.celiacFriendly = b.bool("celiacFriendly") == true
        b.int("rating")?.takeIf { it in 1..5 }?.let { rating ->
            s.reviews += ReviewRec(id = s.newId(), placeId = place.id, userId = u.id, overallRating = rating,
                comment = b.str("review")?.trim()?.ifEmpty { null }, celiacFriendly = b.bool("celiacFriendly"),
                createdAt = s.now(), updatedAt = s.now())
        }
        s.seed.suggestions += SuggestionRec(id = s.newId(), userId = u.id, name = name, address = address, status = "Added", establishmentId = place.id, createdAt = s.now())
        return ok()
    }

    private fun glutenFreeFeatures(r: Req): MockResponse {
        val typeIds = r.q("establishmentTypeIds")?.split(",")?.mapNotNull { it.trim().toLongOrNull() }
        val featureIds = if (typeIds.isNullOrEmpty()) s.seed.glutenFreeFeatures.map { it.id }
        else s.seed.establishmentTypes.filter { it.id in typeIds }.flatMap { it.featureIds }.distinct()
        if (featureIds.isEmpty()) return notFound("Features")
        return json(obj(
            "title" to "Which of these does it offer?",
            "options" to s.seed.glutenFreeFeatures.filter { it.id in featureIds }.map { obj("id" to it.id, "label" to it.text) },
        ))
    }

    /** Known places (existingId) and not-yet-listed ones within 3 km, nearest first. */
    private fun nearbyCandidates(r: Req): MockResponse {
        val lat = r.qDouble("lat") ?: return fail(400, "A location is needed.")
        val lng = r.qDouble("lng") ?: return fail(400, "A location is needed.")
        val known = s.places.map { p -> Pair(s.distanceMeters(lat, lng, p.lat, p.lng), obj(
            "existingId" to p.id, "rating" to s.ratingOf(s.reviewsOf(p.id)), "googlePlacesPlaceId" to p.googlePlacesPlaceId,
            "name" to p.name, "address" to p.address)) }
        val listedGoogleIds = s.places.mapNotNull { it.googlePlacesPlaceId }.toSet()
        val unlisted = s.seed.unlistedPlaces.filter { it.googlePlacesPlaceId !in listedGoogleIds }.map { u -> Pair(s.distanceMeters(lat, lng, u.lat, u.lng), obj(
            "googlePlacesPlaceId" to u.googlePlacesPlaceId, "name" to u.name, "address" to u.address)) }
        val results = (known + unlisted).filter { it.first < 3_000 }.sortedBy { it.first }.take(20)
            .map { (d, o) -> o.apply { this["distanceMeters"] = d.toLong() } }
        return json(obj("results" to results))
    }

    private fun website(r: Req): MockResponse {
        val site = r.q("website")?.trim() ?: return fail(400, "No website.")
        val host = site.removePrefix("https://").removePrefix("http://").removePrefix("www.").substringBefore("/").lowercase()
        val hits = s.places.filter { p -> p.website?.lowercase()?.contains(host) == true }
        val candidates = hits.map { obj("type" to "place", "id" to it.id, "title" to it.name, "subtitle" to it.address) } +
            listOf(obj("type" to "website", "title" to host, "subtitle" to "Use this website"))
        return json(obj("candidates" to candidates))
    }

    /** Contribute: the user, a summary and the places worth reviewing next. */
    private fun contribute(r: Req): MockResponse {
        val u = r.user ?: return signInNeeded()
        val candidates = reviewCandidates(s, u)
        u.contributeSeenAt = s.now()
        val numReviews = s.reviews.count { it.userId == u.id }
        val numPhotos = s.photos.count { it.userId == u.id }
        val numTips = s.tips.count { it.userId == u.id }
        return json(obj(
            "me" to s.userRefV4(u),
            "wrappedMessage" to s.wrappedMessage(u),
            "messages" to listOf(obj("label" to "Your contributions", "message" to listOf(
                Store.plural(numReviews.toLong(), "review"), Store.plural(numPhotos.toLong(), "photo"), Store.plural(numTips.toLong(), "tip")).joinToString(" · "))),
            "placeReviewCandidates" to candidates.map { (p, _, why) -> obj("id" to p.id, "name" to p.name, "address" to p.address, "message" to why) },
        ))
    }

    // MENU AND SAFETY

    private fun photoRef(p: PhotoRec) = obj("id" to p.id, "photo" to s.resizable(p))

    private fun menu(p: PlaceRec): Map<String, Any?> {
        val menuPhotos = s.photos.filter { it.placeId == p.id && it.kind == "menu" }.map { photoRef(it) }
        val foodPhotos = s.photos.filter { it.placeId == p.id && it.kind == "food" }.map { photoRef(it) }
        val moreInfo = listOfNotNull(
            if (p.menuItems.isEmpty()) null else obj("label" to "Gluten-free items", "messages" to p.menuItems),
            if (p.features.isEmpty()) null else obj("label" to "Features", "messages" to p.features),
        )
        val rows = s.reviewsOf(p.id).sortedByDescending { it.updatedAt }.mapNotNull { rv ->
            val ordered = s.seed.menuItemCandidates.filter { rv.menuItems[it.id.toString()] == true }.map { it.text }
            if (ordered.isEmpty() && rv.comment == null) return@mapNotNull null
            obj("reviewId" to rv.id,
                "message" to if (ordered.isNotEmpty()) "Ordered: ${ordered.joinToString(", ")}" else rv.comment!!,
                "subtitle" to "Rated ${rv.overallRating}/5",
                "user" to s.user(rv.userId)?.let { s.userRefV4(it) }, "createdAt" to rv.createdAt)
        }
        return obj(
            "messages" to if (p.menuItems.isEmpty()) listOf(obj("label" to "Menu", "message" to "Nobody has described the menu yet.")) else emptyList(),
            "menuPhotos" to menuPhotos, "menu_photos" to menuPhotos,
            "foodPhotos" to foodPhotos, "food_photos" to foodPhotos,
            "links" to listOfNotNull(p.menuUrl?.let { obj("url" to it) }),
            "reviews" to rows,
            "moreInfo" to moreInfo, "more_info" to moreInfo,
        )
    }

    private fun safety(p: PlaceRec): Map<String, Any?> {
        val rs = s.reviewsOf(p.id).sortedByDescending { it.updatedAt }
        fun row(rv: ReviewRec) = obj("message" to rv.comment, "dedicatedGF" to rv.dedicatedGF, "rating" to rv.safetyRating,
            "score" to rv.safetyRating?.toDouble(), "user" to s.user(rv.userId)?.let { s.userRefV4(it) }, "createdAt" to rv.createdAt)
        val rated = rs.filter { it.safetyRating != null }
        val dedicated = rs.filter { it.dedicatedGF != null }
        val sections = mutableListOf<Map<String, Any?>>(obj(
            "title" to "Safety", "subtitle" to "Based on ${Store.plural(rated.size.toLong(), "rating")}",
            "score" to s.safetyOf(rs), "showAsHearts" to true, "rows" to rated.map { row(it) }))
        if (dedicated.isNotEmpty()) sections += obj(
            "title" to "Dedicated gluten-free", "subtitle" to "${dedicated.count { it.dedicatedGF == true }} of ${dedicated.size} say yes",
            "showAsHearts" to false, "rows" to dedicated.map { row(it) })
        val features = s.seed.safetyFeatures.mapNotNull { f ->
            val votes = rs.mapNotNull { it.safetyFeatures[f.id.toString()] }
            if (votes.isEmpty()) null else obj("title" to f.text, "subtitle" to "${votes.count { it }} of ${votes.size} say yes", "score" to votes.count { it } * 5.0 / votes.size, "showAsHearts" to false)
        }
        sections += features
        return obj("message" to if (rs.isEmpty()) "No safety ratings yet." else null, "sections" to sections)
    }

    companion object {
        /**
         * Places the user has not reviewed: the ones in their collections first (since they were
         * saved), then the most reviewed others; with the time each became a candidate and why.
         */
        fun reviewCandidates(s: Store, u: UserRec): List<Triple<PlaceRec, Long, String>> {
            val reviewed = s.reviews.filter { it.userId == u.id }.map { it.placeId }.toSet()
            val saved = s.lists.filter { it.ownerId == u.id }.flatMap { it.items }
                .filter { it.placeId !in reviewed }
                .groupBy { it.placeId }.mapNotNull { (id, items) -> s.place(id)?.let { Triple(it, items.maxOf { i -> i.addedAt }, "You saved this place") } }
            val popular = s.places.filter { it.id !in reviewed && saved.none { c -> c.first.id == it.id } && it.status == null }
                .sortedByDescending { s.reviewsOf(it.id).size }
                .map { Triple(it, it.createdAt, "Popular with the community") }
            return (saved.sortedByDescending { it.second } + popular).take(5)
        }
    }
}
