// Replacement for the app's own HTTP backend, which can't be had: accounts. Sign-in/up, app sync,
// badges and subscription status (legacy /api/v3/), the profile and push tokens (/api/v4/), auth
// tokens (/api/v5/) and the house ads (/api/ads/v1/).
package stubs.backend

import okhttp3.mockwebserver.MockResponse
import java.time.Instant
import java.time.ZoneOffset
import java.util.UUID

class AccountArea(private val s: Store) : Area {

    override fun route(r: Req): MockResponse? {
        // legacy
        r.on("v3", "GET", "app/sync")?.let { return appSync(r) }
        r.on("v3", "POST", "users/sign-in")?.let { return signIn(r) }
        r.on("v3", "POST", "users/sign-up")?.let { return signUp(r) }
        r.on("v3", "GET", "users/handle/{handle}")?.let { p ->
            val u = s.users.firstOrNull { it.handle.equals(p.str("handle").removePrefix("@"), true) } ?: return notFound("User")
            return json(s.userJson(u, r.user))
        }
        r.on("v3", "GET", "users/{#id}")?.let { p ->
            val u = s.user(p.long("id")) ?: return notFound("User")
            return json(s.userJson(u, r.user))
        }
        r.on("v3", "GET", "badges")?.let { return json(badges(r.user)) }
        r.on("v3", "POST", "subscriptions/android/check")?.let { return subscription(r) }
        r.on("v3", "POST", "subscriptions/android/status")?.let { return subscription(r) }
        r.on("v3", "GET", "users/{#id}/photo/upload-url")?.let { p ->
            val u = r.user ?: return signInNeeded()
            if (u.id != p.long("id")) return forbidden()
            return json(obj("url" to "${s.baseUrl}/api/v3/users/${u.id}/photo"))
        }
        r.on("v3", "POST", "users/{#id}/photo")?.let { p ->
            val u = r.user ?: return signInNeeded()
            if (u.id != p.long("id")) return forbidden()
            s.images["users/${u.id}"] = ReplacementBackend.firstPart(r)
            u.pictureVersion++
            return ok()
        }

        // v4 profile
        r.on("v4", "GET", "users/me")?.let { return r.user?.let { json(profile(it)) } ?: signInNeeded() }
        r.on("v4", "GET", "users/me/gluten-free-reason")?.let {
            val u = r.user ?: return signInNeeded()
            return json(obj(
                "identities" to s.seed.gfIdentities.map { obj("id" to it.id, "label" to it.text, "verb" to it.verb) },
                "reasons" to s.seed.gfReasons.map { obj("id" to it.id, "label" to it.text) },
                "identityId" to u.gfIdentityId,
                "reasonId" to u.gfReasonId,
            ))
        }
        r.on("v4", "POST", "users/me/gluten-free-reason")?.let {
            val u = r.user ?: return signInNeeded()
            val identityId = r.json.int("identityId")
            val reasonId = r.json.int("reasonId")
            if (s.seed.gfIdentities.none { it.id.toInt() == identityId }) return json(obj("errorMessage" to "Please choose who eats gluten-free."))
            if (s.seed.gfReasons.none { it.id.toInt() == reasonId }) return json(obj("errorMessage" to "Please choose a reason."))
            u.gfIdentityId = identityId; u.gfReasonId = reasonId
            return json(obj())
        }
        r.on("v4", "POST", "users/me/symptomatic")?.let {
            val u = r.user ?: return signInNeeded()
            val id = r.json.firstNum("id", "optionId", "symptomaticId", "value")?.toLong()
            if (s.seed.symptomaticOptions.none { it.id == id }) return json(obj("errorMessage" to "Please choose an option."))
            u.symptomaticId = id
            return json(obj())
        }
        r.on("v4", "POST", "users/me/cross-contamination-threshold")?.let {
            val u = r.user ?: return signInNeeded()
            val id = r.json.firstNum("id", "optionId")?.toInt()
            if (s.seed.crossContactOptions.none { it.id.toInt() == id }) return json(obj("errorMessage" to "Please choose an option."))
            u.crossContactId = id
            return json(obj())
        }
        r.on("v4", "POST", "users/me/other-dietary-preferences")?.let { return otherDiets(r) }
        // name, bio, website, handle, email
        r.on("v4", "POST", "users/me/{field}")?.let { p -> return updateField(r, p.str("field")) }
        r.on("v4", "GET", "users/me/wrapped")?.let { return r.user?.let { json(wrapped(it)) } ?: json(obj("errorMessage" to "Sign in to see your year in review.")) }
        r.on("v4", "POST", "users/push-notifications-tokens")?.let {
            val u = r.user ?: return signInNeeded()
            r.json.firstStr("token", "pushNotificationsToken")?.let { u.pushTokens += it }
            return ok()
        }
        r.on("v4", "POST", "users/push-notifications-tokens/delete")?.let {
            val token = r.json.firstStr("token", "pushNotificationsToken")
            if (token != null) s.users.forEach { it.pushTokens.remove(token) }
            return ok()
        }
        r.on("v4", "GET", "badges/more")?.let { return json(badges(r.user)) }
        r.on("v4", "POST", "users/{#id}/report")?.let { p ->
            r.user ?: return signInNeeded()
            s.log += "report user ${p.long("id")}: ${r.json.str("comment")}"
            return ok()
        }

        // v5 auth
        r.on("v5", "GET", "auth/token/test")?.let { return if (r.user != null) ok() else fail(403, "Invalid token") }
        r.on("v5", "POST", "auth/dispose")?.let {
            r.header("X-Auth")?.let { s.tokens.remove(it) }
            r.json.firstStr("authToken", "token")?.let { s.tokens.remove(it) }
            return ok()
        }
        r.on("v5", "POST", "auth/convert-legacy")?.let {
            val u = s.userByKey(r.json.long("userId")?.toString(), r.json.str("apiKey")) ?: return fail(403, "Unknown user or key")
            val token = "t-" + UUID.randomUUID().toString()
            s.tokens[token] = u.id
            return json(obj("authToken" to token))
        }

        // ads
        r.on("ads", "GET", "ads")?.let {
            val ads = s.seed.ads.map { ad ->
                val copy = ad.deepCopy()
                copy.remove("imageKey")?.let { key -> copy.addProperty("imageUrl", s.imageUrl(key.asString)) }
                copy
            }
            return json(obj("ads" to ads, "minRowsBetweenAds" to s.seed.minRowsBetweenAds))
        }
        r.on("ads", "POST", "ads/{#id}/impressions")?.let { p ->
            val id = p.long("id")
            if (s.seed.ads.none { it.long("id") == id }) return notFound("Ad")
            s.adImpressions[id] = (s.adImpressions[id] ?: 0) + 1
            return ok()
        }
        r.on("ads", "POST", "ads/{#id}/clicks")?.let { p ->
            val id = p.long("id")
            if (s.seed.ads.none { it.long("id") == id }) return notFound("Ad")
            s.adClicks[id] = (s.adClicks[id] ?: 0) + 1
            return ok()
        }
        return null
    }

    private fun displayTags() = s.seed.displayTags

    /**
     * A request that names a user whose key no longer matches (signed out elsewhere, account gone)
     * is told to sign out.
     */
    private fun appSync(r: Req): MockResponse {
        val named = r.header("X-User-Id")?.isNotEmpty() == true
        val u = r.user
        if (u == null) {
            return json(obj("forceLogout" to named, "displayTags" to displayTags()))
        }
        return json(obj(
            "forceLogout" to false,
            "email" to u.email,
            "celiac" to u.celiac,
            "profilePictureUrl" to s.userPictureUrl(u),
            "displayTags" to displayTags(),
        ))
    }

    private fun tokenResponse(u: UserRec, created: Boolean) = obj(
        "id" to u.id,
        "apiKey" to u.apiKey,
        "email" to u.email,
        "celiac" to u.celiac,
        "profilePictureUrl" to s.userPictureUrl(u),
        "newUserCreated" to if (created) true else null,
    )

    private fun inputError(key: String, value: String) = json(obj("errors" to listOf(obj("key" to key, "value" to value))))

    private fun signIn(r: Req): MockResponse {
        val email = r.json.str("email")?.trim().orEmpty()
        val password = r.json.str("password").orEmpty()
        if (email.isEmpty()) return inputError("email", "Please enter your email.")
        if (password.isEmpty()) return inputError("password", "Please enter your password.")
        val u = s.users.firstOrNull { it.email.equals(email, ignoreCase = true) && it.password == password }
            ?: return inputError("password", "The email or password is incorrect.")
        return json(tokenResponse(u, false))
    }

    private fun signUp(r: Req): MockResponse {
        val email = r.json.str("email")?.trim().orEmpty()
        val password = r.json.str("password").orEmpty()
        val name = r.json.str("name")?.trim().orEmpty()
        if (!email.contains("@") || !email.substringAfter("@").contains(".")) return inputError("email", "Please enter a valid email.")
        if (password.length < 6) return inputError("password", "Passwords need at least 6 characters.")
        if (name.isEmpty()) return inputError("name", "Please enter your name.")
        if (s.users.any { it.email.equals(email, ignoreCase = true) }) return inputError("email", "An account with this email already exists.")
        val base = (name.lowercase().filter { it.isLetterOrDigit() }.ifEmpty { email.substringBefore("@").lowercase().filter { it.isLetterOrDigit() } }).ifEmpty { "user" }
        var handle = base
        var n = 1
        while (s.users.any { it.handle.equals(handle, true) }) handle = base + (++n)
        val u = UserRec(
            id = s.newId(), email = email, password = password, apiKey = "key-" + UUID.randomUUID(),
            name = name, handle = handle, createdAt = s.now(),
        )
        s.users += u
        return json(tokenResponse(u, true))
    }

    /** Counts for the tab badges; a count of nothing is left out, so no badge shows. */
    private fun badges(u: UserRec?): Map<String, Any?> {
        u ?: return obj()
        val unread = s.notifications.count { it.userId == u.id && !it.read }
        val newCandidates = PlacesArea.reviewCandidates(s, u).count { it.second > u.contributeSeenAt }
        return obj(
            "numUnreadNotifications" to unread,
            "moreNumeric" to unread.takeIf { it > 0 },
            "contributeNumeric" to newCandidates.takeIf { it > 0 },
        )
    }

    /** "none" unless a test set a status for this user (ReplacementBackend.setPremium). */
    private fun subscription(r: Req): MockResponse {
        val userId = r.json.long("userId")
        r.json.str("purchaseToken")?.let { s.log += "purchase token for user $userId: $it" }
        val status = userId?.let { s.premium[it] } ?: "none"
        return json(obj("status" to status, "message" to null))
    }

    // PROFILE

    private fun opts(list: List<Opt>) = list.map { obj("id" to it.id, "label" to it.text) }

    private fun profile(u: UserRec): Map<String, Any?> {
        val identity = s.seed.gfIdentities.firstOrNull { it.id.toInt() == u.gfIdentityId }
        val reason = s.seed.gfReasons.firstOrNull { it.id.toInt() == u.gfReasonId }
        val symptomatic = s.seed.symptomaticOptions.firstOrNull { it.id == u.symptomaticId }
        val cc = s.seed.crossContactOptions.firstOrNull { it.id.toInt() == u.crossContactId }
        val dietRows = s.seed.otherDietaryOptions.map { obj("id" to it.id, "label" to it.text, "score" to (u.otherDiets[it.id.toString()] ?: 0.0)) }
        val diets = s.seed.otherDietaryOptions.filter { (u.otherDiets[it.id.toString()] ?: 0.0) > 0 }.map { it.text }
        return obj(
            "name" to u.name,
            "handle" to u.handle,
            "handleBadgeText" to null,
            "email" to u.email,
            "bio" to u.bio,
            "website" to u.website,
            "profilePictureUrl" to s.userPictureUrl(u),
            "glutenFreeReasonSelection" to obj(
                "identities" to s.seed.gfIdentities.map { obj("id" to it.id, "label" to it.text, "verb" to it.verb) },
                "reasons" to opts(s.seed.gfReasons),
                "identityId" to u.gfIdentityId,
                "reasonId" to u.gfReasonId,
                "display" to if (identity != null) listOfNotNull(identity.text, identity.verb, reason?.text).joinToString(" ") else null,
                "label" to "Why gluten-free",
                "badgeText" to if (identity == null) "Add" else null,
            ),
            "symptomaticSelection" to obj(
                "options" to s.seed.symptomaticOptions.map { obj("id" to it.id, "name" to it.text) },
                "id" to u.symptomaticId,
                "display" to symptomatic?.text,
                "label" to "Symptoms",
                "badgeText" to if (symptomatic == null) "Add" else null,
            ),
            "crossContaminationSelection" to obj(
                "id" to u.crossContactId,
                "options" to opts(s.seed.crossContactOptions),
                "display" to cc?.text,
                "label" to "Cross-contact",
                "badgeText" to if (cc == null) "Add" else null,
            ),
            "otherDietaryPreferencesSelection" to obj(
                "options" to dietRows,
                "preferences" to dietRows,
                "display" to diets.joinToString(", ").ifEmpty { null },
                "label" to "Other dietary preferences",
                "badgeText" to if (diets.isEmpty()) "Add" else null,
            ),
        )
    }

    private fun saved(ok: Boolean, alert: String? = null) = json(obj("saved" to ok, "alertMessage" to alert))

    /** POST users/me/{name|bio|website|handle|email} {value}. */
    private fun updateField(r: Req, field: String): MockResponse {
        val u = r.user ?: return signInNeeded()
        val value = r.json.str("value")?.trim().orEmpty()
        when (field) {
            "name" -> {
                if (value.isEmpty()) return saved(false, "Please enter your name.")
                u.name = value
            }
            "bio" -> u.bio = value.ifEmpty { null }
            "website" -> {
                if (value.isNotEmpty() && (!value.contains(".") || value.contains(" "))) return saved(false, "Please enter a valid website.")
                u.website = value.ifEmpty { null }?.let { if (it.startsWith("http")) it else "https://$it" }
            }
            "handle" -> {
                val handle = value.removePrefix("@")
                if (!Regex("[A-Za-z0-9_.]{3,30}").matches(handle)) return saved(false, "Usernames are 3 to 30 letters, digits, dots or underscores.")
                if (s.users.any { it.id != u.id && it.handle.equals(handle, true) }) return saved(false, "That username is already taken.")
                u.handle = handle
            }
            "email" -> {
                if (!value.contains("@") || !value.substringAfter("@").contains(".")) return saved(false, "Please enter a valid email.")
                if (s.users.any { it.id != u.id && it.email.equals(value, true) }) return saved(false, "An account with this email already exists.")
                u.email = value
            }
            else -> return notFound("Profile field")
        }
        return saved(true)
    }

    /** Scores 0..3 per option id: accepts {preferences|options: [{id, score}]} or {scores: {id: score}} or {id, score}. */
    private fun otherDiets(r: Req): MockResponse {
        val u = r.user ?: return signInNeeded()
        val rows = (r.json.arr("preferences") + r.json.arr("options") + r.json.arr("values")).filter { it.isJsonObject }.map { it.asJsonObject }
        val updates = mutableMapOf<String, Double>()
        rows.forEach { row -> row.firstNum("id", "optionId")?.let { id -> updates[id.toLong().toString()] = row.firstNum("score", "value") ?: 0.0 } }
        r.json.objOf("scores")?.entrySet()?.forEach { (k, v) -> v.asString.toDoubleOrNull()?.let { updates[k] = it } }
        r.json.firstNum("id", "optionId")?.let { id -> updates[id.toLong().toString()] = r.json.firstNum("score", "value") ?: 0.0 }
        if (updates.values.any { it < 0 || it > 3 }) return json(obj("errorMessage" to "Scores go from 0 to 3."))
        updates.forEach { (k, v) -> if (v == 0.0) u.otherDiets.remove(k) else u.otherDiets[k] = v }
        return json(obj())
    }

    /** The year in review, counted from the user's own records of this year. */
    private fun wrapped(u: UserRec): Map<String, Any?> {
        val year = Instant.ofEpochMilli(s.now()).atZone(ZoneOffset.UTC).year
        fun thisYear(t: Long) = Instant.ofEpochMilli(t).atZone(ZoneOffset.UTC).year == year
        val reviews = s.reviews.filter { it.userId == u.id && thisYear(it.createdAt) }
        val photos = s.photos.filter { it.userId == u.id && thisYear(it.createdAt) }
        val tips = s.tips.filter { it.userId == u.id && thisYear(it.createdAt) }
        val top = reviews.maxByOrNull { it.overallRating }?.let { s.place(it.placeId) }
        val categories = reviews.mapNotNull { s.place(it.placeId) }.flatMap { it.categories }
        val favorite = categories.groupingBy { it }.eachCount().maxByOrNull { it.value }?.key
        return obj(
            "wrapped" to obj(
                "year" to year,
                "title" to "Your $year in gluten-free",
                "subtitle" to u.name,
                "stats" to listOfNotNull(
                    obj("label" to "Reviews", "message" to reviews.size.toString()),
                    obj("label" to "Places", "message" to reviews.map { it.placeId }.distinct().size.toString()),
                    obj("label" to "Photos", "message" to photos.size.toString()),
                    obj("label" to "Tips", "message" to tips.size.toString()),
                    top?.let { obj("label" to "Top place", "message" to it.name) },
                    favorite?.let { obj("label" to "Favourite kind of place", "message" to it) },
                ),
                "name" to u.name,
                "numReviews" to reviews.size,
                "numPhotos" to photos.size,
                "numTips" to tips.size,
                "numPlaces" to reviews.map { it.placeId }.distinct().size,
                "numCollections" to s.lists.count { it.ownerId == u.id },
                "topPlace" to top?.let { obj("id" to it.id, "name" to it.name) },
                "favoriteCategory" to favorite,
                "shareUrl" to "${s.baseUrl}/share/wrapped/${u.id}/$year",
            ),
            "errorMessage" to null,
        )
    }
}
