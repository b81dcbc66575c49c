package app.di

import app.redux.middleware.UserMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.UserRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import s.c.b.c.d_2

/**
 * Koin definition that builds a [UserMiddleware] from the instances registered in [module].
 */
class AccountViewModelDefinition(val module: s.c.c.a.a) : Lambda<UserMiddleware>(1), Function1<ParameterList, UserMiddleware> {

    override fun invoke(parameters: ParameterList): UserMiddleware {
        val userScope: Scope = module.c().e("main")
        val userRepository: UserRepository = module.c().b().n(d_2("", UserRepository::class, userScope, s.c.b.d.a.a()))
        val executors: AppExecutors = module.c().b().n(d_2("", AppExecutors::class, null, s.c.b.d.a.a()))
        return UserMiddleware(userRepository, executors)
    }
}
