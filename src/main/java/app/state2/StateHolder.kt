/*
 * Declares an empty class with no members, constructor parameters or state.
 */
package app.state2

class StateHolder
