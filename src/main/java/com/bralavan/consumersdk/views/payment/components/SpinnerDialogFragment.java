/*
 * Shows a dialog that holds only a progress spinner. The user cannot dismiss it with back or with
 * an outside tap, so the code that shows it must also dismiss it. The dialog window has no title
 * and a transparent background, and the spinner is tinted from a theme attribute.
 */
package com.bralavan.consumersdk.views.payment.components;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rendarel.android.geneticssale.R;

/**
 * Un-cancelable dialog for blocking user interaction while a process finishes.
 */
public class SpinnerDialogFragment extends DialogFragment {

    public static final String TAG = SpinnerDialogFragment.class.getSimpleName();

    public static SpinnerDialogFragment newInstance() {
        return new SpinnerDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setShowsDialog(true);
        setCancelable(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_spinner, container, false);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Window features must be requested before the dialog's content is set, which
            // DialogFragment does after this view is returned.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // customize the spinner indicator color
        TypedValue t = new TypedValue();
        getContext()
                .getTheme()
                .resolveAttribute(R.attr.consumerSpinningIndicatorColor, t, true);
        int color = t.data;
        ProgressBar spinner = v.findViewById(R.id.progress);
        // SRC_IN keeps the drawable's shape but replaces its color with the theme color.
        spinner.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);

        return v;
    }
}
