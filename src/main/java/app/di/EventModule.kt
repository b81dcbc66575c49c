/*
 * Registers with Koin how socket event processors and the socket connectivity object are created.
 * A lambda maps an event id string to a processor, building each with one dependency from the
 * "main" scope, and throws on an unlisted id. The lambda is registered as a factory bound to
 * SocketEventProcessor, so callers ask for that type and pass the id as a parameter.
 * SocketConnectivity is declared in the "main" scope and takes two dependencies from that scope.
 */
package app.di

import app.events.AuctionEventProcessor
import app.events.AuctionProcessor
import app.events.AuctionUpdateProcessor
import app.events.BidProcessor
import app.events.BroadcastProcessor
import app.events.ExtendedBiddingProcessor
import app.events.FavoriteProcessor
import app.events.GuestProcessor
import app.events.InvoiceProcessor
import app.events.LotProcessor
import app.events.PromotedProcessor
import app.events.PuzzlePieceProcessor
import app.events.ResetEventProcessor
import app.events.SocketEventProcessor
import app.events.StreamStatusProcessor
import app.events.TimerProcessor
import app.events.UserUpdateProcessor
import com.rendarel.android.data.ws.SocketConnectivity
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/**
 * Written as a (ModuleDefinition) -> Unit function, so it can be applied wherever a module body is
 * expected.
 */
object EventModule : (ModuleDefinition) -> Unit {
    /**
     * Both lambdas capture module and look up the "main" scope each time an instance is built. Two
     * ids reuse a class: "event.close" gets an AuctionProcessor and "event.item.afterbid" gets a
     * LotProcessor. For example, "event.bid" yields a BidProcessor, while "event.foo" throws a
     * RuntimeException that names the id.
     */
    override fun invoke(module: ModuleDefinition) {
        // Builds the processor for the event id passed as the first parameter
        val eventHandler: (ParameterList) -> SocketEventProcessor = {
            when (val eventId = it.component1<String>()) {
                "event.item" -> LotProcessor(module.get(scope = module.koinContext.getScope("main")))
                "event.auction" -> AuctionProcessor(module.get(scope = module.koinContext.getScope("main")))
                "event.final" -> TimerProcessor(module.get(scope = module.koinContext.getScope("main")))
                "event.guest" -> GuestProcessor(module.get(scope = module.koinContext.getScope("main")))
                "event.reset" -> ResetEventProcessor(module.get(scope = module.koinContext.getScope("main")))
                "event.timer" -> AuctionUpdateProcessor(module.get(scope = module.koinContext.getScope("main")))
                "event.purchase" -> AuctionEventProcessor(module.get(scope = module.koinContext.getScope("main")))
                "event.broadcast" -> BroadcastProcessor(module.get(scope = module.koinContext.getScope("main")))
                "event.extended" -> ExtendedBiddingProcessor(module.get(scope = module.koinContext.getScope("main")))
                "event.bid" -> BidProcessor(module.get(scope = module.koinContext.getScope("main")))
                "event.puzzle" -> PuzzlePieceProcessor(module.get(scope = module.koinContext.getScope("main")))
                "event.stream" -> StreamStatusProcessor(module.get(scope = module.koinContext.getScope("main")))
                "event.promoted" -> PromotedProcessor(module.get(scope = module.koinContext.getScope("main")))
                "event.user" -> UserUpdateProcessor(module.get(scope = module.koinContext.getScope("main")))
                "event.close" -> AuctionProcessor(module.get(scope = module.koinContext.getScope("main")))
                "event.item.afterbid" -> LotProcessor(module.get(scope = module.koinContext.getScope("main")))
                "event.favorite" -> FavoriteProcessor(module.get(scope = module.koinContext.getScope("main")))
                "event.receipt" -> InvoiceProcessor(module.get(scope = module.koinContext.getScope("main")))
                else -> throw RuntimeException("unknown eventId=$eventId")
            }
        }
        // The types of both arguments are inferred from the SocketConnectivity constructor, and
        // both are resolved from the "main" scope.
        val socketConnectivity: (ParameterList) -> SocketConnectivity = {
            SocketConnectivity(
                module.get(scope = module.koinContext.getScope("main")),
                module.get(scope = module.koinContext.getScope("main"))
            )
        }
        // As a factory, it builds a new processor on every request, and the event id must be the
        // first parameter.
        module.factory("main", definition = eventHandler) bind SocketEventProcessor::class
        // Declared as scoped under "main", so the same instance is reused within that scope.
        module.scope("main", definition = socketConnectivity)
    }
}
