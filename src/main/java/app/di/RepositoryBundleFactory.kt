/*
 * Builds an AuctionsMiddleware from five dependencies. The auctions, user and invoices
 * repositories and the CredentialsManager are resolved from the Koin "main" scope, and
 * AppExecutors is resolved with a null scope. The lookups run in order and each result is cast to
 * its class, so any failure aborts before the middleware exists.
 */
package app.di

import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.AuctionsRepository
import com.rendarel.android.data.CredentialsManager
import com.rendarel.android.data.InvoicesRepository
import com.rendarel.android.data.UserRepository

import app.redux.middleware.AuctionsMiddleware

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition


class RepositoryBundleFactory(private val koinApp: ModuleDefinition) :
    Lambda<AuctionsMiddleware>(1), Function1<ParameterList, AuctionsMiddleware> {
    override fun invoke(p1: ParameterList): AuctionsMiddleware {
        val auctionsRepository = koinApp.koinContext.instanceRegistry.resolve(
            InstanceRequest(
                "",
                AuctionsRepository::class,
                koinApp.koinContext.getScope("main"),
                emptyParameterDefinition()
            )
        ) as AuctionsRepository
        val userRepository = koinApp.koinContext.instanceRegistry.resolve(
            InstanceRequest(
                "",
                UserRepository::class,
                koinApp.koinContext.getScope("main"),
                emptyParameterDefinition()
            )
        ) as UserRepository
        // Held under the name credentialsStorage but resolved and cast as CredentialsManager. It
        // is passed third to the constructor.
        val credentialsStorage = koinApp.koinContext.instanceRegistry.resolve(
            InstanceRequest(
                "",
                CredentialsManager::class,
                koinApp.koinContext.getScope("main"),
                emptyParameterDefinition()
            )
        ) as CredentialsManager
        val invoicesRepository = koinApp.koinContext.instanceRegistry.resolve(
            InstanceRequest(
                "",
                InvoicesRepository::class,
                koinApp.koinContext.getScope("main"),
                emptyParameterDefinition()
            )
        ) as InvoicesRepository

        // Unlike the other four lookups, this request passes null as the scope instead of
        // getScope("main").
        val appExecutors = koinApp.koinContext.instanceRegistry.resolve(
            InstanceRequest(
                "",
                AppExecutors::class,
                null,
                emptyParameterDefinition()
            )
        ) as AppExecutors

        // Arguments go in the constructor's positional order: auctions, user, credentials,
        // invoices, executors.
        return AuctionsMiddleware(
            auctionsRepository,
            userRepository,
            credentialsStorage,
            invoicesRepository,
            appExecutors
        )
    }
}
