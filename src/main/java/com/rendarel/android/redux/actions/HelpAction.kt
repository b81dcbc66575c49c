/*
 * Help loading has three actions: Start, Success with a nullable list, and Failed with no payload.
 */
package com.rendarel.android.redux.actions

import com.rendarel.android.data.models.local.Help

sealed class HelpAction {
    sealed class Load : HelpAction() {
        object Start : Load()
        class Success(val help: List<Help>?) : Load()
        object Failed : Load()
    }
}
