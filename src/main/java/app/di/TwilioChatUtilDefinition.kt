/*
 * Koin factory that builds a TwilioChatUtil from a single ActivityWatcher resolved with a null
 * scope and an empty name.
 */
package app.di

import com.rendarel.android.helpers.ActivityWatcher
import com.rendarel.android.helpers.twilio.TwilioChatUtil
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class TwilioChatUtilDefinition(val context: ModuleDefinition): Function1<ParameterList, TwilioChatUtil> {
    /**
     * The ParameterList is ignored and empty parameters are forwarded; if the watcher lookup
     * throws, no TwilioChatUtil is created.
     */
    override fun invoke(list: ParameterList): TwilioChatUtil = TwilioChatUtil(

        activityWatcher = (context.koinContext.instanceRegistry
                .resolve<ActivityWatcher>(InstanceRequest("", ActivityWatcher::class, null, emptyParameterDefinition()))),
    )
}
