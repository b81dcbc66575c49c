package app.di

import app.redux.middleware.MainMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.helpers.ActivityWatcher
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import s.c.b.c.d_2

/**
 * Koin definition that builds a [MainMiddleware] from the instances registered in [module].
 */
class BaseViewModelDefinition(val module: s.c.c.a.a) : Lambda<MainMiddleware>(1), Function1<ParameterList, MainMiddleware> {

    override fun invoke(parameters: ParameterList): MainMiddleware {
        val watcher: ActivityWatcher = module.c().b().n(d_2("", ActivityWatcher::class, null, s.c.b.d.a.a()))
        val executors: AppExecutors = module.c().b().n(d_2("", AppExecutors::class, null, s.c.b.d.a.a()))
        return MainMiddleware(watcher, executors)
    }
}
