package com.bralavan.consumersdk.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.bralavan.consumersdk.domain.CCConsumerCardInfo;
import com.bralavan.consumersdk.enums.CCConsumerExpirationDateSeparator;
import com.bralavan.consumersdk.utils.CCConsumerCardUtils;
import com.bralavan.consumersdk.views.payment.components.ConsumerEditText;

public class CCConsumerExpirationDateEditText extends ConsumerEditText {
    private ExpirationDateTextWatcher mExpirationDateTextWatcher;

    public CCConsumerExpirationDateEditText(Context context) {
        super(context);
        init();
    }

    public CCConsumerExpirationDateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CCConsumerExpirationDateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Set up the expiration field with watchers, list attachers, etc.
     */
    private void init() {
        mExpirationDateTextWatcher = new ExpirationDateTextWatcher(this);
        // Must follow watcher creation, since the length limit comes from the watcher's separator.
        updateFilters();
        this.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Updates the input filter of this EditText field. We limit the maximum length of the char
     * sequence to {@link CCConsumerExpirationDateSeparator#getLength()}
     */
    private void updateFilters() {
        // Replaces every filter on the field with this single length limit, so any filter set
        // earlier in XML or code is dropped. InputFilters also apply to setText, so restored text
        // is cut to this length.
        this.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(mExpirationDateTextWatcher.getSeparator().getLength())
        });
    }

    //region TextWatcher Methods

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (watcher instanceof ExpirationDateTextWatcher) {
            super.addTextChangedListener(watcher);
        }
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watcher instanceof ExpirationDateTextWatcher) {
            super.removeTextChangedListener(watcher);
        }
    }

    //endregion

    //region Listeners

    /**
     * Set a {@link CCConsumerUiTextChangeListener} to receive callbacks when the
     * {@link ExpirationDateTextWatcher} detects changes in the field
     * @param textChangeListener The UiTextChangeListener callback shell
     */
    public void setExpirationDateTextChangeListener(CCConsumerUiTextChangeListener textChangeListener) {
        mExpirationDateTextWatcher.setTextChangeListener(textChangeListener);
    }
    //endregion

    //region CCConsumerExpirationDateSeparator

    /**
     * Returns the {@link com.bralavan.consumersdk.enums.CCConsumerExpirationDateSeparator} used for separation
     * between month and year in the expiration date field
     * @return The CCConsumerExpirationDateSeparator
     */
    public CCConsumerExpirationDateSeparator getCCConsumerExpirationDateSeparator() {
        return mExpirationDateTextWatcher.getSeparator();
    }

    /**
     * Set the {@link com.bralavan.consumersdk.enums.CCConsumerExpirationDateSeparator} used for separation
     * between month and year in the expiration date field
     * @param separator The desired CCConsumerExpirationDateSeparator
     */
    public void setCCConsumerExpirationDateSeparator(CCConsumerExpirationDateSeparator separator) {
        // Order matters: the filter must match the new separator before the text is reapplied.
        // Otherwise the old limit would apply to the reformatted text.
        mExpirationDateTextWatcher.setSeparator(separator);
        updateFilters();
        mExpirationDateTextWatcher.reapplyText();
    }

    //endregion

    /**
     * Checks the validity of the expiration date code
     * @return Whether or not the current credit card expiration date is valid
     */
    public boolean isExpirationDateValid() {
        // Validates the displayed text, separator included, against the separator's format. The
        // card and CVV fields check raw digits instead.
        return CCConsumerCardUtils.validateExpirationDate(this.getText().toString(),
                mExpirationDateTextWatcher.getSeparator().getFormat());
    }

    //region Card Info

    /**
     * Sets the expiration date on the {@link CCConsumerCardInfo}
     * @param info The CCConsumerCardInfo to save to
     */
    public void setExpirationDateOnCardInfo(CCConsumerCardInfo info) {
        // Both the date text and its separator are stored, so the date can later be read with the
        // matching format.
        info.setExpirationDate(mExpirationDateTextWatcher.getText());
        info.setCCConsumerExpirationDateSeparator(mExpirationDateTextWatcher.getSeparator());
    }

    //endregion

    /**
     * Save instance state for screen rotations
     *
     * @return The state to be restored in onRestoreInstanceState(Parcelable)
     * @see #android.view.View
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Saved without the "si:" prefix used by the card and CVV fields. On restore, the buffer
        // goes through setText and the length filter.
        bundle.putString("raw_string", mExpirationDateTextWatcher.getBuffer().toString());
        bundle.putParcelable("super_instance", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcel) {
        // Non-Bundle parcels go straight to the superclass.
        if (parcel instanceof Bundle) {
            Bundle bundle = (Bundle) parcel;
            String rawString = bundle.getString("raw_string");
            this.setText(rawString);
            parcel = bundle.getParcelable("super_instance");
        }
        super.onRestoreInstanceState(parcel);
    }
}
