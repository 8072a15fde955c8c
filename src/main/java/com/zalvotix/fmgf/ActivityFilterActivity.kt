package com.zalvotix.fmgf

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvotix.fmgf.adapters.ActivityFilterAdapter
import com.zalvotix.fmgf.common.LatLng
import com.zalvotix.fmgf.context.ActivityFilterContext
import com.zalvotix.fmgf.context.LocationContext
import com.zalvotix.fmgf.context.LocationType
import com.zalvotix.fmgf.transfer.ParsedPlace
import kotlinx.android.synthetic.main.activity_activity_filter.*

class ActivityFilterActivity : AbstractToolbarActivity() {

    companion object {
        fun newIntent(context: Context, filterContext: ActivityFilterContext): Intent {
            val intent = Intent(context, ActivityFilterActivity::class.java)
            // The same key is read back in onCreate and used for the result in filterTapped, so
            // all three must match.
            intent.putExtra("activity_filter_context", filterContext)
            return intent
        }
    }

    private lateinit var filterContext : ActivityFilterContext
    private lateinit var adapter : ActivityFilterAdapter

    private fun filterTapped() {

        val intent = Intent()
        // The result carries the adapter's edited context, not the filterContext this screen was
        // opened with.
        intent.putExtra("activity_filter_context", adapter.updatedFilterContext)

        setResult(Activity.RESULT_OK, intent)
        finish()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only 655, the code passed by startPlaceAutocomplete, is handled here; every other
        // request goes to the superclass.
        if (requestCode == 655) {
            if (resultCode == RESULT_OK) {

                val place = com.google.android.gms.location.places.a.a_2.a(this, intent)
                val parsedPlace = ParsedPlace(place)
                val locationContext = LocationContext(
                        LatLng(place.e().a, place.e().b),
                        LocationType.AUTOCOMPLETE,
                        parsedPlace.title, parsedPlace.subtitle)

                adapter.updateLocationContext(locationContext)
            } else if (resultCode == 2) {
                val status = com.google.android.gms.location.places.a.a_2.b(this, intent)
                status.a()?.let { this.toastLong(it) }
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

        this.supportActionBar?.a("Filter Recent Activity")

        filterContext = this.intent.getSerializableExtra("activity_filter_context") as ActivityFilterContext

        // filterTapped is passed to the adapter so a row inside the list can also finish the
        // screen with the result.
        adapter = ActivityFilterAdapter(this,
                filterContext,
                { filterTapped() })

        activity_activity_filter_list.adapter = adapter
        activity_activity_filter_list.setOnItemClickListener { _, _, position, _ ->
            adapter.rowTapped(position)
        }

        activity_activity_filter_button.setOnClickListener { filterTapped() }
        this.fixUnclickableAfterScroll(activity_activity_filter_list)

    }

    fun startPlaceAutocomplete() {

        try {
            val intent = com.google.android.gms.location.places.a.a_2.a_3(2).a(this)
            this.startActivityForResult(intent, 655)
        } catch (e: com.google.android.gms.common.g) {
            MyApplication.analytics?.logError("search-address-autocomplete", e)
            this.toastLong(e.localizedMessage)
        } catch (e: com.google.android.gms.common.f_2) {
            MyApplication.analytics?.logError("search-address-autocomplete", e)
            this.toastLong(e.localizedMessage)
        }
    }

}
