package com.zalvotix.fmgf.context

import com.zalvotix.fmgf.common.LatLng
import java.io.Serializable

/**
 * A location to search around. title and subtitle describe a picked place; the current location
 * usually has neither.
 */
data class LocationContext @JvmOverloads constructor(
    val location: LatLng,
    val type: LocationType,
    val title: String? = null,
    val subtitle: String? = null,
) : Serializable {

    /**
     * The location as one line of text: title and subtitle joined by ", ", or whichever of them is
     * present. Null when there is neither, so callers show their own text (such as
     * "Current Location").
     */
    fun asLocationString(): String? =
        listOfNotNull(title, subtitle)
            .filter { it.isNotBlank() }
            .takeIf { it.isNotEmpty() }
            ?.joinToString(", ")
}
