/*
 * Tutorial loading actions: StartLoad is a singleton with no payload, Success carries the tutorial
 * list, and Error carries a throwable that may be null.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.local.TutorialItem

sealed class FilesActions {
    sealed class Tutorials : FilesActions() {
        object StartLoad: FilesActions.Tutorials()
        class Success(val tutorials: List<TutorialItem>): FilesActions.Tutorials()
        class Error(val throwable: Throwable?): FilesActions.Tutorials()
    }


}
