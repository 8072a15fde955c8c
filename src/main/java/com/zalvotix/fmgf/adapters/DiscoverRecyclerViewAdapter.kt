/*
 * Turns a community feed into typed rows for a list built on AbstractAdsRecyclerViewAdapter.
 * updateRawResults or updatePost stamp a fresh now and hand the base class a list of Any;
 * getItemViewType maps each element's class to a view type, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder dispatches on the element again to that holder's bind.
 * Binding sets the row's click listeners anew, so a recycled row acts on its current item, and
 * user actions go to the DiscoverHandler. Sign-in and ownership are read from UserContext when a
 * tap happens, not when the row is bound.
 */
package com.zalvotix.fmgf.adapters

import android.app.Activity
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.v4.UserRef
import com.zalvotix.fmgf.api.data.v4.discover.DiscoverLocalReview
import com.zalvotix.fmgf.api.data.v4.discover.LegacyLocalPhoto
import com.zalvotix.fmgf.api.data.v4.discover.Post
import com.zalvotix.fmgf.api.data.v4.discover.PostItem
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.databinding.RowDiscoverHeaderBinding
import com.zalvotix.fmgf.databinding.RowDiscoverLegacyLocalPhotoBinding
import com.zalvotix.fmgf.databinding.RowDiscoverLocalReviewBinding
import com.zalvotix.fmgf.databinding.RowDiscoverPostBinding
import com.zalvotix.fmgf.databinding.RowDiscoverTextPostBinding
import com.zalvotix.fmgf.domain.Ad
import com.zalvotix.fmgf.fragments.DiscoverHandler
import com.zalvotix.fmgf.transfer.DeviceSize
import com.zalvotix.fmgf.util.DateFormatter
import java.util.Date

/**
 * Community feed rows: an optional header message, then posts (photo or text), legacy place
 * photos and place reviews, with house ads mixed in by the base class.
 */
class DiscoverRecyclerViewAdapter(
    context: Activity,
    private val handler: DiscoverHandler,
    deviceSize: DeviceSize,
) : AbstractAdsRecyclerViewAdapter<Any, MyHolder>(context, deviceSize) {

    /**
     * Photos are asked for at the screen width.
     */
    private val photoWidth = deviceSize.widthPixels

    /**
     * Dates are shown relative to the moment the rows were last replaced.
     */
    private var now = Date()

    /**
     * Each item shows whichever of its parts is present. A list with neither a message nor any
     * showable item gets the empty message instead.
     */
    fun updateRawResults(message: String?, items: List<PostItem>) {
        // Reset before the rows change, so relative dates are measured from this update.
        now = Date()
        val rows = mutableListOf<Any>()
        // The header, if any, always comes first.
        if (!message.isNullOrBlank()) {
            rows.add(HeaderRow(message))
        }
        // The first non-null part wins in the order post, legacy photo, review: an item with both
        // a post and a review shows only the post, and an item with none is dropped.
        items.forEach { item ->
            val row: Any? = item.post ?: item.legacyLocalPhoto ?: item.localReview
            row?.let { rows.add(it) }
        }
        // A header alone still counts as a row, so the empty message appears only when there is no
        // header and no item survives.
        if (rows.isEmpty()) {
            showMessage("Nothing here yet")
        } else {
            updateResults(rows)
        }
    }

    /**
     * Shows a single post, as the post screen does.
     */
    fun updatePost(post: Post) {
        now = Date()
        // A single post goes through updateResultsNoAds, unlike the feed list.
        updateResultsNoAds(mutableListOf<Any>(post))
    }

    override fun getItemViewType(position: Int): Int {
        // A post with a photo gets the photo layout and one without gets the text layout; any
        // other element, or any position when results is null, gets the loading type.
        return when (val item = results?.get(position)) {
            is HeaderRow -> HEADER_VIEW_TYPE
            is Post -> if (item.photo != null) PHOTO_POST_VIEW_TYPE else TEXT_POST_VIEW_TYPE
            is LegacyLocalPhoto -> LEGACY_LOCAL_PHOTO_VIEW_TYPE
            is DiscoverLocalReview -> LOCAL_REVIEW_VIEW_TYPE
            is Ad -> AD_VIEW_TYPE
            else -> LOADING_VIEW_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return when (viewType) {
            HEADER_VIEW_TYPE -> MyHeaderHolder(RowDiscoverHeaderBinding.inflate(inflater, parent, false))
            PHOTO_POST_VIEW_TYPE -> MyPhotoPostHolder(RowDiscoverPostBinding.inflate(inflater, parent, false))
            TEXT_POST_VIEW_TYPE -> MyTextPostHolder(RowDiscoverTextPostBinding.inflate(inflater, parent, false))
            LEGACY_LOCAL_PHOTO_VIEW_TYPE -> MyLegacyLocalPhotoHolder(
                RowDiscoverLegacyLocalPhotoBinding.inflate(inflater, parent, false)
            )
            LOCAL_REVIEW_VIEW_TYPE -> MyLocalReviewHolder(RowDiscoverLocalReviewBinding.inflate(inflater, parent, false))
            // Ad holders come from the base class.
            AD_VIEW_TYPE -> getAdViewHolder(parent)
            else -> createLoadingHolder(parent)
        }
    }

    /**
     * Safe casts skip a holder that does not match its element instead of throwing; posts dispatch
     * on the holder because both post layouts carry the same Post class.
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Loading and message rows need no binding.
        when (val item = results?.get(position)) {
            is HeaderRow -> (holder as? MyHeaderHolder)?.bind(item)
            is Post -> when (holder) {
                is MyPhotoPostHolder -> holder.bind(item)
                is MyTextPostHolder -> holder.bind(item)
            }
            is LegacyLocalPhoto -> (holder as? MyLegacyLocalPhotoHolder)?.bind(item)
            is DiscoverLocalReview -> (holder as? MyLocalReviewHolder)?.bind(item)
            is Ad -> (holder as? MyAdHolder)?.bindAd(item, context)
        }
    }

    /**
     * A new UserContext per call, so the answer reflects the sign-in state at the moment of the
     * tap.
     */
    private fun isSignedIn(): Boolean = UserContext(context).isSignedIn()

    /**
     * True when the signed-in user's id equals the author's id; it is only asked when the more
     * menu is opened.
     */
    private fun isMine(user: UserRef): Boolean = UserContext(context).signedInUser?.userId == user.id

    private fun formatted(createdAt: Long?): String? = DateFormatter.relativelyFormatted(createdAt, now)

    /**
     * Resets the picture to the ic_user placeholder after cancelling any pending load, then loads
     * the profile picture at the recent_activity thumbnail size when the url is non-blank; tapping
     * the user area opens that user through handler.viewUser.
     */
    private fun bindUser(user: UserRef, image: ImageView, handle: TextView, label: TextView, container: View) {
        handle.text = user.handle
        label.text = user.label
        label.visibility = if (user.label.isNullOrBlank()) View.GONE else View.VISIBLE
        Picasso.get().cancelRequest(image)
        image.setImageResource(R.drawable.ic_user)
        user.profilePictureUrl?.takeIf { it.isNotBlank() }?.let { url ->
            val size = context.resources.getDimensionPixelSize(R.dimen.recent_activity_profile_picture_thumbnail)
            Picasso.get().load("$url=s$size-c").into(image)
        }
        container.setOnClickListener { handler.viewUser(user.id) }
    }

    private fun bindText(view: TextView, text: String?) {
        view.text = text
        // Blank or null text hides the view; the text is still assigned.
        view.visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    /**
     * The "more" menu: share when there is a url, then delete for the signed-in user's own
     * post or report for anything else. Reporting asks signed-out users to sign in first.
     */
    private fun showMoreMenu(anchor: View, shareUrl: String?, canDelete: Boolean, delete: () -> Unit, report: () -> Unit) {
        val popup = PopupMenu(context, anchor)
        if (!shareUrl.isNullOrBlank()) {
            popup.menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, "Share")
        }
        if (canDelete) {
            popup.menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, "Delete")
        } else {
            popup.menu.add(Menu.NONE, MENU_REPORT, Menu.NONE, "Report")
        }
        // Returning false leaves an unknown item unhandled; every known item returns true after
        // its action.
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                MENU_SHARE -> shareUrl?.let { handler.share(it) }
                MENU_DELETE -> delete()
                // Sign-in is checked at tap time, so a user who signs in after the row was bound
                // can report without a rebind.
                MENU_REPORT -> if (isSignedIn()) report() else handler.showSignIn()
                else -> return@setOnMenuItemClickListener false
            }
            true
        }
        popup.show()
    }

    private fun bindPostCommon(
        post: Post,
        tag: View,
        tagLabel: TextView,
        ctaContainer: View,
        ctaText: TextView,
        commentImg: View,
        numComments: TextView,
        moreImg: View,
        createdAt: TextView,
    ) {
        val tagsLabel = post.tagsLabel
        tagLabel.text = tagsLabel
        // The tag click listener is set even when the tag is hidden.
        tag.visibility = if (tagsLabel.isNullOrBlank()) View.GONE else View.VISIBLE
        tag.setOnClickListener { handler.viewPostTags(post.id) }

        val ctaUrl = post.callToActionUrl
        ctaText.text = post.callToAction
        // The call to action needs both a non-blank url and non-blank text to show.
        ctaContainer.visibility = if (ctaUrl.isNullOrBlank() || post.callToAction.isNullOrBlank()) View.GONE else View.VISIBLE
        ctaContainer.setOnClickListener { ctaUrl?.let { handler.ctaTapped(it) } }

        // The count opens the comments; the comment icon also starts a new comment, which needs a
        // signed-in user.
        val count = post.numComments ?: 0
        // A null count is 0: 0 reads "Comment", 1 reads "1 comment", 7 reads "7 comments".
        numComments.text = when (count) {
            0 -> "Comment"
            1 -> "1 comment"
            else -> "$count comments"
        }
        numComments.setOnClickListener { handler.goToComments(post.id, false) }
        commentImg.setOnClickListener {
            if (isSignedIn()) handler.goToComments(post.id, true) else handler.showSignIn()
        }

        createdAt.text = formatted(post.createdAt)
        // Ownership is decided when the menu opens, so only the signed-in author sees Delete.
        moreImg.setOnClickListener { anchor ->
            showMoreMenu(
                anchor,
                post.shareUrl,
                isMine(post.user),
                { handler.deletePost(post.id) },
                { handler.reportPost(post.id) },
            )
        }
    }

    inner class MyHeaderHolder(private val binding: RowDiscoverHeaderBinding) : MyHolder(binding.root) {
        fun bind(row: HeaderRow) {
            binding.rowDiscoverHeaderMessageText.text = row.message
        }

        /**
         * Empty: header and post rows react only through the listeners set on their child views.
         */
        override fun onClick(v: View?) {
        }
    }

    inner class MyPhotoPostHolder(private val binding: RowDiscoverPostBinding) : MyHolder(binding.root) {
        fun bind(post: Post) {
            binding.run {
                bindUser(post.user, rowDiscoverPostUserImg, rowDiscoverUserHandle, rowDiscoverUserLabel, rowDiscoverPostUserContainer)
                // Cleared before loading so a recycled row does not show the previous photo; a
                // post photo is asked for as baseUrl + "=s" + photoWidth, so "=s1080" on a 1080
                // pixel wide screen.
                rowDiscoverPhoto.setImageDrawable(null)
                post.photo?.let { photo ->
                    Picasso.get().load(photo.baseUrl + "=s" + photoWidth).into(rowDiscoverPhoto)
                }
                bindText(rowDiscoverPostCaption, post.text)
                bindPostCommon(
                    post, discoverTag, discoverTagLabel, rowDiscoverCtaContainer, rowDiscoverCtaText,
                    rowDiscoverPostCommentImg, rowDiscoverPostNumComments, rowDiscoverPostMoreImg, rowDiscoverPostCreatedAt,
                )
            }
        }

        override fun onClick(v: View?) {
        }
    }

    inner class MyTextPostHolder(private val binding: RowDiscoverTextPostBinding) : MyHolder(binding.root) {
        fun bind(post: Post) {
            binding.run {
                // Text posts show post.text in the main text view without hiding it when blank.
                bindUser(post.user, rowDiscoverPostUserImg, rowDiscoverUserHandle, rowDiscoverUserLabel, rowDiscoverPostUserContainer)
                rowDiscoverText.text = post.text
                bindPostCommon(
                    post, discoverTag, discoverTagLabel, rowDiscoverCtaContainer, rowDiscoverCtaText,
                    rowDiscoverPostCommentImg, rowDiscoverPostNumComments, rowDiscoverPostMoreImg, rowDiscoverPostCreatedAt,
                )
            }
        }

        override fun onClick(v: View?) {
        }
    }

    inner class MyLegacyLocalPhotoHolder(private val binding: RowDiscoverLegacyLocalPhotoBinding) : MyHolder(binding.root) {
        fun bind(photo: LegacyLocalPhoto) {
            binding.run {
                bindUser(
                    photo.user, rowDiscoverLegacyLocalPhotoUserImg, rowDiscoverLegacyLocalPhotoUserHandle,
                    rowDiscoverLegacyLocalPhotoUserLabel, rowDiscoverLegacyLocalPhotoUserContainer,
                )
                val place = photo.localEstablishment
                rowDiscoverLegacyLocalPhotoBusinessName.text = place.name
                rowDiscoverLegacyLocalPhotoBusinessAddress.text = place.address.text
                // A place with no rating shows zero stars.
                rowDiscoverLegacyLocalPhotoBusinessRatingBar.rating = (place.rating ?: 0.0).toFloat()
                rowDiscoverLegacyLocalPhotoBusinessContainer.setOnClickListener { handler.viewBusiness(place.id) }

                // Cleared before the legacy photo loads at the same width-based size as post
                // photos.
                rowDiscoverLegacyLocalPhoto.setImageDrawable(null)
                Picasso.get().load(photo.photo.baseUrl + "=s" + photoWidth).into(rowDiscoverLegacyLocalPhoto)
                bindText(rowDiscoverLegacyLocalPhotoCaption, photo.caption)
                bindLikes(photo.liked, photo.numLikes, rowDiscoverLegacyLocalPhotoHeartImg, rowDiscoverLegacyLocalPhotoNumLikes)
                rowDiscoverLegacyLocalPhotoCreatedAt.text = formatted(photo.createdAt)
                // canDelete is false for legacy photos, so the menu offers Share when there is a
                // url and always Report; the delete action does nothing.
                rowDiscoverLegacyLocalPhotoMoreImg.setOnClickListener { anchor ->
                    showMoreMenu(anchor, photo.shareUrl, false, {}, { handler.reportLocalPhoto(photo.id) })
                }
            }
        }

        override fun onClick(v: View?) {
        }
    }

    inner class MyLocalReviewHolder(private val binding: RowDiscoverLocalReviewBinding) : MyHolder(binding.root) {
        fun bind(review: DiscoverLocalReview) {
            binding.run {
                bindUser(
                    review.user, rowDiscoverLocalReviewUserImg, rowDiscoverLocalReviewUserHandle,
                    rowDiscoverLocalReviewUserLabel, rowDiscoverLocalReviewUserContainer,
                )
                val place = review.localEstablishment
                rowDiscoverLocalReviewBusinessName.text = place.name
                rowDiscoverLocalReviewBusinessAddress.text = place.address.text
                rowDiscoverLocalReviewBusinessRatingBar.rating = (place.rating ?: 0.0).toFloat()
                rowDiscoverLocalReviewBusinessContainer.setOnClickListener { handler.viewBusiness(place.id) }

                // A null review rating shows zero stars.
                rowDiscoverLocalReviewRatingBar.rating = (review.rating ?: 0).toFloat()
                bindText(rowDiscoverLocalReviewComment, review.comment)
                bindText(rowDiscoverLocalReviewExtra, review.extra)
                bindText(rowDiscoverLocalReviewUserMatchMessage, review.userMatchMessage)
                bindLikes(review.liked, review.numLikes, rowDiscoverLocalReviewHeartImg, rowDiscoverLocalReviewNumLikes)
                rowDiscoverLocalReviewCreatedAt.text = formatted(review.createdAt)
                // Same menu rules as legacy photos: never Delete, and reporting goes through
                // reportLocalReview.
                rowDiscoverLocalReviewMoreImg.setOnClickListener { anchor ->
                    showMoreMenu(anchor, review.shareUrl, false, {}, { handler.reportLocalReview(review.id) })
                }
            }
        }

        override fun onClick(v: View?) {
        }
    }

    /**
     * Shared by legacy photos and reviews: the heart is filled only when liked is true, and a null
     * or zero count hides the number, while 3 shows "3".
     */
    private fun bindLikes(liked: Boolean?, numLikes: Int?, heart: ImageView, count: TextView) {
        heart.setImageResource(if (liked == true) R.drawable.ic_heart_filled else R.drawable.ic_heart_empty)
        val likes = numLikes ?: 0
        count.text = likes.toString()
        count.visibility = if (likes > 0) View.VISIBLE else View.GONE
    }

    /**
     * Its own class lets getItemViewType and onBindViewHolder recognise the header among the Any
     * rows.
     */
    class HeaderRow(val message: String)

    /**
     * These values key onCreateViewHolder; 1 and 3 are the loading and ad rows of the base class.
     */
    companion object {
        const val LOADING_VIEW_TYPE = 1
        const val AD_VIEW_TYPE = 3
        /**
         * Each value must stay distinct from the others and from 1 and 3, since onCreateViewHolder
         * chooses the holder by it.
         */
        const val HEADER_VIEW_TYPE = 940
        const val PHOTO_POST_VIEW_TYPE = 941
        const val TEXT_POST_VIEW_TYPE = 942
        const val LEGACY_LOCAL_PHOTO_VIEW_TYPE = 943
        const val LOCAL_REVIEW_VIEW_TYPE = 944

        /**
         * Only used to tell the popup items apart in showMoreMenu's listener.
         */
        private const val MENU_SHARE = 1
        private const val MENU_DELETE = 2
        private const val MENU_REPORT = 3
    }
}
