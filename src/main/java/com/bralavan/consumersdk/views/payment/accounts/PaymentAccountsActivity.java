/*
 * Lists the customer's saved payment accounts and hands one back to the caller. onCreate stores
 * the required API bridge and the optional card formatter in the PaymentSdk singleton, wires the
 * views and adapter, then fetches the accounts through the bridge. Tapping an account returns it
 * as the activity result, or in edit mode opens the edit screen; long-pressing a non-default
 * account deletes it after a confirmation dialog, and returning from the create or edit screens
 * reloads the list. When the Android Pay UI is enabled it also shows a buy button or a setup
 * prompt, and a ready wallet leads through a confirmation screen whose token becomes the result.
 * The public static helpers let anonymous callbacks reach the private members.
 */
package com.bralavan.consumersdk.views.payment.accounts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendarel.android.geneticssale.R;
import com.bralavan.consumersdk.CCConsumerApiBridge;
import com.bralavan.consumersdk.CCConsumerApiBridgeCallbacks;
import com.bralavan.consumersdk.androidpay.CCConsumerAndroidPayActivity;
import com.bralavan.consumersdk.androidpay.CCConsumerAndroidPayConfiguration;
import com.bralavan.consumersdk.androidpay.CConsumerConfirmationActivity;
import com.bralavan.consumersdk.domain.CCConsumerAccount;
import com.bralavan.consumersdk.domain.response.CCConsumerApiBridgeGetAccountsResponse;
import com.bralavan.consumersdk.domain.response.CCConsumerApiBridgeResponse;
import com.bralavan.consumersdk.utils.AmountFormatter;
import com.bralavan.consumersdk.utils.CardViewStyler;
import com.bralavan.consumersdk.views.payment.CCConsumerCardFormatter;
import com.bralavan.consumersdk.views.payment.PaymentSdk;
import com.bralavan.consumersdk.views.payment.accounts.adapter.AccountAdapter;
import com.bralavan.consumersdk.views.payment.createaccount.CreateAccountActivity;
import com.bralavan.consumersdk.views.payment.editaccount.EditAccountActivity;
import com.google.android.gms.wallet.fragment.SupportWalletFragment;

import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;

/**
 * This activity displays the saved accounts and is the entry-point into the payment-framework.
 */
public final class PaymentAccountsActivity extends CCConsumerAndroidPayActivity {

    /**
     * Extra under which the token from the confirmation screen is copied into this activity's
     * result intent.
     */
    public static final String ANDROID_PAY_TOKEN_RESPONSE_KEY = "android_pay_token_response_key";

    /**
     * Class key used to pass a custom implementation of CCConsumerApiBridge to this activity.
     */
    public static final String API_BRIDGE_IMPL_KEY = "api_bridge_implementation_key";

    /**
     * Optional extra holding a CCConsumerCardFormatter; when present it replaces the formatter
     * stored in PaymentSdk.
     */
    public static final String CARD_FORMAT_OPTIONS_KEY = "card_format_options_key";

    /**
     * Request code for this activity when starting from another.
     */
    public static final int PAYMENT_ACTIVITY_REQUEST_CODE = 3;

    /**
     * Key for the selected account returned upon clicking on an account.
     */
    public static final String PAYMENT_ACTIVITY_ACCOUNT_SELECTED = "payment_activity_account_selected";

    /**
     * Toggles edit mode and is hidden whenever the list is empty.
     */
    private Button editButton;
    /**
     * These three views are looked up only in getWalletEnvironment, which onCreate calls when the
     * Android Pay UI is enabled.
     */
    private LinearLayout androidPayLayout;
    private LinearLayout setupAndroidPayLayout;
    private TextView androidPayTotalView;
    private AccountAdapter accountsAdapter;
    private TextView notFoundMessageView;
    /**
     * In edit mode a tap opens the edit screen instead of returning the account; saved across
     * recreation under "list_edit_mode_key".
     */
    private boolean editMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts);

        // The bridge extra is required: without it creation fails with IllegalArgumentException
        // before any view is wired.
        if (getIntent().getParcelableExtra(API_BRIDGE_IMPL_KEY) == null) {
            throw new IllegalArgumentException(
                    CCConsumerApiBridge.class.getSimpleName() + " implementer object must be provided");
        }

        // Stored in the PaymentSdk singleton, from which every bridge call in this class fetches
        // it.
        PaymentSdk.getInstance().setApiBridge((CCConsumerApiBridge) getIntent()
                .getParcelableExtra(API_BRIDGE_IMPL_KEY));

        if (getIntent().getParcelableExtra(CARD_FORMAT_OPTIONS_KEY) != null) {
            PaymentSdk.getInstance().setCardFormatter((CCConsumerCardFormatter) getIntent()
                    .getParcelableExtra(CARD_FORMAT_OPTIONS_KEY));
        }

        // Restored before buildApiClient so the adapter is created with the saved mode.
        if (savedInstanceState != null) {
            editMode = savedInstanceState.getBoolean("list_edit_mode_key");
        }

        if (shouldUseAndroidPay()) {
            getWalletEnvironment();
        }

        // The views and adapter must exist before getButtonStyle, whose callback writes into them.
        buildApiClient();
        getButtonStyle();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("list_edit_mode_key", editMode);
    }


    /* ##################################################################
      API Bridge Interaction Methods
     ################################################################### */
    private void getButtonStyle() {
        // Loads the saved accounts through the bridge; an error shows a dialog, otherwise the
        // response is cast to the get-accounts type and its list is displayed.
        PaymentSdk.getInstance().getApiBridge().getAccounts(new CCConsumerApiBridgeCallbacks() {
            @Override
            public void onApiResponse(CCConsumerApiBridgeResponse apiResponse) {
                if (apiResponse.getCCConsumerError() != null) {
                    showError(PaymentAccountsActivity.this,
                            R.string.error,
                            apiResponse.getCCConsumerError().getResponseMessage());
                } else {
                    ArrayList<CCConsumerAccount> accounts =
                            ((CCConsumerApiBridgeGetAccountsResponse) apiResponse).getCCConsumerAccounts();
                    displayAccounts(PaymentAccountsActivity.this, accounts);
                }
            }
        });
    }

    private void deleteAccount(final CCConsumerAccount account) {
        // The spinner shown here is cleared as soon as the response arrives, whether or not the
        // delete succeeded.
        showPaymentFragment();
        PaymentSdk.getInstance().getApiBridge().deleteCustomerAccount(account, new CCConsumerApiBridgeCallbacks() {
            @Override
            public void onApiResponse(CCConsumerApiBridgeResponse apiResponse) {
                clearPaymentFragment(PaymentAccountsActivity.this);
                if (apiResponse.getCCConsumerError() != null) {
                    showError2(PaymentAccountsActivity.this,
                            R.string.error,
                            apiResponse.getCCConsumerError().getResponseMessage());
                } else {
                    // On success the account leaves the list locally without a refetch; when the
                    // last one goes, edit mode ends, the empty message fades in and the edit
                    // button hides.
                    getAdapter(PaymentAccountsActivity.this).removeAccount(account);
                    if (getAdapter(PaymentAccountsActivity.this).getItemCount() == 0) {
                        setEditMode(PaymentAccountsActivity.this, false);
                        setNotFoundVisible(PaymentAccountsActivity.this, true);
                        getEditButton(PaymentAccountsActivity.this).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /* ##################################################################
     Activity Response Methods
    ################################################################### */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 comes from fetchPublicKey (create account) and 2 from openEditAccount; either return,
        // whatever its result code, leaves edit mode and reloads the list.
        if (requestCode == 10 ||
                requestCode == 2) {
            getConfirmationStyle();
        }
        // 5 is the confirmation screen started in onWalletReady; only a result carrying the token
        // ends this activity, after clearing the merchant transaction id and copying the token
        // into the result intent as RESULT_OK.
        if (requestCode == 5 &&
                data != null && data.hasExtra(ANDROID_PAY_TOKEN_RESPONSE_KEY)) {
            CCConsumerAndroidPayConfiguration.getInstance().setMerchantTransactionId(null);
            getIntent().putExtra(ANDROID_PAY_TOKEN_RESPONSE_KEY,
                    (Parcelable) data.getParcelableExtra(ANDROID_PAY_TOKEN_RESPONSE_KEY));
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
        // Request code 1 removes the spinner and shows the communication error dialog.
        if (requestCode == 1) {
            removePaymentFragment();
            showError(PaymentAccountsActivity.this,
                    R.string.error,
                    getString(R.string.confirmation_activity_android_pay_comm_error));
        }
    }

    /* ##################################################################
       Android Pay
      ################################################################### */

    private void getWalletEnvironment() {
        androidPayLayout = (LinearLayout) findViewById(R.id.linear_layout_android_pay);
        setupAndroidPayLayout = (LinearLayout) findViewById(R.id.linear_layout_setup_android_pay);
        androidPayTotalView = (TextView) findViewById(R.id.text_view_android_pay_total);
    }

    @Override
    public void onWalletReady() {
        // maskedWallet and cart are inherited from the superclass; the outcome comes back through
        // onActivityResult with code 5.
        Intent intent = new Intent(PaymentAccountsActivity.this, CConsumerConfirmationActivity.class);
        intent.putExtra("wallet_key", maskedWallet);
        intent.putExtra("wallet_cart_key", cart);
        startActivityForResult(intent, 5);
    }

    @Override
    public void onBuyFragmentReady(SupportWalletFragment walletFragment) {
        // Replaces whatever buy button the frame already holds with the given fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_layout_android_pay_buy_button, walletFragment)
                .commit();
    }

    @Override
    public void onPayAvailabilityChecked(boolean isPayAvailable) {
        // Shows the cart total and buy section when Android Pay is available, otherwise the setup
        // section instead.
        if (isPayAvailable) {
            androidPayTotalView.setText(AmountFormatter.formatCurrency(cart.getTotalPrice()));
            androidPayLayout.setVisibility(View.VISIBLE);
            setupAndroidPayLayout.setVisibility(View.GONE);
        } else {
            androidPayLayout.setVisibility(View.GONE);
            setupAndroidPayLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean shouldUseAndroidPay() {
        // The same flag decides in onCreate whether the Android Pay views are looked up.
        return CCConsumerAndroidPayConfiguration.getInstance().isAndroidPayUiEnabled();
    }


    /* ##################################################################
      Helper Methods
     ################################################################### */

    private void buildApiClient() {
        ((Button) findViewById(R.id.button_title)).setText(R.string.accounts_text);
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller receives the default cancelled result.
                finish();
            }
        });
        findViewById(R.id.button_add_new_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreateAccount(PaymentAccountsActivity.this);
            }
        });

        editButton = (Button) findViewById(R.id.button_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(PaymentAccountsActivity.this, !isEditMode(PaymentAccountsActivity.this));
            }
        });

        editButton = (Button) findViewById(R.id.button_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(PaymentAccountsActivity.this, !isEditMode(PaymentAccountsActivity.this));
            }
        });

        RecyclerView list = (RecyclerView) findViewById(R.id.recycler_view_accounts);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setHasFixedSize(true);
        notFoundMessageView = (TextView) findViewById(R.id.textview_not_found_message);
        // Built with the current edit mode, restored from saved state when there is one.
        accountsAdapter = new AccountAdapter(new AccountAdapter.AccountListener() {
            @Override
            public void onAccountClick(CCConsumerAccount account) {
                // Outside edit mode the account is put into this activity's own launching intent,
                // which is returned as RESULT_OK.
                if (!isEditMode(PaymentAccountsActivity.this)) {
                    getIntent().putExtra(PAYMENT_ACTIVITY_ACCOUNT_SELECTED, account);
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                } else {
                    openEditAccount(PaymentAccountsActivity.this, account);
                }

            }

            @Override
            public void onAccountLongClick(CCConsumerAccount account) {
                // The default account cannot be deleted from here; others ask for confirmation
                // first.
                if (!account.isDefaultAccount()) {
                    confirmDeleteAccount(PaymentAccountsActivity.this, account);
                }
            }
        }, editMode);
        list.setAdapter(accountsAdapter);
    }

    private void getConfirmationStyle() {
        // Leaves edit mode before reloading so the refreshed list shows no arrows and the button
        // reads edit again.
        accountsAdapter.setArrowsVisible(false);
        editMode = false;
        updateEditButtonText(false);
        getButtonStyle();
    }

    private void fetchPublicKey() {
        Intent intent = new Intent(PaymentAccountsActivity.this, CreateAccountActivity.class);
        // The result returns through onActivityResult with code 10, which reloads the list.
        startActivityForResult(intent, 10);
    }

    private void openEditAccount(CCConsumerAccount account) {
        Intent intent = new Intent(this, EditAccountActivity.class);
        intent.putExtra("account_edit_key", account);
        startActivityForResult(intent, 2);
    }

    private void setEditMode(boolean isEditMode) {
        accountsAdapter.setArrowsVisible(isEditMode);
        // Reads the mode back from the adapter so editMode always matches what the list shows.
        editMode = accountsAdapter.isArrowsVisible();
        updateEditButtonText(editMode);
    }

    private void updateEditButtonText(boolean isEditMode) {
        // In edit mode the button offers cancel, otherwise the edit label.
        editButton.setText(isEditMode ? android.R.string.cancel : R.string.accounts_edit_text);
    }

    private void confirmDeleteAccount(final CCConsumerAccount account) {
        // Not cancelable, so only OK, which deletes, or Cancel closes it.
        new AlertDialog.Builder(PaymentAccountsActivity.this)
                .setTitle(R.string.accounts_confirm_delete_text)
                .setMessage(R.string.accounts_delete_account_text)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAccount(account);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void setNotFoundVisible(boolean isVisible) {
        // Fades the message to full or zero opacity, passing 100 as the duration argument.
        CardViewStyler.fadeView(notFoundMessageView, isVisible ? 1 : 0, 100);
    }

    /**
     * These static wrappers forward to private instance methods, letting anonymous listeners and
     * callbacks reach them through an explicit activity reference.
     */
    public static void openCreateAccount(PaymentAccountsActivity activity) {
        activity.fetchPublicKey();
    }

    public static void showError2(PaymentAccountsActivity activity, int title, String body) {
        activity.showMessageDialog(title, body);
    }

    public static void confirmDeleteAccount(PaymentAccountsActivity activity, CCConsumerAccount account) {
        activity.confirmDeleteAccount(account);
    }

    public static void setNotFoundVisible(PaymentAccountsActivity activity, boolean visible) {
        activity.setNotFoundVisible(visible);
    }

    public static void displayAccounts(PaymentAccountsActivity activity, ArrayList<CCConsumerAccount> accounts) {
        activity.displayAccounts(accounts);
    }

    public static boolean isEditMode(PaymentAccountsActivity activity) {
        return activity.editMode;
    }

    public static void setEditMode(PaymentAccountsActivity activity, boolean isEditMode) {
        activity.setEditMode(isEditMode);
    }

    public static void deleteAccount(PaymentAccountsActivity activity, CCConsumerAccount account) {
        activity.deleteAccount(account);
    }

    public static AccountAdapter getAdapter(PaymentAccountsActivity activity) {
        return activity.accountsAdapter;
    }

    public static Button getEditButton(PaymentAccountsActivity activity) {
        return activity.editButton;
    }

    public static void clearPaymentFragment(PaymentAccountsActivity activity) {
        activity.removePaymentFragment();
    }

    public static void showError(PaymentAccountsActivity activity, int title, String body) {
        activity.showMessageDialog(title, body);
    }

    public static void openEditAccount(PaymentAccountsActivity activity, CCConsumerAccount account) {
        activity.openEditAccount(account);
    }

    private void displayAccounts(ArrayList<CCConsumerAccount> accounts) {
        // An empty list shows the message and hides the edit button; only a non-empty list
        // replaces the adapter's contents, cleared first so a reload does not append to old
        // entries.
        if (accounts.isEmpty()) {
            setNotFoundVisible(true);
            editButton.setVisibility(View.GONE);
        } else {
            setNotFoundVisible(false);
            if (accountsAdapter != null) {
                accountsAdapter.clearAccounts();
                accountsAdapter.addAccounts(accounts);
            }
            editButton.setVisibility(View.VISIBLE);
        }
    }
}
