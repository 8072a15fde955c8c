/*
 * Stand-in for the Places SDK (com.google.android.libraries.places): the served versions of the
 * SDK lack the API the app calls (Places.initialize, widget.Autocomplete, AutocompleteActivity,
 * Place.Field.NAME). Only the members the app uses are here. Nothing is sent to Google: the
 * autocomplete screen locates the typed place with android.location.Geocoder.
 */
package com.google.android.libraries.places.api

import android.content.Context

object Places {
    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    @JvmStatic
    fun isInitialized(): Boolean = apiKey != null
}
