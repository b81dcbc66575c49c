package app.di

import com.rendarel.android.data.AuctionsRepository
import com.rendarel.android.redux.store.MainStore

import app.client.core.ui.users.UnassignUserViewModel

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList

import s.c.b.c.d_2

class UserStateFactory(private val koinApp: s.c.c.a.a) : Lambda<UnassignUserViewModel>(1), Function1<ParameterList, UnassignUserViewModel> {
    override fun invoke(p1: ParameterList): UnassignUserViewModel {
        val auctionsRepository = koinApp.c().b().n(
                d_2(
                        "",
                        AuctionsRepository::class,
                        koinApp.c().e("main"),
                        s.c.b.d.a.a()
                )
        ) as AuctionsRepository
        val mainStore = koinApp.c().b().n(
                d_2(
                        "",
                        MainStore::class,
                        koinApp.c().e("main"),
                        s.c.b.d.a.a()
                )
        ) as MainStore
        return UnassignUserViewModel(auctionsRepository, mainStore)
    }
}
