/*
 * Wraps an EditText with a separate label, overflowHint, that repeats the hint text and is shown
 * only while the field has text, fading in and out as the field empties and fills. Layout
 * attributes set the hint, input type, minimum lines, gravity, maximum length and whether the
 * label is used. The text, hint and watcher methods all pass through to the inner EditText.
 */
package com.rendarel.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendarel.android.geneticssale.R;


public class EditTextWithOverflowHint extends FrameLayout {
    public TextView overflowHint;
    public EditText editText;
    public final int overflowLimit = 200;
    public boolean showHint = true;

    public EditTextWithOverflowHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When attrs is null, the defaults hold: showHint stays true and the label is still
        // tracked.
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.edit_text_with_overflow_hint_layout, this, false);
        overflowHint = v.findViewById(R.id.tv_overflow_hint);
        editText = v.findViewById(R.id.et_with_overflow_hint);
        if(attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.EditTextWithOverflowHint, 0, 0);
            try {
                // Attributes are read by index in the EditTextWithOverflowHint styleable: 5 is the
                // hint, also used as the label text, 3 the input type, 1 the minimum lines, 0 the
                // gravity, 2 the maximum length and 4 whether to show the label.
                editText.setHint(a.getString(5));
                editText.setInputType(a.getInt(3, InputType.TYPE_CLASS_TEXT));
                editText.setMinLines(a.getInt(1, 1));
                int gravity = a.getInt(0, Gravity.START);
                editText.setGravity(gravity);
                InputFilter filter = new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Replaces an insertion whose text is exactly ". " with nothing; returning
                        // null keeps any other input as typed.
                        if (source.equals(". ")) { return ""; }
                        return null;
                    }
                };
                InputFilter.LengthFilter maxLength = new InputFilter.LengthFilter(a.getInt(2, 500));
                // Replaces any filters the EditText got from its layout; the length filter, 500
                // characters by default, comes first in the array.
                editText.setFilters(new InputFilter[]{maxLength, filter});
                showHint = a.getBoolean(4, true);
                if(showHint) {
                    overflowHint.setText(a.getString(5));
                } else {
                    overflowHint.setVisibility(GONE);
                }
            } finally {
                a.recycle();
            }
        }
        addView(v);
        // The label's visibility is tracked, and its watcher added, only when the label is in use.
        if(showHint) updateOverflowVisibility();
    }

    public final void updateOverflowVisibility() {
        // Sets the starting visibility from the current text, and the watcher keeps it in step
        // afterwards; each call adds another watcher.
        overflowHint.setVisibility(TextUtils.isEmpty(editText.getText()) ? GONE : VISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                if(TextUtils.isEmpty(text)) {
                    hideOverflowHint();
                } else {
                    showOverflowHint();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public final void hideOverflowHint() {
        // Acts only on a real change, so each keystroke in a non-empty field does not restart the
        // fade.
        if(overflowHint.getVisibility() == VISIBLE) {
            overflowHint.setVisibility(GONE);
            TransitionManager.beginDelayedTransition(this, new Fade());
        }
    }

    public final void showOverflowHint() {
        if(overflowHint.getVisibility() == GONE) {
            overflowHint.setVisibility(VISIBLE);
            TransitionManager.beginDelayedTransition(this, new Fade());
        }
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setHint(String hintText) {
        editText.setHint(hintText);
        overflowHint.setText(hintText);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void moveCursorToEnd() {
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void setAutofillHints(String... autofillHints) {
        // Marks the inner field as important for autofill and passes the hints to both the field
        // and this container.
        editText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
        editText.setAutofillHints(autofillHints);
        super.setAutofillHints(autofillHints);
    }
}
