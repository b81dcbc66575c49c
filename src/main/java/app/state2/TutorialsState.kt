package app.state2

import com.rendarel.android.data.models.local.TutorialItem

data class TutorialsState(
    val tutorialUsual: List<TutorialItem>,
    val tutorialAdvanced: List<TutorialItem>,
    val finishTutorialItem: TutorialItem? = null
) {

    fun isAnyTutorialListEmpty(): Boolean = tutorialUsual.isEmpty() || tutorialAdvanced.isEmpty()

    fun hasNoFinishItem(): Boolean = finishTutorialItem == null

    /** True while a tutorial list is not loaded yet, so the tutorials are to be fetched and shown. */
    fun shouldShow(): Boolean = isAnyTutorialListEmpty()

}
