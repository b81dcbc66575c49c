package com.bralavan.consumersdk.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.bralavan.consumersdk.enums.CCConsumerCardMaskSpacing;
import com.bralavan.consumersdk.enums.CCConsumerMaskFormat;
import com.bralavan.consumersdk.utils.CCConsumerCardUtils;
import com.bralavan.consumersdk.utils.ConsumerLogger;

/**
 * CreditCardTextWatcher is a TextWatcher that you can use to format and
 * display to the user credit card information. It uses {@link CCConsumerCardUtils} to format
 * the text in the field to whatever format/masking you set.
 */
public final class CreditCardTextWatcher implements TextWatcher {
    private static final String TAG = CreditCardTextWatcher.class.getSimpleName();

    private CCConsumerCreditCardNumberEditText cardNumberField;
    private CCConsumerUiTextChangeListener textChangeListener;

    // Card formatting options
    private char maskCharacter;
    private CCConsumerMaskFormat maskFormat;
    private CCConsumerCardMaskSpacing maskSpacing;
    private StringBuilder rawDigits;

    /**
     * Registering here works because the field's addTextChangedListener only accepts
     * CreditCardTextWatcher instances.
     */
    public CreditCardTextWatcher(CCConsumerCreditCardNumberEditText creditCardField) {
        cardNumberField = creditCardField;
        rawDigits = new StringBuilder();

        maskCharacter = '*';
        maskFormat = CCConsumerMaskFormat.FIRST_LAST_FOUR;
        maskSpacing = CCConsumerCardMaskSpacing.CARD_MASK_SPACING_EVERY_FOUR;

        cardNumberField.addTextChangedListener(this);
    }

    /**
     * Rebuilds the display from rawDigits. The watcher is detached around setText; otherwise
     * setText would re-enter onTextChanged and recurse.
     */
    private void refreshText() {
        // Remove the text watcher so we can set the text correctly
        cardNumberField.removeTextChangedListener(this);

        String formattedString = CCConsumerCardUtils.getFormattedCard(
                rawDigits.toString(),
                maskCharacter,
                maskFormat,
                maskSpacing
        );
        cardNumberField.setText(formattedString);

        // reset the selection to the end after we format and re-set the text in the EditText
        // this is consistent with the behavior as you type
        cardNumberField.setSelection(cardNumberField.getText().length());
        cardNumberField.addTextChangedListener(this);

        // Clear validation error messages and notify the UI with the text change
        if (TextUtils.isEmpty(rawDigits)) {
            cardNumberField.setError(null);
            if (textChangeListener != null) {
                textChangeListener.onTextChanged();
            }
        }

        // Notify the UI with the text change when raw digits are present
        if (textChangeListener != null && !TextUtils.isEmpty(rawDigits)) {
            textChangeListener.onTextChanged();
        }

    }

    /**
     * Returns the live builder, not a copy, so edits by callers change the watcher's state.
     * onTextChanged may also swap in a new builder, leaving a held reference stale.
     */
    public StringBuilder getRawDigits() {
        return rawDigits;
    }

    public char getMaskCharacter() {
        return maskCharacter;
    }

    public CCConsumerCardMaskSpacing getMaskSpacing() {
        return maskSpacing;
    }

    public CCConsumerMaskFormat getMaskFormat() {
        return maskFormat;
    }

    public void setMaskCharacter(char maskCharacter) {
        this.maskCharacter = maskCharacter;
        // With no digits there is nothing to reformat, and the new setting applies on the next
        // change. The same holds for the two setters below.
        if (!TextUtils.isEmpty(rawDigits)) {
            refreshText();
        }
    }

    public void setMaskSpacing(CCConsumerCardMaskSpacing maskSpacing) {
        this.maskSpacing = maskSpacing;
        if (!TextUtils.isEmpty(rawDigits)) {
            refreshText();
        }
    }

    public void setMaskFormat(CCConsumerMaskFormat maskFormat) {
        this.maskFormat = maskFormat;
        if (!TextUtils.isEmpty(rawDigits)) {
            refreshText();
        }
    }

    public void setTextChangeListener(CCConsumerUiTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only accept processing adjustments to rawDigits if they haven't reached their max length OR if we're
        // removing digits.
        boolean isMaxedOut = count >= before &&
                            !TextUtils.isEmpty(rawDigits) &&
                            CCConsumerCardUtils.consumerMaxCardLengthForCardNumber(rawDigits.toString()) != -1 &&
                            rawDigits.length() >= CCConsumerCardUtils.consumerMaxCardLengthForCardNumber(rawDigits.toString());

        // Maxed out means a non-shrinking change while the digits already reach the issuer's
        // maximum length. A maximum of -1 means none is known, so nothing is capped. Example: with
        // a maximum of 16 and 16 digits held, a 17th digit (before 0, count 1) is dropped, and
        // refreshText restores the previous display.
        if (!isMaxedOut) {

            // If 'rawDigits' carries the "si:" restore prefix, strip it
            // instead of running the addition/update logic
            if (!TextUtils.isEmpty(rawDigits) && rawDigits.toString().contains("si:")) {
                // Drops the three characters of "si:", expecting the prefix at the start. The
                // change that triggered this call is not otherwise applied.
                rawDigits = new StringBuilder(rawDigits.subSequence(3, rawDigits.length()));
            } else if (count > before) {

                // We're adding digits
                String addedString = s.subSequence(start, start + count).toString();
                // The cursor position is ignored: the new digit always goes to the end, matching
                // refreshText moving the selection to the end.
                if (count == 1) {
                    // If we just added one digit, easy add to end
                    rawDigits.append(addedString);
                } else {
                    // Set raw digits to new string, if this 's' carries the "si:" restore prefix.
                    StringBuilder consumerInfo = new StringBuilder(s);
                    // Multi-character insertions without the prefix, such as pastes, are ignored,
                    // and the refresh below reverts the display.
                    if (consumerInfo.toString().contains("si:")) {
                        rawDigits = consumerInfo;
                    }
                }

            } else if (count < before) {

                // We're removing digits
                if (before - count == 1) {
                    // If we removed one digit, remove from end
                    int endIndex = rawDigits.length();
                    // One removed display character drops the last raw digit, even if that
                    // character was a space or a mask character.
                    rawDigits.delete(endIndex - 1, rawDigits.length());
                } else {
                    // We're deleting multiple digits, reset only if the field was cleared
                    if (TextUtils.isEmpty(s)) {
                        // Partial multi-character deletions leave rawDigits unchanged and are
                        // reverted by the refresh.
                        rawDigits = new StringBuilder();
                    }
                }
            }
        }

        // Always runs, so the display is re-derived from rawDigits even when the change was
        // ignored. A same-length replacement (before equal to count) changes no digits.
        refreshText();

        ConsumerLogger.logMaskedString(TAG + " [CC Num]::", rawDigits.toString(), cardNumberField.getText().toString());
    }
}
