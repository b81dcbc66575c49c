package redux.core

import kotlin.reflect.KClass

// Applies the reducer only to matching actions; other actions leave the state unchanged.
class TypedReducer<S, A : Any>(val subtypeMatch: Boolean, private val actionClass: KClass<A>, val reducer: (S, A) -> S) : Function2<S, Any, S> {

    override fun invoke(p1: S, p2: Any): S {
        @Suppress("UNCHECKED_CAST")
        return if (subtypeMatch && actionClass.java.isAssignableFrom(p2.javaClass) || p2::class == actionClass) reducer(p1, p2 as A) else p1
    }

    override fun toString(): String {
        return "TypedReducer[${actionClass.java.simpleName}]"
    }

}
