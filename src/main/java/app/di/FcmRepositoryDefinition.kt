package app.di

import com.rendarel.android.data.FCMRepositoryImpl
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Builds an FCMRepositoryImpl for Koin and ignores any parameters passed in.
 */
class FcmRepositoryDefinition(private val _scope: ModuleDefinition) : (ParameterList) -> FCMRepositoryImpl {
    /**
     * Builds the FCMRepositoryImpl; the first argument comes from the "main" scope and the second
     * from no named scope.
     */
    override fun invoke(parameters: ParameterList) =
        FCMRepositoryImpl(_scope.get(scope = _scope.koinContext.getScope("main")), _scope.get())
}
