/*
 * Defines every navigation request as one sealed hierarchy, so a handler can match on the subclass
 * with an exhaustive when. Each request inherits four mutable settings: overlay visibility, menu
 * lock and two animation resources. Subclasses that need another menu lock set it in an init
 * block, which runs after the base initializers and so replaces the LOCK_OPENED default. Callers
 * can still reassign these vars after construction.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.data.models.local.Invoice
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.states.TicketFilter
import com.rendarel.android.screens.activities.add_cc.AddCreditCardActivity
import com.rendarel.android.screens.ticketform.TicketFormFragment

sealed class NavigationAction {
    /**
     * Starts false for every action, and no subclass here changes it, so only a caller's later
     * assignment makes it true.
     */
    var isMenuOverlayVisible: Boolean = false
    /**
     * CheckInGuests sets LOCK_CLOSED, and every subclass from AdminTools through
     * AddEditTicketGuestInfo sets UNLOCK; all others keep LOCK_OPENED.
     */
    var lockMenu: MenuLock = MenuLock.LOCK_OPENED
    /**
     * None of the subclasses overrides either animation, so these two resource ids apply to all
     * actions unless a caller reassigns them.
     */
    var inAnimation: Int = R.anim.fast_slide_in_to_left
    var outAnimation: Int = R.anim.fast_fade_out

    /* НАВИГАЦИОННЫЕ */
    class Home(val unit: Unit = Unit) : NavigationAction()                      // ручное открытие экрана "Главная"
    /**
     * bgRes is 0 when the caller passes none; Auctions has the same default.
     */
    class Dashboard(val bgRes: Int = 0) : NavigationAction()
    class Profile(val unit: Unit = Unit) : NavigationAction()                   // ручное открытие экрана "Профиль"
    class Alerts(val unit: Unit = Unit) : NavigationAction()                    // ручное открытие экрана "Уведомления"
    class Help(val unit: Unit = Unit) : NavigationAction()                      // ручное открытие экрана "Помощь"
    /**
     * A bare Invoices() carries openInvoice false and invoiceId -1, so a caller that wants a
     * specific invoice has to pass both values.
     */
    class Invoices(val openInvoice: Boolean = false, val invoiceId: Int = -1) : NavigationAction()
    class BradeTia : NavigationAction()
    class Auctions(val bgRes: Int = 0) : NavigationAction()                                              // ручное открытие экрана "Аукционы"
    class About(val unit: Unit = Unit) : NavigationAction()                     // ручное открытие экрана "О приложении"
    class Menu : NavigationAction()                                                                 // ручное открытие меню
    data class Intro(val bgRes: Int)                                        : NavigationAction()                                                 // открытие экрана с заставками
    data class Search(val unit: Unit = Unit)                                : NavigationAction()                       // переход к экрану поиска лотов
    /**
     * LotDetails is a single object instance, so any change to its inherited vars stays for every
     * later dispatch; TicketDetails, AppUpdate, AuctionGuestDetails and Chat work the same way.
     */
    object LotDetails                                                       : NavigationAction()                                                              // переход к детальной вьюхе лота
    data class DonateDetails(val auctionGuid: String?)                      : NavigationAction()                                  // переход к экрану донатной вьюхи
    data class BuyTickets(val ticketTab: TicketFilter)                      : NavigationAction()                      // переход к экрану покупки билетов
    object TicketDetails                                                    : NavigationAction()                                                              // переход к деталке билета
    object AppUpdate                                                        : NavigationAction()
    /**
     * Its only property is Unit, so all instances are equal, since data-class equality ignores the
     * inherited vars; it is the only subclass that sets LOCK_CLOSED.
     */
    data class CheckInGuests(val unit: Unit = Unit)                         : NavigationAction() { init { lockMenu = MenuLock.LOCK_CLOSED } }
    object AuctionGuestDetails                                                 : NavigationAction()                                                       // переход к детальной страничке гостя аукциона
    class TicketForm(val source: TicketFormFragment.Source)            : NavigationAction()
    class AdminTools                                                        : NavigationAction() { init { lockMenu = MenuLock.UNLOCK }}                 // переход к сетке инструментов
    class AddItemMain                                                       : NavigationAction() { init { lockMenu = MenuLock.UNLOCK }}                                                               // переход к меню добавления итемов
    class AddItemFill                                                       : NavigationAction() { init { lockMenu = MenuLock.UNLOCK }}                                         // переход к экрану заполнения данных нового итема
    class DonorInfo                                                         : NavigationAction() { init { lockMenu = MenuLock.UNLOCK }}                            // переход к экрану добавления доноров
    class Tutorial(val isChooseable: Boolean = false)                       : NavigationAction() { init { lockMenu = MenuLock.UNLOCK }}          // переход к обучению
    class BradeTiaDetail(val id: Long): NavigationAction()                 { init { lockMenu = MenuLock.UNLOCK }}
    class EditBradeTia(val id: Long): NavigationAction()                   { init { lockMenu = MenuLock.UNLOCK }}
    /**
     * The init runs once, on first use of the object, so UNLOCK stays only until some caller
     * reassigns lockMenu.
     */
    object Chat                                                             : NavigationAction()                                { init { lockMenu = MenuLock.UNLOCK }}
    class AddCreditCard(val style: AddCreditCardActivity.Style, val requestCode: Int? = null) : NavigationAction() { init { lockMenu = MenuLock.UNLOCK }}
    class AddShippingAddress(val requestCode: Int): NavigationAction() { init { lockMenu = MenuLock.UNLOCK }}
    class InvoiceDetail(val invoice: Invoice): NavigationAction() { init { lockMenu = MenuLock.UNLOCK }}

    class AddEditTicketGuestInfo(val guest: Guest): NavigationAction() { init { lockMenu = MenuLock.UNLOCK }}
}
