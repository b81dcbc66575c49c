/*
 * Reformats an expiry-date field as the user types: each edit is reduced to its digits, rebuilt as
 * a two-digit month, the configured separator and the remaining year digits, and written back with
 * the cursor at the end. onTextChanged marks the changed range with a span on the field's text,
 * and afterTextChanged reads that span to tell a deletion from an insertion. The constructor
 * registers the watcher on the field, and afterTextChanged detaches and reattaches it around its
 * own setText so that rewriting the text does not re-enter the watcher.
 */
package com.bralavan.consumersdk.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bralavan.consumersdk.enums.CCConsumerExpirationDateSeparator;
import com.bralavan.consumersdk.utils.ConsumerLogger;

public final class ExpirationDateTextWatcher implements TextWatcher {

    private static final String LOG_TAG = ExpirationDateTextWatcher.class.getSimpleName();

    private EditText editText;
    /**
     * Digits of the last processed text with separators removed; rebuilt on each afterTextChanged.
     */
    private StringBuilder buffer;
    private CCConsumerExpirationDateSeparator separator;
    private CCConsumerUiTextChangeListener textChangeListener;

    public ExpirationDateTextWatcher(EditText editText) {
        super();
        this.editText = editText;
        editText.addTextChangedListener(this);
        buffer = new StringBuilder();
        // Default until setSeparator is called; a later change takes effect on the next edit or on
        // reapplyText.
        separator = CCConsumerExpirationDateSeparator.SLASH_SHORT;
    }

    public StringBuilder getBuffer() {return buffer;}

    public void setSeparator(CCConsumerExpirationDateSeparator separator) {
        this.separator = separator;
    }

    public CCConsumerExpirationDateSeparator getSeparator() {
        return separator;
    }

    public void setTextChangeListener(CCConsumerUiTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    /**
     * With NONE the text is returned as is; otherwise each occurrence of the separator's value is
     * removed, so with a slash "12/3" becomes "123".
     */
    private String stripSeparator(String text) {
        String strippedText = text;
        if (!CCConsumerExpirationDateSeparator.NONE.equals(separator)) {
            strippedText = strippedText.replaceAll(String.valueOf(separator.getValue()), "");
        }
        return strippedText;
    }

    private String formatExpiry(String text) {
        String moddedText = text != null ? text : "";

        // For single digit months, formats as '0#'.
        if (moddedText.length() == 2 && moddedText.charAt(0) != '0'
                && Integer.parseInt(moddedText) > 12) {
            moddedText = "0" + moddedText;
        }

        // Because single digit months are left justified, extra digits can be left over.
        // They are stripped when typing succeeding numbers.
        if (separator.getLength() < moddedText.length()) {
            moddedText = moddedText.substring(0, separator.getLength());
        }

        String m = moddedText.length() > 0 ? moddedText.substring(0, Math.min(2, moddedText.length())) : "";
        String y = moddedText.length() > 2 ? moddedText.substring(2, moddedText.length()) : "";
        // The separator is added only once the month has two digits, so "1" stays "1" while "12"
        // becomes "12" plus the separator with an empty year part.
        if (m.length() == 2) {
            if (!CCConsumerExpirationDateSeparator.NONE.equals(separator)) {
                m = m + separator.getValue() + y;
            } else {
                m = m + y;
            }
        }
        return m;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable stringBuffer = editText.getEditableText();
        // Deletions (count 0) and same-length replacements give end at or before start, which is
        // clamped to an empty span at start; insertions give a non-empty span.
        int end = start - before + count;
        if (end < start) {
            end = start;
        }
        stringBuffer.setSpan(this, start, end, 0x11);
    }

    @Override
    public void afterTextChanged(Editable s) {
        editText.removeTextChangedListener(this);
        buffer = new StringBuilder(stripSeparator(s.toString()));

        String moddedExpiry = formatExpiry(buffer.toString());

        int start = s.getSpanStart(this), end = s.getSpanEnd(this);
        // After a deletion whose result ends in the separator with the cursor not at its end, the
        // separator and the digit before it are dropped: deleting the slash from "12/" leaves
        // "12", which formats back to "12/" with span start 2, so the result is cut to "1".
        if (start == end && moddedExpiry.length() > 1 &&
                start != moddedExpiry.length() &&
                !CCConsumerExpirationDateSeparator.NONE.equals(separator) &&
                moddedExpiry.charAt(moddedExpiry.length() - 1) == separator.getValue()) {
            moddedExpiry = moddedExpiry.substring(0, moddedExpiry.length() - 2);
        }

        editText.setText(moddedExpiry);
        editText.setSelection(editText.getText().length());
        // Both branches notify the listener once per edit; only an empty field also has its error
        // cleared.
        if (TextUtils.isEmpty(s.toString())) {
            editText.setError(null);
            if (textChangeListener != null) {
                textChangeListener.onTextChanged();
            }
        }
        if (textChangeListener != null && !TextUtils.isEmpty(s.toString())) {
            textChangeListener.onTextChanged();

        }
        editText.addTextChangedListener(this);
        ConsumerLogger.logMaskedString(LOG_TAG, moddedExpiry, buffer.toString());
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void reapplyText() {
        // Setting the current text runs afterTextChanged again, reformatting it with the current
        // separator.
        editText.setText(editText.getText());
    }
}
