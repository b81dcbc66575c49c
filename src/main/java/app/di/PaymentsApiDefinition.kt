/*
 * A stateless builder that ignores its parameters and constructs a new PaymentsApi directly,
 * without going through Retrofit or the Koin registry.
 */
package app.di

import com.rendarel.android.data.network.api_services.PaymentsApi
import org.koin.core.parameter.ParameterList

internal object PaymentsApiDefinition : (ParameterList) -> PaymentsApi {

    override fun invoke(getParams: ParameterList): PaymentsApi {
        return PaymentsApi()
    }
}
