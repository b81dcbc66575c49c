/*
 * A text view whose font is read from its XML attributes through the ConsumerTextView styleable,
 * or set later in code by font name or by a string resource that names the font. TypefaceStyler
 * applies the font in every case.
 */
package com.bralavan.consumersdk.views.payment.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.rendarel.android.geneticssale.R;
import com.bralavan.consumersdk.utils.TypefaceStyler;

public class ConsumerTextView extends AppCompatTextView implements FontTarget {

    public ConsumerTextView(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public ConsumerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public ConsumerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Returns early in the layout editor, and when no AttributeSet is given, as with the
        // one-argument constructor.
        if (isInEditMode() || attrs == null) return;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ConsumerTextView);
        TypefaceStyler.applyFontFromAttributes(this, ta);
        ta.recycle();
    }

    public void setFont(int fontResource) {
        // Resolves the string resource to a font name, then follows the same path as
        // setFont(String).
        String fontName = getContext().getString(fontResource);
        TypefaceStyler.applyFont(this, fontName);
    }

    public void setFont(String fontName) {
        TypefaceStyler.applyFont(this, fontName);
    }
}
