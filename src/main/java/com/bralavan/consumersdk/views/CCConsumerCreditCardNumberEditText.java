package com.bralavan.consumersdk.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.bralavan.consumersdk.domain.CCConsumerCardInfo;
import com.bralavan.consumersdk.enums.CCConsumerCardMaskSpacing;
import com.bralavan.consumersdk.enums.CCConsumerMaskFormat;
import com.bralavan.consumersdk.utils.CCConsumerCardUtils;
import com.bralavan.consumersdk.views.payment.components.ConsumerEditText;

/**
 * Card number field whose text is always the masked, spaced rendering of the raw digits kept by
 * its CreditCardTextWatcher. Read values through the watcher, not getText().
 */
public class CCConsumerCreditCardNumberEditText extends ConsumerEditText {

    private CreditCardTextWatcher mCreditCardWatcher;

    public CCConsumerCreditCardNumberEditText(Context context) {
        super(context);
        init();
    }

    public CCConsumerCreditCardNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CCConsumerCreditCardNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Set up the credit card field with watchers, list attachers, etc.
     */
    private void init() {
        // The watcher registers itself through addTextChangedListener in its constructor, so it is
        // attached as soon as init runs.
        mCreditCardWatcher = new CreditCardTextWatcher(this);
        this.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    //region TextWatcher Methods

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Only CreditCardTextWatcher instances are attached. Any other watcher is silently
        // dropped.
        if (watcher instanceof CreditCardTextWatcher) {
            super.addTextChangedListener(watcher);
        }
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        // Mirrors addTextChangedListener: removal of any other watcher is ignored too.
        if (watcher instanceof CreditCardTextWatcher) {
            super.removeTextChangedListener(watcher);
        }
    }

    //endregion

    //region Card Mask Spacing

    /**
     * {@link com.bralavan.consumersdk.enums.CCConsumerCardMaskSpacing} controls the spacing between
     * groups of digits in the output
     * @return The CCConsumerCardMaskSpacing that the field is currently using
     */
    public CCConsumerCardMaskSpacing getCCConsumerCardMaskSpacing() {
        return mCreditCardWatcher.getMaskSpacing();
    }

    /**
     * {@link com.bralavan.consumersdk.enums.CCConsumerCardMaskSpacing} controls the spacing between
     * groups of digits in the output
     * @param spacing The CCConsumerCardMaskSpacing to set the field to
     */
    public void setCCConsumerCardMaskSpacing(CCConsumerCardMaskSpacing spacing) {
        mCreditCardWatcher.setMaskSpacing(spacing);
    }

    //endregion

    //region Mask Formatting

    /**
     * {@link com.bralavan.consumersdk.enums.CCConsumerMaskFormat} controls the number of digits that
     * remain unmasked in the output
     * @return The CCConsumerMaskFormat that the field is currently using
     */
    public CCConsumerMaskFormat getCCConsumerMaskFormat() {
        return mCreditCardWatcher.getMaskFormat();
    }

    /**
     * {@link com.bralavan.consumersdk.enums.CCConsumerMaskFormat} controls the number of digits that
     * remain unmasked in the output
     * @param format The CCConsumerMaskFormat to set the field to
     */
    public void setCCConsumerMaskFormat(CCConsumerMaskFormat format) {
        mCreditCardWatcher.setMaskFormat(format);
    }

    //endregion

    /**
     * The mask character to use for the characters of the credit card. Defaults to '*'
     * @return The current mask character
     */
    public char getMaskCharacter() {
        return mCreditCardWatcher.getMaskCharacter();
    }

    /**
     * Set the mask character to use for the characters of the credit card
     * @param maskCharacter The new mask character
     */
    public void setMaskCharacter(char maskCharacter) {
        mCreditCardWatcher.setMaskCharacter(maskCharacter);
    }

    //region Listeners

    /**
     * Set a {@link CCConsumerUiTextChangeListener} to receive callbacks when the
     * {@link CreditCardTextWatcher} detects changes in the field
     * @param textChangeListener The UiTextChangeListener callback shell
     */
    public void setCreditCardTextChangeListener(CCConsumerUiTextChangeListener textChangeListener) {
        mCreditCardWatcher.setTextChangeListener(textChangeListener);
    }

    //endregion

    /**
     * Checks the validity of the credit card code
     * @return Whether or not the current credit card code is valid
     */
    public boolean isCardNumberValid() {
        // Validates the raw digits, since the displayed text holds mask characters and spaces.
        return CCConsumerCardUtils.validateCard(mCreditCardWatcher.getRawDigits().toString());
    }

    //region Card Info

    /**
     * Set the raw credit card code on the {@link CCConsumerCardInfo}
     * @param info The CCConsumerCardInfo to save to
     */
    public void setCardNumberOnCardInfo(CCConsumerCardInfo info) {
        info.setCardNumber(mCreditCardWatcher.getRawDigits().toString());
    }

    //endregion

    /**
     * Save instance state for screen rotations
     *
     * @see #android.view.View
     * @return The state to be restored in onRestoreInstanceState(Parcelable)
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle;
        bundle = new Bundle();
        // The "si:" prefix tells the watcher to adopt the restored text whole as saved raw digits,
        // not as typed input. Example: raw 1234 is saved as "si:1234".
        bundle.putString("raw_string", "si:" + mCreditCardWatcher.getRawDigits().toString());
        bundle.putParcelable("super_instance", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcel) {
        // Order matters. setText hands the prefixed string to the watcher, which stores it with
        // the prefix. The prefix is stripped on the watcher's next text change, such as a text set
        // by the superclass restore below. Parcels that are not a Bundle go straight to the
        // superclass.
        if (parcel instanceof Bundle) {
            Bundle bundle = (Bundle) parcel;
            String rawString = bundle.getString("raw_string");
            this.setText(rawString);
            parcel = bundle.getParcelable("super_instance");
        }
        super.onRestoreInstanceState(parcel);
    }
}
