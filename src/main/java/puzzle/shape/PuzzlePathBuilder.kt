/*
 * Builds Android Path outlines for jigsaw pieces cut from a grid of equal cells. The constructor
 * derives one cell size and a set of tab dimensions from the total size and the column and row
 * counts, and getPiecePath turns a 1-based row and column into an outline placed at that cell's
 * position in the whole puzzle. getPiecePath first classifies the piece with getSide, which throws
 * for positions outside the grid. It then either draws four tabbed edges with addCenterEdges, or
 * goes through addEdges to one of eight helpers that mix straight lines with the same tabbed
 * curves. All drawing reads the same immutable size fields, and the parity of row plus column sets
 * which way every tab points, so the edge two neighbours share follows one curve: a knob on one
 * piece and a socket on the other.
 */
package puzzle.shape

import android.graphics.Path
import android.graphics.PointF
import android.util.Size
import com.rendarel.android.data.models.local.PuzzlePiece
import kotlin.math.min

/**
 * Columns and rows must be non-zero, since the cell size fields divide by them during construction
 * and integer division by zero throws ArithmeticException. The total size is split with integer
 * division, so any remainder is dropped: a width of 1000 over 3 columns gives cells 333 wide, and
 * the three cells span 999 of the 1000 pixels.
 */
class PuzzlePathBuilder(
    totalWidth: Int,
    totalHeight: Int,
    columns: Int,
    rows: Int,
) {

    companion object {}

    /**
     * Names the nine position classes a cell can fall into. getSide picks one from the row and
     * column, and the chosen value decides which of the piece's edges are drawn as straight lines
     * and which carry a tab. Only MIDDLE gets four tabbed edges.
     */
    enum class Side {
        TOP_LEFT,
        TOP_MIDDLE,
        TOP_RIGHT,
        LEFT_MIDDLE,
        MIDDLE,
        RIGHT_MIDDLE,
        BOTTOM_LEFT,
        BOTTOM_MIDDLE,
        BOTTOM_RIGHT,
    }

    /**
     * Width holds the column count and height the row count. The is* checks compare the 1-based
     * pieceInColumn and pieceInRow against these as the last index.
     */
    private val grid = Size(columns, rows)
    private val pathCache = mutableMapOf<Side, Path>()
    /**
     * Rows and columns are numbered from 1, so this is the first row and first column in every is*
     * check. getPieceOrigin subtracts one cell so that index 1 lands at the left or top.
     */
    private val firstIndex = 1
    /**
     * Cell size in whole pixels. Every coordinate in the drawing methods is an offset from a
     * cell's origin by these values, so straight edges end exactly pieceWidth and pieceHeight from
     * the origin.
     */
    private val pieceWidth = totalWidth / columns
    private val pieceHeight = totalHeight / rows
    /**
     * Integer-divides each cell side by 8 before taking the smaller, so the tab scale follows the
     * shorter side: a 200 by 160 cell gives min(25, 20) = 20. Cells narrower or shorter than 8
     * pixels give 0, which collapses every tab and shoulder offset so all curves lie flat on the
     * cell's rectangle.
     */
    private val unit = min(pieceHeight / 8, pieceWidth / 8).toFloat()
    /**
     * Width of a tab along its edge, 2.6 units: 52 in the 200 by 160 example. tabSize repeats this
     * value as the distance the tab reaches past or into the edge, so the head is as deep as it is
     * wide.
     */
    private val tabLength = min(pieceHeight / 8, pieceWidth / 8).toFloat() * 2.6f
    private val tabSize = tabLength
    /**
     * Distance from a cell corner to where the tab starts along a vertical edge, leaving equal
     * margins so the tab is centred: (160 - 52) / 2 = 54, so the tab runs from y 54 to 106 with
     * its apex at 80.
     */
    private val tabOffsetY = (pieceHeight - tabSize) / 2f
    /**
     * Same centring along horizontal edges: (200 - 52) / 2 = 74, so the tab runs from x 74 to 126
     * with its apex at 100.
     */
    private val tabOffsetX = (pieceWidth - tabSize) / 2f
    /**
     * Equal to unit. It pulls the first control point of a tab head back past the tab's base, to x
     * 74 - 20 = 54 on a top edge, so the head bulges wider than the gap it grows from.
     */
    private val neckSize = min(pieceHeight / 8, pieceWidth / 8).toFloat()

    // A middle piece has a tab on each of its four edges.
    private fun addCenterEdges(path: Path, origin: PointF, flip: Boolean) {
        // Traces the outline clockwise on screen (y grows downward), starting and ending at the
        // cell's top-left origin: top edge left to right, right edge downward, bottom edge right
        // to left, left edge upward. Each edge is four quadTo calls: a shoulder curve to the tab
        // base, two curves out to the tab apex and back, and a shoulder curve to the next corner.
        val orX = origin.x
        val orY = origin.y
        with(path) {
            // This method issues its own moveTo because getPiecePath calls it directly; the eight
            // border helpers rely on the moveTo in addEdges instead.
            moveTo(orX, orY)
            // Top edge.
            quadTo(
                1f * tabOffsetX + orX,
                unit * (if (flip) -1 else 1) + orY,
                tabOffsetX + orX,
                orY,
            )
            // With flip false, the apex sits at origin y - tabSize, above the cell, so the top tab
            // is a knob; flip true puts it tabSize below the edge as a socket. Taking the origin
            // as 0, this curve runs from base (74, 0) to apex (100, -52) through control (54,
            // -52). The shoulder before it bows the other way, with its control at (74, 20).
            quadTo(
                tabOffsetX + orX - neckSize,
                orY - tabSize * (if (flip) -1 else 1),
                tabOffsetX + orX + tabLength / 2f,
                orY - tabSize * (if (flip) -1 else 1),
            )
            // Mirrors the previous control point about the apex as apex + (apex - control): 100 +
            // (100 - 54) = 146. This keeps the head symmetric, and the curve returns to the edge
            // at tabOffsetX + tabLength = 126.
            quadTo(
                tabOffsetX + orX + tabLength / 2f + (tabOffsetX + orX + tabLength / 2f - (tabOffsetX + orX - neckSize)),
                orY - tabSize * (if (flip) -1 else 1),
                tabOffsetX + orX + tabLength,
                orY,
            )
            // The zero term leaves the control x at pieceWidth - tabOffsetX = 126, the tab's far
            // base. The end x reduces to origin + pieceWidth, the top-right corner.
            quadTo(
                0f * tabOffsetX + (pieceWidth + orX - tabOffsetX),
                unit * (if (flip) -1 else 1) + orY,
                pieceWidth + orX - tabOffsetX + tabOffsetX,
                orY,
            )
            // Right edge.
            quadTo(
                unit * (if (flip) -1 else 1) + (pieceWidth + orX),
                1f * tabOffsetY + orY,
                pieceWidth + orX,
                tabOffsetY + orY,
            )
            // The right edge uses the reverse sign of the top edge. Flip false sends the apex to x
            // = origin + pieceWidth - tabLength (148 in the example), a socket, while flip true
            // sends it to 252, a knob. The piece to the right has the opposite parity, so its left
            // edge reaches the same x.
            quadTo(
                pieceWidth + orX - tabLength * (if (flip) -1 else 1),
                tabOffsetY + orY - neckSize,
                pieceWidth + orX - tabLength * (if (flip) -1 else 1),
                tabOffsetY + orY + tabSize / 2f,
            )
            // The three x terms cancel to the apex x, so only y is mirrored: 80 + (80 - 34) = 126.
            // The curve ends at the tab's lower base, y 106.
            quadTo(
                pieceWidth + orX - tabLength * (if (flip) -1 else 1) + (pieceWidth + orX - tabLength * (if (flip) -1 else 1) - (pieceWidth + orX - tabLength * (if (flip) -1 else 1))),
                tabOffsetY + orY + tabSize / 2f + (tabOffsetY + orY + tabSize / 2f - (tabOffsetY + orY - neckSize)),
                pieceWidth + orX,
                tabOffsetY + orY + tabLength,
            )
            // The zero term leaves the control y at pieceHeight - tabOffsetY = 106, and the end
            // lands on the bottom-right corner at origin y + pieceHeight.
            quadTo(
                unit * (if (flip) -1 else 1) + (pieceWidth + orX),
                0f * tabOffsetY + (pieceHeight + orY - tabOffsetY),
                pieceWidth + orX,
                pieceHeight + orY - tabOffsetY + tabOffsetY,
            )
            // Bottom edge.
            quadTo(
                pieceWidth + orX - 1f * tabOffsetX,
                unit * (if (flip) 1 else -1) + (pieceHeight + orY),
                pieceWidth + orX - tabOffsetX,
                pieceHeight + orY,
            )
            // The bottom edge runs right to left and flips the top edge's sign, so for the same
            // flip its tab points the other way: flip false gives the apex at y = pieceHeight +
            // tabSize = 212, a knob below the cell. The piece underneath has the other parity, so
            // its top tab dips from its own origin at 160 to the same 212. The neck control sits
            // right of the base, at 126 + 20 = 146, because this edge is traversed leftward.
            quadTo(
                neckSize + (pieceWidth + orX - tabOffsetX),
                pieceHeight + orY - tabSize * (if (flip) 1 else -1),
                pieceWidth + orX - tabOffsetX - tabLength / 2f,
                pieceHeight + orY - tabSize * (if (flip) 1 else -1),
            )
            // Mirrors 146 about the apex at 100 to get 54, and ends at the left tab base, 126 - 52
            // = 74.
            quadTo(
                pieceWidth + orX - tabOffsetX - tabLength / 2f + (pieceWidth + orX - tabOffsetX - tabLength / 2f - (neckSize + (pieceWidth + orX - tabOffsetX))),
                pieceHeight + orY - tabSize * (if (flip) 1 else -1),
                pieceWidth + orX - tabOffsetX - tabLength,
                pieceHeight + orY,
            )
            // The control stays at x = tabOffsetX, and the end x reduces to the origin, which is
            // the bottom-left corner.
            quadTo(
                tabOffsetX + orX - 0f * tabOffsetX,
                unit * (if (flip) 1 else -1) + (pieceHeight + orY),
                tabOffsetX + orX - tabOffsetX,
                pieceHeight + orY,
            )
            // Left edge.
            quadTo(
                unit * (if (flip) 1 else -1) + orX,
                pieceHeight + orY - 1f * tabOffsetY,
                orX,
                pieceHeight + orY - tabOffsetY,
            )
            // The left edge is drawn upward and shares the bottom edge's sign. Flip false puts the
            // apex at x = origin + tabLength (52), inside the cell. The left neighbour's opposite
            // flip places its right-edge apex at that same x.
            quadTo(
                orX - tabLength * (if (flip) 1 else -1),
                neckSize + (pieceHeight + orY - tabOffsetY),
                orX - tabLength * (if (flip) 1 else -1),
                pieceHeight + orY - tabOffsetY - tabSize / 2f,
            )
            // As on the right edge, the x terms reduce to the apex x, and y mirrors about the
            // apex: 80 + (80 - 126) = 34. The curve ends at the upper tab base, y 54.
            quadTo(
                orX - tabLength * (if (flip) 1 else -1) + (orX - tabLength * (if (flip) 1 else -1) - (orX - tabLength * (if (flip) 1 else -1))),
                pieceHeight + orY - tabOffsetY - tabSize / 2f + (pieceHeight + orY - tabOffsetY - tabSize / 2f - (neckSize + (pieceHeight + orY - tabOffsetY))),
                orX,
                pieceHeight + orY - tabOffsetY - tabLength,
            )
            // The end reduces to origin y, so the contour finishes on the point where moveTo began
            // it.
            quadTo(
                unit * (if (flip) 1 else -1) + orX,
                orY + tabOffsetY - 0f * tabOffsetY,
                orX,
                orY + tabOffsetY - tabOffsetY,
            )
        }
    }

    /**
     * Classifies the piece before any drawing, so an out-of-grid row or column throws from getSide
     * before a Path is allocated. The outline is placed in the coordinate space of the whole
     * puzzle at the cell's origin, not at 0,0.
     */
    fun getPiecePath(lotPiece: PuzzlePiece): Path {
        val side = getSide(lotPiece)
        val cachedPath = pathCache[side]
        var path: Path

        if (cachedPath != null) {
            path = cachedPath
        } else {
            // getPieceOrigin takes the column before the row, so x comes from pieceInColumn and y
            // from pieceInRow.
            val pieceOrigin = getPieceOrigin(pieceWidth, pieceHeight, lotPiece.pieceInColumn, lotPiece.pieceInRow)
            path = Path().apply {
                // Even-odd filling counts a point as inside only when a ray from it crosses the
                // outline an odd number of times, so any region where the curves fold over
                // themselves is left unfilled.
                fillType = Path.FillType.EVEN_ODD
                val sum: Int = lotPiece.pieceInRow + lotPiece.pieceInColumn
                // Checkerboard parity: row 1, column 1 sums to 2 and sets flip, while row 1,
                // column 2 sums to 3 and clears it. Any two pieces sharing an edge differ by one
                // in the sum, so they get opposite flips and complementary tabs. Both indices are
                // within the grid here because getSide has already accepted them.
                val flip: Boolean = (sum % 2) == 0

                // MIDDLE goes straight to addCenterEdges, which does its own moveTo; every other
                // side goes through addEdges, which does the moveTo for its helpers.
                when (side) {
                    Side.MIDDLE -> addCenterEdges(this, pieceOrigin, flip)
                    else -> addEdges(this, pieceOrigin, side, flip)
                }
                // The outline already ends at the origin, so close() adds no length. It marks the
                // contour closed, so a stroke joins the last and first curves there.
                close()
            }
        }

        return path
    }

    /**
     * Starts the contour at the origin and passes the same Path to one helper per Side. Each
     * helper continues from that point without its own moveTo, so the helpers depend on this call
     * for their starting point.
     */
    private fun addEdges(
        path: Path,
        origin: PointF,
        side: Side,
        flip: Boolean,
    ) {
        val originX = origin.x
        val originY = origin.y

        with(path) {
            moveTo(originX, originY)
            // MIDDLE is the only Side that falls to the else branch. getPiecePath never sends it
            // here, routing it to addCenterEdges instead; any other caller passing MIDDLE gets an
            // IllegalAccessException.
            when (side) {
                Side.TOP_LEFT -> addTopLeftEdges(this, originX, originY, flip)
                Side.TOP_MIDDLE -> addTopMiddleEdges(this, originX, originY, flip)
                Side.TOP_RIGHT -> addTopRightEdges(this, originX, originY, flip)
                Side.LEFT_MIDDLE -> addLeftMiddleEdges(this, originX, originY, flip)
                Side.RIGHT_MIDDLE -> addRightMiddleEdges(this, originX, originY, flip)
                Side.BOTTOM_LEFT -> addBottomLeftEdges(this, originX, originY, flip)
                Side.BOTTOM_MIDDLE -> addBottomMiddleEdges(this, originX, originY, flip)
                Side.BOTTOM_RIGHT -> addBottomRightEdges(this, originX, originY, flip)
                else -> throw IllegalAccessException(
                    "The lot piece with side = $side can't be a corner side",
                )
            }
        }
    }

    /**
     * Outline for the cell at row 1, column 1. The top and left edges are straight lines along the
     * cell boundary, and the right and bottom edges carry tabs. Row 1 plus column 1 is even, so
     * this piece always gets flip true: its right tab is a knob reaching to origin x + pieceWidth
     * + tabLength, and its bottom tab is a socket.
     */
    private fun addTopLeftEdges(
        path: Path,
        originX: Float,
        originY: Float,
        flip: Boolean,
    ) {
        with(path) {
            // Draw each bezier piece. When the piece is even-odd, we alter the sign.
            // Top edge.
            lineTo(pieceWidth + originX, originY)
            // Right edge.
            quadTo(
                unit * (if (flip) -1 else 1) + (pieceWidth + originX),
                1f * tabOffsetY + originY,
                pieceWidth + originX,
                tabOffsetY + originY,
            )
            // The right-edge terms match addCenterEdges exactly. The knob's apex, 0.5 + 200 + 52 =
            // 252.5 in the example, is the same x as the socket apex on the left edge of the piece
            // at row 1, column 2.
            quadTo(
                pieceWidth + originX - tabLength * (if (flip) -1 else 1),
                tabOffsetY + originY - neckSize,
                pieceWidth + originX - tabLength * (if (flip) -1 else 1),
                tabOffsetY + originY + tabSize / 2f,
            )
            quadTo(
                pieceWidth + originX - tabLength * (if (flip) -1 else 1) + (pieceWidth + originX - tabLength * (if (flip) -1 else 1) - (pieceWidth + originX - tabLength * (if (flip) -1 else 1))),
                tabOffsetY + originY + tabSize / 2f + (tabOffsetY + originY + tabSize / 2f - (tabOffsetY + originY - neckSize)),
                pieceWidth + originX,
                tabOffsetY + originY + tabLength,
            )
            quadTo(
                unit * (if (flip) -1 else 1) + (pieceWidth + originX),
                0f * tabOffsetY + (pieceHeight + originY - tabOffsetY),
                pieceWidth + originX,
                pieceHeight + originY - tabOffsetY + tabOffsetY,
            )
            // Bottom edge.
            quadTo(
                pieceWidth + originX - 1f * tabOffsetX,
                unit * (if (flip) 1 else -1) + (pieceHeight + originY),
                pieceWidth + originX - tabOffsetX,
                pieceHeight + originY,
            )
            // With flip true, the bottom apex is at origin y + pieceHeight - tabSize, 108.5 in the
            // example. This is the socket for the knob on top of the piece at row 2, column 1,
            // whose flip is false.
            quadTo(
                neckSize + (pieceWidth + originX - tabOffsetX),
                pieceHeight + originY - tabSize * (if (flip) 1 else -1),
                pieceWidth + originX - tabOffsetX - tabLength / 2f,
                pieceHeight + originY - tabSize * (if (flip) 1 else -1),
            )
            quadTo(
                pieceWidth + originX - tabOffsetX - tabLength / 2f + (pieceWidth + originX - tabOffsetX - tabLength / 2f - (neckSize + (pieceWidth + originX - tabOffsetX))),
                pieceHeight + originY - tabSize * (if (flip) 1 else -1),
                pieceWidth + originX - tabOffsetX - tabLength,
                pieceHeight + originY,
            )
            // Ends at (originX, originY + pieceHeight), the bottom-left corner, from which the
            // straight left edge returns to the origin.
            quadTo(
                tabOffsetX + originX - 0f * tabOffsetX,
                unit * (if (flip) 1 else -1) + (pieceHeight + originY),
                tabOffsetX + originX - tabOffsetX,
                pieceHeight + originY,
            )
            // Left edge.
            lineTo(originX, originY)
        }
    }

    /**
     * A row 1 piece between the first and last columns. Only the top is straight, drawn from the
     * origin to the top-right corner, and the other three edges reuse the tabbed curves of
     * addCenterEdges. Its flip alternates along the row: column 2 sums to 3, so flip is false,
     * giving a socket on the right, a knob below and a socket on the left.
     */
    private fun addTopMiddleEdges(
        path: Path,
        originX: Float,
        originY: Float,
        flip: Boolean,
    ) {
        with(path) {
            // Draw each bezier piece. When the piece is even-odd, we alter the sign.
            // Top edge.
            lineTo(pieceWidth + originX, originY)
            // Right edge.
            quadTo(
                unit * (if (flip) -1 else 1) + (pieceWidth + originX),
                1f * tabOffsetY + originY,
                pieceWidth + originX,
                tabOffsetY + originY,
            )
            quadTo(
                pieceWidth + originX - tabLength * (if (flip) -1 else 1),
                tabOffsetY + originY - neckSize,
                pieceWidth + originX - tabLength * (if (flip) -1 else 1),
                tabOffsetY + originY + tabSize / 2f,
            )
            // Lower half of the right tab head. It ends tabLength below the upper base, at origin
            // y + tabOffsetY + tabLength.
            quadTo(
                pieceWidth + originX - tabLength * (if (flip) -1 else 1) + (pieceWidth + originX - tabLength * (if (flip) -1 else 1) - (pieceWidth + originX - tabLength * (if (flip) -1 else 1))),
                tabOffsetY + originY + tabSize / 2f + (tabOffsetY + originY + tabSize / 2f - (tabOffsetY + originY - neckSize)),
                pieceWidth + originX,
                tabOffsetY + originY + tabLength,
            )
            quadTo(
                unit * (if (flip) -1 else 1) + (pieceWidth + originX),
                0f * tabOffsetY + (pieceHeight + originY - tabOffsetY),
                pieceWidth + originX,
                pieceHeight + originY - tabOffsetY + tabOffsetY,
            )
            // Bottom edge.
            quadTo(
                pieceWidth + originX - 1f * tabOffsetX,
                unit * (if (flip) 1 else -1) + (pieceHeight + originY),
                pieceWidth + originX - tabOffsetX,
                pieceHeight + originY,
            )
            // With flip false, the bottom knob reaches origin y + pieceHeight + tabSize, which
            // extends 52 pixels into the row below in the 200 by 160 example.
            quadTo(
                neckSize + (pieceWidth + originX - tabOffsetX),
                pieceHeight + originY - tabSize * (if (flip) 1 else -1),
                pieceWidth + originX - tabOffsetX - tabLength / 2f,
                pieceHeight + originY - tabSize * (if (flip) 1 else -1),
            )
            quadTo(
                pieceWidth + originX - tabOffsetX - tabLength / 2f + (pieceWidth + originX - tabOffsetX - tabLength / 2f - (neckSize + (pieceWidth + originX - tabOffsetX))),
                pieceHeight + originY - tabSize * (if (flip) 1 else -1),
                pieceWidth + originX - tabOffsetX - tabLength,
                pieceHeight + originY,
            )
            quadTo(
                tabOffsetX + originX - 0f * tabOffsetX,
                unit * (if (flip) 1 else -1) + (pieceHeight + originY),
                tabOffsetX + originX - tabOffsetX,
                pieceHeight + originY,
            )
            // Left edge.
            quadTo(
                unit * (if (flip) 1 else -1) + originX,
                pieceHeight + originY - 1f * tabOffsetY,
                originX,
                pieceHeight + originY - tabOffsetY,
            )
            // The left apex x is origin x + tabLength for flip false and origin x - tabLength for
            // flip true. This mirrors the right edge of the row 1 piece in the column before.
            quadTo(
                originX - tabLength * (if (flip) 1 else -1),
                neckSize + (pieceHeight + originY - tabOffsetY),
                originX - tabLength * (if (flip) 1 else -1),
                pieceHeight + originY - tabOffsetY - tabSize / 2f,
            )
            quadTo(
                originX - tabLength * (if (flip) 1 else -1) + (originX - tabLength * (if (flip) 1 else -1) - (originX - tabLength * (if (flip) 1 else -1))),
                pieceHeight + originY - tabOffsetY - tabSize / 2f + (pieceHeight + originY - tabOffsetY - tabSize / 2f - (neckSize + (pieceHeight + originY - tabOffsetY))),
                originX,
                pieceHeight + originY - tabOffsetY - tabLength,
            )
            // Lands back on the origin placed by addEdges, closing the loop through the left tab.
            quadTo(
                unit * (if (flip) 1 else -1) + originX,
                originY + tabOffsetY - 0f * tabOffsetY,
                originX,
                originY + tabOffsetY - tabOffsetY,
            )
        }
    }

    /**
     * The cell at row 1 and the last column. Two straight lines run from the origin to the
     * top-right corner and down to the bottom-right corner, and then the bottom and left edges
     * carry tabs. Flip depends on the column count: with 4 columns, 1 + 4 = 5 is odd, so flip is
     * false, giving a knob on the bottom and a socket on the left.
     */
    private fun addTopRightEdges(
        path: Path,
        originX: Float,
        originY: Float,
        flip: Boolean,
    ) {
        with(path) {
            // Draw each bezier piece. When the piece is even-odd, we alter the sign.
            // Top edge.
            lineTo(pieceWidth + originX, originY)
            // Right edge.
            lineTo(pieceWidth + originX, pieceHeight + originY)
            // Bottom edge.
            quadTo(
                pieceWidth + originX - 1f * tabOffsetX,
                unit * (if (flip) 1 else -1) + (pieceHeight + originY),
                pieceWidth + originX - tabOffsetX,
                pieceHeight + originY,
            )
            // This bottom tab head uses the same curve as the bottom of addCenterEdges, so it
            // pairs with the top edge of the piece one row down in the last column.
            quadTo(
                neckSize + (pieceWidth + originX - tabOffsetX),
                pieceHeight + originY - tabSize * (if (flip) 1 else -1),
                pieceWidth + originX - tabOffsetX - tabLength / 2f,
                pieceHeight + originY - tabSize * (if (flip) 1 else -1),
            )
            quadTo(
                pieceWidth + originX - tabOffsetX - tabLength / 2f + (pieceWidth + originX - tabOffsetX - tabLength / 2f - (neckSize + (pieceWidth + originX - tabOffsetX))),
                pieceHeight + originY - tabSize * (if (flip) 1 else -1),
                pieceWidth + originX - tabOffsetX - tabLength,
                pieceHeight + originY,
            )
            quadTo(
                tabOffsetX + originX - 0f * tabOffsetX,
                unit * (if (flip) 1 else -1) + (pieceHeight + originY),
                tabOffsetX + originX - tabOffsetX,
                pieceHeight + originY,
            )
            // Left edge.
            quadTo(
                unit * (if (flip) 1 else -1) + originX,
                pieceHeight + originY - 1f * tabOffsetY,
                originX,
                pieceHeight + originY - tabOffsetY,
            )
            // This left tab head pairs with the right edge of the row 1 piece in the column
            // before, which has the opposite parity.
            quadTo(
                originX - tabLength * (if (flip) 1 else -1),
                neckSize + (pieceHeight + originY - tabOffsetY),
                originX - tabLength * (if (flip) 1 else -1),
                pieceHeight + originY - tabOffsetY - tabSize / 2f,
            )
            quadTo(
                originX - tabLength * (if (flip) 1 else -1) + (originX - tabLength * (if (flip) 1 else -1) - (originX - tabLength * (if (flip) 1 else -1))),
                pieceHeight + originY - tabOffsetY - tabSize / 2f + (pieceHeight + originY - tabOffsetY - tabSize / 2f - (neckSize + (pieceHeight + originY - tabOffsetY))),
                originX,
                pieceHeight + originY - tabOffsetY - tabLength,
            )
            quadTo(
                unit * (if (flip) 1 else -1) + originX,
                originY + tabOffsetY - 0f * tabOffsetY,
                originX,
                originY + tabOffsetY - tabOffsetY,
            )
        }
    }

    /**
     * A last-column piece between the first and last rows. The top, bottom and left edges carry
     * tabs, and one straight line runs the full cell height from the top-right corner to the
     * bottom-right corner. No straight segment comes first; the four top curves begin at the
     * origin set by addEdges.
     */
    private fun addRightMiddleEdges(
        path: Path,
        originX: Float,
        originY: Float,
        flip: Boolean,
    ) {
        with(path) {
            // Draw each bezier piece. When the piece is even-odd, we alter the sign.
            // Top edge.
            quadTo(
                1f * tabOffsetX + originX,
                unit * (if (flip) -1 else 1) + originY,
                tabOffsetX + originX,
                originY,
            )
            // For flip false, the top apex is at origin y - tabSize, a knob into the row above.
            // The piece above in this column has the opposite flip and a bottom socket at that
            // same y.
            quadTo(
                tabOffsetX + originX - neckSize,
                originY - tabSize * (if (flip) -1 else 1),
                tabOffsetX + originX + tabLength / 2f,
                originY - tabSize * (if (flip) -1 else 1),
            )
            quadTo(
                tabOffsetX + originX + tabLength / 2f + (tabOffsetX + originX + tabLength / 2f - (tabOffsetX + originX - neckSize)),
                originY - tabSize * (if (flip) -1 else 1),
                tabOffsetX + originX + tabLength,
                originY,
            )
            // Ends exactly on the top-right corner, where the straight right edge starts.
            quadTo(
                0f * tabOffsetX + (pieceWidth + originX - tabOffsetX),
                unit * (if (flip) -1 else 1) + originY,
                pieceWidth + originX - tabOffsetX + tabOffsetX,
                originY,
            )
            // Right edge.
            lineTo(pieceWidth + originX, pieceHeight + originY)
            // Bottom edge.
            quadTo(
                pieceWidth + originX - 1f * tabOffsetX,
                unit * (if (flip) 1 else -1) + (pieceHeight + originY),
                pieceWidth + originX - tabOffsetX,
                pieceHeight + originY,
            )
            quadTo(
                neckSize + (pieceWidth + originX - tabOffsetX),
                pieceHeight + originY - tabSize * (if (flip) 1 else -1),
                pieceWidth + originX - tabOffsetX - tabLength / 2f,
                pieceHeight + originY - tabSize * (if (flip) 1 else -1),
            )
            // Mirrors the bottom neck control about the apex to close the head at x = origin +
            // pieceWidth - tabOffsetX - tabLength.
            quadTo(
                pieceWidth + originX - tabOffsetX - tabLength / 2f + (pieceWidth + originX - tabOffsetX - tabLength / 2f - (neckSize + (pieceWidth + originX - tabOffsetX))),
                pieceHeight + originY - tabSize * (if (flip) 1 else -1),
                pieceWidth + originX - tabOffsetX - tabLength,
                pieceHeight + originY,
            )
            quadTo(
                tabOffsetX + originX - 0f * tabOffsetX,
                unit * (if (flip) 1 else -1) + (pieceHeight + originY),
                tabOffsetX + originX - tabOffsetX,
                pieceHeight + originY,
            )
            // Left edge.
            quadTo(
                unit * (if (flip) 1 else -1) + originX,
                pieceHeight + originY - 1f * tabOffsetY,
                originX,
                pieceHeight + originY - tabOffsetY,
            )
            // The left socket or knob of a last-column piece pairs with the right edge of the
            // piece in the column before, in the same row.
            quadTo(
                originX - tabLength * (if (flip) 1 else -1),
                neckSize + (pieceHeight + originY - tabOffsetY),
                originX - tabLength * (if (flip) 1 else -1),
                pieceHeight + originY - tabOffsetY - tabSize / 2f,
            )
            quadTo(
                originX - tabLength * (if (flip) 1 else -1) + (originX - tabLength * (if (flip) 1 else -1) - (originX - tabLength * (if (flip) 1 else -1))),
                pieceHeight + originY - tabOffsetY - tabSize / 2f + (pieceHeight + originY - tabOffsetY - tabSize / 2f - (neckSize + (pieceHeight + originY - tabOffsetY))),
                originX,
                pieceHeight + originY - tabOffsetY - tabLength,
            )
            quadTo(
                unit * (if (flip) 1 else -1) + originX,
                originY + tabOffsetY - 0f * tabOffsetY,
                originX,
                originY + tabOffsetY - tabOffsetY,
            )
        }
    }

    /**
     * A first-column piece between the first and last rows. The top, right and bottom edges are
     * tabbed as in addCenterEdges, and the left edge is one straight line from the bottom-left
     * corner back up to the origin. At row 2, 2 + 1 = 3 is odd, so flip is false: a knob on top, a
     * socket on the right and a knob below.
     */
    private fun addLeftMiddleEdges(
        path: Path,
        originX: Float,
        originY: Float,
        flip: Boolean,
    ) {
        with(path) {
            // Draw each bezier piece. When the piece is even-odd, we alter the sign.
            // Top edge.
            quadTo(
                1f * tabOffsetX + originX,
                unit * (if (flip) -1 else 1) + originY,
                tabOffsetX + originX,
                originY,
            )
            quadTo(
                tabOffsetX + originX - neckSize,
                originY - tabSize * (if (flip) -1 else 1),
                tabOffsetX + originX + tabLength / 2f,
                originY - tabSize * (if (flip) -1 else 1),
            )
            quadTo(
                tabOffsetX + originX + tabLength / 2f + (tabOffsetX + originX + tabLength / 2f - (tabOffsetX + originX - neckSize)),
                originY - tabSize * (if (flip) -1 else 1),
                tabOffsetX + originX + tabLength,
                originY,
            )
            quadTo(
                0f * tabOffsetX + (pieceWidth + originX - tabOffsetX),
                unit * (if (flip) -1 else 1) + originY,
                pieceWidth + originX - tabOffsetX + tabOffsetX,
                originY,
            )
            // Right edge.
            quadTo(
                unit * (if (flip) -1 else 1) + (pieceWidth + originX),
                1f * tabOffsetY + originY,
                pieceWidth + originX,
                tabOffsetY + originY,
            )
            // The right tab head reaches tabLength inward for flip false and outward for flip
            // true, measured from origin x + pieceWidth.
            quadTo(
                pieceWidth + originX - tabLength * (if (flip) -1 else 1),
                tabOffsetY + originY - neckSize,
                pieceWidth + originX - tabLength * (if (flip) -1 else 1),
                tabOffsetY + originY + tabSize / 2f,
            )
            quadTo(
                pieceWidth + originX - tabLength * (if (flip) -1 else 1) + (pieceWidth + originX - tabLength * (if (flip) -1 else 1) - (pieceWidth + originX - tabLength * (if (flip) -1 else 1))),
                tabOffsetY + originY + tabSize / 2f + (tabOffsetY + originY + tabSize / 2f - (tabOffsetY + originY - neckSize)),
                pieceWidth + originX,
                tabOffsetY + originY + tabLength,
            )
            quadTo(
                unit * (if (flip) -1 else 1) + (pieceWidth + originX),
                0f * tabOffsetY + (pieceHeight + originY - tabOffsetY),
                pieceWidth + originX,
                pieceHeight + originY - tabOffsetY + tabOffsetY,
            )
            // Bottom edge.
            quadTo(
                pieceWidth + originX - 1f * tabOffsetX,
                unit * (if (flip) 1 else -1) + (pieceHeight + originY),
                pieceWidth + originX - tabOffsetX,
                pieceHeight + originY,
            )
            // The bottom knob or socket here pairs with the top edge of the next row's
            // first-column piece.
            quadTo(
                neckSize + (pieceWidth + originX - tabOffsetX),
                pieceHeight + originY - tabSize * (if (flip) 1 else -1),
                pieceWidth + originX - tabOffsetX - tabLength / 2f,
                pieceHeight + originY - tabSize * (if (flip) 1 else -1),
            )
            quadTo(
                pieceWidth + originX - tabOffsetX - tabLength / 2f + (pieceWidth + originX - tabOffsetX - tabLength / 2f - (neckSize + (pieceWidth + originX - tabOffsetX))),
                pieceHeight + originY - tabSize * (if (flip) 1 else -1),
                pieceWidth + originX - tabOffsetX - tabLength,
                pieceHeight + originY,
            )
            // Ends at the bottom-left corner, origin + (0, pieceHeight), which is the start of the
            // straight left edge.
            quadTo(
                tabOffsetX + originX - 0f * tabOffsetX,
                unit * (if (flip) 1 else -1) + (pieceHeight + originY),
                tabOffsetX + originX - tabOffsetX,
                pieceHeight + originY,
            )
            // Left edge.
            lineTo(originX, originY)
        }
    }

    /**
     * The cell at the last row and column 1. The top and right edges carry tabs, and then two
     * straight lines run along the bottom from the bottom-right corner to the bottom-left corner
     * and up the left side to the origin. With 3 rows, 3 + 1 = 4 is even, so flip is true: a
     * socket on top and a knob on the right.
     */
    private fun addBottomLeftEdges(
        path: Path,
        originX: Float,
        originY: Float,
        flip: Boolean,
    ) {
        with(path) {
            // Draw each bezier piece. When the piece is even-odd, we alter the sign.
            // Top edge.
            quadTo(
                1f * tabOffsetX + originX,
                unit * (if (flip) -1 else 1) + originY,
                tabOffsetX + originX,
                originY,
            )
            // With flip true, the top apex is at origin y + tabSize, inside the cell, which
            // receives the knob from the bottom of the piece above.
            quadTo(
                tabOffsetX + originX - neckSize,
                originY - tabSize * (if (flip) -1 else 1),
                tabOffsetX + originX + tabLength / 2f,
                originY - tabSize * (if (flip) -1 else 1),
            )
            quadTo(
                tabOffsetX + originX + tabLength / 2f + (tabOffsetX + originX + tabLength / 2f - (tabOffsetX + originX - neckSize)),
                originY - tabSize * (if (flip) -1 else 1),
                tabOffsetX + originX + tabLength,
                originY,
            )
            quadTo(
                0f * tabOffsetX + (pieceWidth + originX - tabOffsetX),
                unit * (if (flip) -1 else 1) + originY,
                pieceWidth + originX - tabOffsetX + tabOffsetX,
                originY,
            )
            // Right edge.
            quadTo(
                unit * (if (flip) -1 else 1) + (pieceWidth + originX),
                1f * tabOffsetY + originY,
                pieceWidth + originX,
                tabOffsetY + originY,
            )
            // The right tab head, matching the left edge of the last-row piece in column 2.
            quadTo(
                pieceWidth + originX - tabLength * (if (flip) -1 else 1),
                tabOffsetY + originY - neckSize,
                pieceWidth + originX - tabLength * (if (flip) -1 else 1),
                tabOffsetY + originY + tabSize / 2f,
            )
            quadTo(
                pieceWidth + originX - tabLength * (if (flip) -1 else 1) + (pieceWidth + originX - tabLength * (if (flip) -1 else 1) - (pieceWidth + originX - tabLength * (if (flip) -1 else 1))),
                tabOffsetY + originY + tabSize / 2f + (tabOffsetY + originY + tabSize / 2f - (tabOffsetY + originY - neckSize)),
                pieceWidth + originX,
                tabOffsetY + originY + tabLength,
            )
            // Ends at origin + (pieceWidth, pieceHeight); the straight bottom line drawn next
            // starts from here.
            quadTo(
                unit * (if (flip) -1 else 1) + (pieceWidth + originX),
                0f * tabOffsetY + (pieceHeight + originY - tabOffsetY),
                pieceWidth + originX,
                pieceHeight + originY - tabOffsetY + tabOffsetY,
            )
            // Bottom edge
            lineTo(originX, pieceHeight + originY)
            // Left edge
            lineTo(originX, originY)
        }
    }

    /**
     * A last-row piece between the first and last columns. The top, right and left edges are
     * tabbed, and only the bottom is straight, running from the bottom-right corner to the
     * bottom-left corner before the left-edge curves climb back to the origin.
     */
    private fun addBottomMiddleEdges(
        path: Path,
        originX: Float,
        originY: Float,
        flip: Boolean,
    ) {
        with(path) {
            // Draw each bezier piece. When the piece is even-odd, we alter the sign.
            // Top edge.
            quadTo(
                1f * tabOffsetX + originX,
                unit * (if (flip) -1 else 1) + originY,
                tabOffsetX + originX,
                originY,
            )
            // The top tab pairs with the bottom edge of the piece above in the same column, whose
            // flip is the opposite.
            quadTo(
                tabOffsetX + originX - neckSize,
                originY - tabSize * (if (flip) -1 else 1),
                tabOffsetX + originX + tabLength / 2f,
                originY - tabSize * (if (flip) -1 else 1),
            )
            quadTo(
                tabOffsetX + originX + tabLength / 2f + (tabOffsetX + originX + tabLength / 2f - (tabOffsetX + originX - neckSize)),
                originY - tabSize * (if (flip) -1 else 1),
                tabOffsetX + originX + tabLength,
                originY,
            )
            quadTo(
                0f * tabOffsetX + (pieceWidth + originX - tabOffsetX),
                unit * (if (flip) -1 else 1) + originY,
                pieceWidth + originX - tabOffsetX + tabOffsetX,
                originY,
            )
            // Right edge.
            quadTo(
                unit * (if (flip) -1 else 1) + (pieceWidth + originX),
                1f * tabOffsetY + originY,
                pieceWidth + originX,
                tabOffsetY + originY,
            )
            // The right tab head, pairing with the left edge of the next piece in the last row.
            quadTo(
                pieceWidth + originX - tabLength * (if (flip) -1 else 1),
                tabOffsetY + originY - neckSize,
                pieceWidth + originX - tabLength * (if (flip) -1 else 1),
                tabOffsetY + originY + tabSize / 2f,
            )
            quadTo(
                pieceWidth + originX - tabLength * (if (flip) -1 else 1) + (pieceWidth + originX - tabLength * (if (flip) -1 else 1) - (pieceWidth + originX - tabLength * (if (flip) -1 else 1))),
                tabOffsetY + originY + tabSize / 2f + (tabOffsetY + originY + tabSize / 2f - (tabOffsetY + originY - neckSize)),
                pieceWidth + originX,
                tabOffsetY + originY + tabLength,
            )
            quadTo(
                unit * (if (flip) -1 else 1) + (pieceWidth + originX),
                0f * tabOffsetY + (pieceHeight + originY - tabOffsetY),
                pieceWidth + originX,
                pieceHeight + originY - tabOffsetY + tabOffsetY,
            )
            // Bottom edge
            lineTo(originX, pieceHeight + originY)
            // Left edge
            quadTo(
                unit * (if (flip) 1 else -1) + originX,
                pieceHeight + originY - 1f * tabOffsetY,
                originX,
                pieceHeight + originY - tabOffsetY,
            )
            // The left tab starts tabOffsetY above the bottom-left corner. Like every left edge it
            // is traversed upward, so its curves are the right edge of the piece to its left,
            // drawn in reverse order.
            quadTo(
                originX - tabLength * (if (flip) 1 else -1),
                neckSize + (pieceHeight + originY - tabOffsetY),
                originX - tabLength * (if (flip) 1 else -1),
                pieceHeight + originY - tabOffsetY - tabSize / 2f,
            )
            quadTo(
                originX - tabLength * (if (flip) 1 else -1) + (originX - tabLength * (if (flip) 1 else -1) - (originX - tabLength * (if (flip) 1 else -1))),
                pieceHeight + originY - tabOffsetY - tabSize / 2f + (pieceHeight + originY - tabOffsetY - tabSize / 2f - (neckSize + (pieceHeight + originY - tabOffsetY))),
                originX,
                pieceHeight + originY - tabOffsetY - tabLength,
            )
            quadTo(
                unit * (if (flip) 1 else -1) + originX,
                originY + tabOffsetY - 0f * tabOffsetY,
                originX,
                originY + tabOffsetY - tabOffsetY,
            )
        }
    }

    /**
     * The cell at the last row and last column. The top and left edges carry tabs, and two
     * straight lines form the right and bottom sides, from the top-right corner down to the
     * bottom-right corner and then left to the bottom-left corner. Flip is set when rows plus
     * columns is even; in a 3 by 3 grid it is true, giving a socket on top and a knob on the left.
     */
    private fun addBottomRightEdges(
        path: Path,
        originX: Float,
        originY: Float,
        flip: Boolean,
    ) {
        with(path) {
            // Draw each bezier piece. When the piece is even-odd, we alter the sign.
            // Top edge.
            quadTo(
                1f * tabOffsetX + originX,
                unit * (if (flip) -1 else 1) + originY,
                tabOffsetX + originX,
                originY,
            )
            // With flip true, the top apex lies tabSize inside the cell, receiving the bottom knob
            // of the last-column piece above.
            quadTo(
                tabOffsetX + originX - neckSize,
                originY - tabSize * (if (flip) -1 else 1),
                tabOffsetX + originX + tabLength / 2f,
                originY - tabSize * (if (flip) -1 else 1),
            )
            quadTo(
                tabOffsetX + originX + tabLength / 2f + (tabOffsetX + originX + tabLength / 2f - (tabOffsetX + originX - neckSize)),
                originY - tabSize * (if (flip) -1 else 1),
                tabOffsetX + originX + tabLength,
                originY,
            )
            quadTo(
                0f * tabOffsetX + (pieceWidth + originX - tabOffsetX),
                unit * (if (flip) -1 else 1) + originY,
                pieceWidth + originX - tabOffsetX + tabOffsetX,
                originY,
            )
            // Right edge.
            lineTo(pieceWidth + originX, pieceHeight + originY)
            // Bottom edge.
            lineTo(originX, pieceHeight + originY)
            // Left edge.
            quadTo(
                unit * (if (flip) 1 else -1) + originX,
                pieceHeight + originY - 1f * tabOffsetY,
                originX,
                pieceHeight + originY - tabOffsetY,
            )
            // The left tab head pairs with the right edge of the last-row piece in the column
            // before.
            quadTo(
                originX - tabLength * (if (flip) 1 else -1),
                neckSize + (pieceHeight + originY - tabOffsetY),
                originX - tabLength * (if (flip) 1 else -1),
                pieceHeight + originY - tabOffsetY - tabSize / 2f,
            )
            quadTo(
                originX - tabLength * (if (flip) 1 else -1) + (originX - tabLength * (if (flip) 1 else -1) - (originX - tabLength * (if (flip) 1 else -1))),
                pieceHeight + originY - tabOffsetY - tabSize / 2f + (pieceHeight + originY - tabOffsetY - tabSize / 2f - (neckSize + (pieceHeight + originY - tabOffsetY))),
                originX,
                pieceHeight + originY - tabOffsetY - tabLength,
            )
            // Finishes at the origin, completing the outline before getPiecePath's close().
            quadTo(
                unit * (if (flip) 1 else -1) + originX,
                originY + tabOffsetY - 0f * tabOffsetY,
                originX,
                originY + tabOffsetY - tabOffsetY,
            )
        }
    }

    /**
     * The checks run in this order, and the first match wins. Every check keeps both indices
     * between 1 and the grid size, so a row or column of 0, a negative one, or one past the last
     * throws a RuntimeException naming both. In a one-row or one-column grid several checks can
     * match the same cell, and the earlier one decides: in a 1-row, 3-column grid the piece at
     * column 3 is TOP_RIGHT, never BOTTOM_RIGHT.
     */
    private fun getSide(lotPiece: PuzzlePiece) =
        when {
            isTopLeft(lotPiece) -> {
                Side.TOP_LEFT
            }
            isTopMiddle(lotPiece) -> {
                Side.TOP_MIDDLE
            }
            isTopRight(lotPiece) -> {
                Side.TOP_RIGHT
            }
            isLeftMiddle(lotPiece) -> {
                Side.LEFT_MIDDLE
            }
            isMiddle(lotPiece) -> {
                Side.MIDDLE
            }
            isRightMiddle(lotPiece) -> {
                Side.RIGHT_MIDDLE
            }
            isBottomLeft(lotPiece) -> {
                Side.BOTTOM_LEFT
            }
            isBottomMiddle(lotPiece) -> {
                Side.BOTTOM_MIDDLE
            }
            isBottomRight(lotPiece) -> {
                Side.BOTTOM_RIGHT
            }
            else -> throw RuntimeException(
                "Unknown lot piece side: row=${lotPiece.pieceInRow}, col=${lotPiece.pieceInColumn}",
            )
        }

    /**
     * Converts 1-based indices into the top-left corner of the cell, then adds half a pixel to
     * each coordinate. Column 3 with pieceWidth 200 gives 200 * 3 - 200 + 0.5 = 400.5, and column
     * 1 gives 0.5.
     */
    private fun getPieceOrigin(
        pieceWidth: Int,
        pieceHeight: Int,
        pieceCol: Int,
        pieceRow: Int,
    ) = PointF(
        pieceWidth * pieceCol - pieceWidth + 0.5f,
        pieceHeight * pieceRow - pieceHeight + 0.5f,
    )

    /**
     * The row and column are compared with firstIndex for the top row or first column, and with
     * grid.height or grid.width for the last. A 1 by 1 grid therefore yields TOP_LEFT for its
     * single piece.
     */
    private fun isTopLeft(lotPiece: PuzzlePiece) = lotPiece.pieceInRow == firstIndex && lotPiece.pieceInColumn == firstIndex

    private fun isTopRight(lotPiece: PuzzlePiece) = lotPiece.pieceInRow == firstIndex && lotPiece.pieceInColumn == grid.width

    private fun isBottomLeft(lotPiece: PuzzlePiece) = lotPiece.pieceInColumn == firstIndex && lotPiece.pieceInRow == grid.height
    private fun isBottomRight(lotPiece: PuzzlePiece) = lotPiece.pieceInRow == grid.height && lotPiece.pieceInColumn == grid.width

    /**
     * Requires a column strictly between the first and last. In a 2-column grid no column
     * qualifies, so row 1 has only the two corner pieces.
     */
    private fun isTopMiddle(lotPiece: PuzzlePiece) = lotPiece.pieceInRow == firstIndex && lotPiece.pieceInColumn > firstIndex && lotPiece.pieceInColumn < grid.width

    private fun isBottomMiddle(lotPiece: PuzzlePiece) = lotPiece.pieceInColumn > firstIndex && lotPiece.pieceInColumn < grid.width && lotPiece.pieceInRow == grid.height

    /**
     * Requires a row strictly between the first and last, so a grid needs at least 3 rows before
     * any piece is LEFT_MIDDLE.
     */
    private fun isLeftMiddle(lotPiece: PuzzlePiece) = lotPiece.pieceInColumn == firstIndex && lotPiece.pieceInRow > firstIndex && lotPiece.pieceInRow < grid.height

    private fun isRightMiddle(lotPiece: PuzzlePiece) = lotPiece.pieceInColumn == grid.width && lotPiece.pieceInRow > firstIndex && lotPiece.pieceInRow < grid.height

    /**
     * True only when the piece touches none of the grid's borders, which needs at least 3 rows and
     * 3 columns. A 3 by 3 grid has exactly one such cell: row 2, column 2.
     */
    private fun isMiddle(lotPiece: PuzzlePiece) = lotPiece.pieceInRow > firstIndex && lotPiece.pieceInRow < grid.height && lotPiece.pieceInColumn > firstIndex && lotPiece.pieceInColumn < grid.width
}
