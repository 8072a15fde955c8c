/*
 * Stand-in for the Places SDK's Place (see api/Places.kt): a place found by the stand-in
 * AutocompleteActivity, with the fields the app reads.
 */
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place(
    val name: String?,
    val address: String?,
    val latLng: LatLng?,
) {
    enum class Field {
        ID,
        NAME,
        ADDRESS,
        LAT_LNG,
    }
}
