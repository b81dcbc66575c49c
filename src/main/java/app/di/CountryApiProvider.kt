/*
 * Koin factory object that ignores its parameters and constructs a new CountryApi directly, with
 * no Retrofit or registry lookup.
 */
package app.di

import com.rendarel.android.data.network.api_services.CountryApi
import org.koin.core.parameter.ParameterList

/**
 * Provides API instances for di injection
 */
object CountryApiProvider : (ParameterList) -> CountryApi {

    override fun invoke(params: ParameterList): CountryApi {
        return CountryApi()
    }
}
