package com.bralavan.consumersdk.androidpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bralavan.consumersdk.CCConsumer;
import com.bralavan.consumersdk.CCConsumerApiCallbacks;
import com.bralavan.consumersdk.androidpay.wallet.CardNetworkMapper;
import com.bralavan.consumersdk.androidpay.wallet.WalletHelper;
import com.bralavan.consumersdk.domain.request.CCConsumerAndroidPayGetTokenRequest;
import com.bralavan.consumersdk.domain.response.CCConsumerApiPublicKeyResponse;
import com.bralavan.consumersdk.domain.response.CCConsumerApiResponse;
import com.bralavan.consumersdk.utils.ConsumerLogger;
import com.bralavan.consumersdk.views.payment.BasePaymentActivity;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.fragment.SupportWalletFragment;
import com.google.android.gms.wallet.fragment.WalletFragmentInitParams;
import com.google.android.gms.wallet.fragment.WalletFragmentOptions;
import com.google.android.gms.wallet.fragment.WalletFragmentStyle;
import com.google.gson.GsonBuilder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentMethodToken;
import com.google.android.gms.wallet.Wallet;

/**
 * Base Activity class to handle and initiate the Android Pay flow
 */
public abstract class CCConsumerAndroidPayActivity extends BasePaymentActivity implements GoogleApiClient.OnConnectionFailedListener
{
	public static final String ANDROID_PAY_TOTAL_AMOUNT_KEY = "wallet_cart_key";

	private static final String TAG = CCConsumerAndroidPayActivity.class.getSimpleName();
	public MaskedWallet maskedWallet;
	public Cart cart;
	private GoogleApiClient apiClient;

	/**
	 * Event called when the Android Pay availability check is complete. Derived implementations must implement this event to handle the
	 * availability of Android Pay.
	 *
	 * @param isReadyToPay A boolean value indicating whether Android Pay is available
	 */
	public abstract void onPayAvailabilityChecked(boolean isReadyToPay);

	/**
	 * Event called when the masked wallet has been received. Derived implementations can override this event to handle it.
	 */
	public void onWalletReady()
	{
	}

	/**
	 * Event called when the masked wallet has been changed. Derived implementations can override this event to handle it.
	 */
	public void onWalletUpdated()
	{
	}

	/**
	 * Event called to indicate Android Pay payment is ready.  Derived implementations can override this event to handle follow up calls to
	 * BralaVan API.
	 *
	 * @param tokenRequest  The token request data needed to retrieve Android payload data
	 * @param googleWallet  The Google data object for Android Pay
	 */
	public void onTokenReady(CCConsumerAndroidPayGetTokenRequest tokenRequest, FullWallet googleWallet)
	{
	}

	/**
	 * Event called when the {@link SupportWalletFragment} that houses the buy button is ready. Derived implementations can override this
	 * event to add the buy button to their View.
	 *
	 * @param buyFragment The support Wallet fragment that contains the buy button.
	 */
	public void onBuyFragmentReady(SupportWalletFragment buyFragment)
	{
	}

	/**
	 * Event called when the {@link SupportWalletFragment} that houses the confirmation button is ready.  Derived implementations can
	 * override this event to add the confirmation button to their View.
	 *
	 * @param confirmationFragment The support Wallet fragment that contains the confirmation button
	 */
	public void onConfirmationFragmentReady(SupportWalletFragment confirmationFragment)
	{
	}

	/**
	 * Indicates whether Android Pay is set up in this activity. Returns true by default. When false, no total amount may be passed to the
	 * activity.
	 *
	 * @return A boolean indicating whether Android Pay is used in this activity.
	 */
	public boolean shouldUseAndroidPay() { return true; }

	/**
	 * A function used to create a {@link SupportWalletFragment} for use with the buy button.
	 *
	 * @param activity the Activity that builds the fragment
	 * @param publicKey the merchant public key
	 *
	 * @return Wallet fragment containing the button
	 */
	public static SupportWalletFragment createMaskedWalletFragment(CCConsumerAndroidPayActivity activity, String publicKey)
	{
		return activity.buildMaskedWalletFragment(publicKey);
	}

	/** A function used to create a {@link SupportWalletFragment} for use with the buy button. */
	private SupportWalletFragment buildMaskedWalletFragment(String publicKey)
	{
		WalletFragmentStyle style = getButtonStyle();

		// Theme 1: light, mode 1: buy button
		SupportWalletFragment walletFragment = SupportWalletFragment.newInstance(WalletFragmentOptions.newBuilder().setEnvironment(getWalletEnvironment()).setFragmentStyle(style).setTheme(1).setMode(1).build());

		final MaskedWalletRequest maskedWalletRequest = WalletHelper.createMaskedWalletRequest(this.cart, publicKey);

		WalletFragmentInitParams.Builder startParamsBuilder = WalletFragmentInitParams.newBuilder();

		startParamsBuilder.setMaskedWalletRequest(maskedWalletRequest);
		startParamsBuilder.setMaskedWalletRequestCode(4);

		walletFragment.initialize(startParamsBuilder.build());

		ConsumerLogger.logMaskedWalletRequest(TAG + ":[Creating Masked Wallet]", maskedWalletRequest);
		return walletFragment;
	}

	/** Fetches the merchant public key and builds the buy fragment from it */
	public static void requestPublicKey(CCConsumerAndroidPayActivity activity)
	{
		activity.fetchPublicKey();
	}

	/** A function used to create a {@link SupportWalletFragment} for use with the confirmation button. */
	private SupportWalletFragment createConfirmationFragment()
	{
		WalletFragmentStyle style = getConfirmationStyle();

		// Theme 1: light, mode 2: selection details
		SupportWalletFragment walletFragment = SupportWalletFragment.newInstance(WalletFragmentOptions.newBuilder().setEnvironment(getWalletEnvironment()).setFragmentStyle(style).setTheme(1).setMode(2).build());

		WalletFragmentInitParams.Builder startParamsBuilder = WalletFragmentInitParams.newBuilder();

		startParamsBuilder.setMaskedWallet(this.maskedWallet);
		startParamsBuilder.setMaskedWalletRequestCode(5);

		walletFragment.initialize(startParamsBuilder.build());
		return walletFragment;
	}

	private int getWalletEnvironment()
	{
		// 3: test environment, 1: production environment
		return CCConsumerAndroidPayConfiguration.getInstance().isTestMode() ? 3 : 1;
	}

	/**
	 * Builds the Google API client for the configured wallet environment
	 *
	 * @return the Google API client
	 */
	private GoogleApiClient buildApiClient()
	{
		if (apiClient != null)
			return apiClient;

		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);

		Wallet.WalletOptions.Builder walletOptions = new Wallet.WalletOptions.Builder().setEnvironment(this.getWalletEnvironment());

		// Google Api Client Builder
		apiClient = builder
			   .addApi(Wallet.API, walletOptions.build())
			   .enableAutoManage(this, this)
			   .build();
		return apiClient;
	}

	private WalletFragmentStyle getButtonStyle()
	{
		return CCConsumerAndroidPayConfiguration.getInstance().getBuyWithAndroidButtonStyle();
	}

	private WalletFragmentStyle getConfirmationStyle()
	{
		return CCConsumerAndroidPayConfiguration.getInstance().getConfirmationFragmentStyle();
	}

	/** Checks to see if the device supports Android Pay */
	private void checkAndroidPayReady(GoogleApiClient apiClient)
	{
		// Check if the device supports Android Pay
		IsReadyToPayRequest request = CardNetworkMapper.createIsReadyToPayRequest(CCConsumerAndroidPayConfiguration.getInstance().getAllowedCards());

		Wallet.Payments.isReadyToPay(apiClient, request)
				.setResultCallback(new ResultCallback()
				{
					// Once the asynchronous call is returned
					public void onReadyToPayResult(BooleanResult result)
					{
						if (result.getStatus().isSuccess())
						{
							ConsumerLogger.logString(getLogTag(), "[isReadyToPay]::[" + result.getValue() + "]::[Status]::" + result.getStatus());

							if (result.getValue())
							{
								// Fetch the public key and show the buy fragment
								requestPublicKey(CCConsumerAndroidPayActivity.this);
							}
							else
							{
								// Not ready to accept Android Pay -- so hide controls
								onPayAvailabilityChecked(false);
							}
						}
						else
						{
							ConsumerLogger.logString(getLogTag(), "[Error checking for Android pay availability]::[Status]::[" + result.getStatus() + "]");
							onPayAvailabilityChecked(false);
						}
					}

					@Override
					public void onResult(Result result)
					{
						onReadyToPayResult((BooleanResult) result);
					}
				});
	}

	private void fetchPublicKey()
	{
		CCConsumer.getInstance().getApi().getPublicKey(new CCConsumerApiCallbacks()
		{
			@Override
			public void onApiResponse(CCConsumerApiResponse response)
			{
				if (response.getCCConsumerError() != null)
				{
					ConsumerLogger.logString(getLogTag(), "[Unable to get Merchant Specific Public Key]::[Error]:[" + response.getCCConsumerError().getResponseMessage() + "]");
					onPayAvailabilityChecked(false);
				}
				else if (response instanceof CCConsumerApiPublicKeyResponse)
				{
					CCConsumerApiPublicKeyResponse publicKeyResponse = (CCConsumerApiPublicKeyResponse) response;
					CCConsumerAndroidPayActivity.this.onBuyFragmentReady(createMaskedWalletFragment(CCConsumerAndroidPayActivity.this, publicKeyResponse.getPublicKey()));
					onPayAvailabilityChecked(true);
				}
			}
		});
	}

	/** A static tag used for logging purposes */
	public static String getLogTag()
	{
		return TAG;
	}

	private void onMaskedWalletReceived(final MaskedWallet wallet)
	{
		ConsumerLogger.logMaskedWallet(TAG + ":[Masked Wallet Received]", wallet);
		maskedWallet = wallet;

		this.onWalletReady();
	}

	private void onMaskedWalletUpdated(final MaskedWallet wallet)
	{
		ConsumerLogger.logMaskedWallet(TAG + " [Masked Wallet Updated]", wallet);
		maskedWallet = wallet;

		this.onWalletUpdated();
	}

	/** Requests the full wallet for the current cart and masked wallet */
	public void requestFullWallet()
	{
		if (cart == null ||  maskedWallet == null)
			throw new IllegalStateException("Missing Cart or Wallet object!");


		final FullWalletRequest request = WalletHelper.createFullWalletRequest(cart, maskedWallet.getGoogleTransactionId());
		ConsumerLogger.logFullWalletRequest(TAG + "[Full Wallet Request]", request);

		Wallet.Payments.loadFullWallet(this.buildApiClient(), /*Cart, Google Transaction ID pair*/ request, 6);
	}

	/**
	 * Called when the full wallet has been fetched. Its payment method token, if present, is turned into a token request.
	 *
	 * @param googleWallet The {@link FullWallet} associated with the request
	 */
	private void onFullWalletReceived(FullWallet googleWallet)
	{
		ConsumerLogger.logFullWallet(TAG + "[Full Wallet Received]", googleWallet);

		final PaymentMethodToken paymentMethodToken = googleWallet.getPaymentMethodToken();

		if (paymentMethodToken != null)
		{
			final CCConsumerAndroidPayGetTokenRequest ccTokenRequest = new GsonBuilder().create().fromJson(paymentMethodToken.getToken(), CCConsumerAndroidPayGetTokenRequest.class);

			this.onTokenReady(ccTokenRequest, googleWallet);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		int errCode = -1;

		if (data != null)
		{
			errCode = data.getIntExtra("com.google.android.gms.wallet.EXTRA_ERROR_CODE", -1);
			ConsumerLogger.logGoogleApiError(TAG, errCode);
		}

		switch (requestCode)
		{
			// Masked wallet request
			case 4:
			{
				if (resultCode == Activity.RESULT_OK && data != null)
				{
					if (data.hasExtra("com.google.android.gms.wallet.EXTRA_MASKED_WALLET"))
					{
						final MaskedWallet wallet = data.getParcelableExtra("com.google.android.gms.wallet.EXTRA_MASKED_WALLET");
						this.onMaskedWalletReceived(wallet);
					}
				}
				break;
			}
			// Masked wallet change
			case 5:
			{
				if (resultCode == Activity.RESULT_OK && data != null)
				{
					if (data.hasExtra("com.google.android.gms.wallet.EXTRA_MASKED_WALLET"))
					{
						final MaskedWallet wallet = data.getParcelableExtra("com.google.android.gms.wallet.EXTRA_MASKED_WALLET");
						this.onMaskedWalletUpdated(wallet);
					}
				}
				break;
			}
			// Full wallet request
			case 6:
			{
				if (resultCode == Activity.RESULT_OK && data != null)
				{
					if (data.hasExtra("com.google.android.gms.wallet.EXTRA_FULL_WALLET"))
					{
						final FullWallet googleWallet = data.getParcelableExtra("com.google.android.gms.wallet.EXTRA_FULL_WALLET");
						this.onFullWalletReceived(googleWallet);
					}
				}
				break;
			}
			case 1:
				ConsumerLogger.logGoogleApiError(TAG, errCode);
				break;
			default:
			{
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		ConsumerLogger.logConnectionResult(TAG, result);

		CCConsumerAndroidPayConfiguration.getInstance().setTestMode(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Either create the confirmation fragment from the passed wallet (or the saved one, which a change may have replaced) or start the flow
		if (this.getIntent().getParcelableExtra("wallet_key") != null)
		{
			maskedWallet = this.getIntent().getParcelableExtra("wallet_key");
			if (savedInstanceState != null && savedInstanceState.getParcelable("wallet_key") != null)
				maskedWallet = savedInstanceState.getParcelable("wallet_key");
			cart = this.getIntent().getParcelableExtra("wallet_cart_key");

			this.onConfirmationFragmentReady(this.createConfirmationFragment());
		}
		else
		// If no masked wallet was passed in the intent, we are in a first-run scenario
		{
			String totalAmount = this.getIntent().getStringExtra(ANDROID_PAY_TOTAL_AMOUNT_KEY);

			if (this.shouldUseAndroidPay())
			{
				if (totalAmount == null)
					throw new IllegalArgumentException("Total Amount for Android Pay must be provided!");

				cart = WalletHelper.createCart(totalAmount);

				this.checkAndroidPayReady(this.buildApiClient());
			}
			else if (totalAmount != null)
				throw new IllegalArgumentException("Invalid parameter Total Amount. Android Pay not Supported.");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putParcelable("wallet_key", maskedWallet);
	}
}
