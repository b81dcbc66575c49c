package app.di

import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.HelpRepository
import app.redux.middleware.HelpMiddleware
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import s.c.b.c.d_2

/**
 * Koin definition that builds a [HelpMiddleware] from the instances registered in [module].
 */
class HelpViewModelDefinition(val module: s.c.c.a.a) : Lambda<HelpMiddleware>(1), Function1<ParameterList, HelpMiddleware> {

    override fun invoke(parameters: ParameterList): HelpMiddleware {
        val helpScope: Scope = module.c().e("main")
        val helpRepository: HelpRepository = module.c().b().n(d_2("", HelpRepository::class, helpScope, s.c.b.d.a.a()))
        val executors: AppExecutors = module.c().b().n(d_2("", AppExecutors::class, null, s.c.b.d.a.a()))
        return HelpMiddleware(helpRepository, executors)
    }
}
