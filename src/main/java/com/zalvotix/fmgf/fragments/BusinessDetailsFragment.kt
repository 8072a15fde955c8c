/*
 * Shows the details screen for one local business. The fragment reads a business id from its
 * arguments, fetches the business through the API and passes it to BusinessDetailsAdapter. The
 * adapter calls back into the BusinessDetailsHandler methods here when the user taps rows. The
 * shared state is the loaded business and the user's review id. Most handlers do nothing until
 * loadBusiness has stored the business, and the review id decides whether the delete-review menu
 * entry is visible. Taps switch fragments, launch activities or call the API, and results from the
 * review and collection screens return through onActivityResult keyed by two request codes.
 */
package com.zalvotix.fmgf.fragments

import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.CalendarContract
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.zalvotix.fmgf.AddLocalPhotosActivity
import com.zalvotix.fmgf.BusinessPhotoActivity
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.BusinessDetailsAdapter
import com.zalvotix.fmgf.adapters.BusinessDetailsHandler
import com.zalvotix.fmgf.api.data.AddLocalBusinessTipRequest
import com.zalvotix.fmgf.api.data.Business
import com.zalvotix.fmgf.api.data.BusinessChildRef
import com.zalvotix.fmgf.api.data.BusinessMoreInfo
import com.zalvotix.fmgf.api.data.BusinessPhoto
import com.zalvotix.fmgf.api.data.BusinessRef
import com.zalvotix.fmgf.api.data.LocalBusinessTip
import com.zalvotix.fmgf.api.data.Review
import com.zalvotix.fmgf.api.data.v4.contribute.VisitIntentType
import com.zalvotix.fmgf.context.ExistingLocalReviewContext
import com.zalvotix.fmgf.context.ExistingReview
import com.zalvotix.fmgf.context.NewLocalReviewContext
import com.zalvotix.fmgf.context.NewReview
import com.zalvotix.fmgf.context.persisted.AppUsageContext
import com.zalvotix.fmgf.context.persisted.PremiumContext
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.databinding.FragmentBusinessDetailsBinding
import com.zalvotix.fmgf.notifications.RemindReviewNotificationPublisher
import com.zalvotix.fmgf.views.AddLocalReviewComposeActivity
import com.zalvotix.fmgf.views.AddToCollectionActivity
import com.zalvotix.fmgf.views.SavedLocalReview
import com.zalvotix.fmgf.views.SavedLocalReviewExistingBusiness
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

/**
 * Request codes for startActivityForResult, matched in onActivityResult. They must stay distinct
 * so the review result and the collection result can be told apart.
 */
private const val REQUEST_REVIEW_BUSINESS = 23525
private const val REQUEST_ADD_TO_COLLECTION = 64363

/**
 * The adapter is built with this fragment as its handler, so row taps in the list land in the
 * overridden methods below.
 */
class BusinessDetailsFragment : AbstractFragment(), BusinessDetailsHandler {

    companion object {
        /**
         * Stores both the id and the full ref. onViewCreated prefers the ref's id and reads
         * business_id only when no ref is present.
         */
        fun newInstance(ref: BusinessRef): BusinessDetailsFragment {
            val args = Bundle()
            args.putLong("business_id", ref.id)
            args.putSerializable("business_ref", ref)

            val fragment = BusinessDetailsFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstance(businessId: Long): BusinessDetailsFragment {
            val args = Bundle()
            args.putLong("business_id", businessId)

            val fragment = BusinessDetailsFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * With promptReview true, the review composer opens once, right after the first successful
         * load.
         */
        fun newInstance(businessId: Long, promptReview: Boolean): BusinessDetailsFragment {
            val args = Bundle()
            args.putLong("business_id", businessId)
            args.putBoolean("prompt_review", promptReview)

            val fragment = BusinessDetailsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Nullable so onDestroy can drop it, which is why every access goes through ?.
     */
    private var binding: FragmentBusinessDetailsBinding? = null
    /**
     * Holds the business fetch subscriptions so onDestroy can dispose them.
     */
    private val disposables = CompositeDisposable()

    private var business: Business? = null
    private lateinit var adapter: BusinessDetailsAdapter

    /**
     * Id of the signed-in user's own review, or null. It is set from the loaded business or from a
     * returned review, and cleared on delete. onCreateOptionsMenu shows the delete entry only when
     * it is non-null, so each change is followed by invalidateOptionsMenu.
     */
    private var reviewId: Long? = null
    /**
     * Gate for logVisitIntent. It starts true and is recomputed each time loadBusiness runs.
     */
    private var sendIntentActionEvents = true
    /**
     * One-shot flag copied from the prompt_review argument and cleared the first time loadBusiness
     * consumes it.
     */
    private var promptReviewOnLoaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentBusinessDetailsBinding.inflate(layoutInflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        val loadingText = getString(R.string.loading)

        // The adapter stays in the loading state until loadBusiness or showError replaces it.
        adapter = BusinessDetailsAdapter(requireContext(), this, deviceSize)
        adapter.showLoading(loadingText)
        binding?.businessDetailsList?.let {
            setListAdapter(it, adapter)
            fixUnclickableAfterScroll(it)
        }

        val arguments = requireArguments()
        val businessRef = arguments.getSerializable("business_ref") as? BusinessRef
        // An absent business_id reads as -1 and takeIf rejects it. A bundle with neither key
        // therefore yields null and the unknown-error message, while ids of 0 and above are
        // accepted.
        val businessId = businessRef?.id ?: arguments.getLong("business_id", -1).takeIf { it > -1 }

        promptReviewOnLoaded = arguments.getBoolean("prompt_review", false)

        if (businessId != null) {
            // subscribeOn moves the network call to the io scheduler wherever it sits in the
            // chain. observeOn delivers the business or the error on the main thread, where the
            // adapter is touched.
            disposables.add(
                api().business(businessId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        { loadBusiness(it) },
                        { adapter.showError(it) }
                    )
            )
        } else {
            adapter.showMessage("unknown error")
        }
    }

    private fun share() {
        // Nothing happens when no business is loaded or it has no share URL. The subject is added
        // only if the business has a name.
        this.business?.shareUrl?.let { businessShareUrl ->
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                business?.name?.let { businessName ->
                    putExtra(Intent.EXTRA_SUBJECT, businessName)
                }
                putExtra(Intent.EXTRA_TEXT, businessShareUrl)
                type = "text/plain"
            }

            // A null chooser title lets the system show its default picker.
            context?.startActivity(Intent.createChooser(sendIntent, null))

            // The SHARE visit intent is logged as soon as the chooser is launched, whether or not
            // the user goes on to share.
            business?.let { logVisitIntent(it.id, VisitIntentType.SHARE) }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.business_details, menu)
        // Evaluated each time the menu is recreated, so calling invalidateOptionsMenu after
        // reviewId changes toggles the delete item.
        menu.findItem(R.id.business_details_delete_review).isVisible = reviewId != null
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each handled item returns true to mark the selection as consumed. Any other item goes to
        // the superclass.
        return when (item.itemId) {
            R.id.business_details_add_as_calendar_event -> {
                addToCalenderAction()
                true
            }
            R.id.business_details_delete_review -> {
                deleteReview()
                true
            }
            R.id.business_details_remind_review -> {
                showRemindDialog()
                true
            }
            R.id.business_details_share -> {
                share()
                true
            }
            R.id.business_details_suggest_edit -> {
                editListingTapped()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Single entry point for fetched data, used by the first load and by
     * refreshForCollectionsUpdated. It replaces the stored business, recomputes reviewId and the
     * event gate, and redraws the list and the menu.
     */
    private fun loadBusiness(business: Business) {
        this.business = business
        reviewId = business.myReviewPreview?.id
        activity?.invalidateOptionsMenu()
        adapter.update(business)

        // Events are sent only for a signed-in user. A null flag on the business counts as
        // allowed; only an explicit false turns them off.
        sendIntentActionEvents =
            UserContext(requireContext()).isSignedIn && (business.sendIntentActionEvents != false)

        MyApplication.analytics?.logBusinessView(business)

        if (promptReviewOnLoaded) {
            // Cleared before opening the composer, so a later reload, such as after adding to a
            // collection, does not open it again.
            promptReviewOnLoaded = false
            openMyRating()
        }
    }

    /**
     * Chooses between editing an existing review and creating a new one, then opens the composer
     * for a result. Without a signed-in user or a loaded business it asks the user to sign in
     * instead.
     */
    private fun openMyRating() {
        val user = UserContext(requireContext()).signedInUser
        val business = business

        if (user != null && business != null) {
            val businessAddress = business.address?.text ?: ""

            // A preview id of 0 or below counts as no review, so the composer starts a new one. A
            // missing address is passed as an empty string.
            val destination = business.myReviewPreview
                ?.takeIf { it.id > 0 }
                ?.let { review ->
                    ExistingReview(
                        ExistingLocalReviewContext(
                            reviewId = review.id,
                            businessId = business.id,
                            businessName = business.name,
                            businessAddress = businessAddress
                        )
                    )
                }
                ?: NewReview(
                    NewLocalReviewContext(
                        businessId = business.id,
                        businessName = business.name,
                        businessAddress = businessAddress
                    )
                )

            // The composer's result comes back as REQUEST_REVIEW_BUSINESS in onActivityResult.
            startActivityForResult(
                AddLocalReviewComposeActivity.newIntent(
                    requireContext(),
                    user,
                    destination,
                ),
                REQUEST_REVIEW_BUSINESS
            )
        } else {
            promptSignIn()
        }
    }

    override fun myRatingTapped() {
        openMyRating()
        MyApplication.analytics?.logEvent("business_view_review_click_a1")
    }

    override fun directionsTapped() {
        // When the business carries a directions message, the user must confirm in a dialog first.
        // Only the direct path below logs analytics and a visit intent; confirming the dialog just
        // opens directions.
        business?.let { business ->
            business.directionsMessage?.let { directionsMessage ->
                openDirectionsDialog(directionsMessage)
            } ?: run {
                openDirections()
                MyApplication.analytics?.logBusinessDirections(business)
                logVisitIntent(business.id, VisitIntentType.DIRECTIONS)
            }
        }
    }

    /**
     * Fire-and-forget report with empty callbacks, so success and failure are both ignored.
     * Nothing is sent when the gate is off or apiV4Optional returns null.
     */
    private fun logVisitIntent(businessId: Long, intentType: VisitIntentType) {
        if (sendIntentActionEvents) {
            apiV4Optional()
                ?.sendEstablishmentVisitIntentAction(businessId, intentType.externalId)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeOn(Schedulers.io())
                ?.subscribe({}, {})
        }
    }

    private fun openDirectionsDialog(message: String) {
        AlertDialog.Builder(activity as Context)
            .setTitle("Directions")
            .setMessage(message)
            .setPositiveButton(R.string.yes) { _, _ ->
                openDirections()
            }
            .setNegativeButton(R.string.no) { _, _ -> }
            .create()
            .show()
    }

    private fun openDirections() {
        try {
            // The address is URL-encoded into the destination parameter of a maps directions URL.
            // Any exception here or from startActivity, such as no app handling the view intent,
            // ends in the toast.
            val encodedAddress = URLEncoder.encode(business?.address?.text, "UTF-8")
            val intentUri = Uri.parse("https://maps.google.com/maps?f=d&daddr=$encodedAddress")
            val intent = Intent(Intent.ACTION_VIEW, intentUri)
            startActivity(intent)
        } catch (e: Exception) {
            toastLong("Unable to get directions because of unknown error")
        }
    }

    override fun callTapped() {
        // Only a business with a phone number is dialed. Analytics and the visit intent are logged
        // after the try, so they run even when launching the dialer failed.
        business?.let {
            it.phone?.let { phone ->
                try {
                    launchDialer("tel:$phone")
                } catch (e: Exception) {
                    toastLong("Unable to call because of unknown error")
                }

                MyApplication.analytics?.logBusinessCall(it)
                logVisitIntent(it.id, VisitIntentType.CALL)
            }
        }
    }

    private fun launchDialer(phoneNumber: String) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
        // itself.
        val dialIntent = Intent(Intent.ACTION_DIAL)
        dialIntent.data = Uri.parse(phoneNumber)
        startActivity(dialIntent)
    }

    override fun mapTapped() {
        business?.let {
            switchFragment(MapBusinessFragment.newInstance(it))
        }
    }

    override fun reviewTapped(review: Review) {
        switchFragment(ReviewDetailsFragment.newInstance(review, false))
    }

    override fun reviewsTapped() {
        this.business?.let {
            switchFragment(BusinessReviewsFragment.newInstance(it))
        }
    }

    override fun chainReviewsTapped() {
        this.business?.let {
            switchFragment(BusinessChainReviewsFragment.newInstance(it.id))
        }
    }

    override fun photoTapped(photo: BusinessPhoto) {
        requireContext().let { context ->
            startActivity(BusinessPhotoActivity.newIntent(context, photo))
        }
    }

    override fun photosTapped() {
        business?.let {
            switchFragment(BusinessPhotosFragment.newInstance(it))
        }
    }

    override fun linkTapped(moreInfo: BusinessMoreInfo) {
        openInBrowser(moreInfo.url)
        business?.let {
            MyApplication.analytics?.logBusinessLink(it)
        }
    }

    override fun moreInfoTapped() {
        business?.let {
            switchFragment(BusinessDetailsMoreFragment.newInstance(it))
        }
    }

    override fun addPhotoTapped() {
        // Adding photos needs a signed-in user and a loaded business. A missing user prompts
        // sign-in, while a missing business does nothing.
        context?.let { context ->
            if (UserContext(context).signedInUser != null) {
                business?.let { business ->
                    startActivity(AddLocalPhotosActivity.newIntent(context, business.id))
                }
            } else {
                promptSignIn()
            }
        }
    }

    override fun editListingTapped() {
        business?.let {
            switchFragment(EditListingFragment.newInstance(it))
        }
    }

    override fun ignoreChainTapped() {
        val user = UserContext(requireContext()).signedInUser
        if (user != null) {
            // Works only when the business belongs to a parent chain; without a parentId nothing
            // happens. The progress bar is hidden on both success and error.
            business?.parentId?.let { parentId ->
                showProgressBar()
                api().ignoreChain(user.userId, parentId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        {
                            hideProgressBar()
                            toast("Chain ignored. Go to the \"More\" tab, then \"Ignored Chains\" to un-ignore chains.")
                        },
                        {
                            hideProgressBar()
                            toastLong(it.localizedMessage)
                        }
                    )
            }
        } else {
            promptSignIn()
        }
    }

    override fun saveToCollectionTapped() {
        business?.let { business ->
            val context = requireContext()
            // The collection screen reports back as REQUEST_ADD_TO_COLLECTION, and an OK result
            // triggers a reload.
            if (UserContext(context).isSignedIn) {
                AddToCollectionActivity.newIntent(context, business.id).let {
                    startActivityForResult(it, REQUEST_ADD_TO_COLLECTION)
                }
            } else {
                promptSignIn()
            }
        }
    }

    override fun shareClaimUrlTapped() {
        business?.claimListingUrl?.let {
            switchFragment(ShareClaimLocalListingFragment.newInstance(it))
        }
    }

    override fun claimListingTapped() {
        business?.claimListingUrl?.let {
            openInBrowser(it)
            MyApplication.analytics?.logEvent("claim_listing_tapped")
        }
    }

    override fun claimedMessageTapped() {
        business?.let { business ->
            val context = requireContext()
            // Owner answers are only for premium subscribers. Everyone else gets the paywall for
            // this placement string.
            if (PremiumContext(context).premiumSubscriptionStatus().isPremium) {
                switchFragment(
                    BusinessDetailsOwnerAnswersFragment.newInstance(business.id)
                )
            } else {
                showPremiumPaywall("local_owner_answers_a_001", null)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_REVIEW_BUSINESS -> {
                // Only an OK result that carries a SavedLocalReviewExistingBusiness updates the
                // screen. Cancellations and other review types are ignored.
                if (Activity.RESULT_OK == resultCode) {
                    (data?.getSerializableExtra("edit_business_review") as? SavedLocalReview)
                        ?.let { review ->
                            if (review is SavedLocalReviewExistingBusiness) {
                                // Storing the returned id makes the delete menu item appear; the
                                // my-rating row is then redrawn with the saved review.
                                reviewId = review.reviewId
                                activity?.invalidateOptionsMenu()

                                adapter.updateMyRatingView(review)
                                adapter.notifyDataSetChanged()

                                // The store-review prompt is offered only after the user taps OK,
                                // and only for ratings of 4 or more. A rating of 3, for example,
                                // skips it.
                                AlertDialog.Builder(requireContext())
                                    .setMessage(R.string.thanks_for_leaving_local_review)
                                    .setCancelable(true)
                                    .setNeutralButton(R.string.okay) { _, _ ->
                                        if (review.rating >= 4) {
                                            // Don't show if they left a "bad" review.
                                            AppUsageContext(requireContext()).promptForStoreReviewIfNecessary()
                                        }
                                    }
                                    .show()
                            }
                        }
                }
            }

            REQUEST_ADD_TO_COLLECTION -> {
                if (Activity.RESULT_OK == resultCode) {
                    refreshForCollectionsUpdated()
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Refetches the whole business so the screen reflects the collection change. The result goes
     * through loadBusiness, which also recomputes reviewId and the event gate.
     */
    private fun refreshForCollectionsUpdated() {
        business?.let { business ->
            adapter.showLoading(null)
            disposables.add(api().business(business.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { loadBusiness(it) },
                    { adapter.showError(it) }
                ))
        }
    }

    /**
     * Called from the adapter and deletes only after the user confirms. The options-menu delete
     * calls deleteReview directly, without this dialog.
     */
    override fun promptDeleteReview() {
        AlertDialog.Builder(activity)
            .setMessage("Are you sure you would like to permanently delete your review?")
            .setTitle("Delete Review")
            .setCancelable(true)
            .setPositiveButton(R.string.yes) { _, _ -> deleteReview() }
            .setNegativeButton(R.string.no) { _, _ -> }
            .show()
    }

    /**
     * Does nothing unless there is both a review id and a signed-in user. On success it clears the
     * local id, rebuilds the menu without the delete item and removes the rating row.
     */
    private fun deleteReview() {
        val reviewId = reviewId
        val user = UserContext(requireContext()).signedInUser

        if (reviewId != null && user != null) {
            api().deleteBusinessReview(user.userId, reviewId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    this.reviewId = null

                    activity?.invalidateOptionsMenu()
                    adapter.removeMyRating()
                    adapter.notifyDataSetChanged()

                    toast("Review has been deleted")
                }, {
                    toastLong(it.localizedMessage ?: "Unknown Error")
                })
        }
    }

    override fun addReviewTapped() {
        openMyRating()
        MyApplication.analytics?.logEvent("business_view_review_click_a1_2")
    }

    override fun tipTapped(tip: LocalBusinessTip) {
        switchFragment(LocalBusinessTipDetailsFragment.newInstance(tip, business?.name))
    }

    override fun tipsTapped() {
        business?.let {
            switchFragment(LocalBusinessTipsFragment.newInstance(it.id, it.name))
        }
    }

    override fun addTipTapped() {
        // Tips require sign-in. The dialog reuses a shared single edit-text layout.
        val context = requireContext()
        if (UserContext(context).isSignedIn) {
            val alertBuilder = androidx.appcompat.app.AlertDialog.Builder(context)
            alertBuilder.setTitle("Share a Tip")

            val dialogView = layoutInflater.inflate(R.layout.alert_dialog_edit_text_view, null)
            val editTextTip: EditText =
                    dialogView.findViewById(R.id.alert_dialog_edit_text_comment)
            editTextTip.hint = "tip..."
            editTextTip.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            alertBuilder.setView(dialogView)

            alertBuilder.setPositiveButton("Add Tip") { _, _ ->
                val tip = editTextTip.text.toString()
                // Only a completely empty entry is skipped. Any other text is sent exactly as
                // typed, without trimming.
                if (tip.isNotEmpty()) {
                    saveTip(tip)
                }
            }
            alertBuilder.setNeutralButton("Cancel") { _, _ -> }
            alertBuilder.show()
        } else {
            promptSignIn()
        }
    }

    override fun safetyTapped() {
        business?.let {
            switchFragment(BusinessDetailsSafetyFragment.newInstance(it.id))
        }
    }

    override fun menuTapped() {
        business?.let {
            switchFragment(BusinessDetailsMenuFragment.newInstance(it.id))
        }
    }

    override fun warningTapped() {
        // Only a permanent warning that has a URL opens anything.
        business?.permanentWarning?.url?.let { url ->
            openInBrowser(url)
        }
    }

    override fun collectionsTapped() {
        business?.let {
            switchFragment(BusinessCollectionsFragment.newInstance(it.id))
        }
    }

    /**
     * doFinally hides the progress bar after either success or error. Failures are shown through
     * the adapter rather than a toast.
     */
    private fun saveTip(tip: String) {
        business?.id?.let { businessId ->
            val req = AddLocalBusinessTipRequest(tip)
            showProgressBar()
            api().addLocalBusinessTip(businessId, req)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { hideProgressBar() }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        toastLong("Thanks for the tip! It will show up in a couple minutes.")
                    },
                    { adapter.showError(it) }
                )
        }
    }

    override fun remindReviewTapped() {
        showRemindDialog()
    }

    override fun childTapped(child: BusinessChildRef) {
        // Opens a fresh details screen for the child by id, without the review prompt.
        switchFragment(newInstance(child.id))
    }

    override fun parentTapped() {
        business?.parentBusiness?.let {
            switchFragment(newInstance(it.id))
        }
    }

    private fun showRemindDialog() {
        // The dialog index maps to hours in the when below: 0 is 3 hours, 1 is 24 and 2 is 72.
        val items = arrayOf<CharSequence>("In 3 Hours", "Tomorrow", "In 3 Days")
        AlertDialog
            .Builder(requireContext())
            .setTitle("Remind Me to Review")
            .setItems(items) { _, which ->
                when (which) {
                    0 -> remindHours(3)
                    1 -> remindHours(24)
                    2 -> remindHours(72)
                }
            }
            .show()
    }

    private fun remindHours(hours: Int) {
        // Schedules the alarm, then logs a REMIND visit intent when a business is loaded.
        scheduleNotification(hours)
        business?.let {
            logVisitIntent(it.id, VisitIntentType.REMIND)
        }
    }

    private fun scheduleNotification(delayHours: Int) {
        business?.let { business ->
            val notificationIntent =
                RemindReviewNotificationPublisher.newIntent(
                    requireContext(),
                    business.id,
                    business.name
                )
            // The delay is in milliseconds on the elapsed-realtime clock. For example, 72 hours is
            // 72 × 3,600,000 = 259,200,000 ms, which still fits in an Int. This clock keeps
            // counting while the device sleeps and ignores wall-clock changes, and the WAKEUP type
            // wakes the device to deliver the alarm.
            val delay = SystemClock.elapsedRealtime() + (delayHours * 60 * 60 * 1000)
            (activity?.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
                .set(AlarmManager.ELAPSED_REALTIME_WAKEUP, delay, notificationIntent)
            toastLong("Reminder has been added!")
        }
    }

    /**
     * Prefills a calendar insert with the business name, the address and a one-hour slot. The user
     * confirms the event in the calendar app.
     */
    private fun addToCalenderAction() {
        business?.let { business ->
            val intent = Intent(Intent.ACTION_INSERT).apply {
                data = CalendarContract.Events.CONTENT_URI
                putExtra(CalendarContract.Events.TITLE, business.name)
                putExtra(CalendarContract.Events.EVENT_LOCATION, business.address?.text)

                var beginEventDateTime: Long
                var endEventDateTime: Long

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val zone = ZoneId.systemDefault()
                    val now = LocalDateTime.now(zone)

                    // The event starts at the next full hour today, or at 9:00 tomorrow from 22:00
                    // on. At 14:35 it runs 15:00–16:00, at 21:50 it runs 22:00–23:00, and at 22:10
                    // it runs 9:00–10:00 the next day. The cutoff keeps now.hour + 2 at 23 or
                    // below, a valid hour for atTime.
                    if (now.hour > 21) {
                        now.toLocalDate().plusDays(1).let { tomorrow ->
                            beginEventDateTime = tomorrow.atTime(9, 0).atZone(zone).toInstant().toEpochMilli()
                            endEventDateTime = tomorrow.atTime(10, 0).atZone(zone).toInstant().toEpochMilli()
                        }
                    } else {
                        now.toLocalDate().let { today ->
                            beginEventDateTime = today.atTime(now.hour + 1, 0).atZone(zone).toInstant().toEpochMilli()
                            endEventDateTime = today.atTime(now.hour + 2, 0).atZone(zone).toInstant().toEpochMilli()
                        }
                    }
                } else {
                    // Below API 26 java.time is not used. The event starts now and lasts exactly
                    // one hour, 3,600,000 ms.
                    val date = Date()
                    beginEventDateTime = date.time
                    endEventDateTime = date.time + 1000 * 60 * 60
                }

                putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginEventDateTime)
                putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endEventDateTime)
            }

            val context = requireContext()
            // Skips the launch when no installed app handles the insert intent; startActivity
            // would otherwise throw.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Drops the view binding and disposes the tracked fetches, so their callbacks no longer reach
     * the adapter after destruction.
     */
    override fun onDestroy() {
        binding = null
        disposables.clear()
        super.onDestroy()
    }
}
