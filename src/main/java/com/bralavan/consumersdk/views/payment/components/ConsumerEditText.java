/*
 * An editable text field with the same font handling as the other components. The font comes from
 * the ConsumerTextView styleable in XML, or is set in code by name or by string resource, and is
 * applied through TypefaceStyler in each case.
 */
package com.bralavan.consumersdk.views.payment.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.rendarel.android.geneticssale.R;
import com.bralavan.consumersdk.utils.TypefaceStyler;

import androidx.appcompat.widget.AppCompatEditText;

public class ConsumerEditText extends AppCompatEditText implements FontTarget {

    public ConsumerEditText(Context context) {
        super(context);
        init(context, null);
    }

    public ConsumerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ConsumerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // There are no attributes to read when the field is built from code, and layout previews
        // skip font loading.
        if (isInEditMode() || attrs == null) return;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ConsumerTextView);
        TypefaceStyler.applyFontFromAttributes(this, ta);
        // Returns the TypedArray to its pool. It must not be used after this.
        ta.recycle();
    }

    public void setFont(int fontResource) {
        String fontName = getContext().getString(fontResource);
        TypefaceStyler.applyFont(this, fontName);
    }

    public void setFont(String fontName) {
        TypefaceStyler.applyFont(this, fontName);
    }
}
