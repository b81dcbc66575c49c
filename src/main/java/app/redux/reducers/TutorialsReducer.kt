/*
 * Splits the loaded tutorials into usual items, advanced items and one closing item, and stores
 * the three as tutorialsState.
 */
package app.redux.reducers

import app.state.AppState
import app.state2.TutorialsState
import com.rendarel.android.data.models.local.TutorialItem
import com.rendarel.android.redux.actions.FilesActions
import redux.core.reducer

val tutorialsSuccessAction = reducer<AppState, FilesActions.Tutorials.Success> { it, action ->
    it.copy(
        tutorialsState = partitionTutorials(action.tutorials)
    )
}

private fun partitionTutorials(tutorials: List<TutorialItem>): TutorialsState {
    val list = mutableListOf<TutorialItem>()
    val advanced = mutableListOf<TutorialItem>()
    var outro: TutorialItem? = null

    tutorials.forEach {
        // Branches are tried in order, so advanced items skip the title checks, and a null title
        // counts as empty. Titles with "Good Luck!" are not listed, and the last such item becomes
        // the closing one. Other items keep input order.
        when {
            it.isAdvanced -> advanced.add(it)
            it.title.orEmpty().contains("Good Luck!") -> outro = it
            // only the first "Swipe" item is kept
            it.title.orEmpty().contains("Swipe") -> if (!list.any { it.title.orEmpty().contains("Swipe") }) list.add(it)
            else -> list.add(it)
        }
    }

    return TutorialsState(
        tutorialUsual = list,
        tutorialAdvanced = advanced,
        finishTutorialItem = outro
    )
}
