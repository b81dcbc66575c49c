/*
 * Feeds an autocomplete dropdown with address suggestions from the Places SDK. The filter's
 * performFiltering runs on a worker thread and blocks on a predictions request, stores the result
 * in the shared predictions list, then posts a notify to the main thread. getCount and getItem
 * read that same list. publishResults is empty, so the posted notify is what refreshes the
 * dropdown. The country sent with each request comes from a companion value shared by all
 * instances.
 */
package app.places.autocomplete

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.rendarel.android.geneticssale.R
import app.util.ErrorLogger
import app.util.SessionPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class PlaceAutocompleteAdapter(
    context: Context,
    placesClient: PlacesClient,
    private var bounds: LatLngBounds
) :
    ArrayAdapter<Any>(context, R.layout.item_autocomplete_place, com.stripe.android.R.id.text),
    Filterable {

    /**
     * Volatile because the filter's worker thread writes this list while the UI thread reads it.
     */
    @Volatile
    var predictions: List<Any>? = null
    private val sessionToken: AutocompleteSessionToken = AutocompleteSessionToken.newInstance()
    private val placesClient: PlacesClient = placesClient

    override fun getCount(): Int {
        return predictions?.size ?: 0
    }

    /**
     * A position outside the list returns null instead of throwing.
     */
    override fun getItem(position: Int): Any? {
        return try {
            predictions?.get(position)
        } catch (exception: Exception) {
            null
        }
    }

    override fun getFilter(): Filter {
        return AutocompleteFilter()
    }

    private inner class AutocompleteFilter : Filter() {

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filterResults = FilterResults()

            if (constraint != null) {
                try {
                    predictions = fetchPredictions(constraint)

                    // Adapter notifications are posted to the main thread because performFiltering
                    // runs off it.
                    CoroutineScope(Dispatchers.Main).launch {
                        if (predictions == null || filterResults.count <= 0) {
                            notifyDataSetInvalidated()
                        } else {
                            notifyDataSetChanged()
                        }
                    }
                } catch (exception: Exception) {
                    // On failure the error is logged and the list is cleared, both on the main
                    // thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        ErrorLogger.logError("PlaceAutocomplete", exception.toString(), exception)
                        predictions = emptyList()
                    }
                }
            }

            filterResults.values = predictions
            // Three predictions give a count of 3; a null list gives 0.
            filterResults.count = predictions?.size?:0

            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        }
    }

    /**
     * Tasks.await throws on timeout or task failure, which performFiltering catches; it also
     * throws if called on the main thread. Each full text is built with no styling.
     */
    private fun fetchPredictions(constraint: CharSequence): List<String> {
        val request =
            FindAutocompletePredictionsRequest.builder()
                .setLocationBias(RectangularBounds.newInstance(bounds))
                .setCountry(defaultCountry)
                .setTypeFilter(TypeFilter.ADDRESS)
                .setSessionToken(sessionToken)
                .setQuery(constraint.toString())
                .build()

        val contentTask = placesClient.findAutocompletePredictions(request)
        Tasks.await(contentTask, 20, TimeUnit.SECONDS)

        val res = contentTask.result
        res?.autocompletePredictions?.let { predictions ->
            return predictions.map {
                it.getFullText(null).toString()
            }
        }

        return emptyList()
    }


    companion object {
        /**
         * Falls back to "usa" when the user's code is null or empty; read once, when the companion
         * is first initialised.
         */
        private var defaultCountry =
            if (SessionPrefs.getUser().countryCode.isNullOrEmpty()) "usa" else SessionPrefs.getUser().countryCode

        /**
         * An empty code is ignored, so the previous country stays in effect for every adapter.
         */
        fun updateDefaultCountry(defaultCountry: String) {
            if (defaultCountry.isNotEmpty()) {
                PlaceAutocompleteAdapter.defaultCountry = defaultCountry
            }
        }
    }
}
