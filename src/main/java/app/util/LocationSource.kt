package app.util

import android.annotation.SuppressLint
import android.content.IntentSender
import android.location.Location
import androidx.lifecycle.LiveData
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class LocationSource @SuppressLint("MissingPermission") constructor(activity : e.p.d.e_2) : LiveData<LatLng>() {

    /**
     * Held weakly so this LiveData does not keep the activity alive.
     */
    private val activityRef = WeakReference(activity)

    private val locationClient = g.j.a.c.k.f_2.a(activity)

    init {
        // A null location is stored but not published, so value stays unset.
        locationClient.r().f(object : g.j.a.c.q.h_2<Location> {
            override fun onSuccess(location: Location?) {
                this@LocationSource.lastLocation = location
                location?.let {
                    value = toLatLng(it)
                }
            }
        })
    }

    /**
     * Initializers run in declaration order, so this one runs after the init block above.
     */
    private var lastLocation: Location? = null

    fun createLocationRequest(): LocationRequest {
        return LocationRequest().apply {
            q(TimeUnit.SECONDS.toMillis(5))
            u(1)

            s(TimeUnit.SECONDS.toMillis(5))
            o(TimeUnit.SECONDS.toMillis(3))
            x(100)
        }
    }

    @SuppressLint("MissingPermission")
    fun requestLocationUpdates() {
        val request = createLocationRequest()

        val builder = g.j.a.c.k.g_2.a().a(request)
        val settings = builder.b()

        // The activity may have been collected since onActive checked it, so this can pass null.
        val client = g.j.a.c.k.f_2.c(activityRef.get())
        val task = client.r(settings)

        task.f(object : g.j.a.c.q.h_2<g.j.a.c.k.h_2> {
            override fun onSuccess(locationSettingsResponse: g.j.a.c.k.h_2) {
                // Updates are requested only after the settings check succeeds.
                locationClient.t(request, locationCallback, null)
            }
        })

        task.d(object : g.j.a.c.q.g_2 {
            override fun onFailure(exception: Exception) {
                // Only this exception type is acted on; any other failure leaves no updates
                // requested.
                if (exception is g.j.a.c.f.o.j_2) {
                    try {
                        val resolvable = exception
                        resolvable.c(activityRef.get(), REQUEST_CODE)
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
        // A newly active observer gets the last known position at once.
        lastLocation?.let {
            value = toLatLng(it)
        }


        activityRef.get()?.let {
            requestLocationUpdates()
        }
    }

    override fun onInactive() {
        super.onInactive()
        // Updates stop while no observer is active.
        locationClient.s(locationCallback)
    }

    private val locationCallback = object : g.j.a.c.k.d_2() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            lastLocation = locationResult.c()
            lastLocation?.let {
                value = toLatLng(it)
            }

            // After one non-null fix the callback removes itself the same way onInactive does, so
            // each activation yields at most one update.
            lastLocation?.let {
                locationClient.s(this)

            }
        }
    }

    companion object LocationLiveDataCompanion {
        val REQUEST_CODE = 101
    }
}
