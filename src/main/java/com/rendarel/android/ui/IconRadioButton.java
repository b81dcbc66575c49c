/*
 * A radio button that takes a drawable from its styled attributes, draws it itself over the normal
 * content and tints it with the current text color whenever drawable state is refreshed. Placement
 * is deferred to a one-shot pre-draw listener. That listener is queued at construction, after
 * inflation and on every size change. It puts the icon just left of the horizontal center, centers
 * it vertically, and widens the left padding so the text starts to the right of the icon.
 */
package com.rendarel.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatRadioButton;

import androidx.core.graphics.drawable.DrawableCompat;

import com.rendarel.android.geneticssale.R;

import app.util.AppUtils;

public class IconRadioButton extends AppCompatRadioButton {

    public Drawable icon;

    public IconRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public final void applyAttributes(AttributeSet attrs){
        //make the drawable centered from edge to edge
        this.setGravity(Gravity.CENTER);

        if(attrs != null){
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.IconRadioButton, 0, 0);

            // Index 0 of the styleable array; null when the attribute is not set, and then no
            // layout, drawing or tinting happens.
            icon = a.getDrawable(0);

            if(icon != null) {
                layoutIcon(icon);
            }

            // The TypedArray is returned only after the drawable has been read from it.
            a.recycle();
        }
    }

    public final void layoutIcon(final Drawable icon){
        final int iconWidth = icon.getIntrinsicWidth();
        final int iconHeight = icon.getIntrinsicHeight();
        final int iconHalfHeight = iconHeight / 2;
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first makes each queued listener run only once. Because
                // layoutIcon is called from the constructor, onFinishInflate and onSizeChanged,
                // several listeners can be pending, and each one recomputes the bounds and padding
                // again.
                getViewTreeObserver().removeOnPreDrawListener(this);

                int measuredWidth = getMeasuredWidth();
                int measuredHeight = getMeasuredHeight();
                // getLayout is null until the text has been laid out; then bounds and padding are
                // left unchanged.
                if(getLayout() != null) {
                    // The left offset of the first text line within the text layout, measured with
                    // the padding that is current at this moment.
                    int textLeftPadding = (int)getLayout().getLineLeft(0);
                    int measuredMiddleX = measuredWidth / 2;
                    int paddingPx = (int)AppUtils.dpToPx(getContext(), 4);

                    //move the icon to match the text
                    icon.setBounds(measuredMiddleX - iconWidth - paddingPx,
                            (measuredHeight / 2) - iconHalfHeight,
                            measuredMiddleX - iconWidth - paddingPx + iconWidth,
                            (measuredHeight / 2) - iconHalfHeight + iconHeight);

                    //setup padding so that the text remains in the middle
                    int realMiddleX = measuredMiddleX - textLeftPadding;
                    // Example: measured width 200, icon 24 wide, line left 80: realMiddleX = 100 -
                    // 80 = 20, so the new left padding is 20 + 12 + 4 dp in pixels. The icon
                    // itself spans 100 - 24 - 4dp to 100 - 4dp.
                    int realTextLeftPadding = realMiddleX + iconWidth / 2;
                    IconRadioButton.this.setPadding(realTextLeftPadding + paddingPx, getPaddingTop(), getPaddingRight(), getPaddingBottom());
                }

                // Returning false cancels this drawing pass, so the next pass draws with the new
                // bounds and padding.
                return false;
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(icon != null)
            icon.draw(canvas);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if(icon != null)
            layoutIcon(icon);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if(icon != null)
            layoutIcon(icon);
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        if(icon != null){
            // The same text color is applied both as an SRC_ATOP color filter and as a
            // DrawableCompat tint, so the icon follows the button's color state, such as checked
            // or disabled.
            icon.setColorFilter(getCurrentTextColor(), PorterDuff.Mode.SRC_ATOP);
            DrawableCompat.setTint(icon, getCurrentTextColor());
        }
    }
}
