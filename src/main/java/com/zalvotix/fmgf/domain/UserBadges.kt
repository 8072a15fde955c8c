package com.zalvotix.fmgf.domain

import com.zalvotix.fmgf.R

/**
 * The badges the app knows, by the ids the server sends in badgeIds.
 */
class UserBadges {

    /**
     * The badges of the given ids, in the order given. Unknown ids are skipped, so a null or empty
     * list gives no badges.
     */
    fun fromIds(ids: List<Long>?): List<UserBadge> = ids.orEmpty().mapNotNull { badge(it) }

    private fun badge(id: Long): UserBadge? = when (id) {
        1L -> UserBadge("Reviewer", R.color.badge_reviewer, R.drawable.ic_edit, null)
        2L -> UserBadge("Photographer", R.color.badge_photographer, R.drawable.ic_camera, null)
        3L -> UserBadge(
            "Top Contributor",
            R.color.badge_top_contributor,
            R.drawable.ic_people,
            UserBadgeURL("https://www.sample-app.example/badges"),
        )
        4L -> UserBadge("Premium", R.color.badge_premium, R.drawable.ic_premium, UserBadgePremium())
        else -> null
    }
}
