/*
 * Publishes the device position as LatLng values to observers, using the fused location provider.
 * Construction emits the provider's last known location. Each time observers become active, the
 * cached fix is re-emitted and a single fresh fix is requested once the location settings check
 * passes. The callback emits that fix and unregisters itself, and losing all observers also
 * unregisters it. The activity is held weakly so this source does not keep it alive.
 */
package app.util

import android.annotation.SuppressLint
import android.content.IntentSender
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class LocationSource @SuppressLint("MissingPermission") constructor(activity : FragmentActivity) : LiveData<LatLng>() {

    private val activityRef = WeakReference(activity)

    private val locationClient = LocationServices.getFusedLocationProviderClient(activity)

    init {
        locationClient.lastLocation.addOnSuccessListener(object : OnSuccessListener<Location> {
            override fun onSuccess(location: Location?) {
                this@LocationSource.lastLocation = location
                location?.let {
                    value = toLatLng(it)
                }
            }
        })
    }

    private var lastLocation: Location? = null

    /**
     * Asks for one update, with intervals of three to five seconds, so each activation yields at
     * most one fresh fix.
     */
    fun createLocationRequest(): LocationRequest {
        return LocationRequest().apply {
            setInterval(TimeUnit.SECONDS.toMillis(5))
            setNumUpdates(1)

            setMaxWaitTime(TimeUnit.SECONDS.toMillis(5))
            setFastestInterval(TimeUnit.SECONDS.toMillis(3))
            setPriority(100)
        }
    }

    /**
     * Needs the activity to still exist, since the !! throws otherwise, and onActive only calls it
     * after checking. If the settings check fails in a resolvable way, the system dialog is shown
     * with REQUEST_CODE; other failures are dropped, and no update is requested.
     */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates() {
        val request = createLocationRequest()

        val builder = LocationSettingsRequest.Builder().addLocationRequest(request)
        val settings = builder.build()

        val client = LocationServices.getSettingsClient(activityRef.get()!!)
        val task = client.checkLocationSettings(settings)

        task.addOnSuccessListener(object : OnSuccessListener<LocationSettingsResponse> {
            override fun onSuccess(locationSettingsResponse: LocationSettingsResponse) {
                locationClient.requestLocationUpdates(request, locationCallback, null)
            }
        })

        task.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(exception: Exception) {
                if (exception is ResolvableApiException) {
                    try {
                        val resolvable = exception
                        activityRef.get()?.let { resolvable.startResolutionForResult(it, REQUEST_CODE) }
                    } catch (sendEx: IntentSender.SendIntentException) {
                        // Ignore the error.
                    }
                }
            }
        })
    }

    private fun toLatLng(location: Location): LatLng = LatLng(location.latitude, location.longitude)

    override fun onActive() {
        super.onActive()
        // Re-emits the cached fix so a new observer gets a position before the fresh request
        // completes.
        lastLocation?.let {
            value = toLatLng(it)
        }


        activityRef.get()?.let {
            requestLocationUpdates()
        }
    }

    override fun onInactive() {
        super.onInactive()
        locationClient.removeLocationUpdates(locationCallback)
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            lastLocation = locationResult.lastLocation
            lastLocation?.let {
                value = toLatLng(it)
            }

            // Unregisters after the first non-null fix, so updates stop even while observers stay
            // active.
            lastLocation?.let {
                locationClient.removeLocationUpdates(this)

            }
        }
    }

    companion object LocationLiveDataCompanion {
        /**
         * Request code passed to startResolutionForResult, carried in the activity's result for
         * the settings dialog.
         */
        val REQUEST_CODE = 101
    }
}
