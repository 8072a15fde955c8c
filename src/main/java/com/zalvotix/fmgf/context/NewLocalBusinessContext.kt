package com.zalvotix.fmgf.context

import com.zalvotix.fmgf.api.data.v4.local.LocalSuggestionCandidateResult
import com.zalvotix.fmgf.common.LatLng
import java.io.Serializable

/**
 * What the add-business steps have collected so far; each step fills its part and hands the same
 * object on. nameField is the name as typed, establishmentName and establishmentAddress what is
 * sent. Serializable, because it travels in the "add_business_context" argument.
 */
data class NewLocalBusinessContext(
    var nameField: String,
    var establishmentName: String,
    var establishmentAddress: String,
    var addressQuery: String?,
    var chosenAddress: String?,
    var chosenAddressSource: String?,
    var latLng: LatLng?,
    var currentLatLng: LatLng?,
    var googlePlacesPlaceId: String?,
    var establishmentTypeIds: Set<Long>?,
    var glutenFreeFeatureIds: Set<Long>?,
    var storefrontType: String?,
    var website: String?,
) : Serializable {

    /**
     * The user typed a name and goes on to the address step. A typed name is no longer the
     * nearby place picked before, so that place's id is dropped.
     */
    fun nextOnNameStep(name: String) {
        nameField = name
        establishmentName = name.trim()
        googlePlacesPlaceId = null
    }

    /**
     * The user picked a nearby place that is not listed yet: its name and address are taken as
     * they are, and the address steps are skipped.
     */
    fun selectedNearbyCandidate(result: LocalSuggestionCandidateResult) {
        establishmentName = result.name
        establishmentAddress = result.address
        chosenAddress = result.address
        chosenAddressSource = "nearby_candidate"
        googlePlacesPlaceId = result.googlePlacesPlaceId
    }
}
