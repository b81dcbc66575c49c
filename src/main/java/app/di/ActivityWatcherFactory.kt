/*
 * Koin factory lambda that ignores its parameter list and returns whatever activityWatcher
 * BaseApp.ctx holds at the moment of the call.
 */
package app.di

import com.rendarel.android.app.BaseApp
import com.rendarel.android.helpers.ActivityWatcher
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList

class ActivityWatcherFactory : Lambda<ActivityWatcher>(1), Function1<ParameterList, ActivityWatcher> {
    override fun invoke(p1: ParameterList) = BaseApp.ctx.activityWatcher

    companion object {
        /**
         * Published as a static field, so callers read instance directly instead of going through
         * a companion getter.
         */
        @JvmField
        val instance = ActivityWatcherFactory()
    }
}
