/*
 * Creates a LotMiddleware on each call by resolving a user repository, a bid repository, an
 * auctions repository and executors from the Koin registry, in that constructor order. All four
 * requests name the "main" scope. That includes AppExecutors, which every other factory here that
 * needs it requests with a null scope. The ParameterList argument is ignored.
 */
package app.di

import app.redux.middleware.LotMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.AuctionsRepository
import com.rendarel.android.data.BidRepository
import com.rendarel.android.data.UserRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class AuctionsBundleFactory(@JvmField val koinContext: ModuleDefinition) : Lambda<LotMiddleware>(1), Function1<ParameterList, LotMiddleware> {
    /**
     * getScope("main") is evaluated once per argument, so building one LotMiddleware performs four
     * scope lookups and four registry resolutions. The argument order must stay aligned with the
     * LotMiddleware constructor.
     */
    override fun invoke(p1: ParameterList) = LotMiddleware(
            koinContext.koinContext.instanceRegistry.resolve<UserRepository>(
                    InstanceRequest("", UserRepository::class, koinContext.koinContext.getScope("main"), emptyParameterDefinition())
            ),
            koinContext.koinContext.instanceRegistry.resolve<BidRepository>(
                    InstanceRequest("", BidRepository::class, koinContext.koinContext.getScope("main"), emptyParameterDefinition())
            ),
            koinContext.koinContext.instanceRegistry.resolve<AuctionsRepository>(
                    InstanceRequest("", AuctionsRepository::class, koinContext.koinContext.getScope("main"), emptyParameterDefinition())
            ),
            koinContext.koinContext.instanceRegistry.resolve<AppExecutors>(
                    InstanceRequest("", AppExecutors::class, koinContext.koinContext.getScope("main"), emptyParameterDefinition())
            )
    )
}
