/*
 * Styles the card-entry views for a card issuer. It picks a background drawable, a white or
 * colored issuer icon, or a success or error validation icon, and it fades views by changing their
 * alpha. Every method is static, and the class keeps no state, so callers pass in the view and a
 * Context to resolve drawables. setCardBackground can cross-fade from the view's current
 * background to the new one, while setEnabledAlpha switches between full and half opacity, with or
 * without animation.
 */
package com.bralavan.consumersdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.rendarel.android.geneticssale.R;
import com.bralavan.consumersdk.enums.CCConsumerCardIssuer;

public final class CardViewStyler {
    /**
     * Returns at once; the animator fades from the view's current alpha to opacity over duration
     * milliseconds, and a later animate() call on the same view replaces this target.
     */
    public static void fadeView(View view, float opacity, int duration) {
        view.animate().alpha(opacity).setDuration(duration);
    }

    public static void setCardBackground(View cardView, Context context, CCConsumerCardIssuer cardIssuer, boolean shouldAnimate) {
        int id;
        // A null issuer throws NullPointerException here, because Java switches on an enum through
        // its ordinal; any issuer without a case gets the initial background.
        switch (cardIssuer) {
            case ISSUER_AMEX:
                id = R.drawable.background_new_card_amex;
                break;
            case ISSUER_VISA:
                id = R.drawable.background_new_card_visa;
                break;
            case ISSUER_DISCOVER:
                id = R.drawable.background_new_card_discover;
                break;
            case ISSUER_MASTERCARD:
                id = R.drawable.background_new_card_mastercard;
                break;
            case ISSUER_DINERS:
                id = R.drawable.background_new_card_diners;
                break;
            case ISSUER_JCB:
                id = R.drawable.background_new_card_jcb;
                break;
            case ISSUER_MAESTRO:
                id = R.drawable.background_new_card_maestro;
                break;
            default:
                id = R.drawable.background_new_card_initial;
                break;
        }
        Drawable backgroundDrawable = ContextCompat.getDrawable(context, id);
        if (shouldAnimate) {
            // Layer 0 is the background on screen now and layer 1 the new one, so startTransition
            // animates from old to new.
            Drawable backgrounds[] = new Drawable[2];
            backgrounds[0] = cardView.getBackground();
            backgrounds[1] = backgroundDrawable;

            TransitionDrawable transition = new TransitionDrawable(backgrounds);
            // Without cross-fade, layer 0 stays fully drawn under the incoming layer instead of
            // fading out.
            transition.setCrossFadeEnabled(true);

            // The transition must be the view's background before it starts, or the animation
            // would run on a drawable nobody draws.
            cardView.setBackground(transition);
            // The cross-fade lasts 100 ms, the same as the alpha animation in setEnabledAlpha.
            transition.startTransition(100);
        } else {
            cardView.setBackground(backgroundDrawable);
        }
    }

    public static void setEnabledAlpha(View view, boolean visibility, boolean shouldAnimate) {
        if (shouldAnimate) {
            ViewPropertyAnimator animator = view.animate();
            (visibility ? animator.alpha(1.0F) : animator.alpha(0.5F)).setDuration(100L);
        } else {
            // Without animation the alpha jumps to its final value at once.
            if (visibility) {
                view.setAlpha(1.0F);
            } else {
                view.setAlpha(0.5F);
            }

        }
    }

    public static void setCardIcon(ImageView imageView, Context context, CCConsumerCardIssuer consumerCardIssuer) {
        int id;
        switch (consumerCardIssuer) {
            case ISSUER_AMEX:
                id = R.drawable.ic_card_white_amex;
                break;
            case ISSUER_VISA:
                id = R.drawable.ic_card_white_visa;
                break;
            case ISSUER_DISCOVER:
                id = R.drawable.ic_card_white_discover;
                break;
            case ISSUER_MASTERCARD:
                id = R.drawable.ic_card_white_mastercard;
                break;
            case ISSUER_DINERS:
                id = R.drawable.ic_card_white_diners_club;
                break;
            case ISSUER_JCB:
                id = R.drawable.ic_card_white_jcb;
                break;
            case ISSUER_MAESTRO:
                id = R.drawable.ic_card_white_maestro;
                break;
            default:
                // Issuers without an icon resolve a transparent color resource, so the ImageView
                // draws nothing instead of keeping the previous issuer's icon.
                id = android.R.color.transparent;
                break;
        }
        Drawable drawable = ContextCompat.getDrawable(context, id);
        imageView.setImageDrawable(drawable);
    }

    public static void setValidationIcon(ImageView imageView, Context context, boolean visibility) {
        // true shows the success icon and false the error icon; the drawable is loaded again on
        // every call.
        Drawable drawable = ContextCompat.getDrawable(context, visibility ? R.drawable.ic_validation_success : R.drawable.ic_validation_error);
        imageView.setImageDrawable(drawable);
    }

    public static void setCardColorIcon(ImageView imageView, Context context, CCConsumerCardIssuer consumerCardIssuer) {
        int id;
        switch (consumerCardIssuer) {
            case ISSUER_AMEX:
                id = R.drawable.ic_card_color_amex;
                break;
            case ISSUER_VISA:
                id = R.drawable.ic_card_color_visa;
                break;
            case ISSUER_DISCOVER:
                id = R.drawable.ic_card_color_discover;
                break;
            case ISSUER_MASTERCARD:
                id = R.drawable.ic_card_color_mastercard;
                break;
            case ISSUER_DINERS:
                id = R.drawable.ic_card_color_diners_club;
                break;
            case ISSUER_JCB:
                id = R.drawable.ic_card_color_jcb;
                break;
            case ISSUER_MAESTRO:
                id = R.drawable.ic_card_color_maestro;
                break;
            default:
                // Same transparent fallback as setCardIcon, so unknown issuers clear the colored
                // icon too.
                id = android.R.color.transparent;
                break;
        }
        Drawable drawable = ContextCompat.getDrawable(context, id);
        imageView.setImageDrawable(drawable);
    }
}
