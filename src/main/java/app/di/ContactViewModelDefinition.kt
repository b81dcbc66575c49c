/*
 * Builds a ContactMiddleware from a ContactRepository resolved in the scope named "main" and an
 * AppExecutors resolved without a scope. Both are passed to the constructor in that order.
 */
package app.di

import app.redux.middleware.ContactMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.ContactRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Koin definition that builds a [ContactMiddleware] from the instances registered in [module].
 */
class ContactViewModelDefinition(val module: ModuleDefinition) : Lambda<ContactMiddleware>(1), Function1<ParameterList, ContactMiddleware> {

    override fun invoke(parameters: ParameterList): ContactMiddleware {
        // Only the repository request carries a scope. The executors request below passes null, so
        // the two dependencies are looked up differently even though both go through the same
        // instance registry.
        val contactScope: Scope = module.koinContext.getScope("main")
        val contactRepository: ContactRepository = module.koinContext.instanceRegistry.resolve(InstanceRequest("", ContactRepository::class, contactScope, emptyParameterDefinition()))
        val executors: AppExecutors = module.koinContext.instanceRegistry.resolve(InstanceRequest("", AppExecutors::class, null, emptyParameterDefinition()))
        return ContactMiddleware(contactRepository, executors)
    }
}
