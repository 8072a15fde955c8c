/*
 * Shows a community feed of posts split into server-supplied categories, with each list optionally
 * narrowed to a location. After the view is created, it fetches the categories, picks one, and
 * builds a row of tappable category buttons. Choosing a category loads its list through the v4 API
 * and hands the items to the recycler adapter. The location comes from a place picked in the
 * autocomplete screen, from a current-location fix, or is left empty. Two fields, selectedCategory
 * and locationContext, are shared by every fetch path and decide the options menu, the button
 * highlight and what a refresh reloads. The adapter reports row actions (view, share, report,
 * delete) back through the DiscoverHandler callbacks.
 */
package com.zalvotix.fmgf.fragments

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat

import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.adapters.DiscoverRecyclerViewAdapter
import com.zalvotix.fmgf.api.data.v4.discover.DiscoverCategory
import com.zalvotix.fmgf.api.data.v4.discover.DiscoverList
import com.zalvotix.fmgf.api.data.v4.discover.PostItem
import com.zalvotix.fmgf.common.LatLng
import com.zalvotix.fmgf.context.LocationContext
import com.zalvotix.fmgf.context.LocationType
import com.zalvotix.fmgf.context.persisted.UserContext
import com.zalvotix.fmgf.databinding.FragmentDiscoverBinding
import com.zalvotix.fmgf.transfer.ParsedPlace
import com.zalvotix.fmgf.views.CreatePostComposeActivity
import com.zalvotix.fmgf.views.LocalReviewReportType
import com.zalvotix.fmgf.views.PostReportType
import com.zalvotix.fmgf.views.ReportWithCommentActivity
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Passes itself to the adapter as the DiscoverHandler, and overrides the location callbacks that
 * AbstractCurrentLocationFragment invokes.
 */
class DiscoverFragment : AbstractCurrentLocationFragment(), DiscoverHandler {
    /**
     * Assigned in onViewCreated, so the fetch and error paths that call it must not run before
     * then, or the lateinit access throws.
     */
    private lateinit var adapter: DiscoverRecyclerViewAdapter
    private var selectedCategory: DiscoverCategory? = null
    /**
     * Holds the location behind the current list; fetchList overwrites it on every call, so
     * fetching with null forgets any chosen place.
     */
    private var locationContext: LocationContext? = null
    private val loadingMessage = "Loading..."
    private var categories: List<DiscoverCategory> = emptyList()
    private var categoryBackground: Drawable? = null
    private var selectedCategoryBackground: Drawable? = null
    /**
     * Set by the caller before the view is created; if no fetched category has this id, the first
     * category is chosen instead.
     */
    var initialCategoryId: String? = null

    private var binding: FragmentDiscoverBinding? = null
    /**
     * Only the category fetch is added here, so only that request is cancelled when the fragment
     * is destroyed.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater rather than the inflater argument.
        binding = FragmentDiscoverBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both backgrounds are loaded before fetchCategories runs, so the buttons built in
        // updateCategories can use them.
        categoryBackground = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.discover_category_button_background
        )
        selectedCategoryBackground = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.discover_selected_category_button_background
        )

        setActionBarTitle("Community")
        setHasOptionsMenu(true)
        // The adapter must exist before fetchCategories, because selecting the first category
        // immediately calls fetchList, which uses it.
        adapter = DiscoverRecyclerViewAdapter(requireActivity(), this, deviceSize)
        binding?.myRecyclerView?.adapter = adapter

        binding?.mySwipeRefreshLayout?.setOnRefreshListener { refresh() }

        fetchCategories(initialCategoryId)
    }

    /**
     * The menu depends on whether the selected category is local; the selection paths call
     * invalidateOptionsMenu, so this re-runs after each change.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (selectedCategory != null && selectedCategory!!.local) {
            inflater.inflate(R.menu.discover_local, menu)
        } else {
            inflater.inflate(R.menu.discover, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_discover_option_change_location -> {
            startPlaceAutocomplete()
            true
        }
        R.id.action_discover_option_anywhere -> {
            // Fetching with null also clears the stored locationContext, so a later refresh stays
            // location-free.
            selectedCategory?.let { category -> fetchList(category, null) }
            true
        }
        R.id.action_discover_option_create_post -> {
            createPost()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun createPost() {
        if (UserContext(requireContext()).isSignedIn) {
            // The request code 7325 is matched in onActivityResult to reload after a post is
            // created.
            startActivityForResult(CreatePostComposeActivity.newIntent(requireContext()), 7325)
        } else {
            promptSignIn()
        }
    }

    private fun startPlaceAutocomplete() {
        // Places is set up on first use with the key from the manifest meta-data; the manifest
        // must define that key, or the non-null assertion throws.
        if (!Places.isInitialized()) {
            val appInfo: ApplicationInfo = requireContext().packageManager.getApplicationInfo(
                requireContext().packageName,
                PackageManager.GET_META_DATA
            )
            val value = appInfo.metaData.getString("com.google.android.places.API_KEY")!!
            Places.initialize(requireContext(), value)
        }
        try {
            // LAT_LNG is required, because onActivityResult ignores any place that comes back
            // without coordinates.
            val fields = listOf(
                Place.Field.ID, Place.Field.NAME,
                Place.Field.ADDRESS, Place.Field.LAT_LNG
            )
            val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                .build(requireContext())
            startActivityForResult(intent, 655)
        } catch (e: GooglePlayServicesRepairableException) {
            MyApplication.analytics?.logError("search-address-autocomplete", e)
            toastLong(e.localizedMessage ?: "Error 721")
        } catch (e: GooglePlayServicesNotAvailableException) {
            MyApplication.analytics?.logError("search-address-autocomplete", e)
            toastLong(e.localizedMessage ?: "Error 722")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // An autocomplete result with null data does not match here and falls through to the super
        // call.
        if (requestCode == 655 && data != null) {
            when (resultCode) {
                AutocompleteActivity.RESULT_OK -> {
                    val place = Autocomplete.getPlaceFromIntent(data)
                    // The chosen place becomes an AUTOCOMPLETE location whose title and subtitle
                    // come from ParsedPlace; a place without coordinates changes nothing.
                    place.latLng?.let { latLng ->
                        val parsedPlace = ParsedPlace(place)
                        updateLocationContext(
                            LocationContext(
                                LatLng(latLng.latitude, latLng.longitude),
                                LocationType.AUTOCOMPLETE,
                                parsedPlace.title,
                                parsedPlace.subtitle
                            )
                        )
                    }
                }
                // Only RESULT_OK and RESULT_ERROR are handled; any other result code, such as a
                // cancel, does nothing.
                AutocompleteActivity.RESULT_ERROR -> {
                    val status = Autocomplete.getStatusFromIntent(data)
                    status.statusMessage?.let { message -> toastLong(message) }
                }
            }
        } else if (requestCode == 7325) {
            if (resultCode == Activity.RESULT_OK) {
                // Loads a non-local "My Posts" list without changing selectedCategory, so a later
                // refresh reloads the previously selected category.
                fetchList(DiscoverCategory("my_posts", "My Posts", false), null)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun refresh() {
        // The swipe spinner is stopped at once; fetchList shows the adapter's loading row in its
        // place.
        binding?.mySwipeRefreshLayout?.isRefreshing = false
        selectedCategory?.let { category -> fetchList(category, locationContext) }
    }

    override fun onValidLocation(lat: Double, lon: Double) {
        super.onValidLocation(lat, lon)
        // A current-location fix reloads the selected category with a CURRENT location, which
        // fetchList then stores.
        selectedCategory?.let { category ->
            fetchList(category, LocationContext(LatLng(lat, lon), LocationType.CURRENT))
        }
    }

    private fun updateLocationContext(locationContext: LocationContext?) {
        this.locationContext = locationContext
        selectedCategory?.let { category -> fetchList(category, locationContext) }
    }

    /**
     * Used after categories load. Unlike selected, it does not update the button highlight or show
     * a loading row while waiting for a location, and a non-local category is fetched with null,
     * which clears the stored location.
     */
    internal fun selectCategory(category: DiscoverCategory) {
        selectedCategory = category
        activity?.invalidateOptionsMenu()
        if (category.local) {
            if (locationContext != null) {
                fetchList(category, locationContext)
            } else {
                requestLocationUpdate()
            }
        } else {
            fetchList(category, null)
        }
    }

    /**
     * Shows loading, stores the given location, then requests the list. For example, a location at
     * 40.7, -74.0 sends (id, 40.7, -74.0), while null sends (id, null, null). The result is
     * delivered on the main thread to loadResults or to adapter.showError.
     */
    private fun fetchList(category: DiscoverCategory, locationContext: LocationContext?) {
        adapter.showLoading(loadingMessage)
        adapter.notifyDataSetChanged()
        this.locationContext = locationContext
        val latLng = locationContext?.location
        apiV4Optional()?.fetchDiscoverList(
            category.id, latLng?.lat, latLng?.lng
        )
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({ list -> loadResults(category, list) }) { error -> adapter.showError(error) }
    }

    /**
     * Picks the requested id if present, otherwise the first category, otherwise none. For
     * example, asking for "my_posts" when the list is [a, b] selects a. selectCategory runs before
     * updateCategories, so the buttons are built with the right one already highlighted.
     */
    private fun fetchCategories(categoryId: String?) {
        apiV4Optional()?.fetchDiscoverCategories(categoryId)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({ response ->
                var categories = response.categories ?: emptyList()
                var selectedCategory: DiscoverCategory? = null
                if (categoryId != null) {
                    selectedCategory = categories.find { it.id == categoryId }
                }
                if (selectedCategory == null) {
                    selectedCategory = categories.firstOrNull()
                }
                selectedCategory?.let { selectCategory(it) }
                updateCategories(categories)
            }) { error -> adapter.showError(error) }
            ?.let { disposables.add(it) }
    }

    /**
     * Compares each child's tag with the selectedCategory field, not with the parameter; selected
     * assigns that field first, so the two agree.
     */
    private fun highlightCategory(category: DiscoverCategory) {
        val container = binding?.discoverCategoriesContainer
        if (container == null) {
            return
        }
        val childCount = container.childCount

        if (childCount > 0) {
            val selectedCategoryId = selectedCategory?.id

            for (index in 0 until childCount) {
                val view = container.getChildAt(index)
                view.background = if (selectedCategoryId == view.tag as? String) {
                    selectedCategoryBackground
                } else {
                    categoryBackground
                }
            }
        }
    }

    internal fun updateCategories(categories: List<DiscoverCategory>) {
        this.categories = categories
        binding?.discoverCategoriesContainer?.removeAllViews()

        // A single category or an empty list hides the row entirely instead of showing one button.
        if (categories.size > 1) {
            categories.forEach { category ->
                val button = TextView(context)
                // The tag holds the category id, which highlightCategory reads back to find the
                // selected button.
                button.tag = category.id
                // setPadding and setMargins take raw pixels, so these spacings do not scale with
                // screen density.
                button.setPadding(14, 6, 14, 6)
                button.textSize = 14f
                button.text = category.name
                button.background = if (selectedCategory?.id == category.id) {
                    selectedCategoryBackground
                } else {
                    categoryBackground
                }
                button.setOnClickListener { selected(category) }

                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                lp.setMargins(0, 0, 24, 0)
                binding?.discoverCategoriesContainer?.addView(button, lp)
            }

            binding?.discoverCategoriesContainer?.visibility = View.VISIBLE
        } else {
            binding?.discoverCategoriesContainer?.visibility = View.GONE
        }
    }

    override fun displayUnableToGetCurrentLocation() {
        // Shown when the base class cannot get a location fix after a local category requested
        // one.
        adapter.showMessage("Unable to get current location. Try searching by address.")
    }

    override fun onReverseGeocode(geocodedAddress: AbstractCurrentLocationFragment.GeocodedAddress) {
    }

    override fun showLocationPermissionDenied() {
    }

    /**
     * Prefers message over headerMessage and treats null items as an empty list. It logs an event
     * per category, for example discover_view_cat_my_posts.
     */
    private fun loadResults(category: DiscoverCategory, response: DiscoverList) {
        val message = response.message ?: response.headerMessage
        val items: List<PostItem> = response.items ?: emptyList()
        adapter.updateRawResults(message, items)

        MyApplication.analytics?.logEvent("discover_view_cat_${category.id}")
    }

    /**
     * Tap handler for the category buttons. Unlike selectCategory, it keeps the stored location
     * for a non-local category and shows a loading row while waiting for a location fix.
     */
    private fun selected(category: DiscoverCategory) {
        selectedCategory = category
        highlightCategory(category)
        activity?.invalidateOptionsMenu()
        if (category.local) {
            if (locationContext != null) {
                fetchList(category, locationContext)
            } else {
                adapter.showLoading(loadingMessage)
                adapter.notifyDataSetChanged()
                requestLocationUpdate()
            }
        } else {
            fetchList(category, locationContext)
        }
    }

    override fun viewPostTags(postId: Long) {
        switchFragment(PostTagsFragment.newInstance(postId))
    }

    override fun viewBusiness(businessId: Long) {
        switchFragment(BusinessDetailsFragment.newInstance(businessId))
    }

    override fun viewUser(userId: Long) {
        switchFragment(UserFragment.newInstance(userId))
    }

    override fun showSignIn() {
        promptSignIn()
    }

    override fun ctaTapped(url: String) {
        openInBrowser(url)
    }

    /**
     * Opens the system chooser with the post URL as plain text.
     */
    override fun share(shareUrl: String) {
        ShareCompat.IntentBuilder.from(requireActivity())
            .setType("text/plain")
            .setChooserTitle("Share")
            .setText(shareUrl)
            .startChooser()
    }

    override fun goToComments(postId: Long, promptOnLoad: Boolean) {
        switchFragment(PostCommentsFragment.newInstance(postId, promptOnLoad))
    }

    override fun reportLocalPhoto(photoId: Long) {
        // The same "Reported" toast appears whether the request succeeds or fails.
        apiV4Optional()?.reportLocalPhoto(photoId)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({ toast("Reported") }) { toast("Reported") }
    }

    override fun reportLocalReview(reviewId: Long) {
        startActivity(
            ReportWithCommentActivity.newIntent(
                requireContext(),
                LocalReviewReportType(reviewId)
            )
        )
    }

    override fun deletePost(postId: Long) {
        apiV4Optional()?.deletePost(postId)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(
                {
                    toast("Deleted")
                    // Reloads the categories asking for "my_posts", so that category is
                    // re-selected if the server still returns it, or the first category otherwise.
                    fetchCategories("my_posts")
                }
            ) { error -> adapter.showError(error) }
    }

    override fun reportPost(postId: Long) {
        startActivity(
            ReportWithCommentActivity.newIntent(
                requireContext(),
                PostReportType(postId)
            )
        )
    }

    override fun onDestroy() {
        // Dropping the binding makes the later binding?. calls do nothing, and clearing
        // disposables cancels a pending category fetch.
        binding = null
        disposables.clear()
        super.onDestroy()
    }
}
