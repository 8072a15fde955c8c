/*
 * Finds the device's current location for the fragments that subclass this one, and turns it into
 * address text. requestLocationUpdate checks the permission and the system location switch. It
 * then uses the fused provider's cached location if that is recent and accurate, and otherwise
 * asks for one fresh fix through MyLocationCallback. Each location that is accepted goes through
 * useLocation, which saves it, calls onValidLocation and reverse-geocodes it on an IO thread, then
 * hands a GeocodedAddress to onReverseGeocode on the main thread. waitingForLocation and
 * locationCallback are shared between the request path and the callback, and onViewCreated must
 * run first because it creates the client and geo.
 */
package com.zalvotix.fmgf.fragments

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.zalvotix.fmgf.MyApplication
import com.zalvotix.fmgf.context.persisted.LastKnownLocation
import com.zalvotix.fmgf.context.persisted.LastKnownLocationContext
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Subclasses supply the display hooks (displayUnableToGetCurrentLocation,
 * showLocationPermissionDenied, onReverseGeocode). They may override onValidLocation and
 * showProgressBarOnLongRunning to react at each stage of the lookup.
 */
abstract class AbstractCurrentLocationFragment : AbstractFragment() {

    /**
     * Null until onViewCreated; while it is null, doLocationUpdate and removeLocationUpdates do
     * nothing because every use goes through a safe call.
     */
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Set when a fresh fix has been requested and cleared once a location is used, so
     * MyLocationCallback acts only on the first result that arrives while waiting.
     */
    private var waitingForLocation: Boolean = false
    /**
     * Keeps the single registered callback so that removeLocationUpdates can unregister it before
     * a new request replaces it, and again in onDestroy.
     */
    private var locationCallback: LocationCallback? = null
    /**
     * Holds the pending reverse-geocode subscriptions; clearing it in onDestroy disposes them so
     * onReverseGeocode is not called after the fragment is gone.
     */
    private val geocodeDisposables = CompositeDisposable()

    /**
     * Assigned in onViewCreated; a reverse geocode started before that fails inside the try block
     * and yields an address with coordinates only.
     */
    protected lateinit var geo: Geocoder

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity)
        geo = Geocoder(activity)
    }

    protected fun requestLocationUpdate() {
        getCurrentLocationWithPermission()
    }

    /**
     * Accepts a location only if it is non-null, no more than 20 minutes old (1000 * 60 * 20 =
     * 1,200,000 ms) and no less precise than 800 m. For example, a 25-minute-old fix is rejected,
     * and so is a fresh fix with 900 m accuracy.
     */
    private fun isValid(location: Location?): Boolean {
        if (location != null) {

            // Return false if the location is bogus
            if (location.hasAccuracy() && location.accuracy <= 0.0) {
                return false
            }

            // Uses the absolute difference, so a timestamp ahead of the device clock is also held
            // to the 20-minute window.
            val isRecent: Boolean = Math.abs(System.currentTimeMillis() - location.time) <= 1000 * 60 * 20
            val isAccurate: Boolean = !(location.hasAccuracy() && (location.accuracy > 800f))

            return isRecent && isAccurate
        }
        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        stopUpdates()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregisters any pending single-fix request and drops unfinished geocodes, so no callback
        // reaches this fragment after it is destroyed.
        stopUpdates()
        removeLocationUpdates()
        geocodeDisposables.clear()
    }

    override fun onPause() {
        super.onPause()

        stopUpdates()
    }

    override fun onStop() {
        super.onStop()

        stopUpdates()
    }

    /**
     * Attempts to reverse-geocode the location
     *
     * @param location The location to process
     */
    protected fun reverseGeocode(location: Location) {
        reverseGeocode(location.latitude, location.longitude)
    }

    /**
     * Always emits a GeocodedAddress with the given coordinates; the text fields stay null when
     * the geocoder fails or finds nothing.
     */
    private fun reverseGeocode(lat: Double, lng: Double) {
        val reverser = Observable
            .fromCallable {

                var fullAddress: String? = null
                var partialAddress: String? = null
                var city: String? = null
                var state: String? = null
                var country: String? = null

                try {
                    // Asks for at most one result; a null list from the geocoder is treated the
                    // same as an empty one. The call blocks, which is why the work runs on the IO
                    // scheduler.
                    val addresses = geo.getFromLocation(lat, lng, 1) ?: emptyList()

                    if (addresses.isNotEmpty()) {

                        val address = addresses[0]

                        fullAddress = asString(address)
                        partialAddress = getPartial(address)
                        city = getCity(address)
                        state = getState(address)
                        country = getCountry(address)
                    }
                } catch (e: Exception) {
                    // Any geocoder failure, such as no network or no backend service, is logged
                    // here and still produces a result holding only the coordinates.
                    Log.e("ERROR", "Unable to reverse geocode.", e)
                }

                GeocodedAddress(
                    lat,
                    lng,
                    fullAddress,
                    partialAddress,
                    city,
                    state,
                    country)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

        // The empty error handler keeps RxJava from rethrowing an unhandled stream error. Because
        // the callable catches its own exceptions, errors rarely reach this handler.
        geocodeDisposables.add(reverser.subscribe({ address ->
            this.onReverseGeocode(address)
        }, { }))
    }

    /**
     * Builds "city, state zip" and leaves out missing parts. For example, Austin, Texas, 78701
     * gives "Austin, TX 78701"; with no city it gives "TX 78701", and with nothing it gives "".
     */
    private fun getPartial(address: Address): String {
        val sb = StringBuilder()

        val city = getCity(address)
        if (city != null) {
            sb.append(city)
        }

        val state = getState(address)
        if (state != null) {
            if (sb.isNotEmpty()) {
                sb.append(", ")
            }
            sb.append(state)
        }

        val zip = address.postalCode
        if (zip != null) {
            if (sb.isNotEmpty()) {
                sb.append(" ")
            }
            sb.append(zip)
        }

        return sb.toString()
    }

    private fun getCity(address: Address): String? {
        return address.locality
    }

    private fun getState(address: Address): String? {
        // The state name goes through getStateAbbreviation, so a name in its table is shortened
        // and any other region name is kept unchanged.
        return address.adminArea?.let { getStateAbbreviation(it) }
    }

    private fun getCountry(address: Address): String? {
        return address.countryCode
    }

    /**
     * Joins every address line from index 0 through maxAddressLineIndex with ", "; the index is -1
     * when there are no lines, which gives "". A trailing ", USA" (5 characters) is removed, so "1
     * Main St, Springfield, IL 62701, USA" becomes "1 Main St, Springfield, IL 62701".
     */
    protected fun asString(address: Address): String {
        val sb = StringBuilder()
        val count = address.maxAddressLineIndex

        if (count >= 0) {
            for (i in 0..count) {
                if (sb.isNotEmpty()) {
                    sb.append(", ")
                }
                try {
                    sb.append(address.getAddressLine(i))
                } catch (ignore: Exception) {
                }
            }
        }

        var result = sb.toString()

        if (result.endsWith(", USA")) {
            result = result.substring(0, result.length - 5)
        }

        return result
    }

    /**
     * The single place where an accepted location is consumed. It ends the wait, refreshes ads,
     * saves the location only while the fragment is attached (requireContext would throw
     * otherwise), then notifies the subclass and starts the reverse geocode.
     */
    internal  fun useLocation(location: Location) {
        waitingForLocation = false

        val ads = MyApplication.getAds()
        ads?.refreshFromServerIfNecessary()

        if (activity != null) {
            val context = requireContext()

            LastKnownLocationContext(context).save(
                LastKnownLocation(location.latitude, location.longitude, location.time))
        }

        onValidLocation(location.latitude, location.longitude)
        reverseGeocode(location)
    }

    /**
     * Either the fine or the coarse permission is enough to try for a location.
     */
    private fun hasCurrentLocationPermission(): Boolean {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) || hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun hasCoarseLocationPermission(): Boolean {
        return hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun hasPermission(permission: String): Boolean {
        val context = requireContext()

        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Checks to see whether the app has permission to get the location.  If it does, gets the
     * current location; otherwise asks for permission.
     */
    private fun getCurrentLocationWithPermission() {
        // Has three outcomes: no permission (show the fallback or ask the user), permission with
        // location on (fetch it), and permission with location off (report failure). Any exception
        // is shown as a toast and logged instead of propagating.
        try {
            if (!hasCurrentLocationPermission()) {
                val activity = this.requireActivity()

                // Android returns true here after the user has declined once. In that case this
                // code does not ask again; it falls back to the denial handling.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    handleCurrentLocationPermissionDenied()
                } else {
                    // 89 is the request code checked in onRequestPermissionsResult
                    requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 89)
                }
            } else if (isSystemLocationSettingTurnedOn()) {
                doLocationUpdate()
            } else {
                showSystemLocationSettingTurnedOff()
            }
        } catch (e: Exception) {
            toastLong(e.localizedMessage)
            val analytics = MyApplication.getAnalytics()
            analytics?.logError("getCurrentLocationWithPermission", e)
        }
    }

    private fun showSystemLocationSettingTurnedOff() {
        val handler = Handler()
        val showLocationOff = {
            hideProgressBarIfNecessary()
            displayUnableToGetCurrentLocation()
            toastLong("Location is turned off in system settings")
        }
        // Shown after a one-second delay rather than at once.
        handler.postDelayed(showLocationOff, 1000L)
    }

    protected abstract fun displayUnableToGetCurrentLocation()

    open fun onValidLocation(lat: Double, lon: Double) {

    }

    /**
     * Shows the subclass's denial UI right away. After one second it either uses the newest
     * address-history record or reports failure. The fallback skips useLocation, so it is not
     * saved as the last known location.
     */
    private fun handleCurrentLocationPermissionDenied() {
        showLocationPermissionDenied()
        val db = MyApplication.getDatabase()
        // If the database, the DAO query or the list yields nothing, lastLocation is null and the
        // failure branch runs.
        val lastLocation = db?.addressHistoryRecordDAO()?.recentOne()?.firstOrNull()

        if (lastLocation != null) {
            val handler = Handler()
            val useLastSearchedLocation = {
                hideProgressBarIfNecessary()
                toastLong("Location permission denied, using last searched location")
                onValidLocation(lastLocation.lat, lastLocation.lng)
                reverseGeocode(lastLocation.lat, lastLocation.lng)
            }
            handler.postDelayed(useLastSearchedLocation, 1000L)
        } else {
            val handler = Handler()
            val showPermissionDenied = {
                hideProgressBarIfNecessary()
                displayUnableToGetCurrentLocation()
                toastLong("Location permission denied")
            }
            handler.postDelayed(showPermissionDenied, 1000L)
        }
    }

    protected fun onPermissionGranted() {

    }

    private fun isSystemLocationSettingTurnedOn(): Boolean {
        // LocationManager.isLocationEnabled exists only from API 28 (P), so older devices, and any
        // failure after it is logged, are treated as having location on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val locationManager = ContextCompat.getSystemService(requireContext(), LocationManager::class.java)
                return locationManager!!.isLocationEnabled
            } catch (e: Exception) {
                val analytics = MyApplication.getAnalytics()
                analytics?.logError("isSystemLocationSettingTurnedOff", e)
            }
        }
        return true
    }

    /**
     * Public entry point for asking again. Tapping Yes requests fine location with the same code,
     * 89, so onRequestPermissionsResult handles the answer.
     */
    fun showLocationPermissionDialog() {
        val alertDialogBuilder = AlertDialog.Builder(activity)

        // set title
        alertDialogBuilder.setTitle("Permission")

        // set dialog message
        alertDialogBuilder
            .setMessage("Would you like to give Find Me Gluten Free permission to access your current location in order to show businesses near you?")
            .setPositiveButton("Yes") { dialog, _ ->
                dialog.dismiss()
                try {
                    requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 89)
                } catch (e: java.lang.Exception) {
                    toastLong(e.localizedMessage)
                    val analytics = MyApplication.getAnalytics()
                    analytics?.logError("showLocationPermissionDialog", e)
                }
            }
            .setNegativeButton("No") { dialog, _ ->
                dialog.dismiss()
            }
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    protected abstract fun showLocationPermissionDenied()

    /**
     * Hides the bar only when the subclass opted in, matching the condition under which
     * doLocationUpdate shows it.
     */
    private fun hideProgressBarIfNecessary() {
        if (showProgressBarOnLongRunning()) {
            hideProgressBar()
        }
    }

    /**
     * Works in two stages. It first reads the cached last location; the success listener is bound
     * to the activity, so it is dropped when the activity stops. If the cached location fails
     * isValid, it shows progress and requests one new fix.
     */
    private fun doLocationUpdate() {
        try {
            val lastLocation = mFusedLocationClient?.lastLocation
            if (lastLocation != null) {
                val activity = this.requireActivity()
                lastLocation.addOnSuccessListener(activity) { location: Location? ->
                    if (isValid(location)) {
                        useLocation(location!!)
                    } else {
                        if (showProgressBarOnLongRunning()) {
                            showProgressBar()
                        }
                        waitingForLocation = true

                        // A single high-accuracy update, 3000 ms interval, that waits for an
                        // accurate fix. The granularity follows the granted permission, so
                        // coarse-only permission gives a coarse location.
                        val request = LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 3000)
                            .setMaxUpdates(1)
                            .setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
                            .setWaitForAccurateLocation(true)
                            .build()

                        try {
                            // Removes any earlier registration first so that only one callback is
                            // active at a time.
                            removeLocationUpdates()
                            val callback = MyLocationCallback()
                            locationCallback = callback
                            mFusedLocationClient?.requestLocationUpdates(request, callback, null)
                        } catch (e: SecurityException) {
                            hideProgressBarIfNecessary()
                            val analytics = MyApplication.getAnalytics()
                            analytics?.logError("location-permission", e)
                            Log.e("ERROR", "", e)
                            toastLong("This app does not have the permission to get your current location.")
                        }
                    }
                }
            }
        } catch (e: SecurityException) {
            hideProgressBarIfNecessary()
            val analytics = MyApplication.getAnalytics()
            analytics?.logError("location-permission", e)
            Log.e("ERROR", "", e)
            toastLong("This app does not have the permission to get your current location.")
        }
    }

    protected abstract fun onReverseGeocode(geocodedAddress: GeocodedAddress)

    open fun showProgressBarOnLongRunning(): Boolean {
        return false
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // 89 matches both permission requests. The request counts as granted if the first result
        // is granted, or if coarse permission is held because the user chose approximate location.
        // A cancelled request gives an empty array and falls through to the coarse check.
        if (requestCode == 89) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED || hasCoarseLocationPermission()) {
                onPermissionGranted()
                doLocationUpdate()
            } else {
                displayUnableToGetCurrentLocation()
            }
        }
    }

    /**
     * An inner class, so it can read and change the fragment's waitingForLocation and call its
     * methods.
     */
    private inner class MyLocationCallback : LocationCallback() {

        override fun onLocationResult(locationResult: LocationResult) {
            val lastLocation = locationResult.lastLocation

            // Because of this guard, a result that arrives after a location has already been used
            // is ignored.
            if (waitingForLocation) {
                hideProgressBarIfNecessary()
                waitingForLocation = false
                if (lastLocation != null) {
                    useLocation(lastLocation)
                } else {
                    displayUnableToGetCurrentLocation()
                }
            }
        }

        /**
         * When the provider reports that no location can be had, it falls back to the cached last
         * location. Unlike doLocationUpdate, that cached location is used without the isValid
         * check.
         */
        override fun onLocationAvailability(locationAvailability: LocationAvailability) {
            // handle response on if or not location is no longer available
            try {
                val activity = this@AbstractCurrentLocationFragment.activity
                if (activity != null) {
                    if (!locationAvailability.isLocationAvailable) {
                        hideProgressBarIfNecessary()

                        try {
                            if (mFusedLocationClient != null) {
                                mFusedLocationClient!!.lastLocation.addOnSuccessListener(activity) { location: Location? ->
                                    if (location != null) {
                                        useLocation(location)
                                    } else {
                                        displayUnableToGetCurrentLocation()
                                    }
                                }
                            }
                        } catch (e: SecurityException) {
                            displayUnableToGetCurrentLocation()
                        }
                    }
                }
            } catch (e: Exception) {
                val analytics = MyApplication.getAnalytics()
                analytics?.logError("onLocationAvailability", e)
            }
        }
    }

    private fun stopUpdates() {
        // Nothing to stop: location requests are limited to a single update.
    }

    /**
     * Calling this again with nothing registered does nothing, because locationCallback is already
     * null.
     */
    private fun removeLocationUpdates() {
        locationCallback?.let { mFusedLocationClient?.removeLocationUpdates(it) }
        locationCallback = null
    }

    /**
     * Result passed to onReverseGeocode. partialAddress can be an empty string when the geocoder
     * returned an address without city, state or postal code.
     */
    data class GeocodedAddress(val lat: Double, val lng: Double, val fullAddress: String?, val partialAddress: String?, val city: String?, val state: String?, val country: String?)

    /**
     * Maps full US state, territory and Canadian province names to short codes by exact,
     * case-sensitive match; the map is rebuilt on every call.
     */
    private fun getStateAbbreviation(fullName: String): String {
        val statesMap = HashMap<String?, String?>()

        statesMap["Alabama"] = "AL"
        statesMap["Alaska"] = "AK"
        statesMap["Alberta"] = "AB"
        statesMap["American Samoa"] = "AS"
        statesMap["Arizona"] = "AZ"
        statesMap["Arkansas"] = "AR"
        statesMap["Armed Forces (AE)"] = "AE"
        statesMap["Armed Forces Americas"] = "AA"
        statesMap["Armed Forces Pacific"] = "AP"
        statesMap["British Columbia"] = "BC"
        statesMap["California"] = "CA"
        statesMap["Colorado"] = "CO"
        statesMap["Connecticut"] = "CT"
        statesMap["Delaware"] = "DE"
        statesMap["District Of Columbia"] = "DC"
        statesMap["Florida"] = "FL"
        statesMap["Georgia"] = "GA"
        statesMap["Guam"] = "GU"
        statesMap["Hawaii"] = "HI"
        statesMap["Idaho"] = "ID"
        statesMap["Illinois"] = "IL"
        statesMap["Indiana"] = "IN"
        statesMap["Iowa"] = "IA"
        statesMap["Kansas"] = "KS"
        statesMap["Kentucky"] = "KY"
        statesMap["Louisiana"] = "LA"
        statesMap["Maine"] = "ME"
        statesMap["Manitoba"] = "MB"
        statesMap["Maryland"] = "MD"
        statesMap["Massachusetts"] = "MA"
        statesMap["Michigan"] = "MI"
        statesMap["Minnesota"] = "MN"
        statesMap["Mississippi"] = "MS"
        statesMap["Missouri"] = "MO"
        statesMap["Montana"] = "MT"
        statesMap["Nebraska"] = "NE"
        statesMap["Nevada"] = "NV"
        statesMap["New Brunswick"] = "NB"
        statesMap["New Hampshire"] = "NH"
        statesMap["New Jersey"] = "NJ"
        statesMap["New Mexico"] = "NM"
        statesMap["New York"] = "NY"
        statesMap["Newfoundland"] = "NF"
        statesMap["North Carolina"] = "NC"
        statesMap["North Dakota"] = "ND"
        statesMap["Northwest Territories"] = "NT"
        statesMap["Nova Scotia"] = "NS"
        statesMap["Nunavut"] = "NU"
        statesMap["Ohio"] = "OH"
        statesMap["Oklahoma"] = "OK"
        statesMap["Ontario"] = "ON"
        statesMap["Oregon"] = "OR"
        statesMap["Pennsylvania"] = "PA"
        statesMap["Prince Edward Island"] = "PE"
        statesMap["Puerto Rico"] = "PR"
        statesMap["Quebec"] = "PQ"
        statesMap["Rhode Island"] = "RI"
        statesMap["Saskatchewan"] = "SK"
        statesMap["South Carolina"] = "SC"
        statesMap["South Dakota"] = "SD"
        statesMap["Tennessee"] = "TN"
        statesMap["Texas"] = "TX"
        statesMap["Utah"] = "UT"
        statesMap["Vermont"] = "VT"
        statesMap["Virgin Islands"] = "VI"
        statesMap["Virginia"] = "VA"
        statesMap["Washington"] = "WA"
        statesMap["West Virginia"] = "WV"
        statesMap["Wisconsin"] = "WI"
        statesMap["Wyoming"] = "WY"
        statesMap["Yukon Territory"] = "YT"

        /**
         * Names not in the table are returned unchanged, so "Texas" gives "TX" but "Bavaria" stays
         * "Bavaria".
         */
        return statesMap[fullName] ?: fullName
    }

}
