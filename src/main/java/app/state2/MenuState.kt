/*
 * Holds the selected menu id plus alert and unpaid invoice counts, all zero by default.
 */
package app.state2

data class MenuState(
    val selectedMenuId: Int,
    val alertsCount: Int,
    val unpaidInvoicesCount: Int
) {
    companion object {
        fun defaultState() = MenuState(
            selectedMenuId = 0,
            alertsCount = 0,
            unpaidInvoicesCount = 0
        )
    }
}
