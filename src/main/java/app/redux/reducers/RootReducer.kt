/*
 * Builds the application's single root reducer by combining every feature reducer, including the
 * alerts reducer, into one. Two entries come from getReducer() calls, which run once when this
 * object is first initialised, and the others are reducers referenced directly.
 */
package app.redux.reducers

import app.store2.combineReducers

object RootReducer {
    val reducer = combineReducers(
        AuctionsReducerKt.reducer,
        UnAssignUseReducers.unAssignUseReducer,
        mainReducer,
        IntroReducers.introReducer,
        PaymentReducers.reducer,
        navigationReducer,
        searchReducer,
        LotReducers.lotReducer,
        UpdateReducers.updateReducer,
        serviceReducer,
        topBannerReducer,
        ticketsReducer,
        TicketDetailsReducer.reducer,
        UserReducers.userReducer,
        favoritesReducer,
        AuctionGuestListReducers.reducer,
        auctionGuestReducer,
        InvoicesReducer.reducer,
        TicketFormReducers.reducer,
        AlertsReducers.reducer,
        TermsConditionsReducer.reducer,
        tutorialsSuccessAction,
        downloadAllReducer,
        recurringUpdateReducer,
        ProfileReducers.reducer,
        ChatReducers.getReducer(),
        HelpReducers.helpReducer,
        EventPageReducers.getReducer()
    )
}
