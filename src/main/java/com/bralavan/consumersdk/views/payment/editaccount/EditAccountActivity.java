/*
 * Lets the user change the expiration date and default flag of an already stored payment account.
 * The account arrives as a parcelable under "account_edit_key", from the saved state or else the
 * launching intent. It is shown as a masked card preview whose expiration text mirrors the edit
 * field. The save button is enabled only while the entered date is valid. Saving copies the form
 * into the account, hides the payment fragment, sends the account through the API bridge, then
 * restores the fragment and either shows the error or closes the screen.
 */
package com.bralavan.consumersdk.views.payment.editaccount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.rendarel.android.geneticssale.R;
import com.bralavan.consumersdk.CCConsumerApiBridgeCallbacks;
import com.bralavan.consumersdk.domain.CCConsumerAccount;
import com.bralavan.consumersdk.domain.CCConsumerCardInfo;
import com.bralavan.consumersdk.domain.response.CCConsumerApiBridgeResponse;
import com.bralavan.consumersdk.enums.CCConsumerCardMaskSpacing;
import com.bralavan.consumersdk.enums.CCConsumerExpirationDateSeparator;
import com.bralavan.consumersdk.enums.CCConsumerMaskFormat;
import com.bralavan.consumersdk.utils.CCConsumerCardUtils;
import com.bralavan.consumersdk.utils.ConsumerLogger;
import com.bralavan.consumersdk.utils.CardViewStyler;
import com.bralavan.consumersdk.views.CCConsumerExpirationDateEditText;
import com.bralavan.consumersdk.views.CCConsumerUiTextChangeListener;
import com.bralavan.consumersdk.views.payment.BasePaymentActivity;
import com.bralavan.consumersdk.views.payment.PaymentSdk;

public class EditAccountActivity extends BasePaymentActivity {
  private static final String logTag = EditAccountActivity.class.getName();

  /**
   * The account being edited; it is changed in place by copyFormToAccount, sent to updateAccount
   * and written back in onSaveInstanceState.
   */
  private CCConsumerAccount account;

  /**
   * Scratch holder the expiration field writes into on every change; its date without separator is
   * what ends up on the account.
   */
  private CCConsumerCardInfo cardInfo;

  private CCConsumerExpirationDateEditText expirationDateEditText;

  private ImageView validExpirationImage;

  private Button saveButton;

  private TextView expirationDateView;

  private TextView cardNumberView;

  private TextView accountNumberView;

  private ImageView cardTypeAccessoryImage;

  private ImageView cardTypeImage;

  private SwitchCompat defaultAccountSwitch;

  private RelativeLayout cardLayout;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_account);

    // Saved state wins over the intent extra, so a recreated activity keeps the account stored by
    // onSaveInstanceState.
    if (savedInstanceState != null) {
      account = savedInstanceState.getParcelable("account_edit_key");
    } else if (getIntent().getParcelableExtra("account_edit_key") != null) {
      account = getIntent().getParcelableExtra("account_edit_key");
    }
    cardInfo = new CCConsumerCardInfo();

    cardLayout = findViewById(R.id.relative_layout_card);
    cardTypeImage = findViewById(R.id.image_view_card_type);
    accountNumberView = findViewById(R.id.text_view_account_number);
    expirationDateView = findViewById(R.id.text_view_expiration_date);
    saveButton = findViewById(R.id.button_save_account);
    cardNumberView = findViewById(R.id.text_view_card_number);
    cardTypeAccessoryImage = findViewById(R.id.image_view_card_type_accessory);
    defaultAccountSwitch = findViewById(R.id.switch_default_card);
    expirationDateEditText = findViewById(R.id.edit_text_expiration_date);
    validExpirationImage = findViewById(R.id.image_view_valid_expiration_date);

    Button buttonTitle = this.findViewById(R.id.button_title);
    buttonTitle.setText(R.string.edit_account_text);

    Button buttonBack = this.findViewById(R.id.button_back);
    buttonBack.setText(android.R.string.cancel);

    // Runs after the views are found because it sets the separator on expirationDateEditText, and
    // before populateFields, so the separator is already in place when the stored date is written
    // into the field.
    populateCardInfo();

    expirationDateEditText.setExpirationDateTextChangeListener(
        new CCConsumerUiTextChangeListener() {
          @Override
          public void onTextChanged() {
            // Mirrors the typed date onto the card preview; an empty field clears it.
            if (!TextUtils.isEmpty(expirationDateEditText.getText())) {
              expirationDateView.setText(expirationDateEditText.getText());
            } else {
              expirationDateView.setText("");
            }
            // Keeps cardInfo current on each keystroke so copyFormToAccount always reads the
            // latest entry.
            expirationDateEditText.setExpirationDateOnCardInfo(cardInfo);

            CardViewStyler.setValidationIcon(
                validExpirationImage,
                EditAccountActivity.this,
                expirationDateEditText.isExpirationDateValid());

            refreshSaveButton(true);
          }
        });

    // Toggling the switch only re-runs the validity check; it cannot enable saving while the date
    // is invalid.
    defaultAccountSwitch.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            refreshSaveButton(true);
          }
        });

    // A default account gets the explanation text here, and populateFields locks its switch.
    if (account.isDefaultAccount()) {
      this.findViewById(R.id.text_view_default_account_explanation).setVisibility(View.VISIBLE);
    }

    saveButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            submitAccountUpdate();
          }
        });

    buttonBack.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            finish();
          }
        });

    populateFields();
  }

  private void populateCardInfo() {
    // Both stay null when the formatter or the setting is absent; a null spacing is passed on to
    // getFormattedCard as is.
    Character maskCharacter = null;
    CCConsumerCardMaskSpacing cardMaskSpacing = null;

    if (PaymentSdk.getInstance().getCardFormatter() != null) {
      CCConsumerExpirationDateSeparator separator =
          PaymentSdk.getInstance().getCardFormatter().getCCConsumerExpirationDateSeparator();

      if (separator != null) {
        expirationDateEditText.setCCConsumerExpirationDateSeparator(separator);
      }

      if (PaymentSdk.getInstance().getCardFormatter().getCCConsumerCardMaskSpacing() != null) {
        cardMaskSpacing = PaymentSdk.getInstance().getCardFormatter().getCCConsumerCardMaskSpacing();
      }

      if (PaymentSdk.getInstance().getCardFormatter().getMaskCharacter() != null) {
        maskCharacter = PaymentSdk.getInstance().getCardFormatter().getMaskCharacter();
      }
    }

    // Fall back to the default dot when no mask character is configured
    char maskChar =
        maskCharacter != null
            ? maskCharacter.charValue()
            : getString(R.string.create_account_single_dot_text).charAt(0);

    // Masks the stored token, keeping only the last four digits visible; the same text fills both
    // the account line and the card preview.
    String formattedAccountNumber =
        CCConsumerCardUtils.getFormattedCard(
            account.getToken(),
            maskChar,
            CCConsumerMaskFormat.CARD_MASK_LAST_FOUR,
            cardMaskSpacing);

    accountNumberView.setText(formattedAccountNumber);

    cardNumberView.setText(formattedAccountNumber);
  }

  private void submitAccountUpdate() {
    // An invalid date stops here with a dialog, and no request is sent.
    if (!expirationDateEditText.isExpirationDateValid()) {
      showMessageDialog(
          R.string.error,
          getString(R.string.edit_account_card_invalid_expiration_date_text));
      return;
    }

    // The account is changed before the request, so after an error response it already holds the
    // new values.
    copyFormToAccount();

    // Paired with showPaymentFragment in the callback, which runs for success and error alike.
    removePaymentFragment();

    ConsumerLogger.logString(logTag, "[Account To Update]::" + account.toString());

    PaymentSdk.getInstance()
        .getApiBridge()
        .updateAccount(
            account,
            new CCConsumerApiBridgeCallbacks() {
              @Override
              public void onApiResponse(CCConsumerApiBridgeResponse ccConsumerApiBridgeResponse) {
                showPaymentFragment();

                // An error keeps the screen open for another try; only a response without an error
                // closes it.
                if (ccConsumerApiBridgeResponse.getCCConsumerError() != null) {
                  showMessageDialog(
                      R.string.error,
                      ccConsumerApiBridgeResponse.getCCConsumerError().getResponseMessage());
                } else {
                  finish();
                }
              }
            });
  }

  private void copyFormToAccount() {

    account.setExpirationDate(cardInfo.getExpirationDateWithoutSeparator());

    account.setDefaultAccount(defaultAccountSwitch.isChecked());
  }

  private void populateFields() {
    expirationDateEditText.setText(account.getExpirationDate());

    defaultAccountSwitch.setChecked(account.isDefaultAccount());

    if (account.isDefaultAccount()) {
      // Keeps an existing default account from being switched off here.
      defaultAccountSwitch.setClickable(false);
    }

    CardViewStyler.setCardBackground(cardLayout, this, account.getAccountType(), false);

    CardViewStyler.setCardIcon(cardTypeImage, this, account.getAccountType());

    CardViewStyler.setCardColorIcon(cardTypeAccessoryImage, this, account.getAccountType());

    // Runs last so the button ends up disabled even if setText or setChecked above fired the
    // listeners, which would otherwise have enabled it for an unchanged valid date.
    CardViewStyler.setEnabledAlpha(saveButton, false, false);

    saveButton.setEnabled(false);
  }

  private void refreshSaveButton(boolean animate) {
    // Acts only on a real change of state, so the alpha animation never replays: a valid date with
    // a disabled button enables it, an invalid date with an enabled button disables it, and the
    // other two cases do nothing.
    if (expirationDateEditText.isExpirationDateValid() && !saveButton.isEnabled()) {
      CardViewStyler.setEnabledAlpha(saveButton, true, animate);
      saveButton.setEnabled(true);

    } else if (saveButton.isEnabled() && !expirationDateEditText.isExpirationDateValid()) {
      CardViewStyler.setEnabledAlpha(saveButton, false, animate);
      saveButton.setEnabled(false);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stores the account under the same key onCreate reads first.
    outState.putParcelable("account_edit_key", account);
  }
}
