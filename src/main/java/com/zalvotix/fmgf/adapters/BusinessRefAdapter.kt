/*
 * Supplies a RecyclerView with business search results preceded by configurable rows.
 * setupStaticRows builds the leading block: with includeMenu a separator, a premium promotion for
 * non-premium users, quick-tap menu rows chosen by settings and the local time, and an address
 * header; then an optional search-context banner and, before results arrive, a loading row. init,
 * updateHeaderAddress and clearResults show that block alone, while updateBusinesses appends
 * business rows plus separator-framed add-business and permission-denied rows. Each RowValue names
 * its view type, onCreateViewHolder builds the matching holder, and onBindViewHolder fills the
 * holders that carry data. The stored searchContext feeds both the banner and the distance
 * directions.
 */
package com.zalvotix.fmgf.adapters

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.location.Location
import android.text.style.ReplacementSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.api.data.BusinessRef
import com.zalvotix.fmgf.context.LocationType
import com.zalvotix.fmgf.context.SearchContext
import com.zalvotix.fmgf.context.persisted.PremiumContext
import com.zalvotix.fmgf.context.persisted.SettingsContext
import com.zalvotix.fmgf.domain.Ad
import com.zalvotix.fmgf.domain.MenuItemType
import com.zalvotix.fmgf.domain.TimeAwareMenuItemType
import com.zalvotix.fmgf.transfer.DeviceSize
import com.zalvotix.fmgf.util.CostBuilder
import com.zalvotix.fmgf.util.DistanceBuilder
import com.zalvotix.fmgf.views.RatingDisplayView
import java.util.Calendar

/**
 * The list mixes RowValue subclasses with Ad items. The include flags fix at construction which
 * optional rows can ever appear, and each nullable listener is simply skipped when absent.
 */
class BusinessRefAdapter(
    context: Context,
    deviceSize: DeviceSize,
    private val includeContext: Boolean,
    private val includeMenu: Boolean,
    private val includeAddBusiness: Boolean,
    private val businessTappedListener: (business: BusinessRef) -> Unit,
    private val menuItemTappedListener: ((menuItem: MenuItemType) -> Unit)?,
    private val timeAwareMenuItemTappedListener: ((menuItem: TimeAwareMenuItemType) -> Unit)?,
    private val learnAboutPremiumListener: (() -> Unit)?,
    private val addBusinessTappedListener: (() -> Unit)?,
    private val locationPermissionDeniedListener: (() -> Unit)?
) : AbstractAdsRecyclerViewAdapter<BusinessRefAdapter.RowValue, MyHolder>(context, deviceSize) {
    /**
     * Converts meters into the user's distance unit and reports whether that unit is miles; only
     * MyBusinessHolder.getDistance uses it.
     */
    private val distanceBuilder = DistanceBuilder(context)

    /**
     * Text for the SectionHeaderRow; it reaches the screen only after a rebuild, as done by
     * updateHeaderAddress.
     */
    private var headerAddress: String? = null
    /**
     * Re-read from PremiumContext on every setupStaticRows call when includeMenu is set; while
     * false, the premium promotion row is added.
     */
    private var isPremium: Boolean = false

    /**
     * Last context passed to updateBusinesses and null until then. It adds a SearchContextRow when
     * includeContext is set and supplies the origin for compass directions in distances.
     */
    private var searchContext: SearchContext? = null
    /**
     * Set by showLocationPermissionDenied and never cleared here; read each time tail rows are
     * appended.
     */
    private var locationPermissionDenied = false

     /**
      * Shows the static rows plus a loading row, without ads, before any businesses arrive.
      */
     init {
         updateResultsNoAds(setupStaticRows(true).toMutableList())
     }

    /**
     * Builds the rows that precede business results. Despite its name, the flag only decides
     * whether a LoadingRow ends the list; isPremium is re-read whenever includeMenu is set.
     * Example with includeMenu, a non-premium user, two enabled plain menu types and no search
     * context: Separator, LearnAboutPremium, two MenuItemRows, SectionHeader, then Loading if the
     * flag is true.
     */
    private fun setupStaticRows(updateIsPremium: Boolean): List<RowValue> {
        val staticRows = mutableListOf<RowValue>()
        if (includeMenu) {
            staticRows.add(SeparatorRow())
            isPremium = PremiumContext(context).premiumSubscriptionStatus().isPremium

            val settingsContext = SettingsContext(context)

            if (!isPremium) {
                staticRows.add(learnAboutPremiumRow())
            }

            // Calendar.getInstance uses the device's default time zone, so the weekend flag and
            // the hour (0 to 23) are local values.
            val calendar: Calendar = Calendar.getInstance()
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            val isWeekend: Boolean = setOf(Calendar.SATURDAY, Calendar.SUNDAY).contains(dayOfWeek)
            val hour24hrs = calendar.get(Calendar.HOUR_OF_DAY)

            // Menu types are visited in enum order. A type with timeAwareOptions is replaced by
            // every TimeAwareMenuItemType whose isValid accepts the current hour and weekend flag,
            // so the rows shown depend on when the list is rebuilt.
            MenuItemType.values().forEach {
                if (settingsContext.showQuickTap(it)) {
                    if (it.timeAwareOptions) {
                        TimeAwareMenuItemType.values().forEach { timeAwareMenuItemType ->
                            if (timeAwareMenuItemType.isValid(hour24hrs, isWeekend)) {
                                staticRows.add(MenuItemRow(true, timeAwareMenuItemType))
                            }
                        }
                    } else {
                        staticRows.add(MenuItemRow(it))
                    }
                }
            }

            // Always the last menu row, after the quick taps; headerAddress may still be null
            // here.
            staticRows.add(SectionHeaderRow(headerAddress))
        }

        // The banner needs both a stored context and includeContext; otherwise no row is added.
        searchContext?.let {
            if (includeContext) {
                staticRows.add(SearchContextRow(it))
            }
        }

        if (updateIsPremium) {
            staticRows.add(LoadingRow())
        }

        return staticRows
    }

    private fun learnAboutPremiumRow() = LearnAboutPremiumRow()

    /**
     * Only records the state; no rows change until updateBusinesses or addRowBeforeShowingMessage
     * next runs.
     */
    fun showLocationPermissionDenied() {
        locationPermissionDenied = true
    }

    /**
     * Replaces the whole list with static rows and a loading row, so business rows shown before
     * are dropped until updateBusinesses runs again.
     */
    fun updateHeaderAddress(address: String?) {
        headerAddress = address
        updateResultsNoAds(setupStaticRows(true).toMutableList())
    }

    /**
     * Appends the same tail as updateBusinesses to the current list; if results is null, nothing
     * is added.
     */
    override fun addRowBeforeShowingMessage() {
        if (includeAddBusiness) {
            results?.add(SeparatorRow())
            results?.add(AddBusinessRow())
        }
        if (locationPermissionDenied) {
            results?.add(SeparatorRow())
            results?.add(PermissionDeniedRow())
        }
        if (includeAddBusiness || locationPermissionDenied) {
            results?.add(SeparatorRow())
        }
    }

    /**
     * Returns to the initial static rows plus loading row, followed by a full refresh of the view.
     */
    override fun clearResults() {
        updateResultsNoAds(setupStaticRows(true).toMutableList())
        notifyDataSetChanged()
    }

    /**
     * The context must be stored before setupStaticRows so the banner reflects it, and before
     * binding so distances use its location. Passing false leaves out the loading row because real
     * results follow.
     */
    fun updateBusinesses(businesses: List<BusinessRef>, searchContext: SearchContext?) {
        this.searchContext = searchContext

        val results = setupStaticRows(false).toMutableList()

        businesses.forEach{ results.add(BusinessRefRow(it)) }

        // Tail rows are framed by separators: with both flags set the tail is Separator,
        // AddBusiness, Separator, PermissionDenied, Separator; with one flag it is Separator, row,
        // Separator; with neither, nothing is added.
        if (this.includeAddBusiness) {
            results.add(SeparatorRow())
            results.add(AddBusinessRow())
        }

        if (this.locationPermissionDenied) {
            results.add(SeparatorRow())
            results.add(PermissionDeniedRow())
        }

        if (this.includeAddBusiness || this.locationPermissionDenied) {
            results.add(SeparatorRow())
        }

        // Uses updateResults, whereas the other rebuilds in this class call updateResultsNoAds.
        updateResults(results)
    }

    /**
     * Returns the index two past the first business row: with the first business at index 5 the
     * result is 7. With no business rows it returns Int.MAX_VALUE, which no list index reaches.
     */
    override fun getFirstIndexForAd(results: List<RowValue>): Int {
        val index = results.indexOfFirst { it is BusinessRefRow }
        return if (index >= 0) {
            index + 2
        } else {
            Int.MAX_VALUE
        }
    }

    /**
     * Only rows carrying data are bound; loading, separator, premium, add-business and
     * permission-denied holders are fully set up when created. The casts rely on
     * onCreateViewHolder having built the holder that matches getItemViewType for the same
     * position.
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = results?.get(position)

        when (item) {
            is BusinessRefRow -> {
                (holder as MyBusinessHolder).bindBusiness(item.business)
            }
            is Ad -> {
                (holder as MyAdHolder).bindAd(item, context)
            }
            is MenuItemRow -> {
                (holder as MyMenuHolder).bindMenuItem(item.menuItem, item.timeAwareMenuItemType)
            }
            is SectionHeaderRow -> {
                (holder as MySectionHeaderHolder).updateAddress(item.address)
            }
            is SearchContextRow -> {
                (holder as MySearchContextHolder).updateSearchContext(item.searchContext)
            }
        }
    }

    /**
     * Rows report their own type; an Ad maps to AD_VIEW_TYPE, and anything else, a null item
     * included, maps to the loading type.
     */
    override fun getItemViewType(position: Int): Int {
        val item = results?.get(position)
        return when (item) {
            is RowValue -> item.getItemViewType()
            is Ad -> AD_VIEW_TYPE
            else -> LOADING_VIEW_TYPE
        }
    }

    /**
     * Each view type constant picks a layout and a holder; any unknown value falls through to
     * createLoadingHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return when (viewType) {
            BUSINESS_REF_VIEW_TYPE -> {
                val row = inflater.inflate(R.layout.row_business_ref, parent, false)
                MyBusinessHolder(row)
            }
            AD_VIEW_TYPE -> getAdViewHolder(parent)
            MENU_VIEW_TYPE -> {
                val row = inflater.inflate(R.layout.quick_tap, parent, false)
                MyMenuHolder(row)
            }
            ADD_BUSINESS_TYPE -> {
                val row  = inflater.inflate(R.layout.common_title_text, parent, false)
                // Lifts the text view's line limit to 100 so the suggestion message can wrap
                // instead of being cut short.
                row.findViewById<TextView>(R.id.text).maxLines = 100
                return MyAddHolder(row)
            }
            SECTION_HEADER_VIEW_TYPE -> {
                val row  = inflater.inflate(R.layout.row_nearby_section_header, parent, false)
                return MySectionHeaderHolder(row)
            }
            SEARCH_CONTEXT_VIEW_TYPE -> {
                val row  = inflater.inflate(R.layout.row_search_context, parent, false)
                return MySearchContextHolder(row)
            }
            LEARN_ABOUT_PREMIUM_VIEW_TYPE -> {
                val row = inflater.inflate(R.layout.quick_tap_learn_about_premium, parent, false)
                return MyLearnAboutPremiumHolder(row)
            }
            LOCATION_PERMISSION_DENIED_TYPE -> {
                val row  = inflater.inflate(R.layout.row_search_location_permission_denied, parent, false)
                return MyLocationPermissionDeniedHolder(row)
            }
            SEPARATOR_TYPE -> {
                val row  = inflater.inflate(R.layout.common_section_separator, parent, false)
                return MySeparatorHolder(row)
            }
            else -> createLoadingHolder(parent)
        }
    }

    /**
     * View type ids; they must all differ, since getItemViewType and onCreateViewHolder dispatch
     * on them.
     */
    companion object {
        const val BUSINESS_REF_VIEW_TYPE = 927
        const val ADD_BUSINESS_TYPE = 928
        const val SECTION_HEADER_VIEW_TYPE = 929
        const val SEARCH_CONTEXT_VIEW_TYPE = 930
        const val LOCATION_PERMISSION_DENIED_TYPE = 931
        const val MENU_VIEW_TYPE = 925
        const val SEPARATOR_TYPE = 926
        const val LEARN_ABOUT_PREMIUM_VIEW_TYPE = 924
        const val AD_VIEW_TYPE = 3
        const val LOADING_VIEW_TYPE = 1
    }

    /**
     * Wraps coordinates in a Location only so bearingTo can be used; the provider string is just a
     * label.
     */
    private fun location(lat: Double, lng: Double) : Location {
        val location = Location("fmgf")
        location.latitude = lat
        location.longitude = lng
        return location
    }
    
    /**
     * Turns the initial bearing from the first point to the second into one of eight compass
     * points. bearingTo gives degrees east of true north from -180 to 180; after normalizing,
     * dividing by 45 and rounding gives an index from 0 to 8. Example: -100 becomes 260, 260 / 45
     * = 5.78, rounded to 6, giving W; 22 gives 0.49, rounded to 0, N; 23 gives 0.51, rounded to 1,
     * NE.
     */
    private fun getDirection(lat1: Double, lng1: Double, lat2: Double, lng2: Double): String {
        // "N" appears twice so that bearings rounding up to 360 map back to north
        val directions = listOf("N", "NE", "E", "SE", "S", "SW", "W", "NW", "N")
        val bearing = location(lat1, lng1).bearingTo(location(lat2, lng2))
        return directions[Math.round(normalizeBearing(bearing).toDouble() % 360 / 45).toInt()]
    }

    /**
     * Shifts a bearing into the range 0 to 360: -90 gives 270, while 90 gives 450 % 360 = 90.
     */
    private fun normalizeBearing(bearing: Float): Float {
        return (bearing + 360) % 360
    }

    /**
     * Promotion row; a tap calls learnAboutPremiumListener if one was given.
     */
    inner class MyLearnAboutPremiumHolder(v: View) : MyHolder(v) {
        init {
            v.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            learnAboutPremiumListener?.invoke()
        }
    }

    inner class MySeparatorHolder(v: View) : MyHolder(v) {
        override fun onClick(v: View?) {
            // do nothing
        }
    }

    /**
     * A tap on the permission-denied row calls locationPermissionDeniedListener when present.
     */
    inner class MyLocationPermissionDeniedHolder(v: View) : MyHolder(v) {
        init {
            v.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            locationPermissionDeniedListener?.invoke()
        }
    }

    /**
     * Banner describing the active search filter. The holder is reused, so each branch sets the
     * visibility of the views it depends on.
     */
    inner class MySearchContextHolder(v: View) : MyHolder(v) {
        private val mTopContainer: View
        private val mImage: ImageView
        private val mTitle: TextView
        private val mMessage: TextView
        private val mQuery: TextView
        private val mLocation: TextView

        init {
            mTopContainer = v.findViewById(R.id.row_search_context_top_container)
            mImage = v.findViewById(R.id.row_search_context_image)
            mTitle = v.findViewById(R.id.row_search_context_title)
            mMessage = v.findViewById(R.id.row_search_context_message)
            mQuery = v.findViewById(R.id.row_search_context_query)
            mLocation = v.findViewById(R.id.row_search_context_location)
        }

        fun updateSearchContext(searchContext: SearchContext) {
            val dedicatedFacilities = searchContext.dedicatedFacilities
            val dedicatedFryer = searchContext.dedicatedFryer
            val celiacFriendly = searchContext.celiacFriendly

            // Branches are checked in priority order: when both dedicatedFacilities and
            // dedicatedFryer are set, only the dedicated-facilities text is shown.
            when {
                dedicatedFacilities -> {
                    mImage.setImageResource(
                        R.drawable.ic_dedicated)
                    mTitle.setText(R.string.search_context_dedicated_title)
                    mMessage.setText(R.string.search_context_dedicated_message)

                    mQuery.text = null
                    mQuery.visibility = View.GONE
                    mImage.visibility = View.VISIBLE
                    mTopContainer.visibility = View.VISIBLE
                }
                celiacFriendly -> {
                    mImage.setImageResource(
                        R.drawable.ic_most_celiac_friendly)
                    mTitle.setText(R.string.search_context_celiac_friendly_title)
                    mMessage.setText(R.string.search_context_celiac_friendly_message)

                    mQuery.text = null
                    mQuery.visibility = View.GONE
                    mImage.visibility = View.VISIBLE
                    mTopContainer.visibility = View.VISIBLE
                }
                dedicatedFryer -> {
                    // The image is hidden rather than replaced, so its previous drawable stays but
                    // is not visible.
                    mImage.visibility = View.GONE
                    mTitle.setText(R.string.search_context_dedicated_fryer_title)
                    mMessage.setText(R.string.search_context_dedicated_fryer_message)
                    mQuery.text = null
                    mQuery.visibility = View.GONE
                    mTopContainer.visibility = View.VISIBLE
                }
                else -> {
                    // Fallback when no flag is set: the top container is hidden, and the free-text
                    // query shows only when the display string is neither null nor blank.
                    val displayString = searchContext.getDisplayString()
                    mQuery.text = displayString
                    // The null-safe call yields null for a null string, and != false treats that
                    // null like true, which hides the view.
                    mQuery.visibility = if (displayString?.isNullOrBlank() != false) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    mTopContainer.visibility = View.GONE
                }
            }

            // Set after every branch, so the location line is always updated.
            mLocation.text = searchContext.locationString
        }

        override fun onClick(v: View?) {
            // do nothing
        }
    }

    inner class MySectionHeaderHolder(v: View) : MyHolder(v) {
        private val mAddress: TextView

        init {
            mAddress = v.findViewById(R.id.row_nearby_section_header_address)
        }

        /**
         * A null address clears the text.
         */
        fun updateAddress(address: String?) {
            mAddress.text = address
        }

        override fun onClick(v: View?) {
           // do nothing
        }
    }

    /**
     * Add-business prompt. Its image and texts never change, so they are set once when the holder
     * is created, and a tap calls addBusinessTappedListener.
     */
    inner class MyAddHolder(v: View) : MyHolder(v) {
        private val mTitle: TextView
        private val mText: TextView
        private val mImageView: ImageView

        init {
            v.setOnClickListener(this)

            mTitle = v.findViewById(R.id.title)
            mText = v.findViewById(R.id.text)
            mImageView = v.findViewById(R.id.image)

            mImageView.setImageResource(R.drawable.ic_add)
            mTitle.text = "Not finding what you are looking for?"
            mText.text = "Help us by suggesting a business to add to our listings!"
        }

        override fun onClick(v: View?) {
            addBusinessTappedListener?.invoke()
        }
    }

    inner class MyMenuHolder(v: View) : MyHolder(v) {
        private val mTitle: TextView
        private val mImageView: ImageView
        private var menuItemType: MenuItemType? = null
        private var timeAwareMenuItemType: TimeAwareMenuItemType? = null

        init {
            v.setOnClickListener(this)

            mTitle = v.findViewById(R.id.title)
            mImageView = v.findViewById(R.id.image)
        }

        /**
         * A plain menu type takes precedence over a time-aware one. Passing both as null throws;
         * MenuItemRow avoids this because setupStaticRows builds each row with exactly one type
         * set. The stored values drive onClick.
         */
        fun bindMenuItem(menuItemType: MenuItemType?, timeAwareMenuItemType: TimeAwareMenuItemType?) {
            this.menuItemType = menuItemType
            this.timeAwareMenuItemType = timeAwareMenuItemType
            if (menuItemType != null) {
                mTitle.setText(menuItemType.resourceId)
                val drawableId = menuItemType.drawableId
                // Plain types may lack an icon; the image is then cleared and collapsed so a
                // recycled holder does not show an old icon.
                if (drawableId != null) {
                    mImageView.setImageResource(drawableId)
                    mImageView.visibility = View.VISIBLE
                } else {
                    mImageView.setImageDrawable(null)
                    mImageView.visibility = View.GONE
                }
            } else if (timeAwareMenuItemType != null) {
                mTitle.setText(timeAwareMenuItemType.resourceId)
                mImageView.setImageResource(timeAwareMenuItemType.drawableId)
            } else {
                throw RuntimeException("menu items are both null")
            }
        }

        /**
         * Copies into locals so smart casts work on the mutable fields; rows built by
         * setupStaticRows set only one type, so only one listener fires.
         */
        override fun onClick(v: View?) {
            val menuItemType = menuItemType
            if (menuItemType != null) {
                menuItemTappedListener?.invoke(menuItemType)
            }
            val timeAwareMenuItemType = timeAwareMenuItemType
            if (timeAwareMenuItemType != null) {
                timeAwareMenuItemTappedListener?.invoke(timeAwareMenuItemType)
            }
        }
    }

    /**
     * Business result card; each bind resets every view because holders are recycled across rows.
     */
    inner class MyBusinessHolder(v: View) : MyHolder(v) {
        private var business: BusinessRef? = null
        private val mNameTextView: TextView
        private val mDistanceTextView: TextView
        private val mAddressTextView: TextView
        private val mRatings: LinearLayout
        private val mImportantMessagesTextView: TextView
        private val txtCostCategories: TextView
        private val txtMenuItems: TextView
        private val txtChecklist: TextView
        private val dedicatedView: View
        private val claimedView: View
        init {
            v.setOnClickListener(this)

            mNameTextView = v.findViewById(R.id.row_business_ref_name)
            mDistanceTextView = v.findViewById(R.id.row_business_ref_distance)
            mAddressTextView = v.findViewById(R.id.row_business_ref_address)
            mRatings = v.findViewById(R.id.row_business_ref_ratings)
            mImportantMessagesTextView = v.findViewById(R.id.lblImportantMessages)
            txtCostCategories = v.findViewById(R.id.txtCostCategories)
            txtMenuItems = v.findViewById(R.id.txtMenuItems)
            txtChecklist = v.findViewById(R.id.txtChecklist)
            dedicatedView = v.findViewById(R.id.row_business_ref_dedicated)
            claimedView = v.findViewById(R.id.row_business_ref_claimed)
        }

        fun bindBusiness(business: BusinessRef) {
            this.business = business

            mNameTextView.text = business.name
            mDistanceTextView.text = getDistance(business)
            mAddressTextView.text = business.address.text

            // Removes the previous business's rating views before adding one RatingDisplayView per
            // typed rating, in list order.
            mRatings.removeAllViews()
            for (typedRating in business.typedRatings) {
                mRatings.addView(
                    RatingDisplayView(context, typedRating))
            }

            // Only an explicit true shows the badge; null and false hide it, as with claimed
            // below.
            dedicatedView.visibility =
                if (business.showReportedDedicatedGlutenFree == true) View.VISIBLE else View.GONE

            // Joins a non-empty cost text and a non-blank categories label with a spaced bullet,
            // e.g. cost C and label Bakery give "C  •  Bakery". Either one alone appears without
            // the bullet, and with neither the line is hidden.
            val costStr = CostBuilder().toCostString(business.cost)
            val cat = business.categoriesLabel

            val sb = StringBuilder()
            if (costStr.isNotEmpty()) sb.append(costStr)
            if (!cat.isNullOrBlank()) {
                if (sb.isNotEmpty()) sb.append("  •  ")
                sb.append(cat)
            }
            if (sb.isNotEmpty()) {
                txtCostCategories.text = sb.toString()
                txtCostCategories.visibility = View.VISIBLE
            } else {
                txtCostCategories.text = null
                txtCostCategories.visibility = View.GONE
            }

            // Menu items appear on one comma-separated line, e.g. [Pizza, Pasta] gives "Pizza,
            // Pasta"; null or empty hides the view.
            val menuItems = business.menuItems
            if (!menuItems.isNullOrEmpty()) {
                txtMenuItems.text = menuItems.joinToString(", ")
                txtMenuItems.visibility = View.VISIBLE
            } else {
                txtMenuItems.text = null
                txtMenuItems.visibility = View.GONE
            }

            // Each item gets a check mark and has its spaces made non-breaking, so a line can wrap
            // only at the three regular spaces between items; e.g. [Gluten free menu, Staff
            // trained] keeps each phrase on one line.
            val checklist = business.checklist
            if (!checklist.isNullOrEmpty()) {
                val prefix = "✔\u00A0" // non-breaking space
                txtChecklist.text = checklist.joinToString("   ") { prefix + it.replace(" ", "\u00A0") }
                txtChecklist.visibility = View.VISIBLE
            } else {
                txtChecklist.text = null
                txtChecklist.visibility = View.GONE
            }

            // One bulleted line per message. When there are none, the view is hidden but its old
            // text is left in place.
            if (!business.importantMessages.isNullOrEmpty()) {
                mImportantMessagesTextView.text = business.importantMessages!!.joinToString("\n") { "• $it" }
                mImportantMessagesTextView.visibility = View.VISIBLE
            } else {
                mImportantMessagesTextView.visibility = View.GONE
            }

            claimedView.visibility =
                if (business.claimed == true) View.VISIBLE else View.GONE
        }

        /**
         * Returns null when metersAway is missing or concreteLocation is false; a null
         * concreteLocation still counts as concrete. A converted value under 0.1 is shown as 0.
         * Otherwise the value from distanceBuilder.round with 1 is formatted in miles or km, and a
         * compass point from the search location to the business address is appended only when the
         * search used the current location. Example: 0.05 formats as 0, while 2.34 formats its
         * rounded value followed by a point such as NE.
         */
        private fun getDistance(business: BusinessRef) : String? {
            var distanceStr: String? = null
            val distanceInMeters = business.metersAway

            if (distanceInMeters != null && business.concreteLocation != false) {
                val distanceInUnits = distanceBuilder.fromMeters(distanceInMeters)
                val resourceId = if (distanceBuilder.isMiles)
                        R.string.display_locations_miles
                else
                    R.string.display_locations_km
                val rounded = distanceBuilder.round(distanceInUnits, 1)
                distanceStr = if (distanceInUnits < 0.1) {
                    context.resources.getString(resourceId, 0)
                } else {
                    var distance = context.resources.getString(resourceId, rounded)

                    val address = business.address
                    val locationContext = searchContext?.locationContext
                    if (locationContext != null && LocationType.CURRENT == locationContext.type) {
                        val lat1 = locationContext.location.lat
                        val lng1 = locationContext.location.lng
                        distance += " " + getDirection(lat1, lng1, address.lat, address.lng)
                    }
                    distance
                }
            }
            return distanceStr
        }

        /**
         * Taps are ignored until bindBusiness has stored a business.
         */
        override fun onClick(v: View?) {
            business?.let {
                businessTappedListener.invoke(it)
            }
        }
    }

    /**
     * Span that draws its text in white on a rounded rectangle in the sponsored color, taking
     * exactly the text's measured width.
     */
    private inner class RoundedBackgroundSpan(context: Context) : ReplacementSpan() {
        private val backgroundColor: Int = ContextCompat.getColor(context, R.color.sponsored)
        private val textColor: Int = ContextCompat.getColor(context, R.color.white)

        /**
         * The rectangle spans the line from top to bottom and is as wide as the text. The paint
         * color is changed twice, so the paint is left holding the text color.
         */
        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val rect = RectF(x, top.toFloat(), x + measureText(paint, text, start, end), bottom.toFloat())
            paint.color = backgroundColor
            canvas.drawRoundRect(rect, 8f, 8f, paint)  // Radii for rounded corners
            paint.color = textColor
            canvas.drawText(text, start, end, x, y.toFloat(), paint)
        }

        /**
         * Reports the width rounded to whole pixels and leaves fm untouched, so the line keeps the
         * paint's normal height.
         */
        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            return Math.round(measureText(paint, text, start, end))
        }

        private fun measureText(paint: Paint, text: CharSequence, start: Int, end: Int): Float {
            return paint.measureText(text, start, end)
        }
    }

    /**
     * Base of every list row; its view type links getItemViewType to the holder that
     * onCreateViewHolder builds.
     */
    abstract class RowValue {
        abstract fun getItemViewType(): Int
    }

    class BusinessRefRow(
        val business: BusinessRef
    ) : RowValue() {
        override fun getItemViewType() = BUSINESS_REF_VIEW_TYPE
    }

    class LoadingRow : RowValue() {
        override fun getItemViewType() = LOADING_VIEW_TYPE
    }

    class AddBusinessRow : RowValue() {
        override fun getItemViewType() = ADD_BUSINESS_TYPE
    }

    class SectionHeaderRow(
        val address: String?
    ) : RowValue() {
        override fun getItemViewType() = SECTION_HEADER_VIEW_TYPE
    }

    class SearchContextRow(
        val searchContext: SearchContext
    ) : RowValue() {
        override fun getItemViewType() = SEARCH_CONTEXT_VIEW_TYPE
    }

    class LearnAboutPremiumRow : RowValue() {
        override fun getItemViewType() = LEARN_ABOUT_PREMIUM_VIEW_TYPE
    }

    class PermissionDeniedRow : RowValue() {
        override fun getItemViewType() = LOCATION_PERMISSION_DENIED_TYPE
    }

    class SeparatorRow : RowValue() {
        override fun getItemViewType() = SEPARATOR_TYPE
    }

    /**
     * Holds either a plain menu type, through the primary constructor, or a time-aware one,
     * through the secondary constructor, which leaves menuItem null; MyMenuHolder throws if both
     * are null.
     */
    class MenuItemRow(val menuItem: MenuItemType?) : RowValue() {
        var timeAwareMenuItemType: TimeAwareMenuItemType? = null

        constructor(timeAware: Boolean, timeAwareMenuItemType: TimeAwareMenuItemType?) : this(menuItem = null) {
            this.timeAwareMenuItemType = timeAwareMenuItemType
        }

        override fun getItemViewType() = MENU_VIEW_TYPE
    }
}
