/*
 * Five single-character input fields are inflated from a layout into this frame and chained
 * together. Typing moves focus forward, and pressing delete in an empty field moves focus back.
 * Every text change checks whether all five fields hold text and, if so, passes their
 * concatenation to the registered listener. The constructor inflates the fields before any
 * watchers are attached. animateIn and animateOut stagger an alpha fade and a vertical move across
 * the five fields.
 */
package com.rendarel.android.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.rendarel.android.geneticssale.R;

/**
 * View that holds five digits and fires an event when all 5 are entered.
 */
public class PinCodeView extends FrameLayout {

    /**
     * The five fields are assigned in inflateViews from fixed ids in pincode_layout; pin1 through
     * pin5 are in entry order.
     */
    public EditText pin1;
    public EditText pin2;
    public EditText pin3;
    public EditText pin4;
    public EditText pin5;

    /**
     * Can be null; notifyIfComplete then does nothing.
     */
    public OnPinCodeEnteredListener listener;

    public PinCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews();
    }

    /**
     * Wires forward focus movement on text entry for pin1–pin4, completeness checks on all five
     * fields, and backward focus movement on delete for pin2–pin5.
     */
    public final void addListeners(){
        pin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Completeness is checked before focus moves. The callback therefore fires on
                // whichever field change makes all five non-empty, not only on pin5, and it fires
                // again on any later change while all five stay filled.
                notifyIfComplete();
                // Empty text, as after a deletion, leaves focus in this field.
                if(!TextUtils.isEmpty(s))
                    pin2.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pin2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                notifyIfComplete();
                if(!TextUtils.isEmpty(s))
                    pin3.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pin3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                notifyIfComplete();
                if(!TextUtils.isEmpty(s))
                    pin4.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                notifyIfComplete();
                if(!TextUtils.isEmpty(s))
                    pin5.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pin5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last field has no next field, so it only checks completeness.
                notifyIfComplete();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pin2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Focus moves back only when this field is already empty. Deleting an existing
                // character leaves focus here and lets the text watcher run.
                if(keyCode == KeyEvent.KEYCODE_DEL)
                    if(TextUtils.isEmpty(pin2.getText().toString()))
                        pin1.requestFocus();

                // Returning false leaves the key unconsumed, so the edit text still handles the
                // delete itself.
                return false;
            }
        });

        pin3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_DEL)
                    if(TextUtils.isEmpty(pin3.getText().toString()))
                        pin2.requestFocus();

                return false;
            }
        });

        pin4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_DEL)
                    if(TextUtils.isEmpty(pin4.getText().toString()))
                        pin3.requestFocus();

                return false;
            }
        });

        pin5.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_DEL)
                    if(TextUtils.isEmpty(pin5.getText().toString()))
                        pin4.requestFocus();

                return false;
            }
        });
    }

    /**
     * Animates in the view.
     */
    public void animateIn(){
        //reset the vertical offsets
        pin1.setTranslationY(0);
        pin2.setTranslationY(0);
        pin3.setTranslationY(0);
        pin4.setTranslationY(0);
        pin5.setTranslationY(0);

        //animate each one so that it "flows" in
        int animTime = (int)(getResources().getInteger(android.R.integer.config_shortAnimTime) * 1.5);
        // Presumably lets the fields draw outside the padding area while they are offset; it is
        // also set in animateOut.
        setClipToPadding(false);
        pin1.animate()
            .setDuration(animTime)
            .alpha(1f)
            .translationY(0)
            .setInterpolator(new AccelerateInterpolator())
            .start();
        // Translation was just reset to 0, so only alpha actually animates here. Start delays are
        // 0, 150, 180, 225 and 270 ms for pin1 to pin5.
        pin2.animate()
            .setDuration(animTime)
            .setStartDelay(150)
            .alpha(1f)
            .translationY(0)
            .setInterpolator(new AccelerateInterpolator())
            .start();
        pin3.animate()
            .setDuration(animTime)
            .setStartDelay((long)(150 * 1.2f))
            .alpha(1f)
            .translationY(0)
            .setInterpolator(new AccelerateInterpolator())
            .start();
        pin4.animate()
            .setDuration(animTime)
            .setStartDelay((long)(150 * 1.5f))
            .alpha(1f)
            .translationY(0)
            .setInterpolator(new AccelerateInterpolator())
            .start();
        pin5.animate()
            .setDuration(animTime)
            .setStartDelay((long)(150 * 1.8f))
            .alpha(1f)
            .translationY(0)
            .setInterpolator(new AccelerateInterpolator())
            .start();
    }

    public final void inflateViews(){
        // Inflated with attachToRoot false, then added explicitly with addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pincode_layout, this, false);
        pin1 = (EditText) view.findViewById(R.id.et_pin1);
        pin2 = (EditText) view.findViewById(R.id.et_pin2);
        pin3 = (EditText) view.findViewById(R.id.et_pin3);
        pin4 = (EditText) view.findViewById(R.id.et_pin4);
        pin5 = (EditText) view.findViewById(R.id.et_pin5);

        addView(view);
        // The watchers are attached only after all five fields have been looked up.
        addListeners();
    }

    /**
     * Animates out the view.
     */
    public void animateOut(){
        // Each field slides down by the full view height while it fades out. translationYBy is
        // relative, so repeated calls add up until animateIn resets translation to 0.
        float translationY = getHeight();
        int animTime = (int)(getResources().getInteger(android.R.integer.config_shortAnimTime) * 1.5);
        setClipToPadding(false);
        pin1.animate()
            .translationYBy(translationY)
            .setDuration(animTime)
            .alpha(0f)
            .setInterpolator(new AccelerateInterpolator())
            .start();
        // The delays here are 0, 150, 180, 255 and 330 ms, which spread out more than in
        // animateIn.
        pin2.animate()
            .translationYBy(translationY)
            .setDuration(animTime)
            .setStartDelay(150)
            .alpha(0f)
            .setInterpolator(new AccelerateInterpolator())
            .start();
        pin3.animate()
            .translationYBy(translationY)
            .setDuration(animTime)
            .setStartDelay((long)(150 * 1.2f))
            .alpha(0f)
            .setInterpolator(new AccelerateInterpolator())
            .start();
        pin4.animate()
            .translationYBy(translationY)
            .setDuration(animTime)
            .setStartDelay((long)(150 * 1.7f))
            .alpha(0f)
            .setInterpolator(new AccelerateInterpolator())
            .start();
        pin5.animate()
            .translationYBy(translationY)
            .setDuration(animTime)
            .setStartDelay((long)(150 * 2.2f))
            .alpha(0f)
            .setInterpolator(new AccelerateInterpolator())
            .start();
    }

    /**
     * Clears the values in the pin code (allows re-entering).
     */
    public void clearAll(){
        // Each setText fires that field's watcher. pin1 is emptied first, so no completeness
        // callback fires, and empty text causes no focus move.
        pin1.setText("");
        pin2.setText("");
        pin3.setText("");
        pin4.setText("");
        pin5.setText("");
        // Removes focus from the last field. Focus that is currently on another field is left
        // where it is.
        pin5.clearFocus();
    }

    public final boolean isComplete(){
        // Checks only that each field is non-empty, not what the characters are or how many there
        // are.
        boolean isComplete = !TextUtils.isEmpty(pin1.getText());
        isComplete = isComplete && !TextUtils.isEmpty(pin2.getText());
        isComplete = isComplete && !TextUtils.isEmpty(pin3.getText());
        isComplete = isComplete && !TextUtils.isEmpty(pin4.getText());
        isComplete = isComplete && !TextUtils.isEmpty(pin5.getText());
        return  isComplete;
    }

    public final void notifyIfComplete(){
        if(isComplete())
            if(listener != null)
                listener.onPinCodeEntered(getPinCodeText());
    }

    /**
     * Joins the fields in order; for example "1","2","3","4","5" gives "12345".
     */
    private String getPinCodeText(){
        String text = pin1.getText().toString();
        text += pin2.getText().toString();
        text += pin3.getText().toString();
        text += pin4.getText().toString();
        text += pin5.getText().toString();
        return text;
    }

    /**
     * Replaces any earlier listener; passing null turns off the callback.
     */
    public void setOnPinCodeEnteredListener(OnPinCodeEnteredListener listener){
        this.listener = listener;
    }

    /**
     * Callback invoked when all five pin digits are entered.
     */
    public interface OnPinCodeEnteredListener{
        void onPinCodeEntered(String pinCode);
    }
}
