package app.ui.dialog.click

import com.rendarel.android.objects.CountriesCollection

/** Gets the countries list that AppUtils.loadCountries reads from assets/countries.json. */
interface CountriesCallback {
    fun onCountriesLoaded(collection: CountriesCollection)
}
