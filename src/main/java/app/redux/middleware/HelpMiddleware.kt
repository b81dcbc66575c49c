/*
 * Loads the help list when a HelpAction.Load.Start arrives: the action is passed on, a progress
 * action is dispatched, and the delegated HelpRepository is queried in a coroutine. On either
 * outcome, progress is hidden before Success or Failed is dispatched.
 */
package app.redux.middleware

import app.state.AppState
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.HelpRepository
import com.rendarel.android.redux.actions.HelpAction
import com.rendarel.android.redux.actions.hideProgressAction
import com.rendarel.android.redux.actions.showProgressAction
import kotlinx.coroutines.launch

/**
 * Middleware for [HelpAction]
 */
@Suppress("MemberVisibilityCanPrivate")
class HelpMiddleware(private val helpRepository: HelpRepository, executors: AppExecutors) :
    BaseMiddleware<AppState>(executors), HelpRepository by helpRepository {

    private val loadHelpList = middleware<HelpAction.Load.Start> { store, action, next ->
        next(action)
        launch {
            store dispatch showProgressAction

            getHelp().withResult({ help ->
                store dispatch hideProgressAction
                store dispatch HelpAction.Load.Success(help)
            }, { error ->
                store dispatch hideProgressAction
                store dispatch HelpAction.Load.Failed

                // The error goes to the shared handleError together with the Start action that
                // began the load.
                handleError(store, error, action)
            })
        }
    }

    override val handlers get() = listOf(loadHelpList)
}
