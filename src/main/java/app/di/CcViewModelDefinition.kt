package app.di

import app.redux.middleware.ProfileMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.CCRepository
import com.rendarel.android.data.UserRepository
import com.rendarel.android.helpers.ActivityWatcher
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import s.c.b.c.d_2

/**
 * Koin definition that builds a [ProfileMiddleware] from the instances registered in [module].
 */
class CcViewModelDefinition(val module: s.c.c.a.a) : Lambda<ProfileMiddleware>(1), Function1<ParameterList, ProfileMiddleware> {

    override fun invoke(parameters: ParameterList): ProfileMiddleware {
        val watcher: ActivityWatcher = module.c().b().n(d_2("", ActivityWatcher::class, null, s.c.b.d.a.a()))
        val ccScope: Scope = module.c().e("main")
        val ccRepository: CCRepository = module.c().b().n(d_2("", CCRepository::class, ccScope, s.c.b.d.a.a()))
        val userScope: Scope = module.c().e("main")
        val userRepository: UserRepository = module.c().b().n(d_2("", UserRepository::class, userScope, s.c.b.d.a.a()))
        val executors: AppExecutors = module.c().b().n(d_2("", AppExecutors::class, null, s.c.b.d.a.a()))
        return ProfileMiddleware(watcher, ccRepository, userRepository, executors)
    }
}
