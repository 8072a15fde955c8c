/*
 * Drives the screen for writing or editing a review of a local establishment, or for reviewing an
 * establishment that is being added, and keeps every form field in LiveData for the view to
 * observe. On creation it loads any saved answers from the API and fills the fields. The view then
 * reports each edit through the on...Updated and on...Changed methods, and sub-rating edits
 * recompute the overall rating until the user or the loaded review sets it. Submitting takes two
 * taps: the first leaves the comment page and fetches menu item candidates, and the second gathers
 * every field into an AddReview and sends it to the endpoint that matches the destination. Network
 * calls run on the io scheduler and deliver on the main thread, where loadingMessage, errorMessage
 * and saved are set.
 */
package com.zalvotix.fmgf.views

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.api.data.v4.common.YesNoUnsureOptionSave
import com.zalvotix.fmgf.api.data.v4.local.AddEstablishmentRequest
import com.zalvotix.fmgf.api.data.v4.local.AddEstablishmentResponse
import com.zalvotix.fmgf.api.data.v4.local.AddReview
import com.zalvotix.fmgf.api.data.v4.local.AddReviewMenuItemCandidatesRequest
import com.zalvotix.fmgf.api.data.v4.local.AddReviewRequest
import com.zalvotix.fmgf.api.data.v4.local.AddReviewResponse
import com.zalvotix.fmgf.api.data.v4.local.EditReviewResponse
import com.zalvotix.fmgf.api.data.v4.local.MenuItemCandidate
import com.zalvotix.fmgf.api.data.v4.local.ReportClosedFromReviewRequest
import com.zalvotix.fmgf.api.data.v4.local.YesNoUnsureOption
import com.zalvotix.fmgf.api.service.APIServiceV4
import com.zalvotix.fmgf.context.ExistingReview
import com.zalvotix.fmgf.context.LocalReviewDestination
import com.zalvotix.fmgf.context.NewLocalBusiness
import com.zalvotix.fmgf.context.NewReview
import com.zalvotix.fmgf.context.ValidationResult
import com.zalvotix.fmgf.context.ValidationResultError
import com.zalvotix.fmgf.context.ValidationResultSuccess
import com.zalvotix.fmgf.viewmodels.LocalReviewGlutenFreeMenuRating
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Currency
import java.util.Locale
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class AddLocalReviewViewModel(
    private val destination: LocalReviewDestination,
    private val api: APIServiceV4,
): ViewModel() {
    /**
     * Set only after renderInitialReview finishes, so fetchReview makes no request once a review
     * has been rendered.
     */
    private var loaded: Boolean = false

    /**
     * Overall rating from the loaded review, if there is one; while it is non-null,
     * calculateRating leaves overallRating alone.
     */
    private var originalRating: Int? = null
    /**
     * True once the user or the loaded review picks the overall rating; from then on, sub-rating
     * edits no longer overwrite it.
     */
    private var manuallySelectedRating: Boolean = false
    /**
     * Whether the loaded review marked the establishment as dedicated; when this is true, validate
     * sends the dedicated answer instead of null.
     */
    var dedicatedGFOriginalValue: Boolean = false
    var establishmentIsDedicatedGlutenFree: Boolean = false
    /**
     * Set from the loaded review; when true, the first submit tap demands a comment of at least 20
     * trimmed characters, the same rule used for a new business.
     */
    var commentRequiredOnResponse = false

    // A saved review, for the screen showing now to return; set once the server accepts it.
    val saved = MutableLiveData<SavedLocalReview?>(null)
    /**
     * True while the comment page shows; submitButtonTapped and onBackPressed move between it and
     * the details page.
     */
    val showingComment = MutableLiveData(true)
    val comment = MutableLiveData("")
    val dedicatedGFPicker = MutableLiveData(YesNo.NO)
    val menuRating = MutableLiveData(LocalReviewGlutenFreeMenuRating.DID_NOT_ASK)
    /**
     * Holds the safety options without the featured one, which sits in featuredSafetyFeature;
     * validate joins the two again.
     */
    val safetyFeatures = MutableLiveData<List<YesNoUnsureSegmentedOption>>(listOf())
    val featuredSafetyFeature = MutableLiveData<YesNoUnsureSegmentedOption?>(null)
    val showingSafetyFeatures = MutableLiveData(false)
    val otherCharacteristics = MutableLiveData<List<YesNoUnsureSegmentedOption>>(listOf())
    val featuredOtherCharacteristic = MutableLiveData<YesNoUnsureSegmentedOption?>(null)
    val showingOtherCharacteristics = MutableLiveData(false)
    val menuItemCandidates = MutableLiveData<List<YesNoUnsureSegmentedOption>>(listOf())
    val showingMenuItems = MutableLiveData(false)
    /**
     * Starts at 3, the same value calculatedRating gives when no sub-rating is set.
     */
    val overallRating = MutableLiveData(3)
    val safetyRating = MutableLiveData(0)
    val varietyRating = MutableLiveData(0)
    val tasteRating = MutableLiveData(0)
    /**
     * Set by onCommentUpdated for existing establishments only; reportClosed clears it after a
     * successful report.
     */
    val commentSuggestsClosed = MutableLiveData(false)
    val reportButtonEnabled = MutableLiveData(true)
    val loadingMessage = MutableLiveData("")
    val errorMessage = MutableLiveData("")
    val alertMessage = MutableLiveData("")
    /**
     * Fixed in init from the destination; true only for NewLocalBusiness.
     */
    val newBusiness: Boolean
    val visibleEstablishmentName: String
    val visibleEstablishmentAddress: String
    val priceRating: MutableLiveData<PriceRatingOption?>
    val priceRatingOptions: MutableLiveData<List<PriceRatingOption>>

    init {
        // Each branch must assign all three vals, because they have no initializer.
        when (destination) {
            is ExistingReview -> {
                newBusiness = false
                visibleEstablishmentName = destination.context.businessName
                visibleEstablishmentAddress = destination.context.businessAddress
            }
            is NewReview -> {
                newBusiness = false
                visibleEstablishmentName = destination.context.businessName
                visibleEstablishmentAddress = destination.context.businessAddress
            }
            is NewLocalBusiness -> {
                newBusiness = true
                visibleEstablishmentName = destination.context.establishmentName.trim()
                visibleEstablishmentAddress = destination.context.establishmentAddress.trim()
            }

        }

        // Currency.getInstance throws for a locale with no supported country, so runCatching falls
        // back to "$". With a dollar symbol, for example, the options read $, $$ and $$$.
        val currency = runCatching { Currency.getInstance(Locale.getDefault()) }.getOrNull()?.symbol ?: "$"
        val options = mutableListOf(
            PriceRatingOption(0, "", "Unsure"),
            PriceRatingOption(1, "Inexpensive", currency),
            PriceRatingOption(2, "Moderately Priced", currency.repeat(2)),
            PriceRatingOption(3, "Expensive", currency.repeat(3)),
        )
        // Id 0, Unsure, is the default until a loaded review sets another price.
        val firstPriceRating = options.first()
        priceRating = MutableLiveData(firstPriceRating)
        priceRatingOptions = MutableLiveData(options)

        // Runs after priceRatingOptions is set, because renderInitialReview looks up the loaded
        // price among those options.
        fetchReview()
        // Analytics failures are swallowed, so they cannot stop the view model from being built.
        try {
            logViewEvent()
        } catch (_: Exception) {}
    }

    private fun fetchReview() {
        if (loaded) {
            return
        }

        // Cleared in doFinally whether the load succeeds or fails.
        loadingMessage.value = "Loading..."
        // observeOn(mainThread) lets the callbacks set LiveData values directly, while
        // subscribeOn(io) runs the request itself off the main thread.
        api.fetchLocalReviewEdit(destination.toParams())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally {
                loadingMessage.value = ""
            }
            .subscribe(
                { response -> try {
                    // An exception while filling the fields becomes the error message and is
                    // logged, instead of reaching the error callback.
                    renderInitialReview(response)
                } catch (e: Exception) {
                    errorMessage.value = e.localizedMessage ?: "Error"
                    MyApplication.analytics?.logError("renderInitialReview", e)
                }},
                { error -> errorMessage.value = error.localizedMessage ?: "Error" }
            )
    }

    /**
     * Copies the saved answers into the fields; missing ratings become 0 and a missing dedicated
     * answer becomes No.
     */
    private fun renderInitialReview(response: EditReviewResponse) {
        dedicatedGFPicker.value = response.dedicatedGF.toYesNo() ?: YesNo.NO
        dedicatedGFOriginalValue = response.dedicatedGF ?: false
        safetyRating.value = response.safetyRating ?: 0
        tasteRating.value = response.tasteRating ?: 0
        varietyRating.value = response.varietyRating ?: 0
        menuRating.value = LocalReviewGlutenFreeMenuRating.fromId(response.glutenFreeMenuRatingId)
        val priceId = response.priceRating ?: 0
        priceRatingOptions.value?.let {
            // first throws if no option has the id, for example a price of 4 when the ids are 0 to
            // 3; fetchReview catches that exception and shows it as the error.
            priceRating.value = it.first { option -> option.id == priceId }
        }

        val safetyFeatureOptions = response.safetyFeatureOptions
        // With no options from the server, the safety lists keep their empty defaults and
        // featuredSafetyFeature stays null.
        if (!safetyFeatureOptions.isNullOrEmpty()) {
            val safetyOptions = safetyFeatureOptions.toMutableList()
            // The option with id 3 is shown separately as the featured safety feature
            val featuredSafetyOption = safetyOptions.find { it.id == 3L }
            if (featuredSafetyOption != null) safetyOptions.remove(featuredSafetyOption)
            if (featuredSafetyOption != null) featuredSafetyFeature.value = toSegmentedOption(featuredSafetyOption)
            safetyFeatures.value = safetyOptions.map(::toSegmentedOption)
        }

        val otherCharacteristicOptions = response.otherCharacteristicOptions
        if (!otherCharacteristicOptions.isNullOrEmpty()) {
            val options = otherCharacteristicOptions.toMutableList()
            // The first characteristic the server sends becomes the featured one; the rest keep
            // their order.
            val featuredOption = options.removeAt(0)
            featuredOtherCharacteristic.value = toSegmentedOption(featuredOption)
            otherCharacteristics.value = options.map(::toSegmentedOption)
        }

        comment.value = response.comment ?: ""

        // A saved overall rating counts as a manual pick, so calculateRating never replaces it.
        response.overallRating?.let {
            originalRating = it
            overallRating.value = it
            manuallySelectedRating = true
        }
        establishmentIsDedicatedGlutenFree = response.establishmentIsDedicatedGlutenFree ?: false
        commentRequiredOnResponse = response.commentRequired ?: false
        loaded = true
    }

    private fun logViewEvent() {
        val event = when (destination) {
            is NewLocalBusiness -> "view_add_local_review_for_new_business"
            else -> "view_add_local_review"
        }
        MyApplication.analytics?.logEvent(event)
    }

    /**
     * Declared after init, so these properties are still unset while init runs; only later calls
     * from the comment and submit handlers use them.
     */
    private val regex = Regex("[!.,? ]")
    /**
     * Splits on !, period, comma, ? and space, then drops blank pieces; for example, "closed.
     * sorry" gives [closed, sorry].
     */
    private fun parseWords(str: String): List<String> = str
        .split(regex)
        .filter(String::isNotBlank)
    /**
     * Matched as substrings of the lowercased comment, so they are found anywhere in the text,
     * even inside longer words.
     */
    private val phrases = listOf(
        "boarded up",
        "out of business",
        "does not exist",
        "no longer in business",
        "no longer exists",
        "shut down"
    )

    private fun containsAny(source: List<String>, target: List<String>) = target.any {
        source.contains(it)
    }
    /**
     * True if any phrase appears, or if "closed" or "closing" is a whole word. For example,
     * "enclosed patio" splits into [enclosed, patio] and does not match, while "Closed for good"
     * does.
     */
    private fun suggestsClosed(value: String): Boolean {
        val lower = value.lowercase()
        return phrases.any(lower::contains) || containsAny(parseWords(lower), listOf("closed", "closing"))
    }

    fun onCommentUpdated(value: String) {
        comment.value = value
        // Skipped for a new business, because reportClosed only sends a report for a destination
        // that carries a business id.
        if (!newBusiness) {
            commentSuggestsClosed.value = suggestsClosed(value)
        }
    }

    /**
     * Changing the dedicated answer can change the calculated rating, since Yes scores 3 points
     * there.
     */
    fun onDedicatedFoodPickerUpdated(value: YesNo) {
        dedicatedGFPicker.value = value
        calculateRating()
    }

    fun onMenuRatingUpdated(value: LocalReviewGlutenFreeMenuRating) {
        menuRating.value = value
    }

    /**
     * index must lie within the current list. A new list is set so that observers see a change.
     */
    fun onSafetyFeatureUpdated(index: Int, selection: YesNoUnsure) {
        val options = safetyFeatures.value?.toMutableList()
        if (options != null) {
            val option = options[index]
            options[index] = YesNoUnsureSegmentedOption(option.id, selection, option.label)
            safetyFeatures.value = options
        }
    }

    /**
     * Has no effect until the server has sent a featured option.
     */
    fun onFeaturedSafetyFeatureUpdated(selection: YesNoUnsure) {
        val option = featuredSafetyFeature.value
        if (option != null) {
            featuredSafetyFeature.value = YesNoUnsureSegmentedOption(option.id, selection, option.label)
        }
    }

    fun showSafetyFeatures() {
        showingSafetyFeatures.value = true
    }

    fun hideSafetyFeatures() {
        showingSafetyFeatures.value = false
    }

    /**
     * Same rule as onSafetyFeatureUpdated: index must be within the list, and a new list is set.
     */
    fun onOtherCharacteristicUpdated(index: Int, selection: YesNoUnsure) {
        val options = otherCharacteristics.value?.toMutableList()
        if (options != null) {
            val option = options[index]
            options[index] = YesNoUnsureSegmentedOption(option.id, selection, option.label)
            otherCharacteristics.value = options
        }
    }

    fun onFeaturedOtherCharacteristicUpdated(selection: YesNoUnsure) {
        val option = featuredOtherCharacteristic.value
        if (option != null) {
            featuredOtherCharacteristic.value = YesNoUnsureSegmentedOption(option.id, selection, option.label)
        }
    }

    fun showOtherCharacteristics() {
        showingOtherCharacteristics.value = true
    }

    fun hideOtherCharacteristics() {
        showingOtherCharacteristics.value = false
    }

    /**
     * Sorting happens only here, on hide and after a fetch, so the order stays fixed while the
     * list is open and the indices passed to onMenuItemCandidateUpdated stay valid.
     */
    fun showMenuItems() {
        sortMenuItems()
        showingMenuItems.value = true
    }

    fun hideMenuItems() {
        sortMenuItems()
        showingMenuItems.value = false
    }

    private fun sortMenuItems() {
        menuItemCandidates.value.let { current ->
            if (current != null) {
                // Sorted by the selection's sortable key, then by priority, then by label, each
                // ascending.
                menuItemCandidates.value = current.sortedWith(
                    compareBy(
                        { it.selection.sortable() },
                        { it.priority },
                        { it.label },
                    ))
            }
        }
    }

    fun onMenuItemCandidateUpdated(index: Int, selection: YesNoUnsure) {
        val options = menuItemCandidates.value?.toMutableList()
        if (options != null) {
            val option = options[index]
            // searchMatches and priority are copied so that later sorts keep using them.
            options[index] = YesNoUnsureSegmentedOption(option.id, selection, option.label, option.searchMatches, option.priority)
            menuItemCandidates.value = options
        }
    }

    fun onPriceRatingUpdated(option: PriceRatingOption) {
        priceRating.value = option
    }

    fun onSafetyRatingChanged(rating: Int) {
        safetyRating.value = rating
        calculateRating()
    }

    fun onVarietyRatingChanged(rating: Int) {
        varietyRating.value = rating
        calculateRating()
    }

    fun onTasteRatingChanged(rating: Int) {
        tasteRating.value = rating
        calculateRating()
    }

    /**
     * A rating of 0 or less is ignored and leaves the current overall rating.
     */
    fun onOverallRatingChanged(rating: Int) {
        if (rating > 0) {
            manuallySelectedRating = true
            overallRating.value = rating
        }
    }

    /**
     * Writes the derived rating only for a new review whose overall rating no one has picked yet.
     */
    private fun calculateRating() {
        if (manuallySelectedRating) {
            return
        }

        if (originalRating != null) {
            return
        }

        overallRating.value = calculatedRating
    }

    /**
     * When all three sub-ratings are 0, the result is 3. Otherwise a Yes dedicated answer scores
     * 3, or else half the safety rating, and taste and variety each score rating/2.5, or 1 when
     * unset. For example, safety 4, taste 3, variety 0 and dedicated No give 2.0 + 1.2 + 1.0 =
     * 4.2, which rounds to 4. Yes with every rating at 5 gives 3 + 2 + 2 = 7, capped at 5.
     */
    private val calculatedRating: Int get() {
        val safetyRating = this.safetyRating.value ?: 0
        val foodRating = this.tasteRating.value ?: 0
        val varietyRating = this.varietyRating.value ?: 0

        return if (listOf(safetyRating, foodRating, varietyRating).all { it == 0 }) {
            3
        } else {
            val dedicatedGFScore = if (dedicatedGFPicker.value == YesNo.YES) {
                3.0
            } else if (safetyRating > 0) {
                safetyRating / 2.0
            } else {
                0.0
            }
            val foodScore = if (foodRating > 0) foodRating / 2.5 else 1.0
            val varietyScore = if (varietyRating > 0) varietyRating / 2.5 else 1.0
            val sum = dedicatedGFScore + foodScore + varietyScore
            // The minimum of 1 and the cap of 5 below keep the result between 1 and 5.
            val atLeastOne = max(sum, 1.0)
            // roundToInt rounds a tie up, so 2.5 becomes 3.
            val rounded = atLeastOne.roundToInt().toDouble()
            val atMaxFive = min(rounded, 5.0)
            floor(atMaxFive).toInt()
        }
    }

    private fun onAPIError(errorMessage: String?) {
        loadingMessage.value = ""
        this.errorMessage.value = errorMessage ?: "Unknown error"
    }
    /**
     * A server error message wins over a returned id. With neither, nothing is set, and doFinally
     * only clears the loading message.
     */
    private fun onAPIResponse(response: AddReviewResponse, rating: Int, comment: String) {
        val reviewId = response.reviewId
        val errorMessage = response.errorMessage
        when {
            errorMessage != null -> onAPIError(errorMessage)
            reviewId != null -> {
                MyApplication.analytics?.logEvent("added_local_review")
                // The rating and comment come from the sent request, not from the response.
                saved.value = SavedLocalReviewExistingBusiness(reviewId, rating, comment)
            }
        }
    }
    private fun onAPIResponse(response: AddEstablishmentResponse, rating: Int, comment: String) {
        val businessId = response.id
        val errorMessage = response.errorMessage
        when {
            errorMessage != null -> onAPIError(errorMessage)
            businessId != null -> {
                MyApplication.analytics?.logEvent("added_local_review_for_new_business")
                saved.value = SavedLocalReviewNewBusiness(businessId, rating, comment)
            }
        }
    }
    private fun save(request: AddReviewRequest) {
        api.saveLocalReview(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally {
                loadingMessage.value = ""
            }
            .subscribe(
                { response: AddReviewResponse -> onAPIResponse(
                    response,
                    request.review.overallRating,
                    request.review.comment ?: "",
                ) },
                { error: Throwable -> onAPIError(error.localizedMessage) }
            )
    }
    private fun saveForNewBusiness(request: AddEstablishmentRequest) {
        api.addLocalEstablishment(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally {
                loadingMessage.value = ""
            }
            .subscribe(
                { response: AddEstablishmentResponse -> onAPIResponse(
                    response,
                    request.review.overallRating,
                    request.review.comment ?: "",
                ) },
                { error: Throwable -> onAPIError(error.localizedMessage) }
            )
    }
    /**
     * Exactly one of review id and business id is sent: the review id to edit an existing review,
     * or the business id for a new review of a known establishment.
     */
    fun save(review: AddReview) {
        loadingMessage.value = "Saving..."
        when (destination) {
            is ExistingReview -> {
                save(AddReviewRequest(destination.context.reviewId, null, review))
            }
            is NewReview -> {
                save(AddReviewRequest(null, destination.context.businessId, review))
            }
            is NewLocalBusiness -> saveForNewBusiness(AddEstablishmentRequest(
                destination.context.establishmentName,
                destination.context.establishmentAddress,
                review,
            ).let {
                // The request's optional fields are filled from the add-business context after
                // construction, and then the same object is returned.
                it.googlePlacesPlaceId = destination.context.googlePlacesPlaceId
                it.establishmentTypeIds = destination.context.establishmentTypeIds
                it.glutenFreeFeatureIds = destination.context.glutenFreeFeatureIds
                it.nameQuery = destination.context.nameField
                it.addressQuery = destination.context.addressQuery
                it.chosenAddress = destination.context.chosenAddress
                it.chosenAddressSource = destination.context.chosenAddressSource
                it.lat = destination.context.latLng?.lat
                it.lng = destination.context.latLng?.lng
                it.currentLat = destination.context.currentLatLng?.lat
                it.currentLng = destination.context.currentLatLng?.lng
                it.storefrontType = destination.context.storefrontType
                it.website = destination.context.website
                it
            })
        }
    }
    private val reviewVersion = 6

    /**
     * In this code it always returns success, packing the current fields into an AddReview.
     */
    private fun validate(): ValidationResult {
        // The dedicated answer is sent only when safety is 5 or the establishment or loaded review
        // was already marked dedicated; otherwise null is sent, whatever the picker shows.
        val dedicatedFoodDefined = if (safetyRating.value == 5
            || dedicatedGFOriginalValue
            || establishmentIsDedicatedGlutenFree
            ) {
            dedicatedGFPicker.value == YesNo.YES
        } else null

        // A null LiveData value falls back to the same default the field starts with.
        val overallRating = overallRating.value ?: 3
        val safetyRating = safetyRating.value ?: 0
        val foodRating = tasteRating.value ?: 0
        val varietyRating = varietyRating.value ?: 0

        val safetyFeatureOptions = mutableListOf<YesNoUnsureOptionSave>()
        safetyFeatures.value?.let {
            safetyFeatureOptions.addAll(it.map { option ->
                YesNoUnsureOptionSave(option.id, option.selection.boolValue)
            })
        }
        // The featured option is appended after the others, so it comes last in the sent list.
        featuredSafetyFeature.value?.let {
            safetyFeatureOptions.add(
                YesNoUnsureOptionSave(it.id, it.selection.boolValue)
            )
        }

        val otherCharacteristicOptions = mutableListOf<YesNoUnsureOptionSave>()
        otherCharacteristics.value?.let {
            otherCharacteristicOptions.addAll(it.map { option ->
                YesNoUnsureOptionSave(option.id, option.selection.boolValue)
            })
        }
        featuredOtherCharacteristic.value?.let {
            otherCharacteristicOptions.add(
                YesNoUnsureOptionSave(it.id, it.selection.boolValue)
            )
        }

        // Menu items are sent in their current sorted order, or as null if the list value is null.
        val menuItemOptions = menuItemCandidates.value?.map {
                YesNoUnsureOptionSave(it.id, it.selection.boolValue)
        }

        val review = AddReview(
            reviewVersion,
            safetyRating,
            foodRating,
            varietyRating,
            overallRating,
            menuRating.value?.id,
            dedicatedFoodDefined,
            safetyFeatureOptions,
            otherCharacteristicOptions,
            menuItemOptions,
            priceRating.value?.id,
            comment.value
        )

        return ValidationResultSuccess(review)
    }

    private fun showAlert(message: String) {
        alertMessage.value = message
    }

    /**
     * A ValidationResultError is shown as an alert instead of being saved.
     */
    private fun submit() {
        val result = validate()
        when {
            result is ValidationResultSuccess -> {
                save(result.review)
            }
            result is ValidationResultError -> {
                showAlert(result.errorMessage)
            }
        }
    }

    /**
     * A tap on the comment page checks the comment and moves on to the details page, and a tap on
     * the details page submits. For a new business, for example, "Great food" has 10 trimmed
     * characters and raises the alert.
     */
    fun submitButtonTapped() {
        // A null value counts as showing the comment page.
        val showingComment = this.showingComment.value != false
        if (showingComment) {
            val newBusinessNeedsCommentValidation = newBusiness || commentRequiredOnResponse
            if (newBusinessNeedsCommentValidation && (comment.value ?: "").trim().length < 20) {
                showAlert("Please write a review of at least 20 characters")
                return
            }
            this.showingComment.value = false
            // Candidates are requested with the comment just written, since the request carries
            // it.
            fetchMenuItemCandidatesIfNecessary()
        } else {
            submit()
        }
    }

    /**
     * Returns true when the back press was used to return to the comment page, and false to let
     * the caller handle it.
     */
    fun onBackPressed(): Boolean {
        if (showingComment.value == false) {
            showingComment.value = true
            return true
        }

        return false
    }

    fun reportClosed() {
        val comment = this.comment.value

        // Only ExistingReview and NewReview carry a business id; for a new business, nothing is
        // sent.
        var businessId: Long? = null
        when (destination) {
            is ExistingReview -> businessId = destination.context.businessId
            is NewReview -> businessId = destination.context.businessId
            else -> {}
        }

        if (businessId != null) {
            // The button is disabled while the request runs and enabled again in doFinally after
            // success or error; errors are otherwise ignored.
            reportButtonEnabled.value = false
            api.reportAsClosedFromReview(businessId, ReportClosedFromReviewRequest(comment))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    reportButtonEnabled.value = true
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { commentSuggestsClosed.value = false },
                    {}
                )
        }
    }

    /**
     * An empty list counts as not fetched, so an empty response leads to another request on the
     * next pass.
     */
    private fun hasFetchedMenuItemCandidates(): Boolean = menuItemCandidates.value?.isNotEmpty() == true

    private fun fetchMenuItemCandidatesIfNecessary() {
        if (hasFetchedMenuItemCandidates()) {
            return
        }

        var businessId: Long? = null
        var establishmentTypeIds: Set<Long>? = null
        var glutenFreeFeatureIds: Set<Long>? = null
        var storefrontType: String? = null
        // An existing establishment is described by its id, and a new one by its types,
        // gluten-free features and storefront type.
        when (destination) {
            is ExistingReview -> businessId = destination.context.businessId
            is NewReview -> businessId = destination.context.businessId
            is NewLocalBusiness -> {
                establishmentTypeIds = destination.context.establishmentTypeIds
                glutenFreeFeatureIds = destination.context.glutenFreeFeatureIds
                storefrontType = destination.context.storefrontType
            }
        }

        val comment = this.comment.value

        val request = AddReviewMenuItemCandidatesRequest(
            comment,
            businessId,
            establishmentTypeIds,
            glutenFreeFeatureIds,
            storefrontType,
        )
        // Errors are ignored, and the list keeps its previous value.
        api.fetchAddReviewMenuItemCandidates(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { response ->
                    menuItemCandidates.value = response.candidates?.map(::toSegmentedOption) ?: listOf()
                    // Sorted at once, so the first display already follows the sort order.
                    sortMenuItems()
                },
                {},
            )
    }
}

/**
 * A saved answer of true, false or null (unsure or unanswered) becomes Yes, No or Unsure.
 */
private fun Boolean?.toYesNoUnsure(): YesNoUnsure = when (this) {
    true -> YesNoUnsure.YES
    false -> YesNoUnsure.NO
    null -> YesNoUnsure.UNSURE
}

/**
 * Used for safety features and other characteristics, where a null value shows as Unsure.
 */
private fun toSegmentedOption(option: YesNoUnsureOption): YesNoUnsureSegmentedOption =
    YesNoUnsureSegmentedOption(option.id, option.value.toYesNoUnsure(), option.label)

/**
 * searchMatches and priority are kept, as the menu items are sorted by priority.
 */
private fun toSegmentedOption(option: MenuItemCandidate): YesNoUnsureSegmentedOption =
    YesNoUnsureSegmentedOption(
        option.id,
        option.selection.toYesNoUnsure(),
        option.name,
        option.searchMatches,
        option.priority,
    )

/**
 * null (not answered) stays null, so the caller picks the default.
 */
private fun Boolean?.toYesNo(): YesNo? = when (this) {
    true -> YesNo.YES
    false -> YesNo.NO
    null -> null
}
