/*
 * Holds the editable state of one pin as LiveData, seeded from the type: a new pin starts empty,
 * while an existing one starts from its stored fields. UI events update these values through small
 * setters. save checks the label and marker, then sends one request through RxJava; it toggles
 * `saving` around the call and ends by setting either alertMessage or saved. locationTapped opens
 * Places autocomplete, and the activity passes the result to onPlaceUpdated.
 */
package com.zalvotix.fmgf.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.api.data.AddLocalBookmarksListPlaceOfInterestRequest
import com.zalvotix.fmgf.api.service.APIService
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.maps.android.compose.CameraPositionState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddCustomPinViewModel(private val type: AddLocalBookmarksListPOIType, private val api: APIService) : ViewModel() {

    /**
     * True from the start of a request until doFinally. It blocks repeat saves and drives the
     * button spinner.
     */
    val saving: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * "" means no alert; any non-blank text is shown in a dialog by the view.
     */
    val alertMessage: MutableLiveData<String> = MutableLiveData("")
    val showingColorPicker = MutableLiveData(false)
    /**
     * Only ever set to true here. The view reacts by finishing the activity.
     */
    val saved = MutableLiveData(false)

    // view state
    val location: MutableLiveData<String>
    val label: MutableLiveData<String>
    val customColor: MutableLiveData<String>
    val marker: MutableLiveData<LatLng?>
    val cameraPositionState: MutableLiveData<CameraPositionState>

    /**
     * Both branches assign all five view-state fields. A new pin has no marker and frames a fixed
     * point at zoom 5; an existing pin puts the marker and camera on its stored coordinates at
     * zoom 15.
     */
    init {
        when (type) {
            is AddLocalBookmarksListPOITypeNew -> {
                location = MutableLiveData("")
                label = MutableLiveData("")
                customColor = MutableLiveData("#50bae0")
                marker = MutableLiveData(null)
                cameraPositionState = MutableLiveData(CameraPositionState().apply { position = CameraPosition.fromLatLngZoom(LatLng(40.763233, -73.976336), 5f) })
            }
            is AddLocalBookmarksListPOITypeExisting -> {
                location = MutableLiveData(type.poi.address ?: "")
                label = MutableLiveData(type.poi.label)
                // A null address falls back to "" and a null color to the default hex.
                customColor = MutableLiveData(type.poi.colorHex ?: "#50bae0")
                marker = MutableLiveData(LatLng(type.poi.lat, type.poi.lng))
                cameraPositionState = MutableLiveData(CameraPositionState().apply { position = CameraPosition.fromLatLngZoom(LatLng(type.poi.lat, type.poi.lng), 15f) })
            }
        }
    }

    fun onMapLongClick(latLng: LatLng) {
        marker.value = latLng
    }

    fun save() {
        if (saving.value == true) {
            return
        }

        // The label is checked before the marker, so with both missing only "Label is required" is
        // shown.
        val label = this.label.value ?: ""
        if (label.isBlank()) {
            this.alertMessage.value = "Label is required"
            return
        }

        val marker = this.marker.value
        if (marker == null) {
            this.alertMessage.value = "Location is required"
            return
        }

        // Set before the request starts, so a second tap during the call returns at the guard
        // above.
        this.saving.value = true

        // New pins send a null id; existing ones send their stored id.
        val id = when(type) {
            is AddLocalBookmarksListPOITypeNew -> null
            is AddLocalBookmarksListPOITypeExisting -> type.poi.id
        }

        val request = AddLocalBookmarksListPlaceOfInterestRequest(id, label, this.location.value, marker.latitude, marker.longitude, this.customColor.value)
        // The call subscribes on the io scheduler and delivers on the main thread, because
        // LiveData.value may only be set there. doFinally clears `saving` after both success and
        // error.
        api.addLocalBookmarksListPlaceOfInterest(this.type.listId, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally { this.saving.value = false }
                .subscribe({
                               // A response with a non-blank errorMessage is treated as a failure.
                               // Only otherwise is the pin saved, which closes the screen.
                               if (!it.errorMessage.isNullOrBlank()) {
                                   this.alertMessage.value = it.errorMessage
                               } else {
                                   this.saved.value = true
                               }
                           },
                           {
                               // Falls back to "Error" when the throwable has no localized
                               // message.
                               this.alertMessage.value = it.localizedMessage ?: "Error"
                           })
    }

    fun onLabelUpdated(label: String) {
        this.label.value = label
    }

    fun colorTapped() {
        this.showingColorPicker.value = true
    }

    fun onColorUpdated(colorHex: String) {
        this.customColor.value = colorHex
    }

    fun hideColorPicker() {
        this.showingColorPicker.value = false
    }

    /**
     * A place without coordinates is ignored entirely. Otherwise it overwrites the location,
     * label, marker and camera (zoom 15), replacing any label the user typed.
     */
    fun onPlaceUpdated(place: Place) {
        val latLng = place.latLng ?: return
        this.location.value = place.address ?: ""
        this.label.value = place.name ?: ""
        this.marker.value = LatLng(latLng.latitude, latLng.longitude)
        this.cameraPositionState.value = CameraPositionState().apply { position = CameraPosition.fromLatLngZoom(LatLng(latLng.latitude, latLng.longitude), 15f) }
    }

    /**
     * Does nothing unless the context is an Activity. The requested fields include everything
     * onPlaceUpdated reads, and the literal request code must equal
     * PLACE_AUTOCOMPLETE_REQUEST_CODE in the activity for the result to be handled. Play services
     * errors are logged and shown as a toast.
     */
    fun locationTapped(context: Context) {
        val activity = (context as? Activity) ?: return

        try {
            val fields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)
            val intent: Intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                    .build(context)
            activity.startActivityForResult(intent, 123523)
        } catch (ex: GooglePlayServicesRepairableException) {
            MyApplication.analytics?.logError("pin-search-autocomplete", ex)
            Toast.makeText(context, ex.localizedMessage, Toast.LENGTH_LONG).show()
        } catch (ex: GooglePlayServicesNotAvailableException) {
            MyApplication.analytics?.logError("pin-search-autocomplete", ex)
            Toast.makeText(context, ex.localizedMessage, Toast.LENGTH_LONG).show()
        }
    }
}
