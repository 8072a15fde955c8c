// Replacement for the app's own HTTP backend, which can't be had: collections (lists of places).
// Saving places, notes, custom pins, creating/sharing/deleting lists (legacy /api/v3/bookmarks...)
// and the lists home, explore, following and follow (/api/v4/local/lists...).
package stubs.backend

import okhttp3.mockwebserver.MockResponse

class CollectionsArea(private val s: Store) : Area {

    override fun route(r: Req): MockResponse? {
        // v4
        r.on("v4", "GET", "local/lists/home")?.let { return home(r) }
        r.on("v4", "GET", "local/lists/explore")?.let {
            val lists = explorable(r.user).sortedByDescending { it.followers.size }
            return json(obj("message" to if (lists.isEmpty()) "No collections to explore yet." else null, "lists" to lists.map { s.listRefV4(it) }))
        }
        r.on("v4", "GET", "local/lists/explore/location")?.let {
            val lat = r.qDouble("lat") ?: return fail(400, "A location is needed.")
            val lng = r.qDouble("lng") ?: return fail(400, "A location is needed.")
            val near = explorable(r.user).mapNotNull { l ->
                l.items.mapNotNull { s.place(it.placeId) }.minOfOrNull { s.distanceMeters(lat, lng, it.lat, it.lng) }?.takeIf { it < 25_000 }?.let { l to it }
            }.sortedBy { it.second }.map { it.first }
            return json(obj("message" to if (near.isEmpty()) "No collections near here yet." else null, "lists" to near.map { s.listRefV4(it) }))
        }
        r.on("v4", "GET", "local/lists/explore/establishment")?.let {
            val id = r.qLong("id") ?: return fail(400, "No place.")
            val lists = s.lists.filter { l -> l.isPublic && l.items.any { it.placeId == id } }.sortedByDescending { it.followers.size }
            return json(obj("message" to if (lists.isEmpty()) "This place is not in any public collection yet." else null, "lists" to lists.map { s.listRefV4(it) }))
        }
        r.on("v4", "GET", "local/lists/following")?.let {
            val u = r.user ?: return signInNeeded()
            return json(obj("lists" to following(u).map { s.listRefV4(it) }))
        }
        r.on("v4", "POST", "local/lists/{#id}/follow")?.let { p -> return follow(r, p.long("id"), true) }
        r.on("v4", "DELETE", "local/lists/{#id}/follow")?.let { p -> return follow(r, p.long("id"), false) }
        r.on("v4", "POST", "local/lists/{#id}/notes")?.let { p ->
            val u = r.user ?: return signInNeeded()
            val list = s.list(p.long("id")) ?: return notFound("Collection")
            if (list.ownerId != u.id) return forbidden()
            val placeId = r.json.long("establishmentId") ?: return fail(400, "No place.")
            s.place(placeId) ?: return notFound("Place")
            // Notes on a list the place is not in yet save it there (the app ticks that list).
            val item = list.items.firstOrNull { it.placeId == placeId } ?: ItemRec(placeId, null, s.now()).also { list.items += it }
            item.notes = r.json.str("notes")?.trim()?.ifEmpty { null }
            list.updatedAt = s.now()
            return ok()
        }
        r.on("v4", "GET", "users/{#id}/local/lists")?.let { p ->
            val owner = s.user(p.long("id")) ?: return notFound("User")
            val lists = s.lists.filter { it.ownerId == owner.id && visibleTo(it, r.user) }.sortedBy { it.order }
            return json(obj("message" to if (lists.isEmpty()) "${owner.name} has no public collections." else null, "lists" to lists.map { s.listRefV4(it) }))
        }

        // legacy
        r.on("v3", "GET", "users/{#id}/bookmarks")?.let { p ->
            val owner = s.user(p.long("id")) ?: return notFound("User")
            val placeIds = s.lists.filter { it.ownerId == owner.id && visibleTo(it, r.user) }.flatMap { l -> l.items.map { it.placeId } }.distinct()
            val places = placeIds.mapNotNull { s.place(it) }
            return json(obj("message" to if (places.isEmpty()) "No saved places yet." else null, "results" to places.map { s.businessRef(it) }))
        }
        r.on("v3", "GET", "bookmarks/businesses/{#id}")?.let { p ->
            val u = r.user ?: return json(obj("errorMessage" to "Sign in to save places to collections."))
            s.place(p.long("id")) ?: return json(obj("errorMessage" to "This place no longer exists."))
            return json(obj("lists" to mine(u).map { l ->
                val item = l.items.firstOrNull { it.placeId == p.long("id") }
                obj("listId" to l.id, "listName" to l.name, "listSubtitle" to s.listSubtitle(l), "notes" to item?.notes, "selected" to (item != null))
            }))
        }
        r.on("v3", "POST", "bookmarks")?.let { return saveBookmarks(r) }
        r.on("v3", "POST", "bookmarks/lists")?.let { return create(r) }
        r.on("v3", "POST", "bookmarks/lists/reorder")?.let { return reorder(r) }
        r.on("v3", "GET", "bookmarks/lists/{#id}")?.let { p ->
            val list = s.list(p.long("id"))?.takeIf { visibleTo(it, r.user) } ?: return notFound("Collection")
            return json(details(list, r.user))
        }
        r.on("v3", "DELETE", "bookmarks/lists/{#id}")?.let { p ->
            val list = own(r, p.long("id")) ?: return ownerFailure(r, p.long("id"))
            s.lists.remove(list)
            return ok()
        }
        r.on("v3", "POST", "bookmarks/lists/{#id}/share")?.let { p ->
            val list = own(r, p.long("id")) ?: return ownerFailure(r, p.long("id"))
            list.shareStatus = "public"
            list.updatedAt = s.now()
            return ok()
        }
        r.on("v3", "GET", "bookmarks/lists/{#id}/bookmarks")?.let { p ->
            val list = s.list(p.long("id"))?.takeIf { visibleTo(it, r.user) } ?: return notFound("Collection")
            return json(list.items.sortedByDescending { it.addedAt }.mapNotNull { item ->
                s.place(item.placeId)?.let { obj("business" to s.businessRef(it), "notes" to item.notes) }
            })
        }
        r.on("v3", "GET", "bookmarks/lists/{#id}/places-of-interest")?.let { p ->
            val list = s.list(p.long("id"))?.takeIf { visibleTo(it, r.user) } ?: return notFound("Collection")
            return json(list.pins.map { pin(it) })
        }
        r.on("v3", "POST", "bookmarks/lists/{#id}/places-of-interest")?.let { p -> return savePin(r, p.long("id")) }
        r.on("v3", "DELETE", "bookmarks/lists/{#id}/places-of-interest/{#pin}")?.let { p ->
            val list = own(r, p.long("id")) ?: return ownerFailure(r, p.long("id"))
            if (!list.pins.removeIf { it.id == p.long("pin") }) return notFound("Pin")
            return ok()
        }
        return null
    }

    private fun mine(u: UserRec) = s.lists.filter { it.ownerId == u.id }.sortedBy { it.order }
    private fun following(u: UserRec) = s.lists.filter { u.id in it.followers && it.isPublic }.sortedBy { it.name }
    private fun explorable(viewer: UserRec?) = s.lists.filter { it.isPublic && it.ownerId != viewer?.id && it.items.isNotEmpty() }

    private fun own(r: Req, listId: Long): ListRec? = r.user?.let { u -> s.list(listId)?.takeIf { it.ownerId == u.id } }
    private fun ownerFailure(r: Req, listId: Long): MockResponse =
        if (r.user == null) signInNeeded() else if (s.list(listId) == null) notFound("Collection") else forbidden()

    private fun canAdd(u: UserRec) = s.premium.containsKey(u.id) || mine(u).size < FREE_LIST_LIMIT

    private fun home(r: Req): MockResponse {
        val u = r.user
        val explore = obj("header" to "Explore", "label" to "See all", "listPreviews" to explorable(u).sortedByDescending { it.followers.size }.take(5).map { s.listRefV4(it) })
        if (u == null) {
            return json(obj("canAddLists" to false, "message" to "Sign in to save places to collections.", "exploreSection" to explore))
        }
        val myLists = mine(u)
        val followed = following(u)
        return json(obj(
            "canAddLists" to canAdd(u),
            "message" to if (myLists.isEmpty()) "Save places to collections to find them again." else null,
            "myLists" to myLists.map { s.listRefV4(it) },
            "followingSection" to obj("header" to "Following", "label" to if (followed.isEmpty()) "Find collections to follow" else "See all",
                "listPreviews" to followed.take(5).map { s.listRefV4(it) }),
            "exploreSection" to explore,
        ))
    }

    private fun follow(r: Req, listId: Long, on: Boolean): MockResponse {
        val u = r.user ?: return signInNeeded()
        val list = s.list(listId)?.takeIf { it.isPublic || it.ownerId == u.id } ?: return notFound("Collection")
        if (list.ownerId == u.id) return fail(400, "You can't follow your own collection.")
        if (on) {
            if (list.followers.add(u.id) && s.user(list.ownerId)?.notificationPrefs?.get("1") != false) {
                s.notifications += NotificationRec(
                    id = s.newId(), userId = list.ownerId, title = "Collection followed",
                    message = "${u.name} followed ${list.name}.", fromUserId = u.id,
                    url = "APPSCHEME://places/collections/${list.id}", actionLabel = "View collection", createdAt = s.now(),
                )
            }
        } else {
            list.followers.remove(u.id)
        }
        return ok()
    }

    /** LocalBookmarksListDetails, with who may change it and whether the viewer follows it. */
    private fun details(l: ListRec, viewer: UserRec?): Map<String, Any?> {
        val featured = s.photo(l.featuredPhotoId) ?: l.items.firstNotNullOfOrNull { item -> s.photos.firstOrNull { it.placeId == item.placeId } }
        return obj(
            "id" to l.id,
            "name" to l.name,
            "description" to l.description,
            "editable" to (viewer?.id == l.ownerId),
            "featuredImage" to featured?.let { s.resizable(it) },
            "numFollowers" to l.followers.size,
            "shareUrl" to if (l.isPublic) "${s.baseUrl}/share/collections/${l.id}" else null,
            "shareStatus" to l.shareStatus,
            "sharedBy" to s.user(l.ownerId)?.let { s.userRefLegacy(it) },
            "following" to (viewer != null && viewer.id in l.followers),
            "numPlaces" to l.items.size,
        )
    }

    private fun pin(p: PinRec) = obj("id" to p.id, "label" to p.label, "address" to p.address, "lat" to p.lat, "lng" to p.lng, "colorHex" to p.colorHex)

    /** LocalBookmarkUpdateRequest: for each of the user's lists, whether it holds the business and its notes. */
    private fun saveBookmarks(r: Req): MockResponse {
        val u = r.user ?: return json(obj("errorMessage" to "Sign in to save places to collections."))
        val placeId = r.json.long("businessId") ?: return json(obj("errorMessage" to "No place given."))
        s.place(placeId) ?: return json(obj("errorMessage" to "This place no longer exists."))
        for (update in r.json.arr("updates").filter { it.isJsonObject }.map { it.asJsonObject }) {
            val list = s.list(update.long("listId"))?.takeIf { it.ownerId == u.id } ?: continue
            val item = list.items.firstOrNull { it.placeId == placeId }
            if (update.bool("selected") == true) {
                val notes = update.str("notes")?.trim()?.ifEmpty { null }
                if (item == null) list.items += ItemRec(placeId, notes, s.now()) else item.notes = notes
            } else if (item != null) {
                list.items.remove(item)
            }
            list.updatedAt = s.now()
        }
        return json(obj("errorMessage" to null))
    }

    private fun create(r: Req): MockResponse {
        val u = r.user ?: return json(obj("errorMessage" to "Sign in to create collections."))
        val name = r.q("name")?.trim().orEmpty()
        if (name.isEmpty()) return json(obj("errorMessage" to "Please name the collection."))
        if (!canAdd(u)) return json(obj("errorMessage" to "Free accounts can keep $FREE_LIST_LIMIT collections. Go Premium for more."))
        val shared = r.q("shareStatus")?.lowercase()?.let { it == "public" || it == "shared" } ?: false
        val list = ListRec(
            id = s.newId(), ownerId = u.id, name = name, description = r.q("description")?.trim()?.ifEmpty { null },
            shareStatus = if (shared) "public" else "private", order = (mine(u).maxOfOrNull { it.order } ?: -1) + 1,
            createdAt = s.now(), updatedAt = s.now(),
        )
        r.qLong("businessId")?.let { id -> if (s.place(id) != null) list.items += ItemRec(id, null, s.now()) }
        s.lists += list
        return json(obj("errorMessage" to null, "id" to list.id))
    }

    private fun reorder(r: Req): MockResponse {
        val u = r.user ?: return signInNeeded()
        val sorted = when (r.q("type")) {
            "alphabetically" -> mine(u).sortedBy { it.name.lowercase() }
            "newestFirst" -> mine(u).sortedByDescending { it.createdAt }
            "oldestFirst" -> mine(u).sortedBy { it.createdAt }
            else -> return fail(400, "Unknown order.")
        }
        sorted.forEachIndexed { i, l -> l.order = i }
        return ok()
    }

    /** AddLocalBookmarksListPlaceOfInterestRequest: without an id a new pin, with one that pin replaced. */
    private fun savePin(r: Req, listId: Long): MockResponse {
        val list = own(r, listId) ?: return json(obj("errorMessage" to if (r.user == null) "Please sign in." else "This collection can't be changed."))
        val b = r.json
        val label = b.str("label")?.trim().orEmpty()
        if (label.isEmpty()) return json(obj("errorMessage" to "Please name the pin."))
        val lat = b.double("lat"); val lng = b.double("lng")
        if (lat == null || lng == null) return json(obj("errorMessage" to "Please choose where the pin goes."))
        val id = b.long("id")
        val pin = if (id != null) list.pins.firstOrNull { it.id == id } ?: return json(obj("errorMessage" to "This pin no longer exists."))
        else PinRec(id = s.newId()).also { list.pins += it }
        pin.label = label
        pin.address = b.firstStr("address", "location")
        pin.lat = lat; pin.lng = lng
        pin.colorHex = b.firstStr("colorHex", "color")
        list.updatedAt = s.now()
        return json(obj("errorMessage" to null))
    }
}
