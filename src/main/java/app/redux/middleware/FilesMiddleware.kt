/*
 * Loads tutorials when a tutorials StartLoad action arrives, fetching them through the delegated
 * FilesRepository in a coroutine and dispatching Success or Error with the result. After a
 * successful load, it also requests the tutorial screen if SessionPrefs says the tutorial has not
 * been shown yet, and then records that it has.
 */
package app.redux.middleware

import app.state.AppState
import app.util.ErrorLogger
import app.util.SessionPrefs
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.FilesRepository
import com.rendarel.android.redux.actions.FilesActions
import com.rendarel.android.redux.actions.NavigationAction
import kotlinx.coroutines.launch

/**
 * Middleware for [FilesActions]
 */
@Suppress("MemberVisibilityCanPrivate")
class FilesMiddleware(private val repository: FilesRepository, executors: AppExecutors) :
    BaseMiddleware<AppState>(executors), FilesRepository by repository {

    private val tutorialsMiddleware = middleware<FilesActions.Tutorials.StartLoad> { store, _, _ ->
        launch {
            getTutorials()
                .withResult({ data ->
                    store.dispatch(FilesActions.Tutorials.Success(data))

                    // Show the tutorial only the first time tutorials are loaded
                    if (!SessionPrefs.isTutorialDisplayed()) {
                        store dispatch NavigationAction.Tutorial()
                        // The flag is stored only after the navigation is dispatched, so later
                        // successful loads just deliver data and no longer open the tutorial.
                        SessionPrefs.setTutorialDisplayed(true)
                    }
                }, { error ->
                    ErrorLogger.logError("FilesMiddleware", "Can't download tutorials", error)
                    store.dispatch(FilesActions.Tutorials.Error(error))
                })
        }
    }

    override val handlers get() = listOf(tutorialsMiddleware)

    companion object
}
