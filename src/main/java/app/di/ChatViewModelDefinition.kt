/*
 * Builds a ChatMiddleware from a ChatRepository resolved in the scope named "main" and an
 * AppExecutors resolved without a scope. The repository is passed to the constructor first.
 */
package app.di

import app.redux.middleware.ChatMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.ChatRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Koin definition that builds a [ChatMiddleware] from the instances registered in [module].
 */
class ChatViewModelDefinition(val module: ModuleDefinition) : Lambda<ChatMiddleware>(1), Function1<ParameterList, ChatMiddleware> {

    override fun invoke(parameters: ParameterList): ChatMiddleware {
        // The scope lookup happens on each invocation, so the repository is resolved against the
        // "main" scope as it stands when Koin calls this definition.
        val chatScope: Scope = module.koinContext.getScope("main")
        val chatRepository: ChatRepository = module.koinContext.instanceRegistry.resolve(InstanceRequest("", ChatRepository::class, chatScope, emptyParameterDefinition()))
        val executors: AppExecutors = module.koinContext.instanceRegistry.resolve(InstanceRequest("", AppExecutors::class, null, emptyParameterDefinition()))
        return ChatMiddleware(chatRepository, executors)
    }
}
