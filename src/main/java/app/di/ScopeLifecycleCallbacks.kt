/*
 * Ties Koin scopes to activity lifetimes. Creating MainActivity opens "main", and RegisterActivity
 * or RendarelRoutesActivity open "auth", after starting Koin if it is not running. Destroying one
 * of them closes the middleware registry resolved from its scope, then closes the scope and clears
 * its field. A later activity of the same kind then opens the scope anew.
 */
package app.di

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.rendarel.android.app.BaseApp
import com.rendarel.android.screens.activities.register.RegisterActivity
import com.rendarel.android.screens.activities.route.RendarelRoutesActivity
import com.rendarel.android.screens.main.MainActivity
import app.ticket.middleware.registry.AppMiddlewareRegistry
import app.ticket.middleware.registry.TicketMiddlewareRegistry
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent
import org.koin.standalone.get
import org.koin.standalone.StandAloneContext

class ScopeLifecycleCallbacks: Application.ActivityLifecycleCallbacks, KoinComponent {
  @JvmField var mainScope: Scope? = null
  @JvmField var authScope: Scope? = null

  override fun onActivityCreated (activity: Activity, bundle: Bundle?) {
    when {
      activity is MainActivity -> {
        if (StandAloneContext.isNotActive()) {
          // Koin is started first so that getOrCreateScope below has a context to run in.
          BaseApp.ctx.initDI()
        }
        // getOrCreateScope returns the open "main" scope if there is one, instead of creating a
        // second.
        mainScope = getKoin().getOrCreateScope("main")
      }

      activity is RegisterActivity ||
      activity is RendarelRoutesActivity -> {
        if (StandAloneContext.isNotActive()) {
          BaseApp.ctx.initDI()
        }
        authScope = getKoin().getOrCreateScope("auth")
      }

      else -> Unit
    }
  }

  override fun onActivityDestroyed (activity: Activity) {
    when (activity) {
      is MainActivity -> mainScope?.let {
        // Middlewares are closed before the scope, because the registry can only be resolved while
        // the scope is open.
        get<AppMiddlewareRegistry>(scope = it)
          .closeAll()

        mainScope?.close()
        mainScope = null
      }

      is RegisterActivity,
      is RendarelRoutesActivity -> authScope?.let {
        // The auth side closes its TicketMiddlewareRegistry the same way, before closing the
        // scope.
        get<TicketMiddlewareRegistry>(scope = it)
          .closeAll()

        authScope?.close()
        authScope = null
      }

      else -> Unit
    }
  }

  /* Unused Callbacks */
  override fun onActivityStarted(activity: Activity) {}
  override fun onActivityResumed(activity: Activity) {}
  override fun onActivityPaused(activity: Activity) {}
  override fun onActivityStopped(activity: Activity) {}
  override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
}
