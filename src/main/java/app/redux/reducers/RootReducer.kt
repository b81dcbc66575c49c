package app.redux.reducers

import app.store2.combineReducers

object RootReducer {
    val reducer = combineReducers(
        AppReduxMiddlewares.reducer,
        UnAssignUseReducers.reducer,
        MainReducers.reducer,
        IntroReducers.reducer,
        PaymentReducers.reducer,
        NavigationReducers.navigationReducer,
        SearchReducer.searchReducer,
        LotReducers.reducer,
        UpdateReducers.updateReducer,
        ServiceMessageReducer.serviceReducer,
        BannerReducer.reducer,
        TicketReducer.reducer,
        TicketDetailsReducer.reducer,
        UserReducers.reducer,
        FavoriteReducer.reducer,
        AuctionGuestListReducers.reducer,
        AuctionGuestReducer.combinedReducer,
        InvoicesReducer.reducer,
        TicketFormReducers.reducer,
        AlertsReducers.reducer,
        TermsConditionsReducer.reducer,
        TutorialsReducer.tutorialsSuccessAction,
        BradeTiaReducers.downloadAllReducer,
        BradeTiaReducers.recurringUpdateReducer,
        ProfileReducers.reducer,
        ChatReducers.reducer,
        HelpReducers.reducer,
        EventPageReducers.reducer
    )
}
