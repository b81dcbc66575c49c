package app.di

import com.rendarel.android.redux.store.MainStore

import app.auction.cardentry.IntroViewModel

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList

import s.c.b.c.d_2

class ImageStateFactory(private val koinApp: s.c.c.a.a) :
    Lambda<IntroViewModel>(1), Function1<ParameterList, IntroViewModel> {
    override fun invoke(p1: ParameterList): IntroViewModel {
        val mainStore = koinApp.c().b().n(
            d_2(
                "",
                MainStore::class,
                koinApp.c().e("main"),
                s.c.b.d.a.a()
            )
        ) as MainStore
        return IntroViewModel(mainStore)
    }
}
