/*
 * Names four menu entries, which take ordinals 0 to 3 in order.
 */
package app.state2

enum class MenuItem {
    NOTIFICATIONS, ADD_CC, SPONSOR, TICKETS
}
