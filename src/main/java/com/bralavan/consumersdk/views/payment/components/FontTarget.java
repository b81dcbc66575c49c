package com.bralavan.consumersdk.views.payment.components;

import android.content.Context;
import android.graphics.Typeface;

/**
 * A target that we can directly set font overrides on.
 */
public interface FontTarget {

    /**
     * The implementers in this package inherit all four methods from their view superclasses.
     */
    void setPaintFlags(int flags);

    int getPaintFlags();

    Context getContext();

    void setTypeface(Typeface tf);
}
