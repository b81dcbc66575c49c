// Stand-in for chauthai's SwipeRevealLayout (published only on JCenter, which the build cannot
// reach): a FrameLayout whose last child slides left to reveal the child below it, with the
// members the list rows call (open/close, drag lock) and the hook ViewBinderHelper listens on.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    interface OnStateChanged { void onStateChanged(SwipeRevealLayout layout, boolean opened); }

    private boolean opened;
    private boolean dragLocked;
    private float downX;
    OnStateChanged stateListener;

    public SwipeRevealLayout(Context context) { super(context); }

    public SwipeRevealLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    private View mainView() { return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1); }

    private View secondaryView() { return getChildCount() < 2 ? null : getChildAt(getChildCount() - 2); }

    public void open(boolean animation) { setOpened(true, animation); }

    public void close(boolean animation) { setOpened(false, animation); }

    public boolean isOpened() { return opened; }

    public boolean isDragLocked() { return dragLocked; }

    public void setLockDrag(boolean lock) { dragLocked = lock; }

    void setOpened(boolean open, boolean animation) {
        opened = open;
        View main = mainView();
        View secondary = secondaryView();
        if (main != null) {
            float x = open && secondary != null ? -secondary.getWidth() : 0f;
            if (animation) main.animate().translationX(x).start(); else main.setTranslationX(x);
        }
        // a closed row's hidden view takes no taps through the view above it
        if (secondary != null) secondary.setVisibility(open ? VISIBLE : INVISIBLE);
        if (stateListener != null) stateListener.onStateChanged(this, open);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        return !dragLocked && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > getWidth() / 10f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragLocked) return super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            float dx = ev.getX() - downX;
            if (dx < -getWidth() / 10f) open(true); else if (dx > getWidth() / 10f) close(true);
            else if (ev.getActionMasked() == MotionEvent.ACTION_UP) performClick(); // a tap, not a drag
        }
        return true;
    }
}
