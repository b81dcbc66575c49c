// Stand-in for skydoves' ProgressView (the registry does not serve it): a View that draws a
// horizontal bar filled to progress out of 100 with a label, the members the live stream screen sets.
package com.skydoves.progressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

    private float progress;
    private CharSequence labelText = "";
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressView(Context context) { this(context, null); }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.LTGRAY);
        barPaint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(32f);
    }

    public float getProgress() { return progress; }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public CharSequence getLabelText() { return labelText; }

    public void setLabelText(CharSequence labelText) {
        this.labelText = labelText;
        invalidate();
    }

    /** Draws the progress set last (the original animates towards it). */
    public void progressAnimate() { invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), barPaint);
        canvas.drawText(labelText.toString(), getHeight() / 4f, getHeight() * 0.75f, labelPaint);
    }
}
