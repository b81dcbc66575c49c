/*
 * Collects card details for a new payment account, either typed into the form or read by a card
 * reader, then tokenizes the card and saves the account to the customer. Typing in the card number
 * and expiration fields fills a shared card info object, updates the card preview and enables the
 * create button only while both fields are valid. Pressing the button adds the postal code and
 * requests a token through the API. The reader path starts only once audio recording permission is
 * granted, and its listener shows or hides the swipe prompt and delivers its own token. Both paths
 * copy the contact fields into the account, save it through the API bridge and close the screen on
 * success.
 */
package com.bralavan.consumersdk.views.payment.createaccount;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rendarel.android.geneticssale.R;
import com.bralavan.consumersdk.CCConsumer;
import com.bralavan.consumersdk.CCConsumerApiBridgeCallbacks;
import com.bralavan.consumersdk.CCConsumerTokenCallback;
import com.bralavan.consumersdk.domain.CCConsumerAccount;
import com.bralavan.consumersdk.domain.CCConsumerCardInfo;
import com.bralavan.consumersdk.domain.CCConsumerError;
import com.bralavan.consumersdk.domain.response.CCConsumerApiBridgeResponse;
import com.bralavan.consumersdk.enums.CCConsumerCardIssuer;
import com.bralavan.consumersdk.enums.CCConsumerExpirationDateSeparator;
import com.bralavan.consumersdk.enums.CCConsumerMaskFormat;
import com.bralavan.consumersdk.swiper.CCSwiperControllerFactory;
import com.bralavan.consumersdk.swiper.SwiperController;
import com.bralavan.consumersdk.swiper.SwiperControllerListener;
import com.bralavan.consumersdk.swiper.enums.BatteryState;
import com.bralavan.consumersdk.swiper.enums.SwiperError;
import com.bralavan.consumersdk.swiper.enums.SwiperType;
import com.bralavan.consumersdk.utils.ConsumerLogger;
import com.bralavan.consumersdk.utils.CardViewStyler;
import com.bralavan.consumersdk.views.CCConsumerCreditCardNumberEditText;
import com.bralavan.consumersdk.views.CCConsumerExpirationDateEditText;
import com.bralavan.consumersdk.views.CCConsumerUiTextChangeListener;
import com.bralavan.consumersdk.views.payment.BasePaymentActivity;
import com.bralavan.consumersdk.views.payment.CCConsumerCardFormatter;
import com.bralavan.consumersdk.views.payment.PaymentSdk;

public class CreateAccountActivity extends BasePaymentActivity {

    private static final String className = CreateAccountActivity.class.getName();
    /**
     * Bundle key under which onSaveInstanceState stores the current issuer so that onCreate can
     * restore the card styling.
     */
    private final String accountTypeKey = "account_type_selected";

    /**
     * Stays null until initSwiper runs, which happens only with audio permission; onDestroy checks
     * for null for that reason.
     */
    private SwiperController swiperController;

    /**
     * Single object shared by both edit-text listeners and the create button; it accumulates
     * number, expiry and postal code before generateAccount sends it.
     */
    private CCConsumerCardInfo cardInfo;

    private RelativeLayout swipeCardLayout;
    private RelativeLayout cardLayout;

    private ImageView cardTypeImage;
    private TextView accountNumberView;
    private TextView expirationDateView;

    private CCConsumerCreditCardNumberEditText cardNumberEditText;
    private ImageView validCardNumberImage;
    private ImageView cardTypeAccessoryImage;

    private CCConsumerExpirationDateEditText expirationDateEditText;
    private ImageView validExpirationDateImage;

    /**
     * Issuer whose styling is currently applied; updateCardType compares against it to skip
     * restyling when the detected type has not changed.
     */
    private CCConsumerCardIssuer cardIssuer;

    private Button createAccountButton;

    private EditText zipEditText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);

        // On first creation the preview starts as ISSUER_OTHER; after recreation the issuer saved
        // in onSaveInstanceState is used instead.
        cardIssuer = savedInstanceState != null ? (CCConsumerCardIssuer) savedInstanceState.getSerializable(accountTypeKey) : CCConsumerCardIssuer.ISSUER_OTHER;

        cardInfo = new CCConsumerCardInfo();

        swipeCardLayout = findViewById(R.id.relative_layout_swipe_card);

        cardLayout = findViewById(R.id.relative_layout_card);
        cardTypeImage = findViewById(R.id.image_view_card_type);
        accountNumberView = findViewById(R.id.text_view_account_number);
        expirationDateView = findViewById(R.id.text_view_expiration_date);

        createAccountButton = findViewById(R.id.button_create_account);
        zipEditText = findViewById(R.id.edit_text_zip);

        cardNumberEditText = findViewById(R.id.edit_text_card_number);
        validCardNumberImage = findViewById(R.id.image_view_valid_card_number);
        cardTypeAccessoryImage = findViewById(R.id.image_view_card_type_accessory);

        expirationDateEditText = findViewById(R.id.edit_text_expiration_date);
        validExpirationDateImage = findViewById(R.id.image_view_valid_expiration_date);

        // Styling is reapplied only on recreation, because on first launch the layout's own
        // defaults already match ISSUER_OTHER.
        if (savedInstanceState != null) {
            CardViewStyler.setCardBackground(cardLayout, this, cardIssuer, true);
            CardViewStyler.setCardIcon(cardTypeImage, this, cardIssuer);
            CardViewStyler.setCardColorIcon(cardTypeAccessoryImage, this, cardIssuer);
        }

        configureMasking();

        cardNumberEditText.setCreditCardTextChangeListener(new CCConsumerUiTextChangeListener() {
            @Override
            public void onTextChanged() {
                // updateCardType reads the account type from cardInfo, so the number must be
                // copied in first for the preview to follow the newest digits.
                cardNumberEditText.setCardNumberOnCardInfo(cardInfo);
                accountNumberView.setText(TextUtils.isEmpty(cardNumberEditText.getText()) ? "" : cardNumberEditText.getText());
                updateCardType();
                setValidityIcon(validCardNumberImage, cardNumberEditText.isCardNumberValid());
                updateSubmitButton();
            }
        });

        expirationDateEditText.setExpirationDateTextChangeListener(new CCConsumerUiTextChangeListener() {
            @Override
            public void onTextChanged() {
                expirationDateView.setText(TextUtils.isEmpty(expirationDateEditText.getText()) ? "" : expirationDateEditText.getText());
                expirationDateEditText.setExpirationDateOnCardInfo(cardInfo);
                setValidityIcon(validExpirationDateImage, expirationDateEditText.isExpirationDateValid());
                updateSubmitButton();
            }
        });

        ((Button)findViewById(R.id.button_title)).setText(R.string.create_account_text);
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty ZIP field is sent as null rather than as an empty string.
                if (!TextUtils.isEmpty(zipEditText.getText())) {
                    cardInfo.setPostalCode(zipEditText.getText().toString());
                } else {
                    cardInfo.setPostalCode(null);
                }
                generateAccount();
            }
        });

        // Runs once at start so that a button enabled by the layout is disabled until both fields
        // become valid.
        updateSubmitButton();

        checkPermissionAndInitSwiper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (swiperController != null) {
            swiperController.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request made in checkPermissionAndInitSwiper; on denial the reader is
        // never created and only manual entry works.
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initSwiper();
            }
        }
    }

    private void checkPermissionAndInitSwiper() {
        // Creates the reader immediately if permission was already granted; otherwise it waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},1);
        } else {
            initSwiper();
        }
    }

    private void initSwiper() {
        swiperController = new CCSwiperControllerFactory().create(this, SwiperType.BBPosDevice, new SwiperControllerListener() {
            @Override
            public void onBatteryState(BatteryState state) {
                state.toString();
            }

            @Override
            public void onError(SwiperError swiperError) {
                // The progress fragment is removed for every error, including the silent timeout,
                // so it never stays on screen after a failed read.
                removePaymentFragment();
                // The reader's idle timeout (no card within 120 s) restarts capture at once; it is
                // not shown, or a dialog would stack every two minutes.
                if (swiperError != SwiperError.CARD_READ_TIME_OUT) {
                    showMessageDialog(R.string.error, swiperError.toString());
                }
            }

            @Override
            public void onStartTokenGeneration() {
                // Shows progress while the reader produces a token; onTokenGenerated or onError
                // removes it.
                showPaymentFragment();
            }

            @Override
            public void onSwiperConnected() {

            }

            @Override
            public void onSwiperDisconnected() {
                // The swipe prompt is visible only between a ready-for-card signal and a
                // disconnect.
                swipeCardLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSwiperReadyForCard() {
                swipeCardLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTokenGenerated(CCConsumerAccount ccConsumerAccount, CCConsumerError error) {
                removePaymentFragment();
                if (error != null) {
                    showMessageDialog(R.string.error,error.getResponseMessage());
                } else {
                    // Contact fields are filled before saving so the saved account carries them,
                    // matching the order used in generateAccount.
                    populateAccount(ccConsumerAccount);
                    saveAccount(ccConsumerAccount);
                }
            }
        });
    }

    /**
     * Example: typing a further digit that keeps the same issuer returns here, while a change from
     * ISSUER_OTHER to a detected issuer restyles the background and both icons.
     */
    private void updateCardType() {
        if (cardIssuer.equals(cardInfo.getAccountType())) {
            return;
        }

        CardViewStyler.setCardBackground(cardLayout, this, cardInfo.getAccountType(), true);
        cardIssuer = cardInfo.getAccountType();
        CardViewStyler.setCardIcon(cardTypeImage, this, cardInfo.getAccountType());
        CardViewStyler.setCardColorIcon(cardTypeAccessoryImage, this, cardInfo.getAccountType());
    }

    private void configureMasking() {
        // Falls back to the first character of a string resource unless the SDK formatter supplies
        // its own mask character.
        char maskCharacter = getString(R.string.create_account_single_dot_text).charAt(0);

        CCConsumerCardFormatter cardFormatter = PaymentSdk.getInstance().getCardFormatter();
        CCConsumerMaskFormat maskFormat = null;
        CCConsumerExpirationDateSeparator expirationDateSeparator = null;
        if (cardFormatter != null) {
            // Each formatter setting overrides only when non-null; a null mask format or separator
            // skips the setter below, leaving the edit text's own default.
            maskCharacter = PaymentSdk.getInstance().getCardFormatter().getMaskCharacter() != null ?
                    PaymentSdk.getInstance().getCardFormatter().getMaskCharacter() : maskCharacter;

            maskFormat = PaymentSdk.getInstance().getCardFormatter().getCCConsumerMaskFormat() != null ?
                    PaymentSdk.getInstance().getCardFormatter().getCCConsumerMaskFormat() : null;

            expirationDateSeparator = PaymentSdk.getInstance().getCardFormatter().getCCConsumerExpirationDateSeparator() != null ?
                    PaymentSdk.getInstance().getCardFormatter().getCCConsumerExpirationDateSeparator() : null;
        }

        cardNumberEditText.setMaskCharacter(maskCharacter);

        if (maskFormat != null) {
            cardNumberEditText.setCCConsumerMaskFormat(maskFormat);
        }

        if (expirationDateSeparator != null) {
            expirationDateEditText.setCCConsumerExpirationDateSeparator(expirationDateSeparator);
        }

    }

    private void updateSubmitButton() {
        // Changes the button only when its state must flip: valid fields with a disabled button
        // enable it, and an invalid field with an enabled button disables it; otherwise nothing is
        // touched, so the alpha is not reapplied on every keystroke.
        if (cardNumberEditText.isCardNumberValid() && expirationDateEditText.isExpirationDateValid() && !createAccountButton.isEnabled()) {
            CardViewStyler.setEnabledAlpha(createAccountButton, true, true);
            createAccountButton.setEnabled(true);
        } else if (createAccountButton.isEnabled() && (!cardNumberEditText.isCardNumberValid() || !expirationDateEditText.isExpirationDateValid())) {
            CardViewStyler.setEnabledAlpha(createAccountButton, false, true);
            createAccountButton.setEnabled(false);
        }
    }

    private void setValidityIcon(ImageView validityView, boolean validity) {
        CardViewStyler.setValidationIcon(validityView, this, validity);
    }

    private void generateAccount() {
        // Progress is shown before the asynchronous call, and both callbacks remove it before
        // showing a result.
        showPaymentFragment();
        CCConsumer.getInstance().getApi().generateAccountForCard(cardInfo, new CCConsumerTokenCallback() {
            @Override
            public void onCCConsumerTokenResponse(CCConsumerAccount ccConsumerAccount) {
                // On success the form's contact fields are merged into the returned account, then
                // the account is saved to the customer.
                populateAccount(ccConsumerAccount);
                removePaymentFragment();
                saveAccount(ccConsumerAccount);
            }

            @Override
            public void onCCConsumerTokenResponseError(CCConsumerError error) {
                removePaymentFragment();
                // The screen stays open after an error, so the user can correct the fields and
                // press the button again.
                showMessageDialog(R.string.error, error.getResponseMessage());
            }
        });
    }

    /**
     * Reads six form fields each time it is called; empty fields become empty strings, not null.
     */
    private void populateAccount(CCConsumerAccount ccConsumerAccount) {
        ccConsumerAccount.setName(((EditText)findViewById(R.id.edit_text_name)).getText().toString());
        ccConsumerAccount.setEmail(((EditText)findViewById(R.id.edit_text_email)).getText().toString());
        ccConsumerAccount.setPhone(((EditText)findViewById(R.id.edit_text_phone)).getText().toString());
        ccConsumerAccount.setAddress(((EditText)findViewById(R.id.edit_text_street)).getText().toString());
        ccConsumerAccount.setCity(((EditText)findViewById(R.id.edit_text_city)).getText().toString());
        ccConsumerAccount.setRegion(((EditText)findViewById(R.id.edit_text_state)).getText().toString());
    }

    private void saveAccount(CCConsumerAccount ccConsumerAccount) {
        // Logs the account's string form before the bridge call.
        ConsumerLogger.logString(className, "[Account To Save]::" + ccConsumerAccount.toString());
        PaymentSdk.getInstance().getApiBridge().saveAccountToCustomer(ccConsumerAccount, new CCConsumerApiBridgeCallbacks() {
            @Override
            public void onApiResponse(CCConsumerApiBridgeResponse apiBridgeResponse) {
                // On a bridge error the message is shown and the screen stays open; otherwise the
                // activity finishes and returns to the previous screen.
                if (apiBridgeResponse.getCCConsumerError() != null) {
                    showMessageDialog(R.string.error, apiBridgeResponse.getCCConsumerError().getResponseMessage());
                } else{
                    finish();
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the issuer that updateCardType last applied, which onCreate reads back to restyle
        // the card preview.
        outState.putSerializable(accountTypeKey, cardIssuer);
    }



}
