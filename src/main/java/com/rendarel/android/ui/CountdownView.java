/*
 * Shows a countdown as hours, minutes and seconds with a circular progress ring, and flips to a
 * message panel when time runs out. startTimer drives a CountDownTimer that updates the texts and
 * the ring every 200 ms and reports progress to timerUpdateListener. timer also serves as the
 * running flag, so isRunning, restarts and stops all depend on it. The flipper's child 0 is the
 * running panel and child 1 the finished panel. Detaching from the window cancels the timer
 * without telling the listener.
 */
package com.rendarel.android.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.rendarel.android.geneticssale.R;

import app.ui.dialog.click.ClickBinder;
import app.common.core.ui.listener.Checksum;

import java.util.concurrent.TimeUnit;

public class CountdownView extends FrameLayout {
    public TextView hoursText;
    public TextView minutesText;
    public TextView secondsText;
    public CircularProgressIndicator progressIndicator;
    public ViewFlipper flipper;
    public ProgressBar resultsProgress;
    public TextView messageText;
    public ImageView closeButton;
    public CountDownTimer timer;
    public Checksum timerUpdateListener;
    /**
     * Total duration used as the denominator for the progress percentage, not an absolute end
     * time.
     */
    public long endTime;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.auction_countdown_timer_layout, this, false);
        addView(view);
        hoursText = findViewById(R.id.tv_hours_left);
        minutesText = findViewById(R.id.tv_minutes_left);
        secondsText = findViewById(R.id.tv_seconds_left);
        closeButton = findViewById(R.id.iv_timer_close);
        progressIndicator = findViewById(R.id.pb_countdown);
        flipper = findViewById(R.id.vf_timer);
        resultsProgress = findViewById(R.id.cpb_timer_results);
        messageText = findViewById(R.id.tv_timer_message);
        // The results spinner stays hidden until the finished panel is shown.
        resultsProgress.setVisibility(GONE);
        progressIndicator.setMaxProgress(100d);
    }

    public void startTimer(long milliSec, long totalDuration) {
        // If a timer is running, it is stopped, which notifies onTimerStopped, and the call
        // repeats with timer null to start the new one.
        if(timer == null) {
            // Returning to the running panel happens instantly, without slide animations.
            if(flipper.getDisplayedChild() != 0) showRunningState(false);
            endTime = totalDuration;
            // milliSec is the length of this countdown; totalDuration can be larger, so the ring
            // can start below full.
            timer = new CountDownTimer(milliSec, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateTimeViews(millisUntilFinished);
                    updateProgressView(endTime, millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // Only seconds is zeroed; hours and minutes keep the last tick's values.
                    secondsText.setText(String.valueOf(0));
                    progressIndicator.setCurrentProgress(0d);
                    // Cleared before the listener runs, so the listener may call startTimer to
                    // begin a new countdown.
                    timer = null;
                    if(timerUpdateListener != null) timerUpdateListener.onTimerFinished();
                    // Skipped if the listener started a new timer, so a fresh countdown is not
                    // hidden behind the finished panel.
                    if(timer == null && flipper.getDisplayedChild() != 1) showFinishedState(true);
                }
            }.start();
        } else {
            stopTimer();
            startTimer(milliSec, totalDuration);
        }
    }

    public void stopTimer() {
        stopCountdown(true);
    }

    public void stopCountdown(boolean notifyListener) {
        if(timer != null) {
            timer.cancel();
            timer = null;
            // The listener hears of a stop only when a timer was running and notifyListener is
            // true.
            if(timerUpdateListener != null && notifyListener) timerUpdateListener.onTimerStopped();
        }
        // Clears any blinking even when no timer was running.
        hoursText.clearAnimation();
        minutesText.clearAnimation();
        secondsText.clearAnimation();
    }

    public void showEndedState(boolean animate){
        if(flipper.getDisplayedChild() != 1) showFinishedState(animate);
        // Set after showFinishedState, which writes its own message and shows the spinner, so this
        // text and the hidden spinner replace them.
        messageText.setText(R.string.auction_has_ended);
        resultsProgress.setVisibility(GONE);
    }

    public void setExtendedBidding(boolean show){
    }

    public void showExtendedState(boolean animate){
        if(flipper.getDisplayedChild() != 1) showFinishedState(animate);
        messageText.setText(R.string.auction_extended_mode);
        resultsProgress.setVisibility(GONE);
    }

    public void showFinishedState(boolean animate) {
        int inAnimId = animate ? R.anim.slide_in_from_top : 0;
        int outAnimId = animate ? R.anim.slide_out_to_bottom : 0;
        if(animate) {
            flipper.setInAnimation(getContext(), inAnimId);
            flipper.setOutAnimation(getContext(), outAnimId);
        } else {
            // Clearing the in and out animations makes the panel switch immediately.
            flipper.clearAnimation();
            flipper.setInAnimation(null);
            flipper.setOutAnimation(null);
        }
        flipper.setDisplayedChild(1);
        messageText.setText(R.string.count_down_finished);
        resultsProgress.setVisibility(VISIBLE);
    }

    public void showRunningState(boolean animate) {
        int inAnimId = animate ? R.anim.slide_in_from_bottom : 0;
        int outAnimId = animate ? R.anim.slide_out_to_top : 0;
        if(animate) {
            flipper.setInAnimation(getContext(), inAnimId);
            flipper.setOutAnimation(getContext(), outAnimId);
        } else {
            flipper.clearAnimation();
            flipper.setInAnimation(null);
            flipper.setOutAnimation(null);
        }
        flipper.setDisplayedChild(0);
    }

    public boolean isRunning() {
        return timer != null;
    }

    public final void startBlinking() {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.4f);
        anim.setDuration(1000);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        // Fades to 40% opacity over one second and back, repeating forever; the three texts share
        // one animation object, so they pulse together.
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        hoursText.startAnimation(anim);
        minutesText.startAnimation(anim);
        secondsText.startAnimation(anim);
    }

    public final void updateTimeViews(long millisUntilFinished) {
        hoursText.setText(String.valueOf(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
        // Minutes and seconds are the remainders within the hour and the minute; e.g. 3,725,000 ms
        // shows 1, 2 and 5, without zero padding.
        minutesText.setText(String.valueOf(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))));
        secondsText.setText(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
    }

    public final void updateProgressView(long totalDuration, long timeLeft) {
        float progressPercent = ((float) timeLeft / (float) totalDuration) * 100;
        // Blinking starts once 5% or less remains, e.g. 30,000 of 600,000 ms, and only when
        // hoursText has no initialized animation, so later ticks do not restart it.
        if(progressPercent <= 5 && (hoursText.getAnimation() == null || !hoursText.getAnimation().isInitialized()))startBlinking();
        progressIndicator.setProgress(progressPercent, 100d);
        // The listener gets the percentage truncated to an int, so 4.9 arrives as 4.
        if(timerUpdateListener != null) timerUpdateListener.onProgressUpdate((int) progressPercent);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        ClickBinder.bind(closeButton, listener);
    }

    public void setTimerUpdateListener(Checksum listener) {
        this.timerUpdateListener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops without notifying, so removing the view from the window leaves no timer updating a
        // detached view.
        stopCountdown(false);
        super.onDetachedFromWindow();
    }
}
