/*
 * A FrameLayout that wraps one content child and slides two banners, a countdown timer and a
 * no-internet notice, down over its top edge, moving and shortening the content to make room. The
 * banners are inflated in onFinishInflate. Requests that arrive before then are stored in pending
 * fields and replayed by a one-shot pre-draw listener, after a one-shot global layout listener has
 * recorded the content height and parked both banners offscreen. Each banner has its own
 * AlertState cycle: HIDDEN, SHOWING, SHOWED, DISMISSING, then HIDDEN again. Animation callbacks
 * advance a state only if it still holds the value they expect, so an overlapping show or hide is
 * not overwritten.
 */
package com.rendarel.android.ui;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendarel.android.geneticssale.R;

import app.util.AppUtils;
import app.common.core.ui.listener.Checksum;

import java.util.Objects;

public class TopAlertView extends FrameLayout {
    /**
     * Both banner views stay null until initViews runs, and several setters test timerView for
     * null to decide whether to act now or store a pending value.
     */
    public CountdownView timerView;
    public View noInternetView;

    public Checksum timerUpdateListener;
    public View contentView;
    /**
     * Set when the banner is requested, including before noInternetView exists, so the pre-draw
     * listener can replay the request; hideNoInternet clears it.
     */
    public boolean noInternetShown = false;
    /**
     * String resource shown when a no-internet request made before inflation is replayed.
     */
    public int noInternetMessage = R.string.no_internet_warning;

    /**
     * Saved by setTimerTime while timerView is null, and replayed only if pendingTimeLeft is above
     * zero.
     */
    public long pendingTimeLeft;
    public long pendingTimeTotal;
    public boolean pendingTimerShow = false;
    /**
     * Set by the close button; showTimerAlert, showTimerExtended, setTimerTime and the pre-draw
     * replay test it before showing the timer.
     */
    public boolean closedByUser = false;
    public boolean pendingTimerBidding = false;
    public boolean timerExtendedBidding;

    public AlertState timerState = AlertState.TIMER_HIDDEN;
    public AlertState noInternetState = AlertState.NO_INTERNET_HIDDEN;

    /**
     * Full content height captured after the first layout; relayoutContent subtracts a banner
     * height from it and resetContentHeight restores it.
     */
    public int contentHeight;
    public HideRunnable hideRunnable;

    public AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public TopAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Child 0 must be the content view. In edit mode the method returns after reading it, so
     * layout previews never inflate the banners. The banners are added after the content, so a
     * FrameLayout draws them above it.
     */
    public final void initViews() {
        contentView = getChildAt(0);

        if (isInEditMode()) {
            return;
        }

        Objects.requireNonNull(contentView,
                "Content view can't be null. Or you are creating this alert from a code which currently unsupported");

        timerView = (CountdownView) LayoutInflater.from(getContext()).inflate(R.layout.countdown_view_layout, this, false);
        noInternetView = LayoutInflater.from(getContext()).inflate(R.layout.no_internet_layout, this, false);

        addView(timerView);
        addView(noInternetView);

        addLayoutListeners();

        timerView.setOnCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closedByUser = true;
                hideTimer();
            }
        });
        // A listener set before inflation is passed to the newly created timer here.
        if (timerUpdateListener != null) {
            timerView.setTimerUpdateListener(timerUpdateListener);
        }
    }

    public final void resetContentHeight() {
        LayoutParams contentLp = ((LayoutParams) contentView.getLayoutParams());
        contentLp.height = contentHeight;
        contentView.setLayoutParams(contentLp);
        contentView.requestLayout();
    }

    /**
     * The no-internet height wins whenever that banner is visible; otherwise the timer height is
     * used. For example, an 800 px content with a visible 120 px banner gets a height of 680.
     */
    public final void relayoutContent() {
        LayoutParams contentLp = ((LayoutParams) contentView.getLayoutParams());
        int height = (noInternetView.getVisibility() == View.VISIBLE) ? noInternetView.getMeasuredHeight() : timerView.getMeasuredHeight();
        contentLp.height = contentHeight - height;
        contentView.setLayoutParams(contentLp);
        contentView.requestLayout();
    }

    public final void addLayoutListeners() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so contentHeight is captured only once, from the
                // layout before any banner has shrunk the content.
                AppUtils.removeGlobalLayoutListener(TopAlertView.this, this);
                contentHeight = contentView.getMeasuredHeight();
                hideOffscreen(timerView);
                hideOffscreen(noInternetView);
            }
        });

        // Runs once before the first draw, after the layout listener has parked the banners
        // offscreen, so replayed show animations start from the hidden position.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Apply the state that was requested before the alert views existed
                if (noInternetShown) {
                    showNoInternet(noInternetMessage);
                }

                timerView.setExtendedBidding(timerExtendedBidding);

                if (pendingTimeLeft > 0) {
                    setTimerTime(pendingTimeLeft, pendingTimeTotal);
                }

                // setTimerTime may already have called showTimer; because the state is then
                // TIMER_SHOWING, this second call does nothing.
                if (timerView.isRunning() && !closedByUser) {
                    showTimer();
                }

                if (pendingTimerShow && !closedByUser) {
                    showTimerAlert(false);
                }

                // showTimerExtended checks closedByUser again itself, and stores the request as
                // pending instead if the user has closed the timer.
                if (pendingTimerBidding) {
                    showTimerExtended(false);
                }
                return true;
            }
        });
    }

    /**
     * Shifts the view up by its own measured height, so its bottom edge meets the top of this
     * layout; the show methods animate translationY back to 0.
     */
    public final void hideOffscreen(View view) {
        view.setTranslationY(-view.getMeasuredHeight());
        view.setVisibility(INVISIBLE);
    }

    public final void resetTimerIfRunning() {
        if (timerView.isRunning()) {
            timerView.stopCountdown(true);
        }
    }

    /**
     * When the timer is not inflated yet or was closed by the user, the request is only recorded,
     * and the pre-draw replay runs it only if the user has not closed the timer.
     */
    public void showTimerAlert(boolean requestShowTimer) {
        if (timerView != null && !closedByUser) {
            resetTimerIfRunning();
            showTimer();
            timerView.showEndedState(requestShowTimer);
        } else {
            pendingTimerShow = true;
        }
    }

    public void showTimerExtended(boolean requestShowTimer) {
        if (timerView != null && !closedByUser) {
            resetTimerIfRunning();
            showTimer();
            timerView.showExtendedState(requestShowTimer);
        } else {
            pendingTimerBidding = true;
        }
    }

    /**
     * Before inflation only the flag is recorded; the message passed here is not stored.
     */
    public void showNoInternet(final int message) {
        if (noInternetView == null) {
            noInternetShown = true;
            return;
        }

        // Acts only when the banner is fully hidden, so repeated calls while it is showing or
        // shown change nothing, including the title.
        if (noInternetState == AlertState.NO_INTERNET_HIDDEN && noInternetView.getVisibility() != VISIBLE) {
            noInternetView.setVisibility(VISIBLE);
            noInternetShown = true;
            noInternetState = AlertState.NO_INTERNET_SHOWING;
            setNoInternetTitle(message);
            noInternetView.animate().setInterpolator(interpolator).translationY(0).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The state check stops this callback from marking the banner SHOWED if
                    // hideNoInternet has already started dismissing it.
                    if (noInternetState == AlertState.NO_INTERNET_SHOWING) {
                        noInternetState = AlertState.NO_INTERNET_SHOWED;
                        if (timerView.getVisibility() != VISIBLE) {
                            relayoutContent();
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            }).setDuration(AnimationDuration).start();

            // The two banners share the same top area, so the content moves down by the banner
            // height only when the timer is not already holding that space.
            if (timerView.getVisibility() != VISIBLE) {
                contentView.animate().setInterpolator(interpolator).setListener(null).translationYBy(noInternetView.getMeasuredHeight()).setDuration(AnimationDuration).start();
            }
        }
    }

    private static final int AnimationDuration = 250;

    /**
     * The content moves by the timer height only while the no-internet banner is hidden; otherwise
     * that banner has already moved it. The listener set here replaces any earlier listener on the
     * content animator.
     */
    public void showTimer() {
        if (timerState == AlertState.TIMER_HIDDEN && timerView.getVisibility() != VISIBLE) {
            timerView.setVisibility(VISIBLE);
            timerState = AlertState.TIMER_SHOWING;
            timerView.animate().setInterpolator(interpolator).translationY(0).setDuration(AnimationDuration).start();
            contentView.animate().setInterpolator(interpolator).translationYBy(noInternetState == AlertState.NO_INTERNET_HIDDEN ? timerView.getMeasuredHeight() : 0).setDuration(AnimationDuration).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                    // Checksum is told the timer is shown when the content starts moving, but only
                    // while this show is still in progress.
                    if (timerState == AlertState.TIMER_SHOWING && timerUpdateListener != null) {
                        timerUpdateListener.onTimerShown();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (timerState == AlertState.TIMER_SHOWING) {
                        timerState = AlertState.TIMER_SHOWED;

                        // The shrink is skipped when the no-internet banner is SHOWED, so
                        // relayoutContent is not run again for the same space.
                        if (timerView.getVisibility() == VISIBLE && noInternetState != AlertState.NO_INTERNET_SHOWED) {
                            relayoutContent();
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }

    /**
     * If the timer is not inflated yet, both values are kept for the pre-draw replay; otherwise it
     * is shown unless hidden by the user, then started.
     */
    public void setTimerTime(long timeLeft, long timeTotal) {
        if (timerView != null) {
            if (timerView.getVisibility() != VISIBLE && !closedByUser) {
                showTimer();
            }
            timerView.startTimer(timeLeft, timeTotal);
        } else {
            pendingTimeLeft = timeLeft;
            pendingTimeTotal = timeTotal;
        }
    }

    /**
     * Hides the no-internet banner first if it is fully shown, otherwise the timer. If neither is
     * fully shown, it runs a no-op alpha animation on the content and calls itself again when that
     * ends, repeating until one banner settles.
     */
    public class HideRunnable implements Runnable {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void run() {
            if (noInternetState == AlertState.NO_INTERNET_SHOWED || timerState == AlertState.TIMER_SHOWED) {
                if (noInternetState == AlertState.NO_INTERNET_SHOWED) {
                    hideNoInternet();
                } else {
                    hideTimer();
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // withEndAction needs JELLY_BEAN; the branch below gets the same effect
                    // through a listener.
                    contentView.animate().alpha(1).withEndAction(hideRunnable);
                } else {
                    contentView.animate().alpha(1).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The listener is cleared first so later content animations do not
                            // call the runnable again.
                            contentView.animate().setListener(null);
                            hideRunnable.run();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }
        }
    }

    private void setNoInternetTitle(int title) {
        // The no-internet layout must contain a TextView with id tv_no_connection.
        TextView no_title_text = (TextView) noInternetView.findViewById(R.id.tv_no_connection);
        no_title_text.setText(title);
    }

    public View getNoInternetHeader() {
        return noInternetView;
    }

    public View getTimerHeader() {
        return timerView;
    }

    @Override
    public void onDetachedFromWindow() {
        // Removes any posted HideRunnable so it does not run against a detached view.
        cancelHideCallback();
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // XML children exist by this point, so getChildAt(0) in initViews finds the content.
        initViews();
    }

    public void setIsClosedByUser(boolean isClosedByUser) {
        this.closedByUser = isClosedByUser;
    }

    public void setOnTimerUpdateListener(Checksum timerUpdateListener) {
        this.timerUpdateListener = timerUpdateListener;
        // Stored for a later initViews as well, and passed to the timer at once if it already
        // exists.
        if (timerView != null) {
            timerView.setTimerUpdateListener(timerUpdateListener);
        }
    }

    public void setTimerExtendedBidding(boolean extended) {
        // Before inflation the flag is kept and applied in the pre-draw listener.
        if (timerView != null) {
            timerView.setExtendedBidding(extended);
        } else {
            timerExtendedBidding = extended;
        }
    }

    public final void cancelHideCallback() {
        removeCallbacks(hideRunnable);
    }

    public final void hideTimer() {
        // Only a fully shown timer can be dismissed, so a timer still sliding in ignores this
        // call.
        if (timerState != AlertState.TIMER_SHOWED || timerView.getVisibility() == INVISIBLE) {
            return;
        }
        timerState = AlertState.TIMER_DISMISSING;
        timerView.animate().translationYBy(-timerView.getMeasuredHeight()).setDuration(AnimationDuration).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The content regains its height as the timer starts leaving, keeping room for the
                // no-internet banner if that is visible.
                if (noInternetView.getVisibility() == VISIBLE) {
                    relayoutContent();
                } else {
                    resetContentHeight();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The state check stops this callback from hiding a timer that showTimer has
                // already started showing again.
                if (timerState == AlertState.TIMER_DISMISSING) {
                    timerView.setVisibility(INVISIBLE);
                    timerState = AlertState.TIMER_HIDDEN;

                    if (timerUpdateListener != null) {
                        timerUpdateListener.onTimerHidden();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).start();
        // The content settles below the no-internet banner if that is visible, and at the top
        // otherwise.
        contentView.animate().translationY(noInternetView.getVisibility() == VISIBLE ? noInternetView.getMeasuredHeight() : 0).setDuration(AnimationDuration).start();
    }

    public void hideAlerts() {
        // With both banners visible, this branch ignores the state fields. The timer is snapped
        // offscreen without animation when the no-internet slide starts, and the content returns
        // to the top.
        if (noInternetView.getVisibility() == VISIBLE && timerView.getVisibility() == VISIBLE) {
            noInternetView.animate().setInterpolator(interpolator).translationYBy(-noInternetView.getMeasuredHeight()).setDuration(AnimationDuration).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    hideOffscreen(timerView);
                    timerState = AlertState.TIMER_HIDDEN;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    hideOffscreen(noInternetView);
                    noInternetState = AlertState.NO_INTERNET_HIDDEN;
                    resetContentHeight();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            }).start();
            contentView.animate().setInterpolator(interpolator).translationY(0).setDuration(AnimationDuration).start();
        } else if (noInternetView.getVisibility() == VISIBLE) {
            hideNoInternet();
        } else if (timerView.getVisibility() == VISIBLE) {
            hideTimer();
        }
    }

    public void hideNoInternet() {
        if (noInternetView == null) return;

        // Only a fully shown banner can be dismissed, so one still sliding in ignores this call.
        if (noInternetState != AlertState.NO_INTERNET_SHOWED || noInternetView.getVisibility() == INVISIBLE) {
            return;
        }

        noInternetState = AlertState.NO_INTERNET_DISMISSING;
        // Cleared here so a later pre-draw replay does not show the banner again.
        noInternetShown = false;
        noInternetView.animate().translationYBy(-noInternetView.getMeasuredHeight()).setDuration(AnimationDuration).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (noInternetState == AlertState.NO_INTERNET_DISMISSING) {
                    noInternetView.setVisibility(INVISIBLE);
                    noInternetState = AlertState.NO_INTERNET_HIDDEN;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).start();


        // When the timer is visible it keeps its space, so the content is moved and resized only
        // when the timer is gone.
        if (timerView.getVisibility() != VISIBLE) {
            contentView.animate().translationY(0).setDuration(AnimationDuration).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    resetContentHeight();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    hideOffscreen(noInternetView);
                    resetContentHeight();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            }).start();
        }
    }

    /**
     * The countdown stops before hiding; hideTimer does nothing unless the timer is SHOWED.
     */
    public void resetTimer() {
        if (timerView != null) {
            timerView.stopTimer();
            hideTimer();
            if (hideRunnable != null) {
                cancelHideCallback();
            }
        }
    }

    /**
     * One enum serves both banners: timerState only takes the TIMER_ values and noInternetState
     * only the NO_INTERNET_ values.
     */
    public enum AlertState {
        NO_INTERNET_SHOWING,
        NO_INTERNET_DISMISSING,
        NO_INTERNET_SHOWED,
        NO_INTERNET_HIDDEN,

        TIMER_SHOWING,
        TIMER_DISMISSING,
        TIMER_SHOWED,
        TIMER_HIDDEN
    }

}
