package app.redux.middleware

import app.util.SessionPrefs
import com.rendarel.android.data.models.remote.AssignUserResponse

/**
 * Stores the paddle id the user was assigned.
 *
 */
internal object AssignUserSuccess : (AssignUserResponse) -> Unit {

    override fun invoke(response: AssignUserResponse) {
        SessionPrefs.setPaddleId(response.paddleId.toString())
    }
}
