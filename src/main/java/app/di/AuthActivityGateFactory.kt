/*
 * Produces a LoginActionCreator on each call from an AppStore resolved in the scope named "auth"
 * and an ActivityWatcher resolved with a null scope. The ParameterList is left unused.
 */
package app.di

import app.store.AppStore
import app.register.login.LoginActionCreator
import com.rendarel.android.helpers.ActivityWatcher
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class AuthActivityGateFactory(@JvmField val koinContext: ModuleDefinition) : Lambda<LoginActionCreator>(1), Function1<ParameterList, LoginActionCreator> {
    /**
     * Unlike the main-scoped factories, the store here comes from "auth", so the AppStore instance
     * depends on that scope rather than on "main".
     */
    override fun invoke(p1: ParameterList) = LoginActionCreator(
            koinContext.koinContext.instanceRegistry.resolve<AppStore>(
                    InstanceRequest("", AppStore::class, koinContext.koinContext.getScope("auth"), emptyParameterDefinition())
            ),
            koinContext.koinContext.instanceRegistry.resolve<ActivityWatcher>(
                    InstanceRequest("", ActivityWatcher::class, null, emptyParameterDefinition())
            )
    )
}
