package app.store2

fun <S> combineReducers(f1: (S, Any) -> S, f2: (S, Any) -> S): (S, Any) -> S =
    { state, action -> f1(f2(state, action), action)}
