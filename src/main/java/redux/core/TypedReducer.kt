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

// Factories: the action class is taken from the reified type argument; subtypes of it match too.
inline fun <S, reified A : Any> reducer(noinline reducer: (S, A) -> S) = TypedReducer(true, A::class, reducer)

inline fun <reified A : Any, S> TypedReducer(noinline reducer: (S, A) -> S) = TypedReducer(true, A::class, reducer)

fun <S, A : Any> TypedReducer(on: KClass<A>, reducer: (S, A) -> S) = TypedReducer(true, on, reducer)
