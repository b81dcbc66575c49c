package app.di

import app.chat.tabs.ChatViewModel
import com.rendarel.android.redux.store.MainStore
import org.koin.core.parameter.ParameterList

internal class MainStoreDefinition(private val module: s.c.c.a.a): (ParameterList) -> ChatViewModel {
    override fun invoke(it: ParameterList): ChatViewModel {
        val function = s.c.b.d.a.a()
        val scope = module.c().e("main")
        val store = module.c().b().n<MainStore>(s.c.b.c.d_2("", MainStore::class, scope, function))
        return ChatViewModel(store)
    }

}
