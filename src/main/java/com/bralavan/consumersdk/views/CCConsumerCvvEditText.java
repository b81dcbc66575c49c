package com.bralavan.consumersdk.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.bralavan.consumersdk.domain.CCConsumerCardInfo;
import com.bralavan.consumersdk.views.payment.components.ConsumerEditText;

/**
 * CVV field that shows one mask character per digit. The digits themselves live only in its
 * CvvTextWatcher.
 */
public class CCConsumerCvvEditText extends ConsumerEditText {

    private CvvTextWatcher mCvvTextWatcher;

    public CCConsumerCvvEditText(Context context) {
        super(context);
        init();
    }

    public CCConsumerCvvEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CCConsumerCvvEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Set up the cvv field with watchers, list attachers, etc.
     */
    private void init() {
        mCvvTextWatcher = new CvvTextWatcher(this);
        this.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    //region TextWatcher Methods

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Only CvvTextWatcher instances are attached, and other watchers are silently ignored. The
        // same holds for removal below.
        if (watcher instanceof CvvTextWatcher) {
            super.addTextChangedListener(watcher);
        }
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watcher instanceof CvvTextWatcher) {
            super.removeTextChangedListener(watcher);
        }
    }

    //endregion

    /**
     * The mask character to use for the characters of the cvv. Defaults to '*'
     * @return The current mask character
     */
    public char getMaskCharacter() {
        return mCvvTextWatcher.getMaskCharacter();
    }

    /**
     * Set the mask character to use for the characters of the cvv
     * @param maskCharacter The new mask character
     */
    public void setMaskCharacter(char maskCharacter) {
        mCvvTextWatcher.setMaskCharacter(maskCharacter);
    }

    //region Listeners

    /**
     * Set a {@link CCConsumerUiTextChangeListener} to receive callbacks when the
     * {@link CvvTextWatcher} detects changes in the field
     * @param textChangeListener The UiTextChangeListener callback shell
     */
    public void setCvvTextChangeListener(CCConsumerUiTextChangeListener textChangeListener) {
        mCvvTextWatcher.setTextChangeListener(textChangeListener);
    }

    //endregion

    /**
     * Checks the validity of the cvv code
     * @return Whether or not the current cvv code is valid
     */
    public boolean isCvvCodeValid() {
        // Checked against the raw digits, not the all-mask display text.
        return mCvvTextWatcher.isCvvValid();
    }

    //region Card Info

    /**
     * Set the raw cvv code on the {@link CCConsumerCardInfo}
     * @param info The CCConsumerCardInfo to save to
     */
    public void setCvvCodeOnCardInfo(CCConsumerCardInfo info) {
        info.setCvv(mCvvTextWatcher.getRawDigits());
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
        Bundle bundle = new Bundle();
        // "si:" marks the restored text as saved raw digits. CvvTextWatcher adopts it whole and
        // strips the prefix on its next change.
        bundle.putString("raw_string", "si:" + mCvvTextWatcher.getRawDigits());
        bundle.putParcelable("super_instance", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcel) {
        // setText must run before the superclass restore, because the watcher keeps the prefixed
        // string until a later text change strips it. Non-Bundle parcels go straight to the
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
