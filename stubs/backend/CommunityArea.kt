// Replacement for the app's own HTTP backend, which can't be had: the community. The discover
// feed, posts, comments and their tags, reports, and in-app notifications with their preferences
// (/api/v4/).
package stubs.backend

import okhttp3.mockwebserver.MockResponse

class CommunityArea(private val s: Store) : Area {

    override fun route(r: Req): MockResponse? {
        r.on("v4", "GET", "discover/categories")?.let {
            val categories = s.seed.discoverCategories.filter { it.str("id") != "my_posts" || r.user != null }
            return json(obj("categories" to categories))
        }
        r.on("v4", "GET", "discover")?.let { return discover(r) }
        r.on("v4", "POST", "posts/text")?.let {
            val u = r.user ?: return signInNeeded()
            val content = r.json.firstStr("content", "text")?.trim().orEmpty()
            if (content.isEmpty()) return json(obj("message" to "Please write something first."))
            val post = PostRec(id = s.newId(), userId = u.id, content = content, createdAt = s.now())
            s.posts += post
            return json(obj("postId" to post.id))
        }
        r.on("v4", "GET", "posts/{#id}")?.let { p -> return s.post(p.long("id"))?.let { json(post(it, r.user)) } ?: notFound("Post") }
        r.on("v4", "DELETE", "posts/{#id}")?.let { p ->
            val u = r.user ?: return signInNeeded()
            val post = s.post(p.long("id")) ?: return notFound("Post")
            if (post.userId != u.id) return forbidden()
            s.posts.remove(post)
            s.comments.removeIf { it.postId == post.id }
            return ok()
        }
        r.on("v4", "GET", "posts/{#id}/tags")?.let { p -> return s.post(p.long("id"))?.let { json(tags(it.content)) } ?: notFound("Post") }
        r.on("v4", "POST", "posts/{#id}/report-with-comment")?.let { p ->
            s.log += "report post ${p.long("id")} by ${r.user?.id}: ${r.json.str("comment")}"
            return ok()
        }
        r.on("v4", "GET", "posts/{#id}/comments")?.let { p ->
            s.post(p.long("id")) ?: return notFound("Post")
            return json(obj("comments" to s.comments.filter { it.postId == p.long("id") && it.parentId == null }.sortedBy { it.createdAt }.map { comment(it) }))
        }
        r.on("v4", "POST", "posts/{#id}/comments")?.let { p -> return addComment(r, p.long("id")) }
        r.on("v4", "GET", "posts/comments/{#id}/replies")?.let { p ->
            s.comment(p.long("id")) ?: return notFound("Comment")
            return json(obj("comments" to s.comments.filter { it.parentId == p.long("id") }.sortedBy { it.createdAt }.map { comment(it) }))
        }
        r.on("v4", "DELETE", "posts/comments/{#id}")?.let { p ->
            val u = r.user ?: return signInNeeded()
            val c = s.comment(p.long("id")) ?: return notFound("Comment")
            if (c.userId != u.id && s.post(c.postId)?.userId != u.id) return forbidden()
            s.comments.removeIf { it.id == c.id || it.parentId == c.id }
            return ok()
        }
        r.on("v4", "GET", "posts/comments/{#id}/tags")?.let { p -> return s.comment(p.long("id"))?.let { json(tags(it.comment)) } ?: notFound("Comment") }
        r.on("v4", "POST", "posts/comments/{#id}/report-with-comment")?.let { p ->
            s.log += "report comment ${p.long("id")} by ${r.user?.id}: ${r.json.str("comment")}"
            return ok()
        }

        // notifications
        r.on("v4", "GET", "users/notifications")?.let {
            val u = r.user ?: return signInNeeded()
            return json(obj(
                "preferencesPrompt" to if (u.notificationPrefs.isEmpty()) "Choose which notifications you get." else null,
                "notifications" to mineNotifications(u).map { n ->
                    obj("id" to n.id, "title" to n.title, "message" to n.message, "profilePictureUrl" to pictureOf(n),
                        "photoUrl" to s.photo(n.photoId)?.let { s.photoUrl(it) }, "status" to if (n.read) "read" else "new", "createdAt" to n.createdAt)
                },
            ))
        }
        r.on("v4", "GET", "users/notifications/{#id}")?.let { p ->
            val u = r.user ?: return signInNeeded()
            val n = s.notifications.firstOrNull { it.id == p.long("id") && it.userId == u.id } ?: return notFound("Notification")
            n.read = true
            return json(obj("id" to n.id, "title" to n.title, "message" to n.message, "profilePictureUrl" to pictureOf(n),
                "photoUrl" to s.photo(n.photoId)?.let { s.photoUrl(it) }, "url" to link(n.url), "actionLabel" to n.actionLabel, "createdAt" to n.createdAt))
        }
        r.on("v4", "POST", "users/notifications/read/all")?.let {
            val u = r.user ?: return signInNeeded()
            s.notifications.filter { it.userId == u.id }.forEach { it.read = true }
            return ok()
        }
        r.on("v4", "GET", "users/push-notifications/preferences")?.let {
            val u = r.user ?: return signInNeeded()
            return json(obj("preferences" to s.seed.notificationPreferences.map {
                obj("id" to it.id, "label" to it.text, "description" to it.description, "enabled" to (u.notificationPrefs[it.id.toString()] ?: true))
            }))
        }
        r.on("v4", "POST", "users/push-notifications/preferences")?.let {
            val u = r.user ?: return signInNeeded()
            val id = r.json.long("id") ?: return fail(400, "No preference.")
            if (s.seed.notificationPreferences.none { it.id == id }) return notFound("Preference")
            u.notificationPrefs[id.toString()] = r.json.bool("enabled") ?: false
            return ok()
        }
        return null
    }

    private fun mineNotifications(u: UserRec) = s.notifications.filter { it.userId == u.id }.sortedByDescending { it.createdAt }

    private fun pictureOf(n: NotificationRec) = s.user(n.fromUserId)?.let { s.userPictureUrl(it) }

    /**
     * The app's own links are kept in the data as APPSCHEME://...; the scheme put in their place
     * is the JVM property fmgf.appScheme (unset, they stay as they are and open as web links).
     */
    private fun link(url: String?): String? {
        val scheme = System.getProperty("fmgf.appScheme") ?: return url
        return url?.replace("APPSCHEME://", "$scheme://")
    }

    // DISCOVER

    private fun establishmentRef(p: PlaceRec) = obj(
        "id" to p.id, "name" to p.name, "rating" to s.ratingOf(s.reviewsOf(p.id)),
        "address" to obj("text" to p.address, "address" to p.address, "lat" to p.lat, "lng" to p.lng, "city" to p.address.split(",").getOrNull(1)?.trim()),
    )

    /** api.data.v4.discover.Post */
    private fun post(p: PostRec, viewer: UserRec?): MutableMap<String, Any?> {
        val photo = s.photo(p.photoId)
        val numTags = tagCount(p.content)
        return obj(
            "id" to p.id,
            "type" to if (photo != null) "photo" else "text",
            "user" to s.user(p.userId)?.let { s.userRefV4(it) },
            "content" to p.content,
            "text" to p.content,
            "caption" to if (photo != null) p.content else null,
            "photo" to photo?.let { s.resizable(it) },
            "photoId" to photo?.id,
            "callToAction" to p.ctaText,
            "callToActionUrl" to p.ctaUrl,
            "numTags" to numTags,
            "tagsLabel" to if (numTags > 0) Store.plural(numTags.toLong(), "tag") else null,
            "numComments" to s.comments.count { it.postId == p.id },
            "shareUrl" to "${s.baseUrl}/share/posts/${p.id}",
            "createdAt" to p.createdAt,
            "mine" to (viewer?.id == p.userId),
        )
    }

    private fun legacyLocalPhoto(ph: PhotoRec, viewer: UserRec?): Map<String, Any?>? {
        val place = s.place(ph.placeId) ?: return null
        return obj(
            "id" to ph.id, "user" to s.user(ph.userId)?.let { s.userRefV4(it) }, "localEstablishment" to establishmentRef(place),
            "numLikes" to ph.likers.size, "liked" to (viewer != null && viewer.id in ph.likers), "photo" to s.resizable(ph),
            "caption" to ph.caption, "shareUrl" to "${s.baseUrl}/share/photos/${ph.id}", "createdAt" to ph.createdAt,
        )
    }

    private fun localReview(rv: ReviewRec, viewer: UserRec?): Map<String, Any?>? {
        val place = s.place(rv.placeId) ?: return null
        return s.v4Review(rv, viewer).apply {
            this["localEstablishment"] = establishmentRef(place)
            this["rating"] = rv.overallRating
            this["extra"] = listOfNotNull(rv.safetyRating?.let { "Safety $it" }, rv.tasteRating?.let { "Taste $it" }, rv.varietyRating?.let { "Variety $it" })
                .joinToString(" · ").ifEmpty { null }
        }
    }

    /** One feed row (api.data.v4.discover.PostItem): its type and the one record it shows. */
    private fun item(type: String, id: Long, time: Long, key: String, value: Any?) = Pair(time, obj("type" to type, "id" to id, "createdAt" to time, key to value))

    private fun discover(r: Req): MockResponse {
        val viewer = r.user
        val category = r.q("category") ?: "all"
        val lat = r.qDouble("lat"); val lng = r.qDouble("lng")
        fun near(placeId: Long) = s.place(placeId)?.let { p -> lat == null || lng == null || s.distanceMeters(lat, lng, p.lat, p.lng) < 50_000 } ?: false
        val posts = { list: List<PostRec> -> list.map { item(if (it.photoId != null) "photo_post" else "text_post", it.id, it.createdAt, "post", post(it, viewer)) } }
        val photos = { s.photos.filter { near(it.placeId) }.mapNotNull { ph -> legacyLocalPhoto(ph, viewer)?.let { item("legacy_local_photo", ph.id, ph.createdAt, "legacyLocalPhoto", it) } } }
        val reviews = { s.reviews.filter { near(it.placeId) && it.comment != null }.mapNotNull { rv -> localReview(rv, viewer)?.let { item("local_review", rv.id, rv.updatedAt, "localReview", it) } } }
        val (rows, header, empty) = when (category) {
            "local" -> {
                if (lat == null || lng == null) return json(obj("items" to emptyList<Any>(), "message" to "Turn on location or choose a place to see what's happening near you."))
                Triple(photos() + reviews(), "Near you", "Nothing posted near here yet.")
            }
            "posts" -> Triple(posts(s.posts), null, "No posts yet.")
            "reviews" -> Triple(reviews(), null, "No reviews yet.")
            "photos" -> Triple(photos(), null, "No photos yet.")
            "my_posts" -> {
                val u = viewer ?: return signInNeeded()
                Triple(posts(s.posts.filter { it.userId == u.id }), "Your posts", "You haven't posted anything yet.")
            }
            "all" -> Triple(posts(s.posts) + photos() + reviews(), null, "Nothing here yet.")
            else -> return notFound("Category")
        }
        val items = rows.sortedByDescending { it.first }.take(50).map { it.second }
        return json(obj("items" to items, "headerMessage" to header, "message" to if (items.isEmpty()) empty else null))
    }

    // COMMENTS

    private fun comment(c: CommentRec) = obj(
        "id" to c.id,
        "user" to s.user(c.userId)?.let { s.userRefV4(it) },
        "comment" to c.comment,
        "numReplies" to s.comments.count { it.parentId == c.id },
        "numTags" to tagCount(c.comment),
        "createdAt" to c.createdAt,
        "parentCommentId" to c.parentId,
    )

    private fun addComment(r: Req, postId: Long): MockResponse {
        val u = r.user ?: return signInNeeded()
        val post = s.post(postId) ?: return notFound("Post")
        val text = r.json.str("comment")?.trim().orEmpty()
        if (text.isEmpty()) return json(obj("errorMessage" to "Please write a comment."))
        val parent = r.json.long("parentCommentId")?.let { id -> s.comment(id)?.takeIf { it.postId == postId } ?: return json(obj("errorMessage" to "That comment was deleted.")) }
        val c = CommentRec(id = s.newId(), postId = postId, parentId = parent?.id, userId = u.id, comment = text, createdAt = s.now())
        s.comments += c
        val told = mutableSetOf(u.id)
        fun tell(userId: Long, message: String) {
            if (!told.add(userId) || s.user(userId)?.notificationPrefs?.get("1") == false) return
            s.notifications += NotificationRec(id = s.newId(), userId = userId, title = "New comment", message = message,
                fromUserId = u.id, url = "APPSCHEME://posts/$postId", actionLabel = "View post", createdAt = s.now())
        }
        parent?.let { tell(it.userId, "${u.name} replied to your comment.") }
        tell(post.userId, "${u.name} commented on your post.")
        return json(obj("commentId" to c.id, "commenter" to s.userRefV4(u)))
    }

    // TAGS: links, @handles, and the names of places, chains and public collections in a text.

    private fun tags(text: String): Map<String, Any?> {
        val lower = text.lowercase()
        val links = Regex("https?://\\S+").findAll(text).map { it.value.trimEnd('.', ',', ')', '!') }.distinct()
            .map { obj("label" to it.removePrefix("https://").removePrefix("http://").substringBefore("/"), "url" to it) }.toList()
        val users = Regex("@([A-Za-z0-9_.]+)").findAll(text).mapNotNull { m -> s.users.firstOrNull { it.handle.equals(m.groupValues[1].trimEnd('.'), true) } }
            .distinctBy { it.id }.map { obj("id" to it.id, "name" to it.name, "label" to "@${it.handle}") }.toList()
        val chains = s.seed.chains.filter { lower.contains(it.name.lowercase()) }.map { obj("id" to it.id, "label" to it.name) }
        val places = s.places.filter { p -> lower.contains(p.name.lowercase()) || (p.chainId == null && lower.contains(p.name.substringBefore(" - ").lowercase())) }
            .map { obj("id" to it.id, "label" to it.name) }
        val collections = s.lists.filter { it.isPublic && lower.contains(it.name.lowercase()) }.map { obj("id" to it.id, "label" to it.name) }
        val products = s.seed.products.filter { lower.contains(it.name.lowercase()) }.map { obj("id" to it.id, "name" to it.name, "brand" to it.brand) }
        val none = links.isEmpty() && users.isEmpty() && chains.isEmpty() && places.isEmpty() && collections.isEmpty() && products.isEmpty()
        return obj(
            "message" to if (none) "Nothing is tagged here." else null,
            "links" to links, "users" to users, "chains" to chains, "places" to places,
            "collections" to collections, "products" to products,
        )
    }

    private fun tagCount(text: String): Int = tags(text).values.sumOf { (it as? List<*>)?.size ?: 0 }
}
