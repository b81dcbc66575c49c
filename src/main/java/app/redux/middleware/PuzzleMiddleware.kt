/*
 * Loads puzzle lots for the current auction and pushes them into the store. A FindPuzzles action
 * collects the ids of every lot flagged as a puzzle and dispatches a Load action with them. Load
 * then fetches each puzzle concurrently through the delegated repository and starts image
 * prefetches. It then dispatches one lot update per puzzle that came back with data. All of this
 * runs in the middleware's coroutine scope.
 */
package app.redux.middleware

import app.state.AppState
import app.util.GlideHelper
import com.rendarel.android.app.BaseApp
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.PuzzleRepository
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.actions.PuzzleAction
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import redux.core.TypedMiddleware
import app.store2.Store

class PuzzleMiddleware(private val repository: PuzzleRepository, ex: AppExecutors): BaseMiddleware<AppState>(ex),
    PuzzleRepository by repository {
    /**
     * The getter builds a new two-entry list on every read, routing FindPuzzles and Load actions
     * to their handlers.
     */
    override val handlers: List<TypedMiddleware<AppState, out PuzzleAction>> get() {
        return listOf(findPuzzlesMiddleware, loadMiddleware)
    }

    private val findPuzzlesMiddleware = TypedMiddleware<AppState, PuzzleAction.FindPuzzles>(
        false, PuzzleAction.FindPuzzles::class, FindPuzzlesHandler)

    private val loadMiddleware = TypedMiddleware<AppState, PuzzleAction.Load>(
        false, PuzzleAction.Load::class, LoadPuzzlesHandler())

    /**
     * Declared inner so it can use the outer middleware's launch scope and its delegated
     * getPuzzle.
     */
    inner class LoadPuzzlesHandler : (Store<AppState>, PuzzleAction.Load, (Any) -> Unit) -> Unit{

        override fun invoke(
            store: Store<AppState>,
            action: PuzzleAction.Load,
            chain: (Any) -> Unit
        ) {
            runLoadPuzzles(store, action, chain)
        }

        private fun runLoadPuzzles(
            store: Store<AppState>,
            action: PuzzleAction.Load,
            chain: (Any) -> Unit
        ) {
            launch {
                // Starts one async fetch per id and suspends until all finish. If any fetch fails,
                // awaitAll throws and nothing below runs. An empty id list yields an empty result
                // and no dispatches.
                val laterPuzzles = awaitAll(*action.ids.map {
                    async { getPuzzle(action.auctionId, it) }
                }.toTypedArray())
                // Drops results whose data is null. For example, ids 7, 8 and 9 where 8 returns no
                // data give two lot updates.
                val puzzles = laterPuzzles.mapNotNull { it.data }
                puzzles.forEach {
                    // downloadOnly().submit() starts a background fetch with no view target and is
                    // not awaited, so the dispatch below does not wait for images.
                    GlideHelper.managerForContext(BaseApp.ctx)
                        .downloadOnly()
                        .load(it.beforeImage?.itemImageUrl)
                        .submit()

                    GlideHelper.managerForContext(BaseApp.ctx)
                        .downloadOnly()
                        .load(it.afterImage?.itemImageUrl)
                        .submit()

                    // Property references keep these five field names in step with Lot if its
                    // properties are renamed.
                    store.dispatch(NodeAction.Update.LotModel(it,
                        listOf(Lot::afterImage.name,  Lot::beforeImage.name, Lot::instructionsPuzzle.name,
                            Lot::thankResponse.name, Lot::puzzlePieces.name
                        ))
                    )
                }

            }
        }
    }

    object FindPuzzlesHandler :(Store<AppState>, PuzzleAction.FindPuzzles, (Any) -> Unit) -> Unit {
        override fun invoke(
            store: Store<AppState>,
            action: PuzzleAction.FindPuzzles,
            chain: (Any) -> Unit
        ) {
            queueLoadPuzzles(store, action, chain)
        }

        private fun queueLoadPuzzles(
            store: Store<AppState>,
            action: PuzzleAction.FindPuzzles,
            chain: (Any) -> Unit) {
            // With no auction in state nothing is dispatched. With an auction but no puzzle lots,
            // a Load with an empty id list is still dispatched.
            store.state.mainState.auction?.let { auction ->
                val ids = store.state.mainState.lots.values.filter { it.isPuzzle }.map { it.id }
                store.dispatch(PuzzleAction.Load(auction.id, ids))
            }
        }

    }
}
