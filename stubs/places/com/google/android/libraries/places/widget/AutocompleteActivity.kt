/*
 * Stand-in for the Places SDK's AutocompleteActivity (see api/Places.kt): the user types a place,
 * which is located with android.location.Geocoder. RESULT_OK carries the place (read it with
 * Autocomplete.getPlaceFromIntent); RESULT_ERROR carries a Status (Autocomplete.getStatusFromIntent)
 * when nothing is found; Back cancels.
 */
package com.google.android.libraries.places.widget

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class AutocompleteActivity : Activity() {

    private lateinit var queryText: EditText
    private lateinit var searchButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Search for a place"

        queryText = EditText(this)
        queryText.hint = "Search"
        queryText.setSingleLine()
        searchButton = Button(this)
        searchButton.text = "Search"
        searchButton.setOnClickListener { search(queryText.text.toString()) }

        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(queryText, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        layout.addView(searchButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(layout)
    }

    /**
     * From API 33 the geocoder answers a listener; before that it blocks, so it runs off the main
     * thread. Either way the result is delivered back on the main thread.
     */
    private fun search(query: String) {
        if (query.isBlank()) {
            return
        }
        searchButton.isEnabled = false
        val geocoder = Geocoder(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Only the first geocoder match is used, and only after the Search button is pressed,
            // unlike the SDK's widget, which lists predictions as the user types and lets the user
            // pick one.
            geocoder.getFromLocationName(query, 1, object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<Address>) {
                    runOnUiThread { finishWith(query, addresses.firstOrNull()) }
                }

                override fun onError(errorMessage: String?) {
                    runOnUiThread { finishWith(query, null) }
                }
            })
            return
        }
        Thread {
            val address: Address? = try {
                geocoder.getFromLocationName(query, 1)?.firstOrNull()
            } catch (e: Exception) {
                null
            }
            runOnUiThread { finishWith(query, address) }
        }.start()
    }

    private fun finishWith(query: String, address: Address?) {
        val data = Intent()
        if (address != null && address.hasLatitude() && address.hasLongitude()) {
            val lines = (0..address.maxAddressLineIndex).mapNotNull { address.getAddressLine(it) }
            data.putExtra(Autocomplete.EXTRA_NAME, address.featureName ?: query)
            data.putExtra(Autocomplete.EXTRA_ADDRESS, if (lines.isEmpty()) query else lines.joinToString(", "))
            data.putExtra(Autocomplete.EXTRA_LAT, address.latitude)
            data.putExtra(Autocomplete.EXTRA_LNG, address.longitude)
            setResult(RESULT_OK, data)
        } else {
            // A geocoder error also ends up here, so it gives the same "No place found" status as
            // a search that finds nothing.
            data.putExtra(Autocomplete.EXTRA_STATUS, Status(CommonStatusCodes.ERROR, "No place found for \"$query\""))
            setResult(RESULT_ERROR, data)
        }
        finish()
    }

    companion object {
        const val RESULT_OK = Activity.RESULT_OK
        const val RESULT_ERROR = 2
    }
}
