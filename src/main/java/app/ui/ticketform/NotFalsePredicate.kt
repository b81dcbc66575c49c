/*
 * Predicate that returns true only for false; both true and null give false.
 */
package app.ui.ticketform

object NotFalsePredicate : Function1<Boolean?, Boolean> {

    override fun invoke(p1: Boolean?): Boolean {
        return isNotFalse(p1)
    }

    fun isNotFalse(boolean: Boolean?): Boolean {
        return boolean == false
    }

}
