package app.di

import app.redux.middleware.EventPageMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.CredentialsManager
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import s.c.b.c.d_2

/**
 * Koin definition that builds an [EventPageMiddleware] from the instances registered in [module].
 */
class LoginViewModelDefinition(val module: s.c.c.a.a) : Lambda<EventPageMiddleware>(1), Function1<ParameterList, EventPageMiddleware> {

    override fun invoke(parameters: ParameterList): EventPageMiddleware {
        val credentialsScope: Scope = module.c().e("main")
        val credentialsManager: CredentialsManager = module.c().b().n(d_2("", CredentialsManager::class, credentialsScope, s.c.b.d.a.a()))
        val executors: AppExecutors = module.c().b().n(d_2("", AppExecutors::class, null, s.c.b.d.a.a()))
        return EventPageMiddleware(credentialsManager, executors)
    }
}
