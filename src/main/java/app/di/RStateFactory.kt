package app.di

import com.rendarel.android.redux.store.MainStore

import app.ui.ticketform.TicketFormViewModel

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList

import s.c.b.c.d_2

class RStateFactory(private val koinApp: s.c.c.a.a) : Lambda<TicketFormViewModel>(1), Function1<ParameterList, TicketFormViewModel> {
    override fun invoke(p1: ParameterList): TicketFormViewModel {
        val mainStore = koinApp.c().b().n(
                d_2(
                        "",
                        MainStore::class,
                        koinApp.c().e("main"),
                        s.c.b.d.a.a()
                )
        ) as MainStore
        val rsState = TicketFormViewModel(mainStore)
        return rsState
    }
}
