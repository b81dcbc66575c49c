package app.util

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.rendarel.android.geneticssale.R

class HeaderAwareDividerDecoration(private val orientation: Int) : RecyclerView.ItemDecoration() {

    private var divider: Drawable? = null
    // Items of this view type get no divider
    private var headerViewType: Int = R.layout.dashboard_user_info_header
    private var showLastDivider: Boolean = true

    private val bounds = Rect()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return

        if (parent.adapter?.getItemViewType(position)?:-1 != headerViewType) {
            if (divider == null) {
                outRect.set(0, 0, 0, 0)
                return;
            }
            if (orientation == LinearLayout.VERTICAL) {
                outRect.set(0, 0, 0, divider!!.intrinsicHeight)
            } else {
                outRect.set(0, 0, divider!!.intrinsicWidth, 0)
            }
        } else {
            bounds.set(0, 0, 0, 0)
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || divider == null) return

        if (orientation == LinearLayout.VERTICAL) {
            drawVerticalDividers(canvas, parent)
        } else {
            drawHorizontalDividers(canvas, parent)
        }
    }

    fun drawHorizontalDividers(canvas: Canvas, parent: RecyclerView) {
        val top: Int
        val bottom: Int

        canvas.save()
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(parent.paddingLeft, top, parent.width - parent.paddingRight, bottom)
        } else {
            top = 0
            bottom = parent.height
        }

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)

            if (showLastDivider && position == (parent.adapter?.itemCount?:0) - 1) {
                break
            }
            if (position != headerViewType) {
                parent.layoutManager!!.getDecoratedBoundsWithMargins(child, bounds)
                val right = bounds.right + Math.round(child.translationX)
                val left = right - divider!!.intrinsicWidth
                divider!!.setBounds(left, top, right, bottom)
                divider!!.draw(canvas)
            }
        }
        canvas.restore()
    }

    fun drawVerticalDividers(canvas: Canvas, parent: RecyclerView) {
        val left: Int
        val right: Int

        canvas.save()
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.layoutManager!!.getDecoratedBoundsWithMargins(child, bounds)
            val bottom = bounds.bottom + Math.round(child.translationY)
            val top = bottom - divider!!.intrinsicHeight
            divider?.setBounds(left, top, right, bottom)
            val position = parent.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION) {
                if (showLastDivider && position == (parent.adapter?.itemCount?:0) - 1) {
                    break
                }
                if (parent.adapter?.getItemViewType(position)?:-1 != headerViewType) {
                    divider?.draw(canvas)
                }
            }
        }
        canvas.restore()
    }

    fun setDivider(d: Drawable?) {
        divider = d
    }
}
