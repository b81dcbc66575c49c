package app.redux.middleware

import app.util.SessionPrefs
import com.rendarel.android.data.models.remote.AssignUserResponse

/**
 * Stores the id of the auction the user was assigned to.
 *
 */
internal object AssignUserSuccess : (AssignUserResponse) -> Unit {

    override fun invoke(response: AssignUserResponse) {
        SessionPrefs.setPaddleId(response.auctionId.toString())
    }
}
