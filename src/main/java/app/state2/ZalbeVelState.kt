/*
 * Splits items into active and paused-and-complete lists with a loading phase; updateItemStatus
 * returns a new state with one item moved across lists.
 */
package app.state2

import com.rendarel.android.data.models.local.BradeTiaItem

data class ZalbeVelState(
    val active: List<BradeTiaItem>,
    val pausedAndComplete: List<BradeTiaItem>,
    val loadingState: LoadingState = LoadingState.INITIAL
) {
    enum class LoadingState {
        INITIAL,
        LOADING,
        LOADING_SUCCESS,
        LOADING_FAILED
    }

    val isEmpty get() = active.isEmpty() && pausedAndComplete.isEmpty()
    val isActiveEmpty get() = active.isEmpty()
    val isPausedAndCompleteEmpty get() = pausedAndComplete.isEmpty()

    // Moves the item with the given id to the other list, applying the new status
    fun updateItemStatus(id: Long, status: BradeTiaItem.Status): ZalbeVelState {
        // Working on copies leaves this state's lists unchanged.
        val newActive = active.toMutableList()
        val newPausedAndComplete = pausedAndComplete.toMutableList()
        val activeItem = newActive.find { it.id == id }
        // An id in neither list changes nothing, yet the result still reports LOADING_SUCCESS.
        if (activeItem == null) {
            val pausedAndCompleteItem = newPausedAndComplete.find { it.id == id }
            if (pausedAndCompleteItem != null) {
                newPausedAndComplete.remove(pausedAndCompleteItem)
                newActive.add(pausedAndCompleteItem.copy(status = status))
                if (newActive.size > 1)
                    // The moved item is appended, so the list is re-sorted by ascending id: ids
                    // [1, 5] plus 3 become [1, 3, 5].
                    newActive.sortBy { it.id }
            }
        } else {
            newActive.remove(activeItem)
            newPausedAndComplete.add(activeItem.copy(status = status))
            if (newPausedAndComplete.size > 1)
                newPausedAndComplete.sortBy { it.id }
        }
        return ZalbeVelState(newActive, newPausedAndComplete, LoadingState.LOADING_SUCCESS)
    }
}
