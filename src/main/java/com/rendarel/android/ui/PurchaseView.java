/*
 * A quantity stepper with a total-price display. The minus and plus buttons share one click
 * listener that moves itemsCount within 1..maxCount and then refreshes the quantity and total
 * text. The total is pricePerItem times itemsCount, computed in BigDecimal. It is formatted with
 * numberFormat once setPriceWithFormat has set it, and otherwise with currencySymbol plus two
 * decimals. updateDisplay reads pricePerItem, which is null until setPrice, setPriceWithFormat or
 * reset assigns it.
 */
package com.rendarel.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendarel.android.geneticssale.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * View with quantity controls and the total price of a purchase.
 */
public class PurchaseView extends FrameLayout {

    public View minusButton;
    public View plusButton;

    public TextView quantityText;
    public TextView totalPriceText;
    public TextView quantityLabel;
    public TextView pricePerLotLabel;

    /**
     * Starts at 1. The buttons keep it at or above 1 and at or below maxCount, but setItemsCount
     * writes it without those bounds.
     */
    public int itemsCount = 1;
    public BigDecimal pricePerItem;
    /**
     * Stays 0 until setMaxCount is called, and until then the plus button changes nothing.
     */
    public int maxCount;

    public NumberFormat numberFormat;
    public String currencySymbol;

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.btn_purchase_minus:
                    decrementCount();
                    break;
                case R.id.btn_purchase_plus:
                    incrementCount();
                    break;
            }
        }
    };

    public PurchaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void decrementCount(){
        if(itemsCount - 1 >= 1){
            itemsCount--;
            updateDisplay();
        }
    }

    public final void incrementCount(){
        // Example: with maxCount 3 and a count of 3, 4 <= 3 is false, so the count and the display
        // stay unchanged.
        if (itemsCount + 1 <= maxCount) {
            itemsCount++;
            updateDisplay();
        }
    }

    public final void initViews(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bit_purchase_layout, this, false);
        minusButton = view.findViewById(R.id.btn_purchase_minus);
        plusButton = view.findViewById(R.id.btn_purchase_plus);
        quantityText = (TextView) view.findViewById(R.id.tv_purchase_quantity);
        totalPriceText = (TextView) view.findViewById(R.id.tv_purchase_total_price);
        quantityLabel = (TextView) view.findViewById(R.id.tvPurchaseQuantity);
        pricePerLotLabel = (TextView) view.findViewById(R.id.tvPurchasePricePerLot);

        // The initial text matches the starting itemsCount of 1.
        quantityText.setText(String.valueOf(1));
        minusButton.setOnClickListener(clickListener);
        plusButton.setOnClickListener(clickListener);
        addView(view);
    }

    public void reset() {
        itemsCount = 1;
        // After a reset the plus button does nothing until setMaxCount runs again; the total text
        // is not refreshed here.
        maxCount = 0;
        pricePerItem = new BigDecimal(0);
        quantityText.setText(String.valueOf(itemsCount));
    }

    public void setPrice(double pricePerItem, String currencySymbol) {
        this.currencySymbol = currencySymbol;
        // Rounds up to cents; for example, 1.231 becomes 1.24.
        this.pricePerItem = BigDecimal.valueOf(pricePerItem)
                .setScale(2, RoundingMode.UP);
        updateDisplay();
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public double getPricePerItem() {
        return pricePerItem.doubleValue();
    }

    public double getTotalPrice() {
        //multiply two BigDecimals and return as double
        return pricePerItem.multiply(new BigDecimal(itemsCount)).doubleValue();
    }

    public void setPriceWithFormat(int price, NumberFormat currency){
        numberFormat = currency;
        // The currency symbol as shown for the device's default locale.
        currencySymbol = currency.getCurrency().getSymbol(Locale.getDefault());
        // Shows the unit price formatted, without applying itemsCount. numberFormat stays set, so
        // later calls to updateDisplay use it too.
        totalPriceText.setText(currency.format(price));
        this.pricePerItem = new BigDecimal(price)
                .setScale(2, RoundingMode.UP);
    }

    public final void updateDisplay(){
        quantityText.setText(String.valueOf(itemsCount));
        if(numberFormat != null){
            totalPriceText.setText(numberFormat.format(getTotalPrice()));
        }else {
            // Example: symbol "$" and a total of 2.5 give "$2.50". String.format uses the default
            // locale, so the decimal separator can differ.
            totalPriceText.setText(currencySymbol + String.format("%.2f", getTotalPrice()));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The stepper buttons are enabled or disabled together with the frame.
        minusButton.setEnabled(enabled);
        plusButton.setEnabled(enabled);
    }

    public void setIsPuzzle(boolean isPuzzle) {
        minusButton.setVisibility(isPuzzle ? GONE : VISIBLE);
        plusButton.setVisibility(isPuzzle ? GONE : VISIBLE);

        Resources resources = getContext().getResources();
        quantityLabel.setText(resources.getString(isPuzzle ? R.string.puzzle_pieces_left : R.string.quantity));
        pricePerLotLabel.setText(resources.getString(isPuzzle ? R.string.puzzle_price_per_piece : R.string.dashboard_total));

        quantityLabel.setAllCaps(!isPuzzle);
        pricePerLotLabel.setAllCaps(!isPuzzle);
    }

    public void setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
        updateDisplay();
    }

    public void setMaxCount(int maxCount) {
        // -1 is stored as 999.
        if (maxCount == -1) {
            // -1 is treated as a maximum of 999
            maxCount = 999;
        }
        this.maxCount = maxCount;
    }

    public void setQuantity(int items) {
        // Changes only the displayed number; itemsCount and the total text stay as they were.
        quantityText.setText(String.valueOf(items));
    }

}
