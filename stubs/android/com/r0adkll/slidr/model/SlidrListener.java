// Stand-in for Slidr's (com.r0adkll:slidr) model, which no registry here serves.
package com.r0adkll.slidr.model;

public interface SlidrListener {
    void onSlideChange(float percent);

    /** @return true when the listener closed the screen itself. */
    boolean onSlideClosed();
}
