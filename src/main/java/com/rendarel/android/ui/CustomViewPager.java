/*
 * A ViewPager whose swiping can be switched off with setSwipingEnabled; when swiping is off, or
 * when the pager's own handling throws IllegalArgumentException, touch events are reported as not
 * handled.
 */
package com.rendarel.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    public boolean swipingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // Short-circuit evaluation means that with swiping disabled the superclass never sees
            // the event, so no drag starts.
            return swipingEnabled && super.onInterceptTouchEvent(event);

        } catch (IllegalArgumentException ex) {
            // ignored, the event is treated as not handled
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return swipingEnabled && super.onTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            // ignored, the event is treated as not handled
        }
        return false;
    }

    public void setSwipingEnabled(boolean enabled) {
        this.swipingEnabled = enabled;
    }
}
