/*
 * A button whose font comes either from the ConsumerTextView styleable attributes in XML or from
 * code, by font name or by string resource. Both paths go through TypefaceStyler.
 */
package com.bralavan.consumersdk.views.payment.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.rendarel.android.geneticssale.R;
import com.bralavan.consumersdk.utils.TypefaceStyler;

import androidx.appcompat.widget.AppCompatButton;

public class ConsumerButton extends AppCompatButton implements FontTarget {


    public ConsumerButton(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public ConsumerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public ConsumerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Skipped in the layout editor preview, and when the button is built from code with no
        // attributes, since there is nothing to read.
        if (isInEditMode() || attrs == null) return;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ConsumerTextView);
        TypefaceStyler.applyFontFromAttributes(this, ta);
        // TypedArray instances are pooled and must be recycled once they have been read.
        ta.recycle();
    }

    public void setFont(int fontResource) {
        // The resource is a string that holds the font name.
        String fontName = getContext().getString(fontResource);
        TypefaceStyler.applyFont(this, fontName);
    }

    public void setFont(String fontName) {
        TypefaceStyler.applyFont(this, fontName);
    }
}
