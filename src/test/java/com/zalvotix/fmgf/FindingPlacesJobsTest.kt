/*
 * Robolectric tests of the place-finding screens, driven through MainActivity against the harness
 * backend: the Local tab, the Search tab, chains, schools, venues, airports and the More tab. Each
 * test arranges state first (location permission refused, address or search history rows, sign-in,
 * premium status), then launches the activity and moves through it by bottom-navigation tabs,
 * toolbar menu ids and row taps. Assertions read the texts of freshly bound list rows, the top
 * fragment's class, toasts, started intents, backend request paths and database rows. View-based
 * lists are read through the local `find`, `rows` and `tap` helpers, while Compose screens are
 * read through the compose rule.
 */
package com.zalvotix.fmgf

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.zalvotix.fmgf.context.persisted.PremiumContext
import com.zalvotix.fmgf.common.LatLng
import com.zalvotix.fmgf.context.LocationContext
import com.zalvotix.fmgf.context.LocationType
import com.zalvotix.fmgf.context.SearchContext
import com.zalvotix.fmgf.domain.AddressHistoryRecord
import com.zalvotix.fmgf.domain.SearchHistoryRecord
import com.zalvotix.fmgf.fragments.AirportDetailsFragment
import com.zalvotix.fmgf.fragments.AirportsFragment
import com.zalvotix.fmgf.fragments.BusinessDetailsFragment
import com.zalvotix.fmgf.fragments.ChainDetailsFragment
import com.zalvotix.fmgf.fragments.ChainsFragment
import com.zalvotix.fmgf.fragments.DiscoverFragment
import com.zalvotix.fmgf.fragments.LocalFragment
import com.zalvotix.fmgf.fragments.MapBusinessesFragment
import com.zalvotix.fmgf.fragments.MoreFragment
import com.zalvotix.fmgf.fragments.MoreSettingsFragment
import com.zalvotix.fmgf.fragments.NotificationsFragment
import com.zalvotix.fmgf.fragments.SchoolsFragment
import com.zalvotix.fmgf.fragments.SearchFragment
import com.zalvotix.fmgf.fragments.VenuesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J13-J19, J68, J69: finding places (Local, Search, chains, schools, venues, airports) and the More tab. */
class FindingPlacesJobsTest : AppHarness() {

    /**
     * An empty compose rule starts no activity of its own. It only lets the Compose screens of
     * activities launched by the harness (schools, venues, airports) be found by text.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Pioneer Square, downtown Portland: the last searched place of the address history. */
    private val downtown = AddressHistoryRecord(45.5189, -122.6793)

    /** The location permission is refused (the user declined before), so the code falls back. */
    private fun denyLocation() {
        // Both location permissions are refused and a rationale would be shown. The app therefore
        // takes its no-permission path rather than treating this as a first request.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
    }

    private fun searchedBefore() {
        // This puts exactly one address into the history, so the fallback has a last searched
        // place. Tests that skip it cover the case with no place at all.
        MyApplication.database!!.addressHistoryRecordDAO().insert(downtown)
    }

    /**
     * The reified overload lets a call site write `find<RecyclerView>()` without passing the
     * class.
     */
    private inline fun <reified T : View> View.find(): T? = find(T::class.java)

    /**
     * This is a depth-first, pre-order search. The receiver itself is checked before its children,
     * the first match in child order wins, and null means nothing in the tree matches.
     */
    private fun <T : View> View.find(type: Class<T>): T? {
        if (type.isInstance(this)) return type.cast(this)
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(type)?.let { return it }
        return null
    }

    /**
     * Only visible TextViews count, so GONE or INVISIBLE labels never reach assertions. Buttons
     * and EditTexts are TextViews too. A ViewGroup's own visibility is not checked, so its
     * children are judged one by one.
     */
    private fun View.texts(): List<String> = when {
        this is TextView && visibility == View.VISIBLE -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** Every row of a RecyclerView, bound as the list would bind it, with its texts. */
    private fun RecyclerView.rows(): List<Pair<RecyclerView.ViewHolder, List<String>>> {
        // This throws if the list has no adapter yet, for example before its fragment has set one.
        val adapter = adapter!!
        // The adapter's holder type is unknown here. The cast lets createViewHolder and
        // bindViewHolder be called with a plain ViewHolder.
        @Suppress("UNCHECKED_CAST")
        val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A new holder is created and bound for every position, not taken from laid-out children.
        // Rows that would be off screen are therefore included, and the count equals itemCount.
        return (0 until a.itemCount).map { i ->
            val holder = a.createViewHolder(this, a.getItemViewType(i))
            a.bindViewHolder(holder, i)
            holder to holder.itemView.texts()
        }
    }

    /**
     * The texts of all rows are flattened in adapter order. This keeps indexOf usable for ordering
     * checks.
     */
    private fun RecyclerView.texts() = rows().flatMap { it.second }

    /**
     * The match is by whole text, not substring, and the first matching row is clicked. If no row
     * shows exactly that text, `first` throws NoSuchElementException.
     */
    private fun RecyclerView.tap(text: String) {
        // The click goes to the freshly bound holder's itemView, so this only works where the
        // adapter sets the click listener during create or bind.
        rows().first { text in it.second }.first.itemView.performClick()
        idle()
    }

    /**
     * Passing null as the convertView makes the adapter build a new view for each position.
     */
    private fun ListView.rowTexts(): List<String> = (0 until adapter.count).flatMap { adapter.getView(it, null, this).texts() }

    /** Taps the last row showing [text] (a section header can carry a row's title, e.g. "Community"). */
    private fun ListView.tap(text: String) {
        // `last` is used because a section header and a row below it can both carry the same
        // title.
        val row = (0 until adapter.count).last { text in adapter.getView(it, null, this).texts() }
        // The row position is also passed as the item id, whatever the adapter's own ids are.
        performItemClick(adapter.getView(row, null, this), row, row.toLong())
        idle()
    }

    /**
     * Both helpers throw if top() returns null or the fragment has no view or no list of that
     * type. They return the first list found depth-first.
     */
    private fun MainActivity.list(): RecyclerView = top()!!.requireView().find<RecyclerView>()!!
    private fun MainActivity.listView(): ListView = top()!!.requireView().find<ListView>()!!
    /**
     * Setting selectedItemId runs the navigation view's selection listener the way a user tap
     * does. The idle that follows lets the resulting fragment change complete.
     */
    private fun MainActivity.tab(id: Int) {
        findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = id
        idle()
    }

    /**
     * The first idle lets the current fragment build its toolbar menu. Without it the item with
     * this id might not exist yet.
     */
    private fun MainActivity.menuAction(id: Int) {
        idle()
        // The flags argument of 0 asks for no special behaviour. Ids such as `Menu.FIRST + 1` are
        // the ones the fragments' menus use.
        findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        idle()
    }

    /**
     * Switching to the More tab first means the row is always tapped on the More list, whatever
     * screen was shown before.
     */
    private fun MainActivity.moreRow(title: String) {
        tab(R.id.navigation_more)
        listView().tap(title)
    }

    /**
     * nextStartedActivity removes the intent it returns from the shadow's queue, so each call sees
     * the next start. Null means nothing was started.
     */
    private fun startedClass(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun localTabListsPlacesNearTheLastSearchedPlaceWhenLocationIsDenied() { // J13
        // Permission refused plus one history row means the Local tab must fall back to that row's
        // coordinates.
        denyLocation()
        searchedBefore()
        val activity = launch().get()
        assertTrue(activity.top() is LocalFragment)
        // The longer idle gives the fallback lookup, the toast and the nearby request time to
        // happen before they are checked.
        idle(1_100)
        assertEquals("Location permission denied, using last searched location", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.requests.any { it.endsWith("businesses/nearby") })
        val shown = activity.list().texts()
        assertTrue(shown.toString(), "Sunrise Bowls - Downtown" in shown && "Willow Street Bakery" in shown)
        // Nearest first: Sunrise Bowls (about 100 m) before Willow Street Bakery (about 500 m).
        assertTrue(shown.indexOf("Sunrise Bowls - Downtown") < shown.indexOf("Willow Street Bakery"))
        // Tapping a place row must push the details screen.
        activity.list().tap("Willow Street Bakery")
        assertTrue(activity.top() is BusinessDetailsFragment)
    }

    @Test
    fun localQuickTapsSearchOnTheSearchTab() { // J13 rows, J14 from another place
        denyLocation()
        searchedBefore()
        val activity = launch().get()
        idle(1_100)
        // The quick row switches to the Search tab. There, the dedicated-only filter keeps the
        // bakery and drops the bowls place.
        activity.list().tap("Dedicated Gluten-Free")
        assertTrue(activity.top() is SearchFragment)
        val dedicated = activity.list().texts()
        assertTrue(dedicated.toString(), "Willow Street Bakery" in dedicated && "Sunrise Bowls - Downtown" !in dedicated)

        // "Search by Address": the typed place (as the Places stand-in returns it) is searched
        // around and becomes the last searched place.
        activity.tab(R.id.navigation_local)
        idle(1_100)
        activity.list().tap("Search by Address")
        // The address row starts the Places autocomplete screen. Its intent is captured so that a
        // result can be delivered to it.
        val placeIntent = shadowOf(activity).nextStartedActivity
        assertEquals(AutocompleteActivity::class.java.name, placeIntent.component?.className)
        val place = Intent().putExtra(Autocomplete.EXTRA_NAME, "Alberta Arts District")
            .putExtra(Autocomplete.EXTRA_ADDRESS, "NE Alberta St, Portland, OR")
            .putExtra(Autocomplete.EXTRA_LAT, 45.5590).putExtra(Autocomplete.EXTRA_LNG, -122.6470)
        // receiveResult hands the built intent back as if the autocomplete screen had finished
        // with RESULT_OK.
        shadowOf(activity).receiveResult(placeIntent, Activity.RESULT_OK, place)
        idle()
        assertTrue(activity.top() is SearchFragment)
        val shown = activity.list().texts()
        // Checking `in 0 until` fails both when the Alberta place is missing (indexOf gives -1)
        // and when it is not listed before the bakery.
        assertTrue(shown.toString(), shown.indexOf("Sunrise Bowls - Alberta") in 0 until shown.indexOf("Willow Street Bakery"))
        // `single()` throws unless exactly one history row is returned. With `recentOne` that row
        // is the new place, checked to within 1e-6 degrees.
        assertEquals(45.5590, MyApplication.database!!.addressHistoryRecordDAO().recentOne().single().lat, 1e-6)
    }

    @Test
    fun localTabWithoutPermissionOrHistorySaysItCannotLocate() { // J13 error path
        // There is no history row here, so there is no place to fall back to.
        denyLocation()
        val activity = launch().get()
        idle(1_100)
        assertEquals("Location permission denied", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.list().texts().contains("Unable to get your current location"))
        // No nearby request may be sent when there is no location at all.
        assertTrue(backend.requests.none { it.contains("businesses/nearby") })
    }

    @Test
    fun searchWithQueryHistoryAndFilters() { // J14
        denyLocation()
        searchedBefore()
        val activity = launch().get()
        activity.tab(R.id.navigation_search)
        idle(1_100)
        assertTrue(activity.top() is SearchFragment)
        val near = activity.list().texts()
        assertTrue(near.toString(), near.indexOf("Sunrise Bowls - Downtown") in 0 until near.indexOf("Willow Street Bakery"))

        // The filter screen's result is applied: only dedicated gluten-free facilities.
        fun toggleDedicatedFilter() {
            // This menu id opens FilterActivity, as the class-name check below confirms.
            activity.menuAction(android.view.Menu.FIRST + 1)
            val filterIntent = shadowOf(activity).nextStartedActivity
            assertEquals(FilterActivity::class.java.name, filterIntent.component?.className)
            // The filter screen is run from the captured intent so it gets the same extras.
            // setup() takes it through create, start and resume.
            val filter = Robolectric.buildActivity(FilterActivity::class.java, filterIntent).setup().get()
            idle()
            filter.findViewById<ListView>(R.id.activity_filter_list).tap("Dedicated Gluten-Free Facility")
            filter.findViewById<Button>(R.id.activity_filter_button).performClick()
            // The filter's own result intent is sent back to MainActivity, as the system would do
            // on finish.
            shadowOf(activity).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).resultIntent)
            idle()
        }
        // This first toggle turns the dedicated filter on.
        toggleDedicatedFilter()
        val filtered = activity.list().texts()
        assertTrue(filtered.toString(), "Willow Street Bakery" in filtered && "Sunrise Bowls - Downtown" !in filtered)

        // A query is searched with the filter and kept in the search history.
        val searchItem = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(android.view.Menu.FIRST)
        searchItem.expandActionView()
        val searchView = searchItem.actionView as SearchView
        // Passing true submits the query, which both runs the search and stores it in the history.
        searchView.setQuery("croissants", true)
        idle()
        assertTrue(activity.list().texts().contains("Willow Street Bakery"))
        // Exactly one history entry must exist, holding only the submitted text.
        assertEquals(listOf("croissants"), MyApplication.database!!.searchHistoryRecordDAO().recent().map { it.query })

        // An empty, focused search box shows the history, aged when it is shown (not when the tab opened).
        searchView.setQuery("", false)
        // Focusing the inner text field with an empty query is what switches the list to the
        // search history.
        searchView.findViewById<View>(androidx.appcompat.R.id.search_src_text).requestFocus()
        idle()
        // "0 min. ago" shows the age is worked out when the history is shown, since the record is
        // only moments old.
        assertTrue(activity.list().texts().toString(), activity.list().texts().containsAll(listOf("croissants", "0 min. ago")))

        // The emptied box is no query: without the filter, places without croissants show again.
        toggleDedicatedFilter()
        assertTrue(activity.list().texts().toString(), "Sunrise Bowls - Downtown" in activity.list().texts())
    }

    @Test
    fun searchLinkAndMapOfResults() { // J14 app link, the map of results
        // A SearchContext with a query and a named place is passed through the search intent, so
        // the screen opens already searched.
        val search = SearchContext().apply {
            query = "tacos"
            locationContext = LocationContext(LatLng(45.5189, -122.6793), LocationType.AUTOCOMPLETE, "Pioneer Square")
            locationString = "Pioneer Square"
        }
        val activity = launch(MainActivity.newSearchIntent(app, search)).get()
        assertTrue(activity.top() is SearchFragment)
        val shown = activity.list().texts()
        assertTrue(shown.toString(), "Blue Heron Taqueria" in shown && "Willow Street Bakery" !in shown)

        // `Menu.FIRST + 3` opens the map of results.
        activity.menuAction(android.view.Menu.FIRST + 3)
        assertTrue(activity.top() is MapBusinessesFragment)
        // The request count is taken before the tap, so the assertion shows the map's search
        // button sends exactly one more search.
        val searches = backend.requests.count { it.endsWith("businesses/search") }
        activity.top()!!.requireView().findViewById<View>(R.id.fragment_map_businesses_search).performClick()
        idle()
        assertEquals(searches + 1, backend.requests.count { it.endsWith("businesses/search") })
        // the search behind the map keeps its own place
        activity.onBackPressedDispatcher.onBackPressed()
        activity.menuAction(android.view.Menu.FIRST + 3)
        assertEquals("Pioneer Square", (activity.top()!!.requireArguments().getSerializable("search_context") as SearchContext).locationString)
    }

    @Test
    fun aTypedPlaceThatIsNotFoundIsReported() { // J14 error path, through the Places stand-in
        denyLocation()
        searchedBefore()
        val activity = launch().get()
        activity.tab(R.id.navigation_search)
        idle(1_100)
        // `Menu.FIRST + 2` starts the place search.
        activity.menuAction(android.view.Menu.FIRST + 2)
        val placeIntent = shadowOf(activity).nextStartedActivity
        // The autocomplete screen is run for real from the captured intent. Its first EditText and
        // first Button are the query box and the submit button.
        val places = Robolectric.buildActivity(AutocompleteActivity::class.java, placeIntent).setup().get()
        places.window.decorView.find<EditText>()!!.setText("Atlantis")
        places.window.decorView.find<Button>()!!.performClick()
        idle()
        assertEquals(AutocompleteActivity.RESULT_ERROR, shadowOf(places).resultCode)
        // The error result is returned to MainActivity, which must report it in a toast.
        shadowOf(activity).receiveResult(placeIntent, shadowOf(places).resultCode, shadowOf(places).resultIntent)
        idle()
        assertEquals("No place found for \"Atlantis\"", ShadowToast.getTextOfLatestToast())
        // The unknown place must not be added, so the history still holds only the one seeded row.
        assertEquals(1, MyApplication.database!!.addressHistoryRecordDAO().recentOne().size)
    }

    @Test
    fun chainsAndAChainsPlaces() { // J15
        // The chains intent opens the chains list directly, with no permission or history set up.
        val activity = launch(MainActivity.newChainsIntent(app)).get()
        assertTrue(activity.top() is ChainsFragment)
        val chains = activity.list().texts()
        assertTrue(chains.toString(), "Crust & Co. Pizza" in chains && "Sunrise Bowls" in chains)
        activity.list().tap("Crust & Co. Pizza")
        assertTrue(activity.top() is ChainDetailsFragment)
        // The chain details screen is a ListView, so its rows are read with `rowTexts`.
        val places = activity.listView().rowTexts()
        assertTrue(places.toString(), "Crust & Co. Pizza - Pearl" in places && "Crust & Co. Pizza - Hawthorne" in places)
        // Only locations of the tapped chain may be listed.
        assertTrue("Sunrise Bowls - Downtown" !in places)

        // A chain's link opens it by its slug.
        val linked = launch(MainActivity.newChainDetailsIntent(app, "sunrise-bowls")).get()
        assertTrue(linked.top() is ChainDetailsFragment)
        assertTrue(linked.listView().rowTexts().contains("Sunrise Bowls - Alberta"))
    }

    @Test
    fun schoolsNearTheLastSearchedPlace() { // J16
        denyLocation()
        searchedBefore()
        val activity = launch().get()
        // Schools are reached through their More row.
        activity.moreRow("Schools/Universities")
        assertTrue(activity.top() is SchoolsFragment)
        idle(1_100)
        // Near the last searched place, the school is also in the "Nearby" section.
        compose.onNodeWithText("Nearby").assertExists()
        // The school appears twice: once in the Nearby section and once in the main list. The
        // first node found is clicked.
        compose.onAllNodesWithText("Riverside University Dining Hall").assertCountEquals(2)[0].performClick()
        idle()
        assertTrue(activity.top() is BusinessDetailsFragment)
    }

    @Test
    fun venuesListTheSeededVenue() { // J17
        denyLocation()
        val controller = launch()
        val activity = controller.get()
        activity.moreRow("Stadiums/Venues")
        assertTrue(activity.top() is VenuesFragment)
        idle(1_100)
        // `contains` is used because the request path may carry more after the venues segment.
        assertTrue(backend.requests.any { it.contains("/venues") })
        compose.onNodeWithText("Harbor Field Concessions").performClick()
        idle()
        assertTrue(activity.top() is BusinessDetailsFragment)
        // the saved state, with the More tab in the venues screen's arguments, can be written
        val state = android.os.Bundle()
        // The saved state is written into a Parcel. If anything in it, such as the venues screen's
        // arguments, cannot be parcelled, this throws and fails the test.
        controller.saveInstanceState(state)
        android.os.Parcel.obtain().writeBundle(state)
    }

    @Test
    fun searchingAnotherPlaceForSchoolsAndVenuesIsPremium() { // J16, J17 premium branches
        denyLocation()
        // A signed-in user without premium gets the paywall from the search action on both
        // screens.
        signIn(1)
        val activity = launch().get()
        activity.moreRow("Schools/Universities")
        activity.menuAction(R.id.action_schools_search)
        var started = shadowOf(activity).nextStartedActivity
        assertEquals(PremiumPaywallActivity::class.java.name, started.component?.className)
        // Each paywall start carries a source_id naming the screen that opened it.
        assertEquals("search_schools_a_001", started.getStringExtra("source_id"))
        activity.moreRow("Stadiums/Venues")
        activity.menuAction(R.id.action_venues_search)
        started = shadowOf(activity).nextStartedActivity
        assertEquals(PremiumPaywallActivity::class.java.name, started.component?.className)
        assertEquals("search_venues_a_001", started.getStringExtra("source_id"))

        // A premium user (set by this test in the backend) reaches the place search.
        backend.setPremium(1)
        val premium = launch().get()
        // This waits until the fetched status is saved locally before the premium paths are tried.
        waitUntil("premium saved") { PremiumContext(app).premiumSubscriptionStatus().isPremium() }
        premium.moreRow("Schools/Universities")
        premium.menuAction(R.id.action_schools_search)
        // `startedClass` consumes the started intent, so the venues check below sees only its own
        // start.
        assertEquals(AutocompleteActivity::class.java.name, startedClass(premium))
        premium.moreRow("Stadiums/Venues")
        premium.menuAction(R.id.action_venues_search)
        assertEquals(AutocompleteActivity::class.java.name, startedClass(premium))
    }

    @Test
    fun airportsAndAnAirportsPlaces() { // J18, J19
        denyLocation()
        val controller = launch()
        val activity = controller.get()
        // Airports are reached from the More tab, and each tap goes one level deeper.
        activity.moreRow("Airports")
        assertTrue(activity.top() is AirportsFragment)
        idle(1_100)
        compose.onNodeWithText("Portland International Airport").performClick()
        idle()
        assertTrue(activity.top() is AirportDetailsFragment)
        compose.onNodeWithText("Terminal C Market").performClick()
        idle()
        assertTrue(activity.top() is BusinessDetailsFragment)

        // The airport link opens the airport's places.
        controller.pause().stop().destroy()
        // The airport intent is launched with the id 1.
        val linked = launch(MainActivity.newAirportIntent(app, 1)).get()
        assertTrue(linked.top() is AirportDetailsFragment)
        compose.onNodeWithText("Cascade Coffee Bar - Concourse D").assertExists()
    }

    @Test
    fun moreTabRowsOpenTheirScreens() { // J68
        signIn(1)
        val activity = launch().get()
        // A linkedMapOf keeps insertion order, so the rows are visited in the order listed.
        val expected = linkedMapOf(
            "Community" to DiscoverFragment::class.java,
            "Notifications" to NotificationsFragment::class.java,
            "Chains" to ChainsFragment::class.java,
            "Airports" to AirportsFragment::class.java,
            "Schools/Universities" to SchoolsFragment::class.java,
            "Stadiums/Venues" to VenuesFragment::class.java,
            "More Settings" to MoreSettingsFragment::class.java,
        )
        for ((title, screen) in expected) {
            activity.moreRow(title)
            // isInstance is used because the expected class is only known at runtime. The message
            // names the screen that did open.
            assertTrue("$title opened ${activity.top()}", screen.isInstance(activity.top()))
            activity.tab(R.id.navigation_more) // re-tapping the tab returns to its list
            assertTrue(activity.top() is MoreFragment)
        }
    }

    @Test
    fun moreSettingsClearSearchAndAddressHistory() { // J69
        // Both histories are seeded: one address row here and one search record just below.
        searchedBefore()
        MyApplication.database!!.searchHistoryRecordDAO().insert(SearchHistoryRecord("tacos", System.currentTimeMillis()))
        val activity = launch().get()
        activity.moreRow("More Settings")
        activity.listView().tap("Clear Search History")
        assertEquals("Search History has been cleared", ShadowToast.getTextOfLatestToast())
        assertTrue(MyApplication.database!!.searchHistoryRecordDAO().recent().isEmpty())
        // Clearing the search history must leave the address history alone.
        assertEquals(1, MyApplication.database!!.addressHistoryRecordDAO().recentOne().size)
        activity.listView().tap("Clear Address History")
        assertEquals("Address History has been cleared", ShadowToast.getTextOfLatestToast())
        assertTrue(MyApplication.database!!.addressHistoryRecordDAO().recentOne().isEmpty())
    }
}
