/*
 * Applies a named asset font to a FontTarget view. applyFontFromAttributes reads the name from the
 * ConsumerTextView_font styleable attribute and does nothing when it is absent. applyFont fetches
 * the Typeface through TypefaceCache, sets it, and adds the subpixel text flag to the view's
 * existing paint flags.
 */
package com.bralavan.consumersdk.utils;

import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.rendarel.android.geneticssale.R;
import com.bralavan.consumersdk.views.payment.components.FontTarget;

public final class TypefaceStyler {

    public static void applyFontFromAttributes(final FontTarget view, final TypedArray attrs) {
        final String font = attrs.getString(R.styleable.ConsumerTextView_font);

        if (font != null) {
            applyFont(view, font);
        }
    }

    public static void applyFont(final FontTarget view, final String font) {
        final Typeface typeface = TypefaceCache.loadTypeface(view.getContext(), font);

        view.setTypeface(typeface);
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
