/*
 * Shows the Android Pay confirmation screen for a masked wallet passed in the launching intent and
 * turns a confirmed order into a token. A tap on the confirm button shows progress and asks Google
 * for the full wallet; the base class routes that result to onTokenReady, which sends the wallet's
 * payment token to the consumer API. On success the token response is filled with cart, wallet and
 * transaction details, put into the launching intent and returned as RESULT_OK. On an API error a
 * dialog shows the message and the activity stays open.
 */
package com.bralavan.consumersdk.androidpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendarel.android.geneticssale.R;
import com.bralavan.consumersdk.CCConsumer;
import com.bralavan.consumersdk.CCConsumerApiCallbacks;
import com.bralavan.consumersdk.androidpay.enums.CurrencyCode;
import com.bralavan.consumersdk.domain.request.CCConsumerAndroidPayGetTokenRequest;
import com.bralavan.consumersdk.domain.response.CCConsumerApiAndroidPayTokenResponse;
import com.bralavan.consumersdk.domain.response.CCConsumerApiResponse;
import com.bralavan.consumersdk.utils.ConsumerLogger;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.fragment.SupportWalletFragment;

public final class CConsumerConfirmationActivity extends CCConsumerAndroidPayActivity implements View.OnClickListener
{
	private static final String TAG = CConsumerConfirmationActivity.class.getCanonicalName();

	/**
	 * Static forwarders used by the API callback in onTokenReady to act on the outer activity.
	 */
	public static void hideProgressFor(CConsumerConfirmationActivity activity)
	{
		activity.removePaymentFragment();
	}

	public static void showErrorFor(CConsumerConfirmationActivity activity, int errTitleResID, String s)
	{
		activity.showMessageDialog(errTitleResID, s);
	}

	public static void finishWithToken(CConsumerConfirmationActivity activity, CCConsumerApiAndroidPayTokenResponse ccTokenResponse)
	{
		activity.setTokenResultAndFinish(ccTokenResponse);
	}

	// Returns the token response to the caller and finishes the activity
	private void setTokenResultAndFinish(CCConsumerApiAndroidPayTokenResponse ccTokenResponse)
	{
		// The response is added to the same intent that launched the activity, and that intent
		// becomes the result, so the caller reads it under this key next to the original extras.
		this.getIntent().putExtra("android_pay_token_response_key", ccTokenResponse);
		setResult(RESULT_OK, this.getIntent());
		this.finish();
	}

	/** A static tag used for logging purposes */
	public static String getConfirmationTag()
	{
		return TAG;
	}

	private void confirmOrder()
	{
		// Progress is shown first because the full wallet arrives later through onActivityResult.
		showPaymentFragment();
		// Throws IllegalStateException if the cart or masked wallet is missing; the result comes
		// back under request code 6 and reaches onTokenReady only when it carries a payment method
		// token.
		this.requestFullWallet();
	}

	@Override
	public void onTokenReady(CCConsumerAndroidPayGetTokenRequest tokenRequest, FullWallet googleWallet)
	{
		CCConsumer.getInstance().getApi().generateTokenFromAndroidPayload(tokenRequest, new CCConsumerApiCallbacks()
		{
			@Override
			public void onApiResponse(CCConsumerApiResponse response)
			{
				// Progress is removed first, so it disappears on both the error and the success
				// path.
				hideProgressFor(CConsumerConfirmationActivity.this);

				if (response.getCCConsumerError() != null)
				{
					showErrorFor(CConsumerConfirmationActivity.this, R.string.error, response.getCCConsumerError().getResponseMessage());
					ConsumerLogger.logString(getConfirmationTag(), response.getCCConsumerError().getResponseMessage());
				}
				else
				{
					// A response of any other type without an error is ignored, leaving the
					// activity open with progress removed.
					if (response instanceof CCConsumerApiAndroidPayTokenResponse)
					{
						CCConsumerApiAndroidPayTokenResponse androidPayTokenResponse = (CCConsumerApiAndroidPayTokenResponse) response;
						// Total and currency come from the cart read from the intent, the Google
						// transaction id from the masked wallet, and the rest from the full wallet
						// just received.
						androidPayTokenResponse.setTotal(cart.getTotalPrice());
						androidPayTokenResponse.setCCCurrency(CurrencyCode.fromCode(cart.getCurrencyCode()));
						androidPayTokenResponse.setGoogleTransactionId(maskedWallet.getGoogleTransactionId());
						androidPayTokenResponse.setMerchantTransactionId(googleWallet.getMerchantTransactionId());
						androidPayTokenResponse.setPaymentDescriptions(googleWallet.getPaymentDescriptions());
						androidPayTokenResponse.setEmail(googleWallet.getEmail());

						ConsumerLogger.logString(getConfirmationTag(), androidPayTokenResponse.toString());

						finishWithToken(CConsumerConfirmationActivity.this, androidPayTokenResponse);
					}
				}
			}
		});
	}

	/**
	 * Left empty because, with a masked wallet in the intent, the base onCreate builds the
	 * confirmation fragment and skips the availability check.
	 */
	@Override
	public void onPayAvailabilityChecked(boolean isReadyToPay) {}

	@Override
	public void onConfirmationFragmentReady(SupportWalletFragment confirmationFragment)
	{
		// Called from the base onCreate before setContentView runs here; the commit is carried out
		// later, once the layout holding this frame exists.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.frame_layout_android_pay_confirmation_fragment, confirmationFragment)
				.commit();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The base class handles the wallet request codes first; for code 1 it only logs the
		// error, so here progress is also removed and a dialog is shown whose button closes the
		// activity.
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
			case 1:
				removePaymentFragment();
				this.showMessageDialog(R.string.error, getString(R.string.confirmation_activity_android_pay_comm_error), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						CConsumerConfirmationActivity.this.finish();
					}
				});
				break;
			default:
				break;

		}
	}

	@Override
	public void onClick(View v)
	{
		confirmOrder();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_android_pay_confirmation);
		// The confirm button drives confirmOrder through onClick.
		this.findViewById(R.id.button_confirm_order).setOnClickListener(this);
	}
}
