/*
 * Connects the auction intro screens to the Redux store. Store state is mapped into LiveData for
 * the session, its steps, the auction, the user and the card-save status. User actions are turned
 * into dispatched actions. Setting the private direction re-runs computeIndex against the latest
 * steps, and currentIndex holds the resulting step ordinal. finishIntro and skipIntro need
 * auction, session and user to have emitted.
 */
package app.auction.cardentry

import androidx.lifecycle.Transformations
import app.base.ui.BaseViewModel
import app.common.util.distinctUntilChanged
import app.common.util.requireValue
import app.common.util.withInitialValue
import app.state.AppState
import app.state2.AuctionIntroState as IntroState
import app.common.util.nonNull
import app.state2.MenuItem
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.actions.IntroAction
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.MenuLock
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.PaymentAction
import com.rendarel.android.redux.store.MainStore
import com.stripe.android.model.Card
import app.common.util.MutableStateLiveData
import app.common.util.distinctLiveData as distinct
import app.common.util.filter
import app.common.util.map

class IntroViewModel(store: MainStore) : BaseViewModel<AppState>(store) {

	/**
	 * Starts at NOP, so the first currentIndex value is -1 for a loaded step list, or 0 if the
	 * list is null.
	 */
	private val direction = withInitialValue(MutableStateLiveData<Direction>(), Direction.NOP)
	private val session = getLiveData().map { it?.introState }.nonNull()
	/**
	 * True only when there is no intro state and the intro is not yet accepted; acceptance is read
	 * from the current state, not from the emitted value.
	 */
	val hasNoSession =
		getLiveData().map { it?.introState }.map { it == null && !state.mainState.isIntroAccepted }.distinctUntilChanged()
	val paymentMethods =
		session.filter { it != null }.distinct().map { it.introSteps }.distinctUntilChanged()

	val auction =
		session.distinct().map(IntroState::auction)

	val user = session.distinct().map(IntroState::user)

	val isPushEnabled =
		session.distinct().map(IntroState::isPushEnabled).filter { it == true }.distinctUntilChanged()

	/**
	 * Read once at construction and defaults to 1 when no auction is set.
	 */
	val gatewayId = state.mainState.auction?.gatewayId ?: 1

	val introState = getLiveData().distinct().map { it.mainState }
		.distinct().map { it.saveCardStatusState }

	val auctionImageUrl: String?
		get() = state.mainState.auction?.imageUrl

	/**
	 * Each direction value maps paymentMethods anew, so a later step-list emission recomputes from
	 * the previous currentIndex and can move again in the same direction.
	 */
	val currentIndex = Transformations.switchMap(direction) { paymentMethods.map { list -> computeIndex(list, it) } }
	val selectedPaymentMethod =
		session.map { it?.introSteps?.firstOrNull { menuItem -> menuItem == MenuItem.ADD_CC } }.filter { it != null }

	fun goBack() {
		direction.value = Direction.BACKWARD
	}

	fun finishIntro() {
		// Dispatched before the intro ends and the dashboard opens; missing bids become an empty
		// list, and a null auction throws here.
		store.dispatch(MainAction.StartSession(auction.requireValue()!!, session.requireValue().bids.orEmpty(), user.requireValue()))
		store.dispatch(IntroAction.End(true, true))
		store.dispatch(
			NavigationAction.Dashboard(R.attr.homeBackground).apply {
				lockMenu = MenuLock.UNLOCK
				isMenuOverlayVisible = true
			}
		)
	}

	fun cancel() {
		store.dispatch(IntroAction.Cancel)
	}

	fun clearSaveCardState() {
		store.dispatch(PaymentAction.ClearSaveCardState)
	}

	fun skipIntro() {
		store.dispatch(MainAction.StartSession(auction.requireValue()!!, session.requireValue().bids.orEmpty(), user.requireValue()))
		// Same sequence as finishIntro except that the second End flag is false.
		store.dispatch(IntroAction.End(true, false))
		store.dispatch(
			NavigationAction.Dashboard(R.attr.homeBackground).apply {
				lockMenu = MenuLock.UNLOCK
				isMenuOverlayVisible = true
			}
		)
	}

	fun enableNotifications() {
		store.dispatch(IntroAction.Notifications.Enable)
	}

	fun goForward() {
		direction.value = Direction.FORWARD
	}

	// Ordinal of the step next to the current one in the given direction, clamped to the list ends; -1 when not moving.
	internal fun computeIndex(
		list: List<MenuItem>?,
		direction: Direction
	): Int = if (list == null) {
		0
	} else {
		// currentIndex holds an ordinal, so it is mapped back to a list position: null gives 0,
		// and an ordinal not in the list, such as -1 after NOP, gives -1. With steps [A, B, C] at
		// B, FORWARD yields C's ordinal, and at C it stays at C. After NOP, FORWARD yields A.
		val currentIndexValue = currentIndex.value?.let { ordinal -> list.indexOfFirst { it.ordinal == ordinal } } ?: 0
		when (direction) {
			Direction.FORWARD -> {
				val index = currentIndexValue + 1
				when (index) {
					in 0..list.lastIndex -> list[index]
					else -> {
						list.last()
					}
				}.ordinal
			}
			Direction.BACKWARD -> {
				val index = currentIndexValue - 1
				when (index) {
					in 0..list.lastIndex -> list[index]
					else -> {
						list.first()
					}
				}.ordinal
			}
			Direction.NOP -> {
				-1
			}
		}
	}

	fun goHome() {
		val action = NavigationAction.Home()
		action.isMenuOverlayVisible = true
		action.lockMenu = MenuLock.UNLOCK
		action.outAnimation = R.anim.slide_out_to_right
		action.inAnimation = R.anim.slide_in_to_right
		store.dispatch(action)
	}

	fun initializeStripe() {
		store.dispatch(PaymentAction.InitializeStripeApiKey.Start)
	}

	fun saveCard(card: Card, nameOnCard: String) {
		store.dispatch(PaymentAction.SaveCard.Start(nameOnCard, card))
	}

}
