/*
 * Koin factory that builds a ChatRepositoryImpl from three resolved dependencies. ChatApi comes
 * from the "main" scope, while TwilioChatUtil and AppExecutors are requested with a null scope,
 * all unnamed and without parameters.
 */
package app.di

import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.ChatRepositoryImpl
import com.rendarel.android.data.network.api_services.ChatApi
import com.rendarel.android.helpers.twilio.TwilioChatUtil
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class ChatRepositoryDefinition(val context: ModuleDefinition): Function1<ParameterList, ChatRepositoryImpl> {
    /**
     * Of the three lookups, only ChatApi names a scope. Lookups run in the written order, api,
     * then twilioChatUtil, then executors, and the ParameterList passed to invoke is ignored.
     */
    override fun invoke(list: ParameterList): ChatRepositoryImpl = ChatRepositoryImpl(

        api = (context.koinContext.instanceRegistry
                .resolve<ChatApi>(InstanceRequest("", ChatApi::class, context.koinContext.getScope("main"), emptyParameterDefinition()))),
        twilioChatUtil = (context.koinContext.instanceRegistry
                .resolve<TwilioChatUtil>(InstanceRequest("", TwilioChatUtil::class, null, emptyParameterDefinition()))),
        executors = (context.koinContext.instanceRegistry
                .resolve<AppExecutors>(InstanceRequest("", AppExecutors::class, null, emptyParameterDefinition()))),
    )
}
