/*
 * Sealed set of user actions; Success carries a User, UpdatePaddle an Int, and the three objects
 * carry nothing.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.local.User

sealed class UserAction {
    object GetUser : UserAction()
    data class Success(val user: User) : UserAction()
    data class UpdatePaddle(val paddleNumber: Int) : UserAction()
    object GetAppVersion : UserAction()
    object Logout : UserAction()
}
