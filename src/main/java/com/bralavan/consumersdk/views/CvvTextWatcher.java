package com.bralavan.consumersdk.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bralavan.consumersdk.utils.CCConsumerCardUtils;
import com.bralavan.consumersdk.utils.ConsumerLogger;

/**
 * CvvTextWatcher is a TextWatcher that you can use to format and
 * display to the user cvv code info.
 */
public final class CvvTextWatcher implements TextWatcher {
    private static final String TAG = CvvTextWatcher.class.getSimpleName();

    private EditText editText;
    private CCConsumerUiTextChangeListener textChangeListener;

    // Cvv formatting options
    private char maskCharacter;
    private StringBuilder rawDigits;

    /**
     * Registered before maskCharacter is set. The field accepts it only because it is a
     * CvvTextWatcher.
     */
    public CvvTextWatcher(EditText cvvField) {
        editText = cvvField;
        rawDigits = new StringBuilder();
        editText.addTextChangedListener(this);
        maskCharacter = '*';
    }

    /**
     * The watcher is detached around setText, so the masked text does not re-enter onTextChanged.
     */
    private void refreshText() {
        // remove the text watcher so we can set the text correctly
        editText.removeTextChangedListener(this);
        // Every digit is masked: a char array of the digit count starts as NUL characters, and
        // each is replaced by the mask. Example: "123" with '*' gives "***".
        String formattedString = TextUtils.isEmpty(rawDigits) ? "" :
                new String(new char[rawDigits.length()]).replace("\0", String.valueOf(maskCharacter));
        editText.setText(formattedString);
        // reset the selection to the end after we format and re-set the text in the EditText
        // this is consistent with the behavior as you type
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(this);

        // Clear validation error messages and notify the UI with the text change
        if (TextUtils.isEmpty(rawDigits)) {
            // Exactly one of the two checks notifies the listener per refresh. An empty field also
            // clears any error.
            editText.setError(null);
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
     * Returns a String copy, unlike CreditCardTextWatcher, which hands out its builder.
     */
    public String getRawDigits() {
        return rawDigits.toString();
    }

    public char getMaskCharacter() {
        return maskCharacter;
    }

    public void setMaskCharacter(char maskCharacter) {
        this.maskCharacter = maskCharacter;
        // With no digits there is nothing to remask.
        if (!TextUtils.isEmpty(rawDigits)) {
            refreshText();
        }
    }

    public void setTextChangeListener(CCConsumerUiTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public boolean isCvvValid() {
        return CCConsumerCardUtils.validateCvvNumber(rawDigits.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /**
     * s is the text after the change. Changes that leave more than four characters are ignored and
     * reverted by refreshText, which caps the CVV at four digits. The "si:" check lets a longer
     * restored string through.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Only process changes while the field holds at most four characters or the "si:" restore prefix
        if (s.length() <= 4 || s.toString().contains("si:")) {

            // If 'rawDigits' carries the "si:" restore prefix, strip it
            // instead of running the addition/update logic
            if (!TextUtils.isEmpty(rawDigits) && rawDigits.toString().contains("si:")) {
                // Removes the three characters of "si:" from the start. The change that triggered
                // this call is not otherwise applied.
                rawDigits = new StringBuilder(rawDigits.subSequence(3, rawDigits.length()));
            } else if (count > before) {

                // We're adding digits
                String addedString = s.subSequence(start, start + count).toString();
                // Single inserts go to the end regardless of cursor position.
                if (count == 1) {
                    // If we just added one digit, easy add to end
                    rawDigits.append(addedString);
                } else {
                    // Set raw digits to new string, if this 's' carries the "si:" restore prefix.
                    StringBuilder consumerInfo = new StringBuilder(s);
                    // Other multi-character inserts, such as pastes, are ignored.
                    if (consumerInfo.toString().contains("si:")) {
                        rawDigits = consumerInfo;
                    }
                }

            } else if (count < before) {

                // We're removing digits
                if (before - count == 1) {
                    // If we removed one digit, remove from end
                    int endIndex = rawDigits.length();
                    // One removed character drops the last digit, whichever mask character was
                    // deleted.
                    rawDigits.delete(endIndex - 1, rawDigits.length());
                } else {
                    // We're deleting multiple digits, reset only if the field was cleared
                    if (TextUtils.isEmpty(s)) {
                        // Only a full clear resets. Other multi-character deletions are reverted
                        // by the refresh.
                        rawDigits = new StringBuilder();
                    }
                }
            }
        }

        // Runs even for ignored changes, so the display always matches rawDigits.
        refreshText();

        ConsumerLogger.logMaskedString(TAG + " [cvv]::", rawDigits.toString(), editText.getText().toString());
    }
}
