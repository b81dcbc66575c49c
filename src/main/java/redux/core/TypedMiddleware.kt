package redux.core

import app.store2.Store
import kotlin.reflect.KClass

// Passes matching actions to the handler; anything else goes straight to the next dispatcher.
open class TypedMiddleware<S, A : Any>(val subtypeMatch: Boolean, private val actionClass: KClass<A>, private val handler: (Store<S>, A, (Any) -> Unit) -> Unit) : Function3<Store<S>, Any, (Any) -> Unit, Unit> {
    override fun invoke(p1: Store<S>, p2: Any, p3: (Any) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        if (subtypeMatch && actionClass.java.isAssignableFrom(p2.javaClass) || p2::class == actionClass) handler(p1, p2 as A, p3) else p3(p2)
    }

    override fun toString(): String {
        return "TypedMiddleware[${actionClass.java.simpleName}]"
    }
}
