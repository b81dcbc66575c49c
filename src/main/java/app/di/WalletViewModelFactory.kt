/*
 * Builds a PaymentViewModel for Koin, handing it the MainStore resolved from the scope named main;
 * invoke does not read its ParameterList.
 */
package app.di

import app.ui.payment.PaymentViewModel
import com.rendarel.android.redux.store.MainStore
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class WalletViewModelFactory(private val context: ModuleDefinition) :
    Function1<ParameterList, PaymentViewModel> {
    override fun invoke(parameters: ParameterList) =
        PaymentViewModel(
            context.get<MainStore>(scope = context.koinContext.getScope("main"))
        )
}
