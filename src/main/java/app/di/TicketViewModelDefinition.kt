package app.di

import app.redux.middleware.TicketMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.TicketRepository
import com.rendarel.android.data.UserRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import s.c.b.c.d_2

/**
 * Koin definition that builds a [TicketMiddleware] from the instances registered in [module].
 */
class TicketViewModelDefinition(val module: s.c.c.a.a) : Lambda<TicketMiddleware>(1), Function1<ParameterList, TicketMiddleware> {

    override fun invoke(parameters: ParameterList): TicketMiddleware {
        val userScope: Scope = module.c().e("main")
        val userRepository: UserRepository = module.c().b().n(d_2("", UserRepository::class, userScope, s.c.b.d.a.a()))
        val ticketScope: Scope = module.c().e("main")
        val ticketRepository: TicketRepository = module.c().b().n(d_2("", TicketRepository::class, ticketScope, s.c.b.d.a.a()))
        val executors: AppExecutors = module.c().b().n(d_2("", AppExecutors::class, null, s.c.b.d.a.a()))
        return TicketMiddleware(userRepository, ticketRepository, executors)
    }
}
