/*
 * Marks whether a ticket is the user's own or a guest's.
 */
package app.state2

enum class TicketOwner { MY, GUEST }
