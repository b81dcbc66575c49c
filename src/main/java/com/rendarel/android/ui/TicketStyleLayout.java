package com.rendarel.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.util.AppUtils;

/**
 * A layout drawn with a circular notch cut out of its top (like a ticket).
 */
public class TicketStyleLayout extends FrameLayout {

    public Paint cutoutPaint;
    public Bitmap maskBitmap;

    public TicketStyleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void initPaint(){
        setWillNotDraw(false);
        cutoutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cutoutPaint.setColor(Color.WHITE);
        cutoutPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        //drop the bitmap if it was recycled or no longer matches the view size
        if (maskBitmap != null && (maskBitmap.isRecycled()
                || maskBitmap.getWidth() != getWidth() || maskBitmap.getHeight() != getHeight())) {
            maskBitmap = null;
        }

        //check if a bitmap is created, and that we have a size (only create bitmaps if the view was sized)
        if(maskBitmap == null && getWidth() > 0 && getHeight() > 0){
            //create a bitmap filled with solid white
            Bitmap solidColorBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            solidColorBitmap.eraseColor(Color.WHITE);
            // create a bitmap for the buffer xfer mode
            Bitmap bufferBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas bufferCanvas = new Canvas(bufferBitmap);
            //draw the circle at the top into the buffer canvas
            float centerX = getWidth() / 2;
            float radius = AppUtils.dpToPx(getContext(), 28);
            bufferCanvas.drawCircle(centerX, radius * .1f, radius, cutoutPaint);
            // Create the cutout mask bitmap
            maskBitmap = Bitmap.createBitmap(bufferBitmap.getWidth(), bufferBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(maskBitmap);
            // the paint for the buffer
            Paint bufferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bufferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // draw the solid colored background
            mCanvas.drawBitmap(solidColorBitmap, 0, 0, null);
            // draw the shape in the buffer to the canvas
            mCanvas.drawBitmap(bufferBitmap, 0, 0, bufferPaint);
            // reset the Xfermode
            bufferPaint.setXfermode(null);
        }

        //draw the mask bitmap first, the children are drawn over it
        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, 0f, 0f, new Paint());
        }

        super.draw(canvas);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //recycle the bitmap if needed (and null it)
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initPaint();
    }
}
