/*
 * Shows a list of activity filters taken from an ActivityFilterContext passed in the launching
 * intent, and returns the edited context to the caller. onCreate reads the context and builds an
 * ActivityFilterAdapter that receives row taps from the ListView. startPlaceAutocomplete opens the
 * Places autocomplete overlay under request code 655, and onActivityResult turns the chosen Place
 * into a LocationContext that it hands to the adapter. filterTapped ends the screen with the
 * adapter's updated context under the same extra key used for input.
 */
package com.zalvotix.fmgf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.zalvotix.fmgf.adapters.ActivityFilterAdapter
import com.zalvotix.fmgf.common.LatLng
import com.zalvotix.fmgf.context.ActivityFilterContext
import com.zalvotix.fmgf.context.LocationContext
import com.zalvotix.fmgf.context.LocationType
import com.zalvotix.fmgf.transfer.ParsedPlace
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

class ActivityFilterActivity : AbstractToolbarActivity() {

    companion object {
        /**
         * The "activity_filter_context" key must match the one onCreate reads and filterTapped
         * writes, so the caller reads the result the same way it supplied the input.
         */
        fun newIntent(context: Context, filterContext: ActivityFilterContext): Intent {
            val intent = Intent(context, ActivityFilterActivity::class.java)
            intent.putExtra("activity_filter_context", filterContext)
            return intent
        }
    }

    private lateinit var filterContext : ActivityFilterContext
    private lateinit var adapter : ActivityFilterAdapter

    /**
     * Reached both from the filter button and from the callback given to the adapter. The
     * adapter's current state is sent back with RESULT_OK before the screen finishes.
     */
    private fun filterTapped() {

        val intent = Intent()
        intent.putExtra("activity_filter_context", adapter.getUpdatedFilterContext())

        setResult(Activity.RESULT_OK, intent)
        finish()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // 655 is the request code startPlaceAutocomplete launches with, so only autocomplete
        // results are handled here; every other request code goes to super.
        if (requestCode == 655) {
            if (resultCode == RESULT_OK) {

                // LatLng is built from place.latLng, which is available because LAT_LNG is among
                // the fields requested in startPlaceAutocomplete.
                val place = Autocomplete.getPlaceFromIntent(intent!!)
                val parsedPlace = ParsedPlace(place)
                val locationContext = LocationContext(
                        LatLng(place.latLng!!.latitude, place.latLng!!.longitude),
                        LocationType.AUTOCOMPLETE,
                        parsedPlace.title, parsedPlace.subtitle)

                adapter.updateLocationContext(locationContext)
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // Only an error that carries a status message produces a toast; a cancelled picker
                // matches neither branch and leaves the adapter unchanged.
                val status = Autocomplete.getStatusFromIntent(intent!!)
                status.statusMessage?.let { this.toastLong(it) }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activity_filter)
        this.setSupportActionBar()

        this.supportActionBar?.title = "Filter Recent Activity"

        // The cast fails if the extra is missing, so this screen expects to be started through
        // newIntent.
        filterContext = this.intent.getSerializableExtra("activity_filter_context") as ActivityFilterContext

        // The callback lets the adapter finish the screen through the same path as the filter
        // button.
        adapter = ActivityFilterAdapter(this,
                filterContext,
                { filterTapped() })

        val filterList = findViewById<ListView>(R.id.activity_activity_filter_list)
        val filterButton = findViewById<View>(R.id.activity_activity_filter_button)
        filterList.adapter = adapter
        filterList.setOnItemClickListener { _, _, position, _ ->
            adapter.rowTapped(position)
        }

        filterButton.setOnClickListener { filterTapped() }
        this.fixUnclickableAfterScroll(filterList)

    }

    fun startPlaceAutocomplete() {

        try {
            // These fields decide which Place values onActivityResult can read.
            val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)
            val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(this)
            this.startActivityForResult(intent, 655)
        } catch (e: GooglePlayServicesRepairableException) {
            MyApplication.analytics?.logError("search-address-autocomplete", e)
            this.toastLong(e.localizedMessage)
        } catch (e: GooglePlayServicesNotAvailableException) {
            MyApplication.analytics?.logError("search-address-autocomplete", e)
            this.toastLong(e.localizedMessage)
        }
    }

}
