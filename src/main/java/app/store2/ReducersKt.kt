/*
 * Composes reducers left to right, each getting the previous result and the same action.
 */
package app.store2

fun <S> combineReducers(f1: (S, Any) -> S, f2: (S, Any) -> S): (S, Any) -> S =
    { state, action -> f2(f1(state, action), action)}

fun <S> combineReducers(vararg reducers: (S, Any) -> S): (S, Any) -> S =
    { state, action -> reducers.fold(state) { s, r -> r(s, action) } }
