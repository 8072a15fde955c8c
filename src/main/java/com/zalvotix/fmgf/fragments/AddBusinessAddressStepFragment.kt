/*
 * Lets the user give the address of a new place in one of two ways, then moves on to the type
 * step. Tapping current location sets a flag and asks for a location update. The outcome arrives
 * in displayUnableToGetCurrentLocation or onReverseGeocode, which act only while that flag is set.
 * Tapping specify address opens the Places autocomplete overlay, and its result returns through
 * onActivityResult. Both paths end in addressChosen, which writes the address, its source and its
 * coordinates onto the NewLocalBusinessContext read from the arguments and passes that same object
 * to the next step.
 */
package com.zalvotix.fmgf.fragments

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.R
import com.zalvotix.fmgf.common.LatLng
import com.zalvotix.fmgf.context.NewLocalBusinessContext
import com.zalvotix.fmgf.databinding.FragmentAddBusinessAddressBinding
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

/**
 * Key shared by newInstance and onViewCreated; both must use the same value.
 */
private const val CONTEXT = "add_business_context"

/**
 * Request code of the address search; matched in onActivityResult.
 */
private const val ADDRESS_AUTOCOMPLETE_REQUEST = 656

/**
 * Where the new place is: here (the current location, reverse geocoded) or a searched address.
 * Either way the address and its coordinates go on the context, then the type step follows.
 */
class AddBusinessAddressStepFragment : AbstractAddBusinessCurrentLocationFragment() {
    /**
     * Null before onCreateView and after onDestroy, so every use goes through a safe call.
     */
    private var binding: FragmentAddBusinessAddressBinding? = null

    /**
     * Filled from the arguments in onViewCreated; this same object is changed here and handed to
     * the next step.
     */
    private lateinit var addBusinessContext: NewLocalBusinessContext

    /**
     * Set when "current location" is tapped, so only a location asked for here fills the address.
     */
    private var waitingForCurrentAddress = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAddBusinessAddressBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setActionBarTitle(R.string.action_bar_title_add_business)

        // Throws if the arguments hold no NewLocalBusinessContext under CONTEXT; newInstance
        // always puts one there.
        addBusinessContext = requireArguments().getSerializable(CONTEXT) as NewLocalBusinessContext

        binding?.addBusinessAddressStepCurrentLocationButton?.setOnClickListener {
            // Set before the request so that its answer is accepted; tapping again simply asks
            // again.
            waitingForCurrentAddress = true
            requestLocationUpdate()
        }
        binding?.addBusinessAddressStepSpecifyAddressButton?.setOnClickListener {
            startAddressAutocomplete()
        }
    }

    override fun displayUnableToGetCurrentLocation() {
        // A failure reported while no tap is waiting shows nothing.
        if (waitingForCurrentAddress) {
            waitingForCurrentAddress = false
            toastLong("Unable to get your current location. Please specify the address.")
        }
    }

    override fun onReverseGeocode(reversedGeocodedAddress: GeocodedAddress) {
        if (!waitingForCurrentAddress) {
            return
        }
        // Cleared first, so each tap fills the address at most once, even if more geocode results
        // arrive.
        waitingForCurrentAddress = false

        val latLng = LatLng(reversedGeocodedAddress.lat, reversedGeocodedAddress.lng)
        // currentLatLng is stored even when no address is found, while latLng is set only once an
        // address is chosen.
        addBusinessContext.currentLatLng = latLng

        val address = reversedGeocodedAddress.fullAddress
        if (address.isNullOrBlank()) {
            toastLong("Unable to find the address of your current location. Please specify the address.")
            return
        }

        // For example, a result at 40.7, -74.0 with a non-blank address fills the context with
        // source "current_location" and those coordinates.
        addressChosen(address, "current_location", latLng)
    }

    private fun addressChosen(address: String, source: String, latLng: LatLng) {
        // Both address fields get the same string, and the source records which path chose it:
        // "current_location" or "autocomplete".
        addBusinessContext.establishmentAddress = address
        addBusinessContext.chosenAddress = address
        addBusinessContext.chosenAddressSource = source
        addBusinessContext.latLng = latLng

        // Pushed over this step, so Back returns here with the context already filled.
        switchFragment(AddBusinessEstablishmentTypeStepFragment.newInstance(addBusinessContext))
    }

    private fun startAddressAutocomplete() {
        // Places must be initialized before the autocomplete intent is built. The key is read from
        // the manifest meta-data and must be present there.
        if (!Places.isInitialized()) {
            val appInfo: ApplicationInfo = requireContext().packageManager.getApplicationInfo(
                requireContext().packageName,
                PackageManager.GET_META_DATA
            )
            val value = appInfo.metaData.getString("com.google.android.places.API_KEY")!!
            Places.initialize(requireContext(), value)
        }
        try {
            // Only these four fields are requested, so the returned Place carries its id, name,
            // address and coordinates; the code below reads only the address and coordinates.
            val fields = listOf(
                Place.Field.ID, Place.Field.NAME,
                Place.Field.ADDRESS, Place.Field.LAT_LNG
            )
            // OVERLAY shows the search over this screen instead of full screen.
            val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                .build(requireContext())
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult with this request code.
            startActivityForResult(intent, ADDRESS_AUTOCOMPLETE_REQUEST)
        } catch (e: GooglePlayServicesRepairableException) {
            // Both Play services failures are logged and shown the same way; no search opens, and
            // the step stays as it was.
            MyApplication.analytics?.logError("add-business-address-autocomplete", e)
            toastLong(e.localizedMessage ?: "Error")
        } catch (e: GooglePlayServicesNotAvailableException) {
            MyApplication.analytics?.logError("add-business-address-autocomplete", e)
            toastLong(e.localizedMessage ?: "Error")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result without data, or one for another request code, is passed to super.
        if (requestCode == ADDRESS_AUTOCOMPLETE_REQUEST && data != null) {
            when (resultCode) {
                AutocompleteActivity.RESULT_OK -> {
                    val place = Autocomplete.getPlaceFromIntent(data)
                    // A place without coordinates or address is ignored; the step stays open.
                    val latLng = place.latLng
                    val address = place.address
                    if (latLng != null && !address.isNullOrBlank()) {
                        addressChosen(address, "autocomplete", LatLng(latLng.latitude, latLng.longitude))
                    }
                }
                // The error is shown only when its status has a message; a cancelled search
                // matches neither branch and does nothing.
                AutocompleteActivity.RESULT_ERROR -> {
                    val status = Autocomplete.getStatusFromIntent(data)
                    status.statusMessage?.let { message -> toastLong(message) }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // Drops the view references; onCreateView sets a new binding if the view is built again.
        binding = null

        super.onDestroy()
    }

    companion object {
        /**
         * The only place the CONTEXT argument is set, and onViewCreated requires it.
         */
        fun newInstance(context: NewLocalBusinessContext): AddBusinessAddressStepFragment {
            val fragment = AddBusinessAddressStepFragment()
            val args = Bundle()
            args.putSerializable(CONTEXT, context)
            fragment.arguments = args
            return fragment
        }
    }
}
