/*
 * Exposes parts of the app-wide state to the UI as LiveData streams, and turns UI requests into
 * actions dispatched on the store. Each stream starts from getLiveData(), passes through
 * toMediator and a selector object, and most end in distinctUntilChanged so observers hear only
 * real changes. flag, summary and timer skip that step, so they can repeat a value. The action
 * methods each dispatch at most one action, and some check their input first. The property getters
 * read the current state snapshot and fall back to defaults when no auction is loaded.
 */
package app.auction.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import com.rendarel.android.data.models.AuctionStatus
import com.rendarel.android.redux.actions.AlertsAction
import com.rendarel.android.redux.actions.AuctionGuestListAction
import com.rendarel.android.redux.actions.BannerAction
import com.rendarel.android.redux.actions.DialogAction
import com.rendarel.android.redux.actions.IntroAction
import com.rendarel.android.redux.actions.InvoicesAction
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.PuzzleAction
import com.rendarel.android.redux.actions.ServiceMessageAction
import com.rendarel.android.redux.actions.TicketAction
import com.rendarel.android.redux.actions.TimerAction
import com.rendarel.android.redux.actions.UserAction
import com.rendarel.android.redux.states.BannerStatus
import com.rendarel.android.redux.states.MainState
import com.rendarel.android.redux.store.MainStore
import com.rendarel.android.screens.servicemessage.ServiceMessageActivity
import app.common.util.map
import app.common.util.toMediator
import app.base.ui.BaseViewModel
import app.state.AppState
import app.state2.AlertsState
import app.state2.InvoicesState
import app.state2.MenuState
import app.state2.TopBannerState
import app.common.util.distinctUntilChanged
import app.common.util.map as transform

class AuctionViewModel(reduxStore: MainStore?) : BaseViewModel<AppState>(reduxStore) {

  /**
   * Selectors are stateless singleton objects used as function values, so each stream keeps the
   * same instance instead of a new lambda.
   */
  private object MainStateSelector : (AppState) -> MainState {
    override fun invoke(state: AppState) = state.mainState
  }

  private object SettingsSelector : (AppState) -> TopBannerState {
    override fun invoke(state: AppState) = state.topBannerState
  }

  private object AlertsSelector : (AppState) -> AlertsState {
    override fun invoke(state: AppState) = state.alertsState
  }

  private object LockedFlagSelector : (MainState) -> Boolean {
    override fun invoke(state: MainState): Boolean {
      return state.isIntroAccepted
    }
  }

  private object TimerSelector : (AppState) -> Int {
    override fun invoke(state: AppState) = state.invoicesState.unpaidCount
  }

  private object SummarySelector : (AppState) -> MenuState {
    override fun invoke(state: AppState) = state.menuState
  }

  private object SummaryCountSelector : (MenuState) -> Int {
    override fun invoke(state: MenuState) = state.selectedMenuId
  }

  private object ActiveFlagSelector : (MainState) -> Boolean {
    override fun invoke(state: MainState): Boolean {
      return state.blockingProgressVisible
    }
  }

  private object BidStateSelector : (AppState) -> InvoicesState {
    override fun invoke(state: AppState) = state.invoicesState
  }

  private object IdSetSelector : (InvoicesState) -> Set<Int> {
    override fun invoke(state: InvoicesState): Set<Int> = state.unpaid
  }

  private object NonEmptySetFilter : (Set<Int>) -> Boolean {
    override fun invoke(state: Set<Int>): Boolean = state.isNotEmpty()
  }

  /**
   * Counts the alert map's values whose priority equals 1, for example priorities 1, 3 and 1 give
   * 2, and an empty map gives 0.
   */
  private object PriorityOneAlertCounter : (AlertsState) -> Int {
    override fun invoke(state: AlertsState): Int = state.alerts.values.count { it.priority == 1 }
  }

  /**
   * Because mainState is deduplicated, flag and paused, which chain off it, recompute only when
   * the selected MainState differs by equality.
   */
  val mainState: LiveData<MainState> = getLiveData().toMediator().map(MainStateSelector).distinctUntilChanged()
  val summary: LiveData<MenuState> = getLiveData().toMediator().map(SummarySelector)
  /**
   * flag can emit the same Boolean again whenever another MainState field changes; flagVisible
   * adds the deduplication on top of it.
   */
  val flag: LiveData<Boolean> = mainState.toMediator().map(ActiveFlagSelector)
  val flagVisible: LiveData<Boolean> = flag.distinctUntilChanged()
  val summaryCount: LiveData<Int> = summary.toMediator().map(SummaryCountSelector).distinctUntilChanged()
  /**
   * Follows isIntroAccepted on MainState.
   */
  val paused: LiveData<Boolean> = mainState.toMediator().map(LockedFlagSelector).distinctUntilChanged()

  /**
   * Emits true while the unpaid id set is non-empty. Going from an empty set to {4} emits false
   * and then true, while going from {4} to {4, 7} emits nothing.
   */
  val hasPendingIds: LiveData<Boolean> = getLiveData()
          .toMediator()
          .map(BidStateSelector)
          .toMediator()
          .map(IdSetSelector)
          .transform(NonEmptySetFilter)
          .distinctUntilChanged()

  val alertCount: LiveData<Int> = getLiveData()
          .toMediator()
          .map(AlertsSelector)
          .transform(PriorityOneAlertCounter)
          .distinctUntilChanged()

  /**
   * Has no distinctUntilChanged, so it re-emits on every store update, even when the count is
   * unchanged.
   */
  val timer: LiveData<Int> = getLiveData().toMediator().map(TimerSelector)
  val settings: LiveData<TopBannerState> = getLiveData().toMediator().map(SettingsSelector).distinctUntilChanged()

  fun openDashboard() {
    // apply returns the action itself, so lockMenu is set before the action reaches the store.
    store.dispatch(NavigationAction.Dashboard().apply { lockMenu = MenuLock.LOCK_CLOSED })
  }

  fun loadFromNotification(id: Int) {
    store.dispatch(IntroAction.LoadFromNotification(id))
  }

  fun loadFromUri(uri: Uri?) {
    store.dispatch(IntroAction.LoadFromUri(uri))
  }

  fun loadInvoicesFromUri(uri: Uri?) {
    store.dispatch(InvoicesAction.LoadList.All.Uri(uri))
  }

  fun openLotFromDeepLink(uri: Uri?) {
    store.dispatch(LotAction.Open.FromDeepLink(uri))
  }

  fun openProfile() {
    store.dispatch(NavigationAction.Profile())
  }

  fun promptOnSiteMessage() {
    store.dispatch(DialogAction.PromptOnSiteMessage)
  }

  fun navigate(action: NavigationAction?) {
    // A null argument throws NullPointerException here, and nothing is dispatched.
    store.dispatch(action!!)
  }

  fun updateBannerAuctionEnded() {
    store.dispatch(BannerAction.Update(BannerStatus.AUCTION_ENDED))
  }

  fun sendBidNotification(aTitle: String, aBidId: Int, aBidderId: Int, aBidderName: String,
                          aBidState: String) {
    // Matching is exact and case-sensitive. Any other string, such as "Winning", yields null, and
    // the notification is dropped without dispatching.
    val bidState = when (aBidState) {
      "winning" -> ServiceMessageActivity.ServiceType.WINNING
      "outbid"  -> ServiceMessageActivity.ServiceType.LOSING
      "purchase" -> ServiceMessageActivity.ServiceType.PURCHASE
      else -> null
    }

    if (bidState != null) {
      store.dispatch(ServiceMessageAction.Message.BidNotifyFromNotification(
              aTitle,
              aBidId,
              aBidderId,
              aBidderName,
              bidState
      ))
    }
  }

  fun promptFinalDonation() {
    // Nothing is dispatched while no auction is loaded. isDonationDue is read from the same
    // current state when the action is built.
    val auction = state.mainState.auction

    if (auction != null) {
      store.dispatch(DialogAction.PromptFinalDonation(
              isDonationDue,
              auction
      ))
    }
  }

  fun promptWelcomeMessage() {
    store.dispatch(DialogAction.PromptWelcomeMessage)
  }

  fun syncTimer() {
    store.dispatch(TimerAction.Sync)
  }

  fun loadUnpaidInvoices() {
    store.dispatch(InvoicesAction.LoadList.Unpaid)
  }

  /** With a saved token, checks it is still good by fetching the user (a refused token signs out). */
  fun startSessionChecks() {
    store.dispatch(UserAction.GetUser)
  }

  fun requestAppVersion() {
    store.dispatch(UserAction.GetAppVersion)
  }

  fun checkCompleteGuestList() {
    store.dispatch(TicketAction.List.CheckCompleteGuestList)
  }

  fun loadAllInvoices() {
    store.dispatch(InvoicesAction.LoadList.All.Get())
  }

  fun checkUnpaidInvoices() {
    store.dispatch(MainAction.CheckUnpaidInvoices)
  }

  fun loadGuestList() {
    // auctionId falls back to 0 when no auction is loaded, so this still dispatches, with id 0 in
    // that case.
    store.dispatch(AuctionGuestListAction.Load.Start(auctionId, false))
  }

  fun findPuzzles() {
    store.dispatch(PuzzleAction.FindPuzzles)
  }

  fun loadAlerts() {
    store.dispatch(AlertsAction.Load.List.Start)
  }

  val auctionId: Int
    get() { return state.mainState.auction?.id ?: 0 }

  val auctionGuid: String
    get() { return state.mainState.auction?.auctionGuid ?: "" }

  val auctionName: String
    get() { return state.mainState.auction?.name ?: "" }

  /**
   * Lowercases the enum name, so CLOSED gives "closed". A missing auction or a missing status also
   * gives "closed", so callers cannot tell these cases apart.
   */
  val auctionStatus: String
    get() { return state.mainState.auction?.status?.name?.lowercase() ?: "closed" }

  /**
   * Reads the auction's own timerRemaining, which is separate from the banner timer that
   * hasTimerTimeLeft checks.
   */
  val timerRemaining: Int
    get() { return state.mainState.auction?.timerRemaining ?: 0 }

  val isDonationDue: Boolean
    get() { return state.mainState.hasAppealLots }

  /**
   * True once purchasedCount is at least 1.
   */
  val hasPendingPayments: Boolean
    get() { return state.mainState.purchasedCount > 0 }

  /**
   * Reads timerRemaining from topBannerState as a Long, so zero or a negative value means no time
   * is left.
   */
  val hasTimerTimeLeft: Boolean
    get() { return state.topBannerState.timerRemaining > 0L }

  val hasWinningBids: Boolean
    get() { return state.mainState.winningCount > 0 }

  /**
   * Returns false when no auction is loaded, while auctionStatus reports "closed" in that same
   * case.
   */
  val isAuctionClosed: Boolean
    get() { return state.mainState.auction?.status == AuctionStatus.CLOSED }
}
