/*
 * Finds the device's current position for a business-adding screen and breaks it into address
 * parts. getCurrentLocationWithPermission checks location permission and the system location
 * switch, then calls doLocationUpdate. That method uses the cached last location if it is recent
 * and accurate enough; otherwise it registers a one-shot high-accuracy request that
 * MyLocationCallback handles. Both paths end in useLocation, which saves the fix and starts
 * reverseGeocode off the main thread. The result reaches the subclass through onReverseGeocode,
 * and failures reach it through displayUnableToGetCurrentLocation; onViewCreated must run first to
 * create the client and geocoder.
 */
package com.zalvotix.fmgf.fragments

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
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
import com.google.android.gms.location.Priority
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

abstract class AbstractAddBusinessCurrentLocationFragment : AbstractAddBusinessFragment() {

    /**
     * Set in onViewCreated, so calling reverseGeocode before the view exists throws because this
     * is still uninitialized.
     */
    protected lateinit var geo: Geocoder
    /**
     * True only from the moment a fresh location request is issued until the first result or a
     * useLocation call, so MyLocationCallback acts on at most one result per request.
     */
    private var waitingForLocation = false
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Holds the currently registered callback so removeLocationUpdates can unregister it; null
     * when nothing is registered.
     */
    private var locationCallback: LocationCallback? = null
    /**
     * Collects pending reverse-geocode subscriptions so onDestroy can drop them before their
     * results reach a destroyed fragment.
     */
    private val geocodeDisposables = CompositeDisposable()

    /**
     * Latitude and longitude are always filled in; the text fields are null when geocoding failed
     * or found nothing, state holds an abbreviation when one is known, and country is the country
     * code rather than a name.
     */
    data class GeocodedAddress(
            val lat: Double,
            val lng: Double,
            val fullAddress: String?,
            val partialAddress: String?,
            val city: String?,
            val state: String?,
            val country: String?
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity)
        geo = Geocoder(activity)
    }

    /**
     * Entry point for subclasses; it runs the full permission, settings and location chain.
     */
    protected fun requestLocationUpdate() {
        getCurrentLocationWithPermission()
    }

    /**
     * Accepts a fix only if it is at most 20 minutes from now in either direction and, when it
     * reports accuracy, that accuracy is above 0 and at most 800 m. For example, a fix 25 minutes
     * old (1,500,000 ms against the 1,200,000 ms limit) fails, a fix with 900 m accuracy fails,
     * and a fix with no accuracy value passes the accuracy test.
     */
    private fun isValid(location: Location?) : Boolean
    {
        if( location == null ) {
            return false
        }

        if (location.hasAccuracy() && location.accuracy <= 0) {
            return false
        }

        // The absolute value means a timestamp ahead of the clock is judged by the same 20-minute
        // window.
        val time = Math.abs(System.currentTimeMillis() - location.time)
        val withinTimeWindow = time <= 1000 * 60 * 20 // 20 minutes

        val accuracy = location.accuracy
        val accurateEnough = !location.hasAccuracy() || accuracy <= 800

        return withinTimeWindow && accurateEnough
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stopUpdates()
    }

    /**
     * Unregisters the fused-location callback and clears pending geocode work, so neither can call
     * back into the fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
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

    protected fun onPermissionGranted() { }

    protected abstract fun displayUnableToGetCurrentLocation()

    protected abstract fun onReverseGeocode( reversedGeocodedAddress: GeocodedAddress )

    protected fun onValidLocation(lat: Double, lon: Double) { }

    /**
     * The geocoder lookup blocks, so it runs on the IO scheduler and the result is delivered on
     * the main thread. An exception inside the lookup is logged and still produces a
     * GeocodedAddress with whatever fields were set before the failure; an error in the stream
     * itself falls back to coordinates only. In every case onReverseGeocode is called exactly once
     * per subscription that is not cleared.
     */
    protected fun reverseGeocode( location: Location ) {

        geocodeDisposables.add(Observable.fromCallable {
            var fullAddressStr: String? = null
            var partialAddress: String? = null
            var city: String? = null
            var state: String? = null
            var country: String? = null

            try {
                // The list can be null here, so null is treated the same as no match.
                val addresses = geo.getFromLocation(location.latitude, location.longitude, 1) ?: emptyList()

                if (addresses.isEmpty()) {
                    return@fromCallable GeocodedAddress(
                            location.latitude,
                            location.longitude,
                            null,
                            null,
                            null,
                            null,
                            null
                    )
                }

                val address = addresses[0]

                fullAddressStr = asString(address)
                partialAddress = getPartial( address )
                city = getCity( address )
                state = getState( address )
                country = getCountry( address )
            } catch (e: Exception) {
                Log.e("ERROR", "Unable to reverse geocode.", e)
            }

            GeocodedAddress(
                    location.latitude,
                    location.longitude,
                    fullAddressStr,
                    partialAddress,
                    city,
                    state,
                    country
            )
        }.observeOn(
                AndroidSchedulers.mainThread()
        ).subscribeOn(
                Schedulers.io()
        ).subscribe(
                { address ->
                    onReverseGeocode(address)
                },
                { error ->
                    onReverseGeocode(
                            GeocodedAddress(
                                    location.latitude,
                                    location.longitude,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null
                            )
                    )
                }
        ))
    }

    /**
     * Builds "city, ST postal" from the parts that exist. For example, Austin, Texas, 78701 gives
     * "Austin, TX 78701"; with only a postal code the result is "78701", and with no parts it is
     * an empty string, never null.
     */
    private fun getPartial(address: Address ) : String {
        val sb = StringBuilder()
        val city = getCity( address )
        if( city != null ) {
            sb.append(city)
        }
        val state = getState( address )
        if( state != null ) {
            if( sb.isNotEmpty() ) {
                sb.append(", ")
            }
            sb.append(state)
        }
        val postal = address.postalCode
        if( postal != null ) {
            if( sb.isNotEmpty() ) {
                sb.append(" ")
            }
            sb.append(postal)
        }
        return sb.toString()
    }

    private fun getCity(address: Address ) : String? {
        return address.locality
    }

    /**
     * Turns the admin area into a short code through getStateAbbreviation; a name that is not in
     * that table is returned as is.
     */
    private fun getState(address: Address ) : String? {
        return if( address.adminArea != null ) {
            getStateAbbreviation(address.adminArea)
        }
        else {
            null
        }
    }

    private fun getCountry(address: Address ) : String? {
        return address.countryCode
    }

    /**
     * Joins every address line with ", " and drops one trailing ", USA". For example, lines "1
     * Main St" and "Springfield, IL 62701, USA" give "1 Main St, Springfield, IL 62701". An index
     * of -1 means there are no lines, and the result is then an empty string.
     */
    protected fun asString(address: Address): String? {
        val sb = StringBuilder()

        val idx = address.maxAddressLineIndex
        if (idx >= 0) {
            for (i in 0..idx) {
                if( sb.isNotEmpty() ) {
                    sb.append(", ")
                }
                try {
                    sb.append(address.getAddressLine(i))
                } catch (e: Exception) { }
            }
        }

        var ret = sb.toString()
        if (ret.endsWith(", USA")) {
            ret = ret.substring(0, ret.length - 5)
        }
        return ret
    }

    /**
     * Shared end point for the cached path and the fresh-fix path. It clears the waiting flag
     * first so a later callback result is ignored, saves the fix as the last known location, calls
     * the subclass hook, and then starts reverse geocoding.
     */
    internal fun useLocation(location: Location) {
        waitingForLocation = false

        val ads = MyApplication.ads
        ads?.refreshFromServerIfNecessary()

        // requireContext throws when the fragment is detached, so the fix is saved only while an
        // activity is present; the later steps still run.
        if (activity != null) {
            LastKnownLocationContext( requireContext() ).save(
                    LastKnownLocation(
                            location.latitude,
                            location.longitude,
                            location.time
                    )
            )
        }

        onValidLocation(location.latitude, location.longitude)
        reverseGeocode(location)
    }

    private fun hasCurrentLocationPermission(): Boolean {
        // Either fine or coarse permission is enough to go on, although only fine is requested.
        return hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) || hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun hasCoarseLocationPermission(): Boolean {
        return hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The order matters: without permission it either reports denial or asks for permission and
     * stops; with location turned off system-wide it stops; only after both checks pass does it
     * fetch a location. Any exception is shown as a toast and logged instead of being thrown.
     */
    private fun getCurrentLocationWithPermission() {
        try {
            if (!hasCurrentLocationPermission()) {
                // When the system says a rationale should be shown, the user has already refused
                // once, so this path reports failure instead of asking again.
                if( ActivityCompat.shouldShowRequestPermissionRationale( requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION ) ) {
                    handleCurrentLocationPermissionDenied()
                }
                else {
                    // The request code has to match the one checked in onRequestPermissionsResult,
                    // where the flow continues once the user answers.
                    requestPermissions(
                            arrayOf(
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            ),
                            89
                    )
                }
                return
            }

            if( !isSystemLocationSettingTurnedOn() ) {
                showSystemLocationSettingTurnedOff()
                return
            }

            doLocationUpdate()
        }
        catch( e: Exception ) {
            toastLong(e.localizedMessage)
            MyApplication.analytics?.logError("getCurrentLocationWithPermission", e)
        }
    }

    private fun handleCurrentLocationPermissionDenied() {
        // Uses the current thread's looper and reports the denial after a one-second delay.
        Handler().postDelayed({
            hideProgressBarIfNecessary()
            displayUnableToGetCurrentLocation()
            toastLong("Location permission denied")
        }, 1000)
    }

    /**
     * Subclasses return true to show a progress bar while a fresh fix is awaited;
     * hideProgressBarIfNecessary reads the same flag so show and hide stay paired.
     */
    open fun showProgressBarOnLongRunning(): Boolean {
        return false
    }

    private fun stopUpdates() {
    }

    private fun removeLocationUpdates() {
        // Unregisters the callback and forgets it, so the next request never leaves two callbacks
        // active.
        locationCallback?.let { mFusedLocationClient?.removeLocationUpdates(it) }
        locationCallback = null
    }

    private fun showSystemLocationSettingTurnedOff() {
    }

    /**
     * The system switch can only be checked this way on Android P and later; on older versions, or
     * if the check throws, the setting is assumed to be on and the flow continues.
     */
    private fun isSystemLocationSettingTurnedOn() : Boolean {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            try {
                val lm = ContextCompat.getSystemService(requireContext(), LocationManager::class.java )!!
                return lm.isLocationEnabled
            }
            catch( e: Exception ) {
                MyApplication.analytics?.logError("isSystemLocationSettingTurnedOff", e)
            }
        }
        return true
    }

    /**
     * A "Yes" answer sends the same fine-location request with the same code as
     * getCurrentLocationWithPermission, so onRequestPermissionsResult handles the answer; a "No"
     * answer only closes the dialog.
     */
    fun showLocationPermissionDialog() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Permission")
        builder.setMessage("Would you like to give Find Me Gluten Free permission to access your current location in order to show businesses near you?")
        builder.setPositiveButton("Yes") { dialog, which ->
            dialog.dismiss()
            try {
                requestPermissions(
                        arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                        89
                )
            }
            catch( e: Exception ) {
                toastLong(e.localizedMessage)
                MyApplication.analytics?.logError("showLocationPermissionDialog", e)
            }
        }
        builder.setNegativeButton("No") { dialog, which -> dialog.dismiss() }
        builder.create().show()
    }

    private inner class MyLocationCallback : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            val lastLocation = locationResult.lastLocation

            // Results that arrive when no request is pending are dropped; clearing the flag before
            // using the fix makes any later result a no-op.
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

        override fun onLocationAvailability(locationAvailability: LocationAvailability) {
            // When the provider reports that no location is available, it falls back to the cached
            // last location, which may be older than isValid would accept. A null cache or a
            // SecurityException is reported as unable to get the location.
            if (!locationAvailability.isLocationAvailable) {
                hideProgressBarIfNecessary()

                try {
                    val activity = activity
                    if (activity != null) {
                        if (mFusedLocationClient != null) {
                            val task = mFusedLocationClient!!.lastLocation
                            // Tying the listener to the activity means it is removed when the
                            // activity stops, so it does not fire into a stopped screen.
                            task?.addOnSuccessListener(activity) {
                                if (it != null) {
                                    useLocation(it)
                                }
                                else {
                                    displayUnableToGetCurrentLocation()
                                }
                            }
                        }
                    }
                } catch (e: SecurityException) {
                    displayUnableToGetCurrentLocation()
                }
            }
        }
    }

    private fun hideProgressBarIfNecessary() {
        if (showProgressBarOnLongRunning()) {
            hideProgressBar()
        }
    }

    /**
     * Tries the cached last location first and uses it right away if isValid accepts it. Otherwise
     * it shows progress, marks a request as pending and asks for a single high-accuracy update, so
     * MyLocationCallback receives at most one result.
     */
    private fun doLocationUpdate() {
        try {
            val task = mFusedLocationClient?.lastLocation

            task?.addOnSuccessListener(requireActivity()) { location ->

                if (isValid(location)) {
                    useLocation( location!! )
                } else {
                    if (showProgressBarOnLongRunning()) {
                        showProgressBar()
                    }

                    waitingForLocation = true

                    // 3000 ms is the update interval; together with setMaxUpdates(1) the request
                    // ends after the first fix.
                    val locationRequest = LocationRequest.Builder(
                        Priority.PRIORITY_HIGH_ACCURACY,
                        3000L
                    )

                    locationRequest.setMaxUpdates(1)
                    // Permission-level granularity means a coarse result is returned when only
                    // coarse permission is held, instead of failing.
                    locationRequest.setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
                    locationRequest.setWaitForAccurateLocation(true)

                    try {
                        // Any earlier callback is removed before the new one is stored and
                        // registered, so only the latest request can deliver a result.
                        removeLocationUpdates()
                        val callback = MyLocationCallback()
                        locationCallback = callback
                        mFusedLocationClient?.requestLocationUpdates(
                                locationRequest.build(),
                                callback,
                                null
                        )
                    }
                    catch( e: SecurityException ){
                        hideProgressBarIfNecessary()
                        MyApplication.analytics?.logError("location-permission", e)
                        Log.e("ERROR", "", e)
                        toastLong("This app does not have the permission to get your current location.")
                    }
                }
            }
        } catch (e: SecurityException) {
            hideProgressBarIfNecessary()
            MyApplication.analytics?.logError("location-permission", e)
            Log.e("ERROR", "", e)
            toastLong("This app does not have the permission to get your current location.")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == 89) {
            // The request goes through if the first result is granted, or if coarse access is held
            // anyway, which covers a user who grants only approximate location when fine is asked
            // for. This fetches the location directly, without the system-setting check.
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) || hasCoarseLocationPermission()) {
                onPermissionGranted()
                doLocationUpdate()
            }
            else {
                displayUnableToGetCurrentLocation()
            }
        }
    }

    /**
     * Maps a full state, province or territory name to its short code, for example "Texas" to
     * "TX". Matching is exact and case-sensitive, and any unknown name, such as one from outside
     * North America, is returned unchanged. The map is rebuilt on every call.
     */
    private fun getStateAbbreviation(fullName: String): String {
        val map = HashMap<String, String>()
        map["Alabama"] = "AL"
        map["Alaska"] = "AK"
        map["Alberta"] = "AB"
        map["American Samoa"] = "AS"
        map["Arizona"] = "AZ"
        map["Arkansas"] = "AR"
        map["Armed Forces (AE)"] = "AE"
        map["Armed Forces Americas"] = "AA"
        map["Armed Forces Pacific"] = "AP"
        map["British Columbia"] = "BC"
        map["California"] = "CA"
        map["Colorado"] = "CO"
        map["Connecticut"] = "CT"
        map["Delaware"] = "DE"
        map["District Of Columbia"] = "DC"
        map["Florida"] = "FL"
        map["Georgia"] = "GA"
        map["Guam"] = "GU"
        map["Hawaii"] = "HI"
        map["Idaho"] = "ID"
        map["Illinois"] = "IL"
        map["Indiana"] = "IN"
        map["Iowa"] = "IA"
        map["Kansas"] = "KS"
        map["Kentucky"] = "KY"
        map["Louisiana"] = "LA"
        map["Maine"] = "ME"
        map["Manitoba"] = "MB"
        map["Maryland"] = "MD"
        map["Massachusetts"] = "MA"
        map["Michigan"] = "MI"
        map["Minnesota"] = "MN"
        map["Mississippi"] = "MS"
        map["Missouri"] = "MO"
        map["Montana"] = "MT"
        map["Nebraska"] = "NE"
        map["Nevada"] = "NV"
        map["New Brunswick"] = "NB"
        map["New Hampshire"] = "NH"
        map["New Jersey"] = "NJ"
        map["New Mexico"] = "NM"
        map["New York"] = "NY"
        map["Newfoundland"] = "NF"
        map["North Carolina"] = "NC"
        map["North Dakota"] = "ND"
        map["Northwest Territories"] = "NT"
        map["Nova Scotia"] = "NS"
        map["Nunavut"] = "NU"
        map["Ohio"] = "OH"
        map["Oklahoma"] = "OK"
        map["Ontario"] = "ON"
        map["Oregon"] = "OR"
        map["Pennsylvania"] = "PA"
        map["Prince Edward Island"] = "PE"
        map["Puerto Rico"] = "PR"
        map["Quebec"] = "PQ"
        map["Rhode Island"] = "RI"
        map["Saskatchewan"] = "SK"
        map["South Carolina"] = "SC"
        map["South Dakota"] = "SD"
        map["Tennessee"] = "TN"
        map["Texas"] = "TX"
        map["Utah"] = "UT"
        map["Vermont"] = "VT"
        map["Virgin Islands"] = "VI"
        map["Virginia"] = "VA"
        map["Washington"] = "WA"
        map["West Virginia"] = "WV"
        map["Wisconsin"] = "WI"
        map["Wyoming"] = "WY"
        map["Yukon Territory"] = "YT"

        return map[fullName] ?: fullName
    }
}
