package app.redux.middleware

import android.view.Gravity
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

// Shows a centered short toast for the given string resource; meant to run on the main thread
class ShowToastTask(
    private val middleware: ProfileMiddleware,
    private val toastResource: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        middleware.context?.apply {
            val toast = Toast.makeText(this, toastResource, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }
}
