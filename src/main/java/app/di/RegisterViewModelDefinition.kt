package app.di

import app.redux.middleware.RegistrationMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.RegisterRepository
import com.rendarel.android.helpers.ActivityWatcher
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import s.c.b.c.d_2

/**
 * Koin definition that builds a [RegistrationMiddleware]; the repository comes from the "auth" scope.
 */
class RegisterViewModelDefinition(val module: s.c.c.a.a) : Lambda<RegistrationMiddleware>(1), Function1<ParameterList, RegistrationMiddleware> {

    override fun invoke(parameters: ParameterList): RegistrationMiddleware {
        val watcher: ActivityWatcher = module.c().b().n(d_2("", ActivityWatcher::class, null, s.c.b.d.a.a()))
        val authScope: Scope = module.c().e("auth")
        val registerRepository: RegisterRepository = module.c().b().n(d_2("", RegisterRepository::class, authScope, s.c.b.d.a.a()))
        val executors: AppExecutors = module.c().b().n(d_2("", AppExecutors::class, null, s.c.b.d.a.a()))
        return RegistrationMiddleware(watcher, registerRepository, executors)
    }
}
