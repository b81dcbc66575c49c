package com.bralavan.consumersdk.views.payment;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.bralavan.ccconsumersdk.R;
import com.bralavan.consumersdk.views.payment.components.SpinnerDialogFragment;

import e.b.k.c_2;
import e.b.k.d_2;
import e.p.d.x;

/**
 * Base for payment screens: message dialogs, portrait lock on phones, and a single loading spinner
 * keyed by SpinnerDialogFragment.TAG.
 */
public abstract class BasePaymentActivity extends d_2 {

    public void showMessageDialog(int title, String body) {
        new c_2.a(this)
                .m(title)
                .f(body)
                .h(android.R.string.ok, null)
                .o();
    }

    /**
     * Same as the two-argument overload, except the OK button runs `listener`.
     */
    public void showMessageDialog(int title, String body, DialogInterface.OnClickListener listener) {
        new c_2.a(this)
                .m(title)
                .f(body)
                .h(android.R.string.ok, listener)
                .o();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only devices whose resources set is_phone are locked to portrait; others keep free
        // rotation.
        if (getResources().getBoolean(R.bool.is_phone)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void showPaymentFragment() {
        // Nothing is added when the check with SpinnerDialogFragment.TAG returns non-null, so
        // repeated calls before removal give one spinner.
        if (getSupportFragmentManager().k0(SpinnerDialogFragment.TAG) == null) {
            x transaction = getSupportFragmentManager().n();
            transaction.f(SpinnerDialogFragment.newInstance(), SpinnerDialogFragment.TAG);
            transaction.k();
        }
    }

    public void removePaymentFragment() {
        // Posted to the UI thread so it can be called from API bridge callbacks on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getSupportFragmentManager().g0();
                SpinnerDialogFragment fragment = (SpinnerDialogFragment) getSupportFragmentManager()
                        .k0(SpinnerDialogFragment.TAG);
                // Removing when no spinner is shown is a no-op.
                if (fragment != null) {
                    getSupportFragmentManager().n().s(fragment).k();
                }
            }
        });
    }
}
