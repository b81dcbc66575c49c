/*
 * Shows the email-receipt form with its address field filled in from the session user's email, and
 * tracks in the static resumed flag whether this screen is in the foreground.
 */
package com.rendarel.android.screens.activities;

import android.os.Bundle;

import com.rendarel.android.geneticssale.R;
import com.rendarel.android.ui.EditTextWithOverflowHint;

import app.attrs.BaseActivity;
import app.util.SessionPrefs;

public class EmailReceiptActivity extends BaseActivity {

    /**
     * Set true in onResume and false in onPause, so it reads true only while the screen is
     * resumed.
     */
    public static boolean resumed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_receipt);

        EditTextWithOverflowHint emailEditText = (EditTextWithOverflowHint) findViewById(R.id.et_email_to_send);
        emailEditText.setText(SessionPrefs.getUser().getEmail());
    }

    @Override
    public void onPause() {

        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {

        super.onResume();
        resumed = true;
    }
}
