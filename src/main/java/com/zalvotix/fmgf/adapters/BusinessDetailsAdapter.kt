/*
 * Builds the scrolling detail list for one business as a sequence of row views, and turns taps on
 * those rows into calls on the supplied handler. update rebuilds everything from a Business. It
 * clears the rows and the row-to-action map, then appends the sections in display order and
 * records which action each tappable row stands for. rowTapped looks the tapped position up in
 * that map. For rows that stand for one item of a list, it reads the item's position from the view
 * tag. The header, my-rating and action-button views are inflated once and re-added on each
 * rebuild, while the help-improve row keeps a queue of questions that advances as answers are sent
 * to the API.
 */
package com.zalvotix.fmgf.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.telephony.PhoneNumberUtils
import android.text.Html
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RatingBar
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.AddLocalBusinessHelpImproveAnswerRequest
import com.zalvotix.fmgf.api.data.Address
import com.zalvotix.fmgf.api.data.Business
import com.zalvotix.fmgf.api.data.BusinessHelpImproveQuestion
import com.zalvotix.fmgf.api.data.BusinessMoreInfo
import com.zalvotix.fmgf.api.data.BusinessPhoto
import com.zalvotix.fmgf.api.data.LabeledMessage
import com.zalvotix.fmgf.api.data.LocalEstablishmentRatingSize
import com.zalvotix.fmgf.api.data.LocalEstablishmentRatingType
import com.zalvotix.fmgf.api.data.MyReviewPreview
import com.zalvotix.fmgf.api.data.TypedLocalEstablishmentRating
import com.zalvotix.fmgf.api.service.APIService
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.domain.UserBadges
import com.zalvotix.fmgf.transfer.DeviceSize
import com.zalvotix.fmgf.util.DateFormatter
import com.zalvotix.fmgf.views.RatingDisplayView
import com.zalvotix.fmgf.views.ReviewRatingDisplayView
import com.zalvotix.fmgf.views.ReviewRatingSize
import com.zalvotix.fmgf.views.ReviewRatingType
import com.zalvotix.fmgf.views.SavedLocalReviewExistingBusiness
import com.zalvotix.fmgf.views.TypedReviewRating
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedList
import java.util.Locale
import java.util.Queue

/**
 * deviceSize is used only when asking for the ad row. The handler receives every row tap, button
 * tap and popup choice this adapter produces.
 */
class BusinessDetailsAdapter(context: Context, private val handler: BusinessDetailsHandler, private val deviceSize: DeviceSize) : MyBaseAdapter(context) {
    /**
     * The business last passed to update. rowTapped and the help-improve answer do nothing while
     * it is null.
     */
    private var business: Business? = null

    /**
     * Captured once at construction, so review and tip dates are formatted relative to this
     * instant, not to the moment each row is built.
     */
    private val now = Date()

    /**
     * One value per kind of tappable row. rowTapped switches on it to pick the handler call.
     */
    private enum class BusinessDetailsAction {
        AD,
        MY_RATING,
        DIRECTIONS,
        CALL,
        MAP,
        ADD_REVIEW,
        REVIEW,
        REVIEWS,
        CHAIN_REVIEWS,
        PHOTOS,
        LINK,
        MORE_INFO,
        MORE_INFO_SINGLE,
        IGNORE_CHAIN,
        TIP,
        TIPS,
        ADD_TIP,
        SAFETY,
        MENU,
        WARNING_LINK,
        COLLECTIONS,
        SAVE_TO_COLLECTION,
        CLAIM_LISTING,
        CHILD_BUSINESS,
        PARENT_BUSINESS,
        CLAIMED_MESSAGE
    }

    /**
     * Maps a row position to its action. Positions with no entry, such as separators, headers and
     * message rows, are ignored by rowTapped. It is cleared at the start of each update because
     * positions shift when the business changes.
     */
    private val actions = HashMap<Int, BusinessDetailsAction>()
    /**
     * This view and the two below are inflated once here and re-added on each update, so their
     * listeners and the loaded profile picture carry over between rebuilds.
     */
    private val headerView: View = inflate(R.layout.business_details_header)
    private val actionsView: View = inflate(R.layout.business_details_actions)
    private val myRatingView: View = inflate(R.layout.business_details_my_rating)
    /**
     * Set only when the help-improve section is built. The show and enable helpers return early
     * while it is null.
     */
    private var helpImproveRow: View? = null
    /**
     * The business's questions, consumed from the head one successful answer at a time.
     */
    private var helpImproveQuestionsQueue: Queue<BusinessHelpImproveQuestion>? = null
    /**
     * The question currently shown, whose id is sent with the next answer.
     */
    private var activeQuestion: BusinessHelpImproveQuestion? = null
    /**
     * Whether the user has a review of this business. It decides which My Review popup items are
     * visible.
     */
    private var hasReview: Boolean = false

    init {
        val btnAddPhoto = actionsView.findViewById<Button>(R.id.btnAddPhoto)
        setDrawable(btnAddPhoto, R.drawable.ic_camera)
        btnAddPhoto.setOnClickListener { handler.addPhotoTapped() }

        val btnEditListing = actionsView.findViewById<Button>(R.id.btnEditListing)
        setDrawable(btnEditListing, R.drawable.ic_edit)
        btnEditListing.setOnClickListener { handler.editListingTapped() }

        // The profile picture is loaded only when a signed-in user has a picture URL; otherwise
        // the image view keeps what the layout gives it.
        val userContext = UserContext(context)
        val user = userContext.getSignedInUser()
        val profilePictureUrl = user?.profilePictureUrl
        if (profilePictureUrl != null) {
            val profilePictureImageView = myRatingView.findViewById<ImageView>(R.id.business_details_my_rating_profile_picture)
            val thumbnailSize = resources.getDimensionPixelSize(R.dimen.my_rating_profile_picture_thumbnail)
            // The pixel size of the dimension is appended to the URL. For example, a 96 px
            // dimension turns "<url>" into "<url>=s96-c".
            val thumbnailUrl = "${profilePictureUrl}=s$thumbnailSize-c"
            Picasso.get().load(thumbnailUrl).into(profilePictureImageView)
        }

        // Puts the my-rating view into its empty state before any business arrives: zero stars,
        // edit area hidden and write prompt shown.
        updateMyRating(rating = null, comment = null)
    }

    /**
     * Puts the drawable in the top slot, above the button text, with the drawable's own size as
     * its bounds.
     */
    private fun setDrawable(view: Button, resId: Int) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            AppCompatResources.getDrawable(context, resId),
            null,
            null
        )
    }

    /**
     * Clearing hasReview also switches the popup back to offering Add instead of Edit and Delete.
     */
    fun removeMyRating() {
        hasReview = false
        updateMyRating(rating = null, comment = null)
    }

    /**
     * Entry for a review saved on this device. It marks the business as reviewed even when the
     * comment is empty.
     */
    fun updateMyRatingView(myReview: SavedLocalReviewExistingBusiness) {
        hasReview = true
        updateMyRating(rating = myReview.rating, comment = myReview.comment)
    }

    /**
     * Used by update with the business's own preview. A null preview means no review and leaves
     * the rating view empty.
     */
    private fun updateMyRatingView(myReviewPreview: MyReviewPreview?) {
        hasReview = myReviewPreview != null
        updateMyRating(rating = myReviewPreview?.rating, comment = myReviewPreview?.comment)
    }

    /**
     * Shared by all three entry points. For example, rating 4 with comment "  " gives four stars
     * and a visible edit area. The comment is hidden and the write prompt shown, because a blank
     * comment counts as none.
     */
    private fun updateMyRating(rating: Int?, comment: String?) {
        myRatingView.findViewById<RatingBar>(R.id.business_details_my_rating).let {
            it.rating = rating?.toFloat() ?: 0.0F
        }
        myRatingView.findViewById<LinearLayout>(R.id.business_details_my_rating_edit).let {
            it.visibility = if (rating != null) View.VISIBLE else View.GONE
        }
        updateTextView(myRatingView, R.id.business_details_my_rating_comment, comment)
        myRatingView.findViewById<TextView>(R.id.business_details_my_rating_comment).let {
            // comment?.isBlank() != false is true for both null and blank text, so the comment
            // view and the write prompt below are always in opposite states.
            it.visibility = if (comment?.isBlank() != false) View.GONE else View.VISIBLE
        }
        myRatingView.findViewById<TextView>(R.id.business_details_my_rating_write_prompt).let {
            it.visibility = if (comment?.isBlank() != false) View.VISIBLE else View.GONE
        }
    }

    /**
     * Receives the tapped position. It returns early for rows without an action or without a view
     * at that position.
     */
    override fun rowTapped(row: Int) {
        val action = actions[row] ?: return
        val view = getViewForRowOrNull(row) ?: return
        // Rows that stand for one list item carry their position in that list as an Int tag. Other
        // rows give -1, which only the index-based actions read.
        val index = if (view.getTag() != null) {
            view.getTag() as Int
        } else {
            -1
        }
        // An exception in a lookup or handler call lands in the catch and is reported under the
        // action's name instead of ending the tap with a crash. For example, get on an index
        // outside the list throws.
        try {
            business?.let { business ->
                when (action) {
                    BusinessDetailsAction.MY_RATING -> handler.myRatingTapped()
                    BusinessDetailsAction.DIRECTIONS -> handler.directionsTapped()
                    BusinessDetailsAction.CALL -> handler.callTapped()
                    BusinessDetailsAction.MAP -> handler.mapTapped()
                    // The tag index maps the review row back to business.reviewPreviews, as set in
                    // getReviews.
                    BusinessDetailsAction.REVIEW -> business.reviewPreviews?.get(index)?.let {
                        handler.reviewTapped(it)
                    }
                    BusinessDetailsAction.ADD_REVIEW -> handler.addReviewTapped()
                    BusinessDetailsAction.REVIEWS -> handler.reviewsTapped()
                    BusinessDetailsAction.CHAIN_REVIEWS -> handler.chainReviewsTapped()
                    BusinessDetailsAction.PHOTOS -> handler.photosTapped()
                    BusinessDetailsAction.LINK -> business.links?.get(index)?.let {
                        handler.linkTapped(it)
                    }
                    BusinessDetailsAction.MORE_INFO -> handler.moreInfoTapped()
                    BusinessDetailsAction.MORE_INFO_SINGLE -> business.moreInfo?.get(index)?.let {
                        handler.linkTapped(it)
                    }
                    BusinessDetailsAction.AD -> handler.adTapped(getAd())
                    BusinessDetailsAction.IGNORE_CHAIN -> handler.ignoreChainTapped()
                    // getOrNull turns a missing tip into no call rather than an exception.
                    BusinessDetailsAction.TIP -> business.tipPreviews?.getOrNull(index)?.let {
                        handler.tipTapped(it)
                    }
                    BusinessDetailsAction.TIPS -> handler.tipsTapped()
                    BusinessDetailsAction.ADD_TIP -> handler.addTipTapped()
                    BusinessDetailsAction.SAFETY -> handler.safetyTapped()
                    BusinessDetailsAction.MENU -> handler.menuTapped()
                    BusinessDetailsAction.WARNING_LINK -> handler.warningTapped()
                    BusinessDetailsAction.COLLECTIONS -> handler.collectionsTapped()
                    BusinessDetailsAction.SAVE_TO_COLLECTION -> handler.saveToCollectionTapped()
                    BusinessDetailsAction.CLAIM_LISTING -> handler.claimListingTapped()
                    // The tag was set to the child's position when the Located Here rows were
                    // built.
                    BusinessDetailsAction.CHILD_BUSINESS -> business.childBusinesses?.get(index)?.let {
                        handler.childTapped(it)
                    }
                    BusinessDetailsAction.PARENT_BUSINESS -> handler.parentTapped()
                    BusinessDetailsAction.CLAIMED_MESSAGE -> handler.claimedMessageTapped()
                }
            }
        } catch (e: Exception) {
            // The key includes the action name, so failures of different row kinds are reported
            // separately.
            MyApplication.getAnalytics()?.logError("business-details-row-tapped-${action.name}", e)
        }
    }

    /**
     * Fills the reused header view from the business. Cost/hours and categories are written only
     * when present; when null, their views are left untouched.
     */
    private fun updateHeader(business: Business) {
        updateTextView(headerView, R.id.business_details_name, getName(business))
        headerView.findViewById<RatingBar>(R.id.business_details_rating_bar).rating = business.rating.toFloat()
        // The business's own ratings label wins. Otherwise a plural string is chosen from
        // numRatings, so 1 picks the singular form and 5 the plural.
        updateTextView(headerView, R.id.business_details_num_ratings, business.getNumRatingsLabel() ?: resources.getQuantityString(R.plurals.num_ratings, business.numRatings.toInt(), business.numRatings))
        business.getCostHoursLabel()?.let {
            updateTextView(headerView, R.id.business_details_cost_hours, it)
        }
        business.getCategoriesPreview()?.let {
            updateTextView(headerView, R.id.business_details_categories_preview, it)
        }
    }

    public fun update(business: Business) {
        this.business = business

        // Both must be cleared together. A stale action entry would make a tap on the new row at
        // that position fire the old action.
        actions.clear()
        clearRows()

        updateHeader(business)
        // Sets hasReview and the rating view before the rows are added. The popup listener below
        // reads hasReview later, when it is tapped.
        updateMyRatingView(business.myReviewPreview)

        addRow(headerView)

        val myListsMessage = business.getMyListsMessage()
        val publicListsMessage = business.getPublicListsMessage()
        // The separator is added only when at least one of the two messages will produce a row.
        if (!myListsMessage.isNullOrBlank() || !publicListsMessage.isNullOrBlank()) {
            addSectionSeparator()
            if (!myListsMessage.isNullOrBlank()) {
                addRow(getTitleView(R.drawable.ic_bookmark, myListsMessage))
                // Each action is stored under count - 1 right after addRow, so the key is the
                // position of the row just appended.
                actions[count - 1] = BusinessDetailsAction.SAVE_TO_COLLECTION
            }
            if (!publicListsMessage.isNullOrBlank()) {
                addRow(getIconMultilineTextView(R.drawable.ic_people, publicListsMessage))
                actions[count - 1] = BusinessDetailsAction.COLLECTIONS
            }
        }

        // Errors while building the safety or menu rows are logged, and the rest of the list still
        // builds.
        try {
            val safetyView = safetyRow(business)
            val menuView = menuRow(business)
            if (safetyView != null || menuView != null) {
                addSectionSeparator()
                if (safetyView != null) {
                    addRow(safetyView)
                    actions[count - 1] = BusinessDetailsAction.SAFETY
                }
                if (menuView != null) {
                    addRow(menuView)
                    actions[count - 1] = BusinessDetailsAction.MENU
                }
            }
        } catch (e: Exception) {
            Log.w("FMGF", e)
        }

        business.permanentWarning?.let {
            addSectionSeparator()
            addRow(getTitleMultilineTextView(R.drawable.ic_outline_warning_24, it.title, it.message))
            // The warning row is shown either way, but it becomes tappable only when it has a URL.
            if (it.url != null) {
                actions[count - 1] = BusinessDetailsAction.WARNING_LINK
            }
        }

        // Each important message gets its own separator and has no action, so tapping it does
        // nothing.
        business.labeledImportantMessages?.let { messages ->
            for (labeledMessage in messages) {
                addSectionSeparator()
                addRow(getImportantMessageView(labeledMessage))
            }
        }

        business.claimedMessage?.let { message ->
            addSectionSeparator()
            addRow(getClaimedMessageView(message))
            actions[count - 1] = BusinessDetailsAction.CLAIMED_MESSAGE
        }

        business.childBusinesses?.let { childBusinesses ->
            if (childBusinesses.isNotEmpty()) {
                // The header appears only for a non-empty list of children.
                addSectionHeader("Located Here")
                for ((index, childBusiness) in childBusinesses.withIndex()) {
                    val view = getBusinessRefRow(name = childBusiness.name, rating = childBusiness.rating)
                    // The tag stores the child's position so rowTapped can fetch the same child
                    // back.
                    view.tag = index
                    addRow(view)
                    actions[count - 1] = BusinessDetailsAction.CHILD_BUSINESS
                }
            }
        }

        business.parentBusiness?.let { parentBusiness ->
            addSectionHeader("Located at")
            // The parent row has no tag, because PARENT_BUSINESS calls the handler without an
            // index.
            addRow(getBusinessRefRow(name = parentBusiness.name, rating = parentBusiness.rating))
            actions[count - 1] = BusinessDetailsAction.PARENT_BUSINESS
        }

        // The header's more button opens a popup whose items depend on hasReview at the moment it
        // is tapped, not when the list was built.
        val myReviewSectionHeader = addSectionHeaderWithMoreButton("My Review").findViewById<ImageButton>(R.id.common_section_header_more_button)
        myReviewSectionHeader.setOnClickListener { view ->
            val popup = PopupMenu(context, view)
            popup.menuInflater.inflate(R.menu.my_review_popup, popup.menu)

            popup.menu.findItem(R.id.my_review_popup_add_review).isVisible = !hasReview
            popup.menu.findItem(R.id.my_review_popup_edit_review).isVisible = hasReview
            popup.menu.findItem(R.id.my_review_popup_delete_review).isVisible = hasReview

            // Returns true for the handled items. Any other id returns false, so the menu treats
            // it as unhandled.
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.my_review_popup_add_photos -> handler.addPhotoTapped()
                    R.id.my_review_popup_add_review -> handler.myRatingTapped()
                    R.id.my_review_popup_edit_review -> handler.myRatingTapped()
                    R.id.my_review_popup_delete_review -> handler.promptDeleteReview()
                    R.id.my_review_popup_remind_review -> handler.remindReviewTapped()
                    else -> return@setOnMenuItemClickListener false
                }
                true
            }

            popup.show()
        }

        addRow(myRatingView)
        // The my-rating row itself is tappable and leads to the same handler call as the popup's
        // Add and Edit items.
        actions[count - 1] = BusinessDetailsAction.MY_RATING

        addSectionSeparator()
        addRow(actionsView)

        val helpImproveQuestions = business.helpImproveQuestions
        // The section is shown only to signed-in users when the business has at least one
        // question.
        if (!helpImproveQuestions.isNullOrEmpty() && UserContext(context).isSignedIn()) {
            // Copied into a LinkedList, so answering polls a separate queue and leaves the
            // business's list as it was.
            helpImproveQuestionsQueue = LinkedList(helpImproveQuestions)

            addSmallSectionHeader("HELP IMPROVE FMGF")
            // helpImproveRow is assigned before the first question is shown, because
            // showNextHelpImproveQuestion returns early while it is null. animate = false sets the
            // first text without a slide.
            val view = getHelpImproveRow()
            helpImproveRow = view
            showNextHelpImproveQuestion(animate = false)
            addRow(view)
        }

        addSectionSeparator()
        business.address?.let { address ->
            if (business.concreteLocation) {
                addRow(getDirectionsView(address))
                actions[count - 1] = BusinessDetailsAction.DIRECTIONS
            } else {
                addRow(getAddressView(address.text))
            }
        }

        try {
            // A failure while building the phone row is reported, and the list goes on without
            // that row.
            business.phone?.let { phone ->
                if (phone.isNotBlank()) {
                    addRow(getCallView(phone))
                    actions[count - 1] = BusinessDetailsAction.CALL
                }
            }
        } catch (e : Exception) {
            MyApplication.getAnalytics()?.logError("business-details-get-call-view", e)
        }

        business.links?.let { moreInfoLinks ->
            for ((index, moreInfo) in moreInfoLinks.withIndex()) {
                val moreInfoView = getMoreInfoView(moreInfo)
                // The tag holds the link's position in business.links, which rowTapped reads back
                // for LINK taps.
                moreInfoView.tag = index
                addRow(moreInfoView)
                actions[count - 1] = BusinessDetailsAction.LINK
            }
        }

        // count is read before addRow, so it is the position this row is about to take.
        // getMoreInfoView records MORE_INFO under it.
        addRow(getMoreInfoView(business, count))

        business.address?.let { address ->
            if (business.concreteLocation) {
                // The Map row needs both an address and a concrete location, the same rule as
                // Directions above.
                addRow(getTitleTextView(R.drawable.ic_quicktap_map, "Map", address.text))
                actions[count - 1] = BusinessDetailsAction.MAP
            }
        }

        // The separator and row appear only when an ad is available and a row is produced for it.
        MyApplication.getAds()?.getRandomSingleAd()?.let { ad ->
            getOnlyAdRowAndSendImpression(ad, deviceSize)?.let { view ->
                addSectionSeparator()
                addRow(view)
                actions[count - 1] = BusinessDetailsAction.AD
            }
        }

        // Chain reviews are offered when the business has a parent and other locations have
        // reviews, with a null count taken as none. For example, a parent id with
        // numOtherLocationReviews 0 gives false, while 3 gives true. A null review list also
        // counts as no store reviews.
        val maybeFromChain = business.parentId != null && business.numOtherLocationReviews?.let { it > 0 } ?: false
        val hasStoreReviews = business.reviewPreviews?.isNotEmpty() ?: false
        if (hasStoreReviews || maybeFromChain) {
            addSectionHeader("Latest Reviews")

            if (hasStoreReviews) {
                val showAllText = if (business.parentId != null) "All Reviews of this Location" else "All Reviews"
                // getReviews is given count before its rows are added. With count 20 and three
                // previews, the reviews take positions 20 to 22 and the All Reviews row takes 23.
                addRows(getReviews(business, count))
                addRow(getShowAllView(showAllText))
                actions[count - 1] = BusinessDetailsAction.REVIEWS
            }

            if (maybeFromChain) {
                addRow(getShowAllView("Chain Reviews"))
                actions[count - 1] = BusinessDetailsAction.CHAIN_REVIEWS
            }
        }

        business.photoPreviews?.let { photoPreviews ->
            if (photoPreviews.isNotEmpty()) {
                addSectionHeader("Latest Photos")
                addRow(getHorizontalPhotosView(photoPreviews))
                addRow(getShowAllView("All Photos"))
                actions[count - 1] = BusinessDetailsAction.PHOTOS
            }
        }

        if (business.claimListingUrl != null) {
            addSectionSeparator()
            // The share area inside this row has its own listener. A tap on the rest of the row
            // goes through rowTapped as CLAIM_LISTING.
            val claimRow = inflate(R.layout.business_details_claim_row)
            claimRow.findViewById<LinearLayout>(R.id.business_details_claim_row_share).let {
                it.setOnClickListener { handler.shareClaimUrlTapped() }
            }
            addRow(claimRow)
            actions[count - 1] = BusinessDetailsAction.CLAIM_LISTING
        }

        // The header button and the empty-state row below both lead to addTipTapped.
        val addTipButton = addSectionHeaderWithButton("Latest Tips", "Add Tip").findViewById<Button>(R.id.common_section_header_button)
        addTipButton.setOnClickListener { handler.addTipTapped() }

        val tipPreviews = business.tipPreviews
        if (tipPreviews.isNullOrEmpty()) {
            addRow(getShowAllView("Be the first to add a tip..."))
            actions[count - 1] = BusinessDetailsAction.ADD_TIP
        } else {
            // Same position scheme as the reviews: the tips start at the current count, and the
            // All Tips row follows them.
            addRows(getTips(business, count))
            addRow(getShowAllView("All Tips"))
            actions[count - 1] = BusinessDetailsAction.TIPS
        }

        addSectionSeparator()
        // Only businesses with a parent id get the Ignore Chain row and the separator after it.
        if (business.parentId != null) {
            addRow(getTitleTextView(R.drawable.ic_no, "Ignore Chain", "Will not show up in future searches"))
            actions[count - 1] = BusinessDetailsAction.IGNORE_CHAIN
            addSectionSeparator()
        }

        // Tells the list to redraw once all rows and actions are in place.
        this.notifyDataSetChanged()
    }

    override fun photoTapped(photo: BusinessPhoto) {
        handler.photoTapped(photo)
    }

    /**
     * Sends the answer for the active question, with null standing for the unsure button. Nothing
     * is sent unless both a business id and an active question exist.
     */
    private fun helpImproveAnswer(answer: Boolean?) {
        val businessId = business?.id
        val questionId = activeQuestion?.id

        if (businessId == null || questionId == null) {
            return
        }

        // Disabling the controls keeps a second answer from being sent while the first request is
        // in flight.
        showHelpImproveEnabled(false)
        val request = AddLocalBusinessHelpImproveAnswerRequest(questionId, answer)
        // The request runs on the IO scheduler, and both callbacks run on the main thread, where
        // the views are changed.
        APIService.create(context)
            .addLocalBusinessHelpImproveAnswer(businessId, request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    showHelpImproveEnabled(true)
                    // Only a successful answer advances the queue. On error the same question
                    // stays shown and can be answered again.
                    showNextHelpImproveQuestion(animate = true)
                },
                {
                    Toast.makeText(context, it.localizedMessage ?: "Error", Toast.LENGTH_LONG).show()
                    showHelpImproveEnabled(true)
                }
            )

    }

    /**
     * Removes the next question from the head of the queue and shows it. When the queue is empty
     * or was never set, the three answer buttons are hidden and a thank-you text replaces the
     * question.
     */
    private fun showNextHelpImproveQuestion(animate: Boolean) {
        if (helpImproveRow == null) {
            return
        }

        helpImproveQuestionsQueue?.poll()?.let { question ->
            activeQuestion = question
            val text = question.question
            val textSwitcher = helpImproveRow?.findViewById<TextSwitcher>(R.id.business_help_improve_question_switcher)
            // setText plays the slide animations set in getHelpImproveRow, while setCurrentText
            // swaps the text without them.
            if (animate) {
                textSwitcher?.setText(text)
            } else {
                textSwitcher?.setCurrentText(text)
            }
        } ?: {
            helpImproveRow?.findViewById<Button>(R.id.business_help_improve_answer_yes)?.visibility = View.GONE
            helpImproveRow?.findViewById<Button>(R.id.business_help_improve_answer_no)?.visibility = View.GONE
            helpImproveRow?.findViewById<Button>(R.id.business_help_improve_answer_unsure)?.visibility = View.GONE

            val text = "Thanks for contributing! Your answers will help improve the app for the whole community."
            helpImproveRow?.findViewById<TextSwitcher>(R.id.business_help_improve_question_switcher)?.let {
                if (animate) {
                    it.setText(text)
                } else {
                    it.setCurrentText(text)
                }
            }
        }()
    }

    /**
     * Toggles the question switcher and all three answer buttons together.
     */
    private fun showHelpImproveEnabled(enabled: Boolean) {
        if (helpImproveRow == null) {
            return
        }

        helpImproveRow?.findViewById<TextSwitcher>(R.id.business_help_improve_question_switcher)?.isEnabled = enabled
        helpImproveRow?.findViewById<Button>(R.id.business_help_improve_answer_yes)?.isEnabled = enabled
        helpImproveRow?.findViewById<Button>(R.id.business_help_improve_answer_no)?.isEnabled = enabled
        helpImproveRow?.findViewById<Button>(R.id.business_help_improve_answer_unsure)?.isEnabled = enabled
    }

    /**
     * Builds the help-improve row, with yes, no and unsure sending true, false and null as the
     * answer.
     */
    private fun getHelpImproveRow(): View {
        val view = inflate(R.layout.business_help_improve_row)
        view.findViewById<Button>(R.id.business_help_improve_answer_yes).setOnClickListener {
            helpImproveAnswer(true)
        }
        view.findViewById<Button>(R.id.business_help_improve_answer_no).setOnClickListener {
            helpImproveAnswer(false)
        }
        view.findViewById<Button>(R.id.business_help_improve_answer_unsure).setOnClickListener {
            helpImproveAnswer(null)
        }

        val textSwitcher = view.findViewById<TextSwitcher>(R.id.business_help_improve_question_switcher)
        // New text slides in from the right while the old text slides out to the left.
        textSwitcher.setInAnimation(context, R.anim.slide_in_right)
        textSwitcher.setOutAnimation(context, R.anim.slide_out_left)

        return view
    }

    /**
     * Label becomes the title and message the body. update adds no action for this row.
     */
    private fun getImportantMessageView(labeledMessage: LabeledMessage): View {
        val view = inflate(R.layout.common_labeled_message)
        updateTextView(view, R.id.title, labeledMessage.label)
        updateTextView(view, R.id.text, labeledMessage.message)
        return view
    }

    /**
     * A null rating shows zero stars.
     */
    private fun getBusinessRefRow(name: String?, rating: Double?): View {
        val view = inflate(R.layout.row_business_ref_minimal)
        view.findViewById<TextView>(R.id.row_business_ref_minimal_name).text = name
        view.findViewById<RatingBar>(R.id.row_business_ref_minimal_rating).rating = rating?.toFloat() ?: 0.0F
        return view
    }

    /**
     * Without a label, the message becomes the title and the subtitle is left as inflated. With a
     * label, the label is the title and the message the subtitle.
     */
    private fun getClaimedMessageView(labeledMessage: LabeledMessage): View {
        val view = inflate(R.layout.claimed_message)
        val label = labeledMessage.label
        if (label == null) {
            updateTextView(view, R.id.title, labeledMessage.message)
        } else {
            updateTextView(view, R.id.title, label)
            updateTextView(view, R.id.subtitle, labeledMessage.message)
        }
        return view
    }

    /**
     * Used when the location is not concrete. The row gets no action.
     */
    private fun getAddressView(text: String?): View {
        val view = inflate(R.layout.business_details_address)
        updateTextView(view, R.id.text, text)
        return view
    }

    private fun getDirectionsView(address: Address): View {
        return getTitleTextView(R.drawable.ic_directions, "Directions", address.text)
    }

    /**
     * Returns null when there is no safety data, which lets update skip both the row and its
     * separator.
     */
    private fun safetyRow(business: Business): View? {
        val maybeSafety = business.safety
        if (maybeSafety != null) {
            val safety = maybeSafety
            val view = inflate(R.layout.business_details_safety_row)

            val imageView = view.findViewById<ImageView>(R.id.business_details_safety_image)
            imageView.setImageResource(getSafetyIcon(safety.icon))

            updateTextView(view, R.id.business_details_safety_title, safety.label)
            updateTextView(view, R.id.business_details_safety_text, safety.message)

            // The rating container is made visible only when a safety rating exists. Otherwise it
            // keeps its layout visibility.
            safety.rating?.let {
                val layout = view.findViewById<LinearLayout>(R.id.business_details_safety_rating_container)
                layout.addView(RatingDisplayView(context, TypedLocalEstablishmentRating(
                    rating = it,
                    label = safety.numRatingsLabel,
                    type = LocalEstablishmentRatingType.SAFETY,
                    size = LocalEstablishmentRatingSize.NORMAL
                )))
                layout.visibility = View.VISIBLE
            }

            return view
        }
        return null
    }

    private fun getSafetyIcon(iconName: String?): Int {
        // A null name, like any unknown name, falls back to the question icon.
        return when (iconName) {
            "dedicated" -> R.drawable.ic_dedicated
            "celiac_friendly" -> R.drawable.ic_most_celiac_friendly
            "unsafe" -> R.drawable.ic_unsafe
            else -> R.drawable.ic_question
        }
    }

    /**
     * Returns null when the business has no menu, so update can skip the row, as with safetyRow.
     */
    private fun menuRow(business: Business): View? {
        val maybeMenu = business.menu
        if (maybeMenu != null) {
            val menu = maybeMenu
            return getTitleMultilineTextView(R.drawable.ic_gf_menu, menu.label, menu.message)
        }
        return null
    }

    /**
     * Formats the number for the device's default country. If formatting throws, the error is
     * reported and the raw number is shown.
     */
    private fun getCallView(phone: String): View {
        var formattedPhone = phone
        try {
            Locale.getDefault().country?.let {
                formattedPhone = PhoneNumberUtils.formatNumber(phone, it)
            }
        } catch (e: Exception) {
            MyApplication.getAnalytics()?.logError("business-details-format-number", e)
        }
        return getTitleTextView(R.drawable.ic_call, "Call", formattedPhone)
    }

    private fun getMoreInfoView(moreInfo: BusinessMoreInfo): View {
        return getTitleTextView(R.drawable.ic_website, moreInfo.title, moreInfo.urlDisplay)
    }

    /**
     * Builds the More Info summary row and registers MORE_INFO under index, which must be the
     * position the row is about to take. The LinkedHashSet keeps insertion order and drops
     * repeats. For example, hours present, message labels "Hours" and "Parking", and one extra
     * link give "Hours, Parking, Categories, Other Links".
     */
    private fun getMoreInfoView(business: Business, index: Int): View {
        val categoryLabels = LinkedHashSet<String>()
        if (!business.hours.isNullOrEmpty()) {
            categoryLabels.add("Hours")
        }
        // Messages that exist but all lack labels are summed up as a single "Notes".
        if (!business.labeledMessages.isNullOrEmpty()) {
            val labels = business.labeledMessages
                ?.mapNotNull { it.label }
                ?.takeIf { it.isNotEmpty() }
                ?: listOf<String>()

            if (labels.isEmpty()) {
                categoryLabels.add("Notes")
            } else {
                categoryLabels.addAll(labels)
            }
        }
        // Categories is listed for every business.
        categoryLabels.add("Categories")
        val moreInfo = business.moreInfo
        if (moreInfo != null && moreInfo.size > 0) {
            categoryLabels.add("Other Links")
        }

        val description = categoryLabels.joinToString(", ")
        actions[index] = BusinessDetailsAction.MORE_INFO
        return getTitleTextView(R.drawable.ic_more, "More Info", description)
    }

    /**
     * Builds one row per review preview, tags each row with its preview index and records REVIEW
     * at startingIndex plus that index. A null preview list gives no rows.
     */
    private fun getReviews(business: Business, startingIndex: Int): List<View> {
        val reviews = ArrayList<View>()

        business.reviewPreviews?.let {
            for ((index, reviewPreview) in it.withIndex()) {
                val reviewView = inflate(R.layout.row_business_review)
                reviewView.tag = index

                reviewView.findViewById<RatingBar>(R.id.row_business_review_rating_bar).rating = reviewPreview.rating

                val dateView = reviewView.findViewById<TextView>(R.id.row_business_review_date)
                val relativeDate = DateFormatter.relativelyFormatted(reviewPreview.updateEpochMillis, now)
                dateView.text = relativeDate

                val commentView = reviewView.findViewById<TextView>(R.id.row_business_review_comment)
                commentView.text = reviewPreview.userComment
                // A null or blank comment hides the comment view. The disclaimer below follows the
                // same rule.
                commentView.visibility = if (reviewPreview.userComment?.isBlank() != false) View.GONE else View.VISIBLE

                val disclaimer = reviewPreview.disclaimer
                val disclaimerView = reviewView.findViewById<TextView>(R.id.row_business_review_disclaimer)
                disclaimerView.text = disclaimer
                disclaimerView.visibility = if (disclaimer?.isBlank() != false) View.GONE else View.VISIBLE

                val ownerResponseView = reviewView.findViewById<TextView>(R.id.row_business_review_owner_response)
                val ownerResponse = reviewPreview.ownerResponse
                if (ownerResponse != null && ownerResponse.isNotBlank()) {
                    val responseLabel = resources.getString(R.string.business_response)
                    // The response label is bolded and followed by two spaces and the response
                    // text, and the result is rendered as HTML.
                    ownerResponseView.text = Html.fromHtml("<b>$responseLabel</b>  $ownerResponse")
                    ownerResponseView.visibility = View.VISIBLE
                } else {
                    ownerResponseView.visibility = View.GONE
                }

                val user = reviewPreview.user

                val userNameView = reviewView.findViewById<TextView>(R.id.row_business_review_user_name)
                // A missing or blank name shows as "User".
                userNameView.text = user?.name?.takeIf { it.isNotBlank() } ?: "User"

                reviewView.findViewById<ImageView>(R.id.row_business_review_profile_picture)?.let { imageView ->
                    user?.profilePictureUrl?.let { profilePictureUrl ->
                        val thumbnailSize = resources.getDimensionPixelSize(R.dimen.profile_picture_thumbnail)
                        val thumbnailUrl = "${profilePictureUrl}=s$thumbnailSize-c"
                        Picasso.get().load(thumbnailUrl).into(imageView)
                    }
                }

                val userCeliacView = reviewView.findViewById<TextView>(R.id.row_business_review_user_celiac)
                // The invoked lambda after ?: hides the label only when the user or the label is
                // null.
                user?.label?.let {
                    userCeliacView.text = it
                    userCeliacView.visibility = View.VISIBLE
                } ?: {
                    userCeliacView.visibility = View.GONE
                }()

                val badgesLayout = reviewView.findViewById<LinearLayout>(R.id.row_business_review_user_badges)
                // Badges come from the user's badge ids. With none, the badge layout is hidden.
                val badges = UserBadges().fromIds(user?.badgeIds)
                if (badges.isNotEmpty()) {
                    // 14 dp converted to pixels for the current screen density, used for both
                    // width and height of each badge. The 2 dp end margin below separates
                    // neighbouring badges.
                    val badgeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14F, resources.displayMetrics).toInt()
                    for (badge in badges) {
                        val view = ImageView(context)
                        view.setImageResource(badge.getImageResourceId())
                        view.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, badge.getColor()));

                        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        layoutParams.height = badgeSize
                        layoutParams.width = badgeSize

                        layoutParams.gravity = Gravity.CENTER_VERTICAL
                        layoutParams.marginEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2F, resources.displayMetrics).toInt()
                        view.layoutParams = layoutParams

                        badgesLayout.addView(view, layoutParams)
                    }
                } else {
                    badgesLayout.visibility = View.GONE
                }

                reviewPreview.userMatchMessage?.let {
                    val matchView = reviewView.findViewById<TextView>(R.id.row_business_review_user_match_message)
                    matchView.text = it
                    matchView.visibility = View.VISIBLE
                }

                // Missing flags and ratings default to false and 0, and a rating of 0 is treated
                // as not given.
                val dedicatedGF = reviewPreview.dedicatedGF ?: false
                val safetyRating = reviewPreview.safetyRating ?: 0
                val tasteRating = reviewPreview.tasteRating ?: 0
                val varietyRating = reviewPreview.varietyRating ?: 0

                val ratingsContainer = reviewView.findViewById<LinearLayout>(R.id.row_business_review_extras_container)
                val hasRatings = safetyRating > 0 || tasteRating > 0 || varietyRating > 0
                val statusContainer = reviewView.findViewById<LinearLayout>(R.id.row_business_review_ratings_container)
                val dedicatedGfView = reviewView.findViewById<LinearLayout>(R.id.row_business_review_dedicated_gf)

                dedicatedGfView.visibility = if (dedicatedGF) View.VISIBLE else View.GONE

                // Cleared before adding, so the container holds only this review's rating views.
                statusContainer.removeAllViews()

                // The outer container shows when the review is dedicated or has any rating, and
                // the inner one only when it has ratings. Example: dedicated with all ratings 0
                // shows the dedicated marker and hides the ratings.
                if (dedicatedGF || hasRatings) {
                    if (hasRatings) {
                        if (safetyRating > 0) {
                            statusContainer.addView(ReviewRatingDisplayView(context, TypedReviewRating(
                                rating = safetyRating,
                                label = "Safety",
                                type = ReviewRatingType.SAFETY,
                                size = ReviewRatingSize.SMALL
                            )))
                        }
                        if (tasteRating > 0) {
                            statusContainer.addView(ReviewRatingDisplayView(context, TypedReviewRating(
                                rating = tasteRating,
                                label = "Taste",
                                type = ReviewRatingType.OVERALL,
                                size = ReviewRatingSize.SMALL
                            )))
                        }
                        if (varietyRating > 0) {
                            statusContainer.addView(ReviewRatingDisplayView(context, TypedReviewRating(
                                rating = varietyRating,
                                label = "Variety",
                                type = ReviewRatingType.OVERALL,
                                size = ReviewRatingSize.SMALL
                            )))
                        }
                        
                        statusContainer.visibility = View.VISIBLE
                    } else {
                        statusContainer.visibility = View.GONE
                    }
                    
                    ratingsContainer.visibility = View.VISIBLE
                } else {
                    ratingsContainer.visibility = View.GONE
                }

                val likesContainer = reviewView.findViewById<LinearLayout>(R.id.row_business_review_likes_container)
                val numLikes = reviewPreview.numLikes ?: 0
                if (numLikes > 0) {
                    val numLikesView = reviewView.findViewById<TextView>(R.id.row_business_review_num_likes)
                    val thumbView = reviewView.findViewById<ImageView>(R.id.row_business_review_likes_thumb)

                    // A filled thumb shows when the user liked the review, and null counts as not
                    // liked.
                    val thumbRes = if (reviewPreview.liked ?: false) {
                        R.drawable.ic_baseline_thumb_up_24
                    } else {
                        R.drawable.ic_outline_thumb_up_24
                    }

                    // The singular is used only for exactly one: 1 gives "1 like", 3 gives "3
                    // likes".
                    val numLikesSuffix = if (numLikes == 1) "like" else "likes"
                    numLikesView.text = "$numLikes $numLikesSuffix"
                    thumbView.setImageResource(thumbRes)

                    likesContainer.visibility = View.VISIBLE
                } else {
                    likesContainer.visibility = View.GONE
                }

                reviews.add(reviewView)
                actions[startingIndex + index] = BusinessDetailsAction.REVIEW
            }
        }

        return reviews
    }

    /**
     * Tips use the same tag and position scheme as reviews, recording TIP at startingIndex plus
     * the tip's index. A null tip list gives no rows.
     */
    private fun getTips(business: Business, startingIndex: Int): List<View> {
        val tips = ArrayList<View>()

        for ((index, tip) in (business.tipPreviews ?: listOf()).withIndex()) {
            val tipView = inflate(R.layout.row_business_tip)
            tipView.tag = index

            val postedView = tipView.findViewById<TextView>(R.id.row_business_tip_date)
            val relativeDate = DateFormatter.relativelyFormatted(tip.createdEpochMillis, now)
            postedView.text = relativeDate

            tipView.findViewById<TextView>(R.id.row_business_tip).text = tip.tip

            val user = tip.user

            val userName = tipView.findViewById<TextView>(R.id.row_business_tip_user_name)
            userName.text = user.name?.takeIf { it.isNotBlank() } ?: "User"

            tipView.findViewById<ImageView>(R.id.row_business_tip_profile_picture)?.let { view ->
                user.profilePictureUrl?.let {
                    val thumbnailSize = resources.getDimensionPixelSize(R.dimen.profile_picture_thumbnail)
                    // The same size suffix as the review thumbnails is appended to the picture
                    // URL.
                    val thumbnailUrl = "${it}=s$thumbnailSize-c"
                    Picasso.get().load(thumbnailUrl).into(view)
                }
            }

            val userLabelView = tipView.findViewById<TextView>(R.id.row_business_tip_user_label)
            // As with reviews, the invoked lambda after ?: hides the label only when it is null.
            user.label?.let {
                userLabelView.text = it
                userLabelView.visibility = View.VISIBLE
            } ?: {
                userLabelView.visibility = View.GONE
            }()

            tips.add(tipView)
            actions[startingIndex + index] = BusinessDetailsAction.TIP
        }

        return tips
    }

    /**
     * Appends a closure note for two status keys, compared case-insensitively. "CLOSED" adds "
     * (permanently closed)" and "temporarily_closed" adds " (temporarily closed)". Any other key,
     * or no status, leaves the name unchanged.
     */
    private fun getName(business: Business): String? {
        var name = business.name
        business.status?.let {
            val businessStatus = it.key

            if ("closed".equals(businessStatus, ignoreCase = true)) {
                name += " (permanently closed)"
            } else if ("temporarily_closed".equals(businessStatus, ignoreCase = true)) {
                name += " (temporarily closed)"
            }

        }
        return name
    }
}
