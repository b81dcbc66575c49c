package app.di

import app.redux.middleware.ChatMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.ChatRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import s.c.b.c.d_2

/**
 * Koin definition that builds a [ChatMiddleware] from the instances registered in [module].
 */
class ChatViewModelDefinition(val module: s.c.c.a.a) : Lambda<ChatMiddleware>(1), Function1<ParameterList, ChatMiddleware> {

    override fun invoke(parameters: ParameterList): ChatMiddleware {
        val chatScope: Scope = module.c().e("main")
        val chatRepository: ChatRepository = module.c().b().n(d_2("", ChatRepository::class, chatScope, s.c.b.d.a.a()))
        val executors: AppExecutors = module.c().b().n(d_2("", AppExecutors::class, null, s.c.b.d.a.a()))
        return ChatMiddleware(chatRepository, executors)
    }
}
