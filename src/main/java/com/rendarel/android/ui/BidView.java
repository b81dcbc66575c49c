/*
 * A stepper for a bid amount: the minus and plus buttons move currentBid by step and show the
 * result in valueText. setup seeds the value and the formatter, the setters fix the limits and the
 * step size, and getCurrentValue reads the amount back as a double.
 */
package com.rendarel.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendarel.android.geneticssale.R;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class BidView extends LinearLayout {
    public View plusButton;
    public View minusButton;
    public TextView valueText;
    public int maxBid;
    public int minBid;
    public NumberFormat numberFormat;
    public String currencySymbol;
    public BigDecimal currentBid = new BigDecimal(0);
    public int step = 10;

    public BidView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        // Inflated without attaching and then added as the only child, so the buttons are looked
        // up in the inflated view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.set_bid_layout, this, false);
        plusButton = view.findViewById(R.id.btn_bid_plus);
        minusButton = view.findViewById(R.id.btn_bid_minus);
        valueText = view.findViewById(R.id.tv_bid_value);
        minusButton.setOnClickListener(clickListener);
        plusButton.setOnClickListener(clickListener);
        addView(view);
    }

    public void setup(NumberFormat nf, double bid, String currencySymbol) {
        numberFormat = nf;
        this.currencySymbol = currencySymbol;
        // Replaces any earlier value; this first text formats the double directly.
        currentBid = new BigDecimal(bid);
        valueText.setText(nf.format(bid));
    }

    public double getCurrentValue() {
        return currentBid.doubleValue();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Also toggles both buttons, since disabling a layout does not disable its children.
        super.setEnabled(enabled);
        minusButton.setEnabled(enabled);
        plusButton.setEnabled(enabled);
    }

    public OnClickListener clickListener = v -> onButtonClick(v);

    private void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bid_minus:
                decrement();
                break;
            case R.id.btn_bid_plus:
                increment();
                break;
        }
    }

    public final void decrement() {
        // Clamps to minBid instead of skipping the step: with minBid 100, step 10 and a bid of
        // 105, the result is 100, not 95.
        if (currentBid.doubleValue() - step >= minBid) {
            currentBid = currentBid.subtract(new BigDecimal(step));
        } else {
            currentBid = new BigDecimal(minBid);
        }
        if (numberFormat != null) {
            valueText.setText(numberFormat.format(currentBid));
        } else {
            // Without a formatter, the symbol is prefixed to the double form, e.g. 110.0.
            valueText.setText(currencySymbol + currentBid.doubleValue());
        }
    }

    public final void increment() {
        // A maxBid of 0 means no upper limit; otherwise any step that would reach or pass maxBid
        // is refused, so with a max of 200 and step 10, a bid of 190 stays at 190.
        if(maxBid != 0) {
            if (currentBid.doubleValue() + step >= maxBid) return;
        }
        currentBid = currentBid.add(new BigDecimal(step));
        if(numberFormat != null) {
            valueText.setText(numberFormat.format(currentBid));
        } else {
            valueText.setText(currencySymbol + currentBid.doubleValue());
        }
    }

    public void setMaxBid(int maxBid) {
        this.maxBid = maxBid;
    }

    public void setMinBid(int minBid) {
        this.minBid = minBid;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
