/*
 * Represents card selection as none, a chosen card with its token, a plain error, or a coded
 * rejection.
 */
package app.state2

import com.rendarel.android.data.models.local.CreditCard

sealed class CreditCardState {
    object Empty: CreditCardState()
    class Selected(val token: String, val card: CreditCard): CreditCardState()
    class Error(val message: String): CreditCardState()
    class Rejected(val code: String, val message: String): CreditCardState()
}
