package app.di

import app.redux.middleware.ContactMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.ContactRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import s.c.b.c.d_2

/**
 * Koin definition that builds a [ContactMiddleware] from the instances registered in [module].
 */
class ContactViewModelDefinition(val module: s.c.c.a.a) : Lambda<ContactMiddleware>(1), Function1<ParameterList, ContactMiddleware> {

    override fun invoke(parameters: ParameterList): ContactMiddleware {
        val contactScope: Scope = module.c().e("main")
        val contactRepository: ContactRepository = module.c().b().n(d_2("", ContactRepository::class, contactScope, s.c.b.d.a.a()))
        val executors: AppExecutors = module.c().b().n(d_2("", AppExecutors::class, null, s.c.b.d.a.a()))
        return ContactMiddleware(contactRepository, executors)
    }
}
