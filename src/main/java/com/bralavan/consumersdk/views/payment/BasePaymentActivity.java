/*
 * Shared base for the payment screens: on phones, as told by a boolean resource, it locks the
 * screen to portrait; it shows message dialogs with an OK button, and adds or removes one spinner
 * dialog fragment found by its tag. showPaymentFragment and removePaymentFragment are meant to
 * bracket a pending operation.
 */
package com.bralavan.consumersdk.views.payment;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.rendarel.android.geneticssale.R;
import com.bralavan.consumersdk.views.payment.components.SpinnerDialogFragment;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

public abstract class BasePaymentActivity extends AppCompatActivity {

    public void showMessageDialog(int title, String body) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(body)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The listener runs when OK is pressed; the other overload passes null so OK only dismisses
     * the dialog.
     */
    public void showMessageDialog(int title, String body, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(body)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.is_phone)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void showPaymentFragment() {
        // A callback that lands after the screen is gone adds nothing (executePendingTransactions
        // would throw on a destroyed FragmentManager).
        if (getSupportFragmentManager().isDestroyed()) {
            return;
        }
        // Flushes queued transactions so the tag lookup also sees a spinner whose commit has not
        // run yet, keeping at most one on screen.
        getSupportFragmentManager().executePendingTransactions();
        if (getSupportFragmentManager().findFragmentByTag(SpinnerDialogFragment.TAG) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(SpinnerDialogFragment.newInstance(), SpinnerDialogFragment.TAG);
            // Allows the commit after the activity has saved its state, where commit() would
            // throw.
            transaction.commitAllowingStateLoss();
        }
    }

    public void removePaymentFragment() {
        // Posted to the UI thread so the spinner can be removed from callbacks that arrive on
        // other threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getSupportFragmentManager().executePendingTransactions();
                SpinnerDialogFragment fragment = (SpinnerDialogFragment) getSupportFragmentManager()
                        .findFragmentByTag(SpinnerDialogFragment.TAG);
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            }
        });
    }
}
