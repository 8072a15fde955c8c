/*
 * Stand-in for the Places SDK's Autocomplete (see api/Places.kt): builds the intent of the
 * stand-in AutocompleteActivity and reads its result.
 */
package com.google.android.libraries.places.widget

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

object Autocomplete {
    internal const val EXTRA_NAME = "places_place_name"
    internal const val EXTRA_ADDRESS = "places_place_address"
    internal const val EXTRA_LAT = "places_place_lat"
    internal const val EXTRA_LNG = "places_place_lng"
    internal const val EXTRA_STATUS = "places_status"

    /**
     * The mode and fields are taken as the SDK's builder takes them; the stand-in always returns
     * the name, address and location of the place it finds.
     */
    class IntentBuilder(
        mode: AutocompleteActivityMode,
        fields: List<Place.Field>,
    ) {
        fun build(context: Context): Intent = Intent(context, AutocompleteActivity::class.java)
    }

    /**
     * The intent is nullable because the app hands over onActivityResult's data as it comes.
     */
    @JvmStatic
    fun getPlaceFromIntent(intent: Intent?): Place {
        val latLng = if (intent != null && intent.hasExtra(EXTRA_LAT) && intent.hasExtra(EXTRA_LNG)) {
            LatLng(intent.getDoubleExtra(EXTRA_LAT, 0.0), intent.getDoubleExtra(EXTRA_LNG, 0.0))
        } else {
            null
        }
        return Place(intent?.getStringExtra(EXTRA_NAME), intent?.getStringExtra(EXTRA_ADDRESS), latLng)
    }

    @JvmStatic
    fun getStatusFromIntent(intent: Intent?): Status =
        intent?.getParcelableExtra<Status>(EXTRA_STATUS) ?: Status.RESULT_INTERNAL_ERROR
}
