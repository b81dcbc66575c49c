package app.di

import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.AuctionsRepository
import com.rendarel.android.data.CredentialsManager
import com.rendarel.android.data.InvoicesRepository
import com.rendarel.android.data.UserRepository

import app.redux.middleware.AuctionsMiddleware

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList

import s.c.b.c.d_2

class RepositoryBundleFactory(private val koinApp: s.c.c.a.a) :
    Lambda<AuctionsMiddleware>(1), Function1<ParameterList, AuctionsMiddleware> {
    override fun invoke(p1: ParameterList): AuctionsMiddleware {
        val auctionsRepository = koinApp.c().b().n(
            d_2(
                "",
                AuctionsRepository::class,
                koinApp.c().e("main"),
                s.c.b.d.a.a()
            )
        ) as AuctionsRepository
        val userRepository = koinApp.c().b().n(
            d_2(
                "",
                UserRepository::class,
                koinApp.c().e("main"),
                s.c.b.d.a.a()
            )
        ) as UserRepository
        val credentialsStorage = koinApp.c().b().n(
            d_2(
                "",
                CredentialsManager::class,
                koinApp.c().e("main"),
                s.c.b.d.a.a()
            )
        ) as CredentialsManager
        val invoicesRepository = koinApp.c().b().n(
            d_2(
                "",
                InvoicesRepository::class,
                koinApp.c().e("main"),
                s.c.b.d.a.a()
            )
        ) as InvoicesRepository

        val appExecutors = koinApp.c().b().n(
            d_2(
                "",
                AppExecutors::class,
                null,
                s.c.b.d.a.a()
            )
        ) as AppExecutors

        return AuctionsMiddleware(
            auctionsRepository,
            userRepository,
            credentialsStorage,
            invoicesRepository,
            appExecutors
        )
    }
}
