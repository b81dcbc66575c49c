// Stand-in for antonKozyriatskyi's CircularProgressIndicator (published only on JitPack, which the
// build cannot reach): a View that draws a progress ring with the members ui.CountdownView calls.
package antonkozyriatskyi.circularprogressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressIndicator extends View {

    private double maxProgress = 100d;
    private double currentProgress = 0d;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularProgressIndicator(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library, this stub reads none of its own XML attributes and draws no progress
     * text in the centre; stroke width and colours are fixed here.
     */
    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public void setMaxProgress(double max) {
        maxProgress = max;
        invalidate();
    }

    public void setCurrentProgress(double current) {
        currentProgress = current;
        invalidate();
    }

    public void setProgress(double current, double max) {
        maxProgress = max;
        currentProgress = current;
        invalidate();
    }

    public double getProgress() {
        return currentProgress;
    }

    public double getMaxProgress() {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(oval, trackPaint);
        double fraction = maxProgress <= 0 ? 0 : Math.max(0, Math.min(1, currentProgress / maxProgress));
        canvas.drawArc(oval, -90f, (float) (360 * fraction), false, progressPaint);
    }
}
