package com.zalvotix.fmgf.transfer

import com.google.android.libraries.places.api.model.Place

/**
 * A picked place as a title and a subtitle. The title is the place's name (or, without one, the
 * first part of its address); the subtitle is the address without a leading repeat of the title.
 * For example, name "Main St Bakery" and address "Main St Bakery, 12 Main St, Portland" give
 * "Main St Bakery" and "12 Main St, Portland".
 */
class ParsedPlace(place: Place) {
    val title: String?
    val subtitle: String?

    init {
        val address = place.address?.trim()?.takeIf { it.isNotEmpty() }
        val name = place.name?.trim()?.takeIf { it.isNotEmpty() }
            ?: address?.substringBefore(",")?.trim()
        title = name
        subtitle = if (address != null && name != null && address.startsWith("$name,")) {
            address.removePrefix("$name,").trim().takeIf { it.isNotEmpty() }
        } else if (address == name) {
            null
        } else {
            address
        }
    }
}
