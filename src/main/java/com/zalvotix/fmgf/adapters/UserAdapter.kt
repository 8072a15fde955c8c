/*
 * Builds the rows of a user profile screen and turns taps on those rows into calls on a
 * UserDetailsHandler. update() clears all rows and adds them again from a User: a header, badges,
 * a location message, dietary preferences, collections, reviews, photos, posts and brand product
 * lists. As each tappable row is added, its position is stored in the actions map with an Action.
 * Rows that stand for one item of a list also carry that item's index in their view tag.
 * rowTapped() reads both, then uses the stored user to find the tapped item.
 */
package com.zalvotix.fmgf.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.BusinessPhoto
import com.zalvotix.fmgf.api.data.ListRef
import com.zalvotix.fmgf.api.data.PostRef
import com.zalvotix.fmgf.api.data.Review
import com.zalvotix.fmgf.api.data.User
import com.zalvotix.fmgf.domain.UserBadge
import com.zalvotix.fmgf.domain.UserBadgePremium
import com.zalvotix.fmgf.domain.UserBadgeURL
import com.zalvotix.fmgf.domain.UserBadges
import com.zalvotix.fmgf.util.DateFormatter
import com.zalvotix.fmgf.views.ReviewRatingDisplayView
import com.zalvotix.fmgf.views.ReviewRatingSize
import com.zalvotix.fmgf.views.ReviewRatingType
import com.zalvotix.fmgf.views.TypedReviewRating
import com.squareup.picasso.Picasso

import java.util.Date

/**
 * Taps go to the handler, either directly (photos, posts, website, badges) or through rowTapped().
 */
class UserAdapter(
    context: Context,
    private val handler: UserDetailsHandler,
) : MyBaseAdapter(context) {
    /**
     * Set by update() before any rows are built, so rowTapped() looks up the list the current rows
     * came from.
     */
    private var user: User? = null

    /**
     * Maps a row position to what a tap on it does; positions with no entry ignore taps.
     */
    private val actions = HashMap<Int, Action>()

    /**
     * Set once when the adapter is created, so review dates stay relative to that moment across
     * later update() calls.
     */
    private val now: Date = Date()

    private fun getHeaderView(user: User): View {
        val view = inflate(R.layout.user_details_header)
        user.name?.also { updateTextView(view, R.id.user_details_header_name, it) }
        if (!user.profilePictureUrl.isNullOrBlank()) {
            // Adds the profile_picture dimension in pixels to the URL, e.g. 96 px gives
            // "<url>=s96-c".
            val url = user.profilePictureUrl + "=s" + resources.getDimensionPixelSize(R.dimen.profile_picture) + "-c"
            Picasso.get().load(url).into(view.findViewById<ImageView>(R.id.user_details_header_profile_picture))
        }
        user.label?.also { updateTextView(view, R.id.user_details_header_label, it) }
        user.subLabel?.also { updateTextView(view, R.id.user_details_header_sub_label, it) }
        if (!user.about.isNullOrBlank()) {
            updateTextView(view, R.id.user_details_header_bio, user.about!!)
        }
        if (!user.website.isNullOrBlank()) {
            view.findViewById<TextView>(R.id.user_details_header_website)
                .apply {
                    text = user.website!!.removePrefix("https://").removePrefix("http://").removeSuffix("/")
                    visibility = View.VISIBLE
                    setOnClickListener { this@UserAdapter.handler.openWebsite() }
                }
        }
        return view
    }

    override fun photoTapped(photo: BusinessPhoto) = handler.openPhoto(photo)

    override fun postTapped(post: PostRef) = handler.openPost(post.id)

    fun update(user: User) {
        this.user = user
        // Both rows and actions are cleared, so no position keeps an Action from the previous
        // user.
        clearRows()
        actions.clear()
        addRow(getHeaderView(user))
        val badges = UserBadges().fromIds(user.badgeIds)
        if (badges.isNotEmpty()) {
            addRow(getBadgesView(badges))
            addSectionSeparator()
        }
        user.locationMessage?.also { labeledMessage ->
            labeledMessage.label?.also { label ->
                addRow(getTitleTextViewNoIcon(label, labeledMessage.message))
            } ?: run {
                addRow(getTextView(labeledMessage.message))
            }
            addSectionSeparator()
        }
        if (!user.wrappedMessage.isNullOrBlank()) {
            addRow(getClickableTextView(user.wrappedMessage!!))
            // The row just added is at count - 1, so the action is keyed to that position.
            actions[count - 1] = Action.WRAPPED
            addSectionSeparator()
        }
        user.otherDietaryPreferences?.also { otherDietaryPreferences ->
            addRow(getTitleTextViewNoIcon("Other dietary preferences", otherDietaryPreferences.shortLabel))
            actions[count - 1] = Action.OTHER_DIETARY_PREFERENCES
            addSectionSeparator()
        }
        if (!user.listPreviews.isNullOrEmpty()) {
            addSectionHeader("Public Collections")
            // The current count is passed as the first position the new rows will take, so
            // getCollections can key each row's action. For example, if count is 6 and there are 3
            // lists, rows 6, 7 and 8 get COLLECTION.
            addRows(getCollections(user.listPreviews!!, count))
            addRow(getShowAllView("All Public Collections"))
            actions[count - 1] = Action.COLLECTIONS
            addSectionSeparator()
        }
        if (!user.reviewPreviews.isNullOrEmpty()) {
            addSectionHeader("Reviews")
            addRows(getReviews(user.reviewPreviews!!, count))
            addRow(getShowAllView("All Reviews"))
            actions[count - 1] = Action.REVIEWS
            addSectionSeparator()
        }
        if (!user.photoPreviews.isNullOrEmpty()) {
            addSectionHeader("Photos")
            addRow(getHorizontalPhotosView(user.photoPreviews!!))
            addRow(getShowAllView("All Photos"))
            actions[count - 1] = Action.PHOTOS
            addSectionSeparator()
        }
        // This section stores no action and is not followed by a separator.
        if (!user.postPreviews.isNullOrEmpty()) {
            addSectionHeader("Recent Posts")
            addRow(getHorizontalPostsView(user.postPreviews!!))
        }
        // Row tags hold the index within the brand-only product lists
        user.productLists?.filter { it.type == "brand_all_products" }?.also { brandLists ->
            if (brandLists.isNotEmpty()) {
                addSectionHeader("Product Lists")
                brandLists.forEachIndexed { index, list ->
                    addRow(
                        getClickableTextView(list.name)
                            .apply {
                                // openProductList() filters the lists the same way, so this index
                                // picks the same list again.
                                tag = index
                            },
                    )
                    actions[count - 1] = Action.PRODUCT_LIST
                }
                addSectionSeparator()
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Each badge becomes a tinted icon with its name, placed in a horizontal container.
     */
    private fun getBadgesView(badges: List<UserBadge>): View {
        val row = inflate(R.layout.user_badges_row)
        val container = row.findViewById<LinearLayout>(R.id.user_badges_container)
        badges.forEach { badge ->
            val view = inflate(R.layout.user_badge)
            view.findViewById<ImageView>(R.id.user_badge_image)
                .imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, badge.color))
            view.findViewById<TextView>(R.id.user_badge_text).text = badge.name
            val layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply {
                        // Converts 10 dp to whole pixels; at a density of 2.0 this is 20 px.
                        marginEnd =
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                10f,
                                resources.displayMetrics,
                            ).toInt()
                    }
            // A tap calls the handler only for premium and URL badges; other badge actions do
            // nothing.
            val action = badge.badgeAction
            view.setOnClickListener {
                when (action) {
                    is UserBadgePremium -> handler.premiumBadgeTapped()
                    is UserBadgeURL -> handler.badgeUrlTapped(action.url)
                    else -> {}
                }
            }
            container.addView(view, layoutParams)
        }
        return row
    }

    /**
     * Each row's tag is its index in lists, and its action is keyed at startingIndex + index. This
     * only lines up if addRows appends the views in the same order, starting at startingIndex.
     * Description and subtitle are hidden when blank, so they take no space.
     */
    private fun getCollections(
        lists: List<ListRef>,
        startingIndex: Int,
    ): List<View> {
        val views = mutableListOf<View>()
        lists.forEachIndexed { index, list ->
            val view = inflate(R.layout.row_user_collection)
            view.tag = index
            view.findViewById<TextView>(R.id.row_user_collection_name).apply { text = list.name }
            view.findViewById<TextView>(R.id.row_user_collection_description)
                .apply {
                    text = list.description
                    visibility = if (list.description.isNullOrBlank()) View.GONE else View.VISIBLE
                }
            view.findViewById<TextView>(R.id.row_user_collection_subtitle)
                .apply {
                    text = list.subtitle
                    visibility = if (list.subtitle.isNullOrBlank()) View.GONE else View.VISIBLE
                }
            views.add(view)
            actions[index + startingIndex] = Action.COLLECTION
        }
        return views
    }

    /**
     * Rows follow the same tag and position scheme as getCollections. Each row also shows a
     * relative date, the comment if it is not blank, and an extras area.
     */
    private fun getReviews(
        reviews: List<Review>,
        startingIndex: Int,
    ): List<View> {
        val views = mutableListOf<View>()
        reviews.forEachIndexed { index, review ->
            val view = inflate(R.layout.row_user_review)
            view.tag = index
            view.findViewById<TextView>(R.id.row_user_review_business_name).apply { text = review.businessName }
            view.findViewById<RatingBar>(R.id.row_user_review_rating_bar).apply { rating = review.rating }
            view.findViewById<TextView>(R.id.row_user_review_address).apply { text = review.address }
            view.findViewById<TextView>(R.id.row_user_review_date)
                .apply { text = DateFormatter.relativelyFormatted(review.updateEpochMillis, now) }
            val comment = review.userComment
            view.findViewById<TextView>(R.id.row_user_review_comment)
                .apply {
                    text = comment
                    visibility = if (comment.isNullOrBlank()) View.GONE else View.VISIBLE
                }
            // A missing dedicated-GF flag counts as false, and a missing sub-rating counts as 0. A
            // rating of 0 is never shown.
            val dedicatedGF = review.dedicatedGF ?: false
            val safetyRating = review.safetyRating ?: 0
            val tasteRating = review.tasteRating ?: 0
            val varietyRating = review.varietyRating ?: 0
            val extrasContainer = view.findViewById<LinearLayout>(R.id.row_user_review_extras_container)
            val showRatings = safetyRating > 0 || tasteRating > 0 || varietyRating > 0
            val ratingsContainer = view.findViewById<LinearLayout>(R.id.row_user_review_ratings_container)
            view.findViewById<LinearLayout>(R.id.row_user_review_dedicated_gf)
                .apply {
                    visibility = if (dedicatedGF) View.VISIBLE else View.GONE
                }
            // Clears any children from the layout so that only the ratings added below appear.
            ratingsContainer.removeAllViews()
            // With no dedicated-GF flag and no positive rating, the whole extras area is hidden.
            // For example, a safety rating of 3 with everything else missing shows only a Safety
            // display.
            if (!dedicatedGF && !showRatings) {
                extrasContainer.visibility = View.GONE
            } else {
                if (showRatings) {
                    if (safetyRating > 0) {
                        ratingsContainer.addView(
                            ReviewRatingDisplayView(
                                context,
                                TypedReviewRating(
                                    safetyRating,
                                    "Safety",
                                    ReviewRatingType.SAFETY,
                                    ReviewRatingSize.SMALL,
                                ),
                            ),
                        )
                    }
                    if (tasteRating > 0) {
                        ratingsContainer.addView(
                            ReviewRatingDisplayView(
                                context,
                                TypedReviewRating(
                                    tasteRating,
                                    "Taste",
                                    ReviewRatingType.OVERALL,
                                    ReviewRatingSize.SMALL,
                                ),
                            ),
                        )
                    }
                    if (varietyRating > 0) {
                        ratingsContainer.addView(
                            ReviewRatingDisplayView(
                                context,
                                TypedReviewRating(
                                    varietyRating,
                                    "Variety",
                                    ReviewRatingType.OVERALL,
                                    ReviewRatingSize.SMALL,
                                ),
                            ),
                        )
                    }
                    ratingsContainer.visibility = View.VISIBLE
                } else {
                    ratingsContainer.visibility = View.GONE
                }
                extrasContainer.visibility = View.VISIBLE
            }
            views.add(view)
            actions[index + startingIndex] = Action.REVIEW
        }
        return views
    }

    /**
     * The index refers to the list filtered to brand_all_products, as set when the rows were
     * built. An index outside that list opens nothing.
     */
    private fun openProductList(index: Int) {
        user?.productLists?.filter { it.type == "brand_all_products" }?.getOrNull(index)?.also { list ->
            if (list.type == "brand_all_products") {
                handler.openBrandProducts(list.id)
            }
        }
    }

    override fun rowTapped(row: Int) {
        actions[row]?.also { action ->
            val index =
                getViewForRow(row).let { view ->
                    if (view.tag != null) {
                        view.tag as Int
                    } else {
                        -1
                    }
                }
            when (action) {
                Action.REVIEW -> {
                    // The index is a position in reviewPreviews, because getReviews tagged each
                    // row with it.
                    user?.reviewPreviews?.get(index)?.also { review ->
                        handler.openReview(review)
                    }
                }
                Action.WRAPPED -> handler.openWrapped()
                Action.REVIEWS -> handler.openAllReviews()
                Action.PHOTOS -> handler.openAllPhotos()
                Action.PRODUCT_LIST -> openProductList(index)
                Action.COLLECTION -> {
                    user?.listPreviews?.get(index)?.also { list ->
                        handler.openCollection(list.id)
                    }
                }
                Action.COLLECTIONS -> handler.openAllCollections()
                Action.OTHER_DIETARY_PREFERENCES -> handler.openOtherDietaryPreferences()
            }
        }
    }

    /**
     * Describes what a tap on a row does. REVIEW, COLLECTION and PRODUCT_LIST rows open one item;
     * the rest open a whole section or a single screen.
     */
    private enum class Action {
        REVIEW,
        REVIEWS,
        PHOTOS,
        PRODUCT_LIST,
        COLLECTIONS,
        COLLECTION,
        OTHER_DIETARY_PREFERENCES,
        WRAPPED,
    }
}
