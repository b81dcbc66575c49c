// Stand-in for Slidr (com.r0adkll:slidr), which no registry here serves: only Slidr.attach, as
// BaseSlidableActivity calls it. Dragging the screen's content down from the top (position TOP)
// by more than half its height closes the activity; a shorter drag springs back.
package com.r0adkll.slidr;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;

public final class Slidr {
    private Slidr() {
    }

    public static SlidrInterface attach(final Activity activity, final SlidrConfig config) {
        Panel panel = new Panel(activity, config);
        // This listener sees only touches that no child view consumes, unlike the library, which
        // wraps the content in its own panel and intercepts drags.
        activity.findViewById(android.R.id.content).setOnTouchListener(panel);
        return panel;
    }

    private static final class Panel implements SlidrInterface, View.OnTouchListener {
        private final Activity activity;
        private final SlidrConfig config;
        private boolean locked;
        private float startY;

        Panel(Activity activity, SlidrConfig config) {
            this.activity = activity;
            this.config = config;
        }

        @Override
        public void lock() {
            locked = true;
        }

        @Override
        public void unlock() {
            locked = false;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (locked) {
                return false;
            }
            float dragged = Math.max(0f, event.getRawY() - startY);
            float percent = view.getHeight() == 0 ? 0f : Math.min(1f, dragged * config.sensitivity / view.getHeight());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    view.setTranslationY(dragged);
                    if (config.listener != null) config.listener.onSlideChange(percent);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only the drag distance decides here; the library also closes on a fast
                    // fling.
                    if (percent > 0.5f && (config.listener == null || !config.listener.onSlideClosed())) {
                        activity.finish();
                    } else {
                        view.setTranslationY(0f);
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
