/*
 * Draws a puzzle: a dimmed "before" image, with the "after" image showing through piece-shaped
 * clip paths. setPuzzle stores the lot and its image URLs, then launches preparePuzzle on the
 * view's main-thread scope. That coroutine waits for the view size and sizes the grid from the
 * pieces. It loads both bitmaps in parallel, builds the clip paths off the main thread, and stores
 * the results before invalidating. Detaching cancels running work; reattaching or a height change
 * starts it again.
 */
package com.rendarel.android.ui.puzzle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import puzzle.shape.PuzzlePathBuilder
import app.common.util.ResourceUtils
import app.common.util.awaitViewSize

import com.bumptech.glide.Glide
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.data.models.local.PuzzlePiece

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PuzzleView(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs),
    CoroutineScope {

    private var beforeImageUrl: String? = null
    private var afterImageUrl: String? = null
    /**
     * Set once new results are stored and cleared by onDraw, so onAttachedToWindow can still
     * request a redraw that never happened.
     */
    private var needsInvalidate = false
    private var lot: Lot? = null
    /**
     * A 1x1 placeholder lets onDraw run before any image has loaded.
     */
    private val emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
    private var backgroundBitmap: Bitmap = emptyBitmap
    private var foregroundBitmap: Bitmap = emptyBitmap
    private var rowCount = 3
    private var columnCount = 3
    /**
     * Used only by the initial grid; preparePuzzle replaces the grid with the measured size.
     */
    private val height = ResourceUtils.dpToPx(300)
    private val width = ResourceUtils.dpToPx(300)

    private var pieces: List<Pair<PuzzlePiece, Path>> = emptyList()
    private var grid: PuzzlePathBuilder = PuzzlePathBuilder(
        totalWidth = width,
        totalHeight = height,
        columns = columnCount,
        rows = rowCount
    )

    private val imagePaint = Paint().apply {
        colorFilter = ColorMatrixColorFilter(createColorMatrix(0.7F, 0f))
    }
    private val borderPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = ResourceUtils.dpToPx(0.5f).toFloat()
        color = Color.WHITE

        isAntiAlias = true
    }

    /**
     * Scales R, G and B by saturation and adds brightness, leaving alpha alone; with 0.7 and 0,
     * pixel (200, 100, 50) becomes (140, 70, 35).
     */
    private fun createColorMatrix(saturation: Float, brightness: Float): ColorMatrix {
        val colorMatrix = ColorMatrix()
        colorMatrix.set(
            floatArrayOf(
                saturation, 0f, 0f, 0f, brightness,
                0f, saturation, 0f, 0f, brightness,
                0f, 0f, saturation, 0f, brightness,
                0f, 0f, 0f, 1f, 0f
            )
        )
        return colorMatrix
    }

    private class PuzzleExceptionHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Failures while preparing the puzzle are ignored
        }
    }

    /**
     * As a supervisor, a failed preparation does not cancel the scope, so later setPuzzle calls
     * can still launch.
     */
    private val job = SupervisorJob()
    private var prepareJob: Job? = null
    /**
     * Main dispatching keeps every field write in the launch body on the thread that runs onDraw.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * Depends on the grid that preparePuzzle set just before, so the paths match the loaded bitmap
     * size.
     */
    private fun createPieceClipPaths(pieces: List<PuzzlePiece>): List<Pair<PuzzlePiece, Path>> {
        val output = ArrayList<Pair<PuzzlePiece, Path>>(pieces.size)

        pieces.forEach {
            output.add(Pair(it, grid.getPiecePath(it)))
        }

        return output.sortedWith(PieceComparator())
    }

    /**
     * Swapping the arguments sorts by descending purchaseId, so ids 1, 5, 3 are drawn in the order
     * 5, 3, 1.
     */
    private class PieceComparator<T> : java.util.Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                (o2 as Pair<PuzzlePiece, Path>).first.purchaseId,
                (o1 as Pair<PuzzlePiece, Path>).first.purchaseId
            )
        }
    }

    private val exceptionHandler = PuzzleExceptionHandler(CoroutineExceptionHandler)

    private fun preparePuzzle(lot: Lot): Job = launch(exceptionHandler) {
        // If no size is produced, the job ends without changing any state.
        val size = awaitViewSize() ?: return@launch

        // The largest pieceInColumn sets the column count, so values 1, 2, 3 give 3 columns; an
        // empty list gives 1.
        val columnCount = lot.puzzlePieces.maxByOrNull { it.pieceInColumn }?.pieceInColumn ?: 1
        val rowCount = lot.puzzlePieces.maxByOrNull { it.pieceInRow }?.pieceInRow ?: 1

        grid = PuzzlePathBuilder(
            totalWidth = size.width,
            totalHeight = size.height,
            columns = columnCount,
            rows = rowCount
        )

        // Both loads block IO threads rather than the main thread, and awaitAll fails if either
        // load fails.
        listOf(
            async(Dispatchers.IO) {
                // Requesting the bitmap at the view size lets it line up with the grid paths drawn
                // from 0,0.
                Glide.with(this@PuzzleView).asBitmap().load(beforeImageUrl)
                    .submit(size.width, size.height).get()
            },
            async(Dispatchers.IO) {
                Glide.with(this@PuzzleView).asBitmap().load(afterImageUrl)
                    .submit(size.width, size.height).get()
            }
        ).awaitAll().also {
            if (it.size == 2) {
                backgroundBitmap = it[0]
                foregroundBitmap = it[1]


                // Path building runs on the Default pool, and the result is assigned back on Main.
                pieces = withContext(Dispatchers.Default) {
                    return@withContext createPieceClipPaths(lot.puzzlePieces)
                }

                needsInvalidate = true
                invalidate()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A preparation cancelled by onDetachedFromWindow starts again on reattach
        if (prepareJob?.isCancelled == true) lot?.let { setPuzzle(it) }
        if (needsInvalidate) {
            post {
                invalidate()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // cancelChildren keeps the scope usable and leaves prepareJob cancelled, which
        // onAttachedToWindow checks.
        job.cancelChildren()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // During a layout pass nothing is drawn and needsInvalidate stays set.
        if (isInLayout) {
            return
        } else {
            needsInvalidate = false
        }

        canvas.drawBitmap(backgroundBitmap, 0f, 0f, imagePaint)

        pieces.forEach { pair ->
            val path = pair.second
            val piece = pair.first

            // Save and restore limit each clip to its own piece.
            canvas.save()

            // A piece with purchaseId -423 shows no foreground and gets only a white outline;
            // every other piece shows the after image through its shape.
            if (piece.purchaseId != -423) {
                canvas.clipPath(path)
                canvas.drawBitmap(foregroundBitmap, 0f, 0f, null)
            }

            canvas.restore()

            if (piece.purchaseId == -423) {
                canvas.drawPath(path, borderPaint)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Grid and bitmaps follow the old size, so a height change, such as the first layout from
        // 0, rebuilds them; a width-only change does not.
        if (h != oldh) {
            lot?.run {
                setPuzzle(this)
            }
        }
        val sizeMessage = "onSizeChanged: w=$w, h=$h, oldw=$oldw, oldh=$oldh"
    }

    fun setPuzzle(lot: Lot) {
        this.lot = lot

        beforeImageUrl = lot.beforeImage?.itemImageUrl
        afterImageUrl = lot.afterImage?.itemImageUrl

        // The stored job lets onAttachedToWindow tell whether a detach cancelled it.
        prepareJob = preparePuzzle(lot)
    }
}
