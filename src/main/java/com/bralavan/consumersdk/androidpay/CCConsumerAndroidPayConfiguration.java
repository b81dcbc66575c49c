/*
 * Holds one process-wide set of Android Pay settings, created with defaults on the first
 * getInstance call: USD currency, test mode on, debit and prepaid cards allowed, the mapper's
 * default card networks and the helper's default fragment styles. The payment activity reads test
 * mode, the allowed cards and both styles when it builds its Google client, availability request
 * and wallet fragments. A change therefore only reaches clients and fragments built after it.
 */
package com.bralavan.consumersdk.androidpay;

import com.bralavan.consumersdk.androidpay.enums.CurrencyCode;
import com.bralavan.consumersdk.androidpay.wallet.CardNetworkMapper;
import com.bralavan.consumersdk.androidpay.wallet.WalletHelper;
import com.google.android.gms.wallet.fragment.WalletFragmentStyle;

import java.util.ArrayList;

public class CCConsumerAndroidPayConfiguration
{
	private static CCConsumerAndroidPayConfiguration sInstance;

	private boolean mPhoneNumberRequired;
	private String mMerchantName;
	private boolean mAndroidPayUiEnabled;
	private String mMerchantTransactionId;
	private CurrencyCode mCCCurrency = CurrencyCode.USD;
	/**
	 * Test mode starts on; the payment activity maps it to wallet environment 3 when true and 1
	 * when false, and switches it off when a Google API connection fails.
	 */
	private boolean mTestMode = true;
	/**
	 * Passed as the allowed card list to CardNetworkMapper.createIsReadyToPayRequest in the
	 * payment activity's availability check.
	 */
	private ArrayList<Integer> mAllowedCards = CardNetworkMapper.getDefaultAllowedCards();
	private WalletFragmentStyle mBuyWithAndroidButtonStyle = WalletHelper.getDefaultBuyButtonStyle(); // Default button style for buy button
	private WalletFragmentStyle mConfirmationFragmentStyle = WalletHelper.getDefaultConfirmationStyle(); // Default fragment style for confirmation button
	private boolean mAllowDebitCard = true;
	private boolean mAllowPrepaidCard = true;

	private CCConsumerAndroidPayConfiguration() {}

	/**
	 * Creates the instance on the first call, without locking, and returns that same object and
	 * its settings on every later call.
	 */
	public static CCConsumerAndroidPayConfiguration getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new CCConsumerAndroidPayConfiguration();
		}
		return sInstance;
	}

	public boolean isPhoneNumberRequired()
	{
		return mPhoneNumberRequired;
	}

	public void setPhoneNumberRequired(boolean phoneNumberRequired)
	{
		mPhoneNumberRequired = phoneNumberRequired;
	}

	public String getMerchantName()
	{
		return mMerchantName;
	}

	public void setMerchantName(String merchantName)
	{
		mMerchantName = merchantName;
	}

	public boolean isAndroidPayUiEnabled()
	{
		return mAndroidPayUiEnabled;
	}

	public void setAndroidPayUiEnabled(boolean androidPayUiEnabled)
	{
		mAndroidPayUiEnabled = androidPayUiEnabled;
	}

	public String getMerchantTransactionId()
	{
		return mMerchantTransactionId;
	}

	public void setMerchantTransactionId(String merchantTransactionId)
	{
		mMerchantTransactionId = merchantTransactionId;
	}

	public CurrencyCode getCCCurrency()
	{
		return mCCCurrency;
	}

	public void setCCCurrency(CurrencyCode CCCurrency)
	{
		mCCCurrency = CCCurrency;
	}

	public boolean isTestMode()
	{
		return mTestMode;
	}

	public void setTestMode(boolean testMode)
	{
		mTestMode = testMode;
	}

	/**
	 * Returns the stored list itself, so a caller's changes to it appear in later availability
	 * checks.
	 */
	public ArrayList<Integer> getAllowedCards()
	{
		return mAllowedCards;
	}

	/**
	 * Stores the given list as is, with no copy or null check.
	 */
	public void setAllowedCards(ArrayList<Integer> allowedCards)
	{
		mAllowedCards = allowedCards;
	}

	public WalletFragmentStyle getBuyWithAndroidButtonStyle()
	{
		return mBuyWithAndroidButtonStyle;
	}

	public void setBuyWithAndroidButtonStyle(WalletFragmentStyle buyWithAndroidButtonStyle)
	{
		mBuyWithAndroidButtonStyle = buyWithAndroidButtonStyle;
	}

	public WalletFragmentStyle getConfirmationFragmentStyle()
	{
		return mConfirmationFragmentStyle;
	}

	public void setConfirmationFragmentStyle(WalletFragmentStyle confirmationFragmentStyle)
	{
		mConfirmationFragmentStyle = confirmationFragmentStyle;
	}

	public boolean isAllowDebitCard()
	{
		return mAllowDebitCard;
	}

	public void setAllowDebitCard(boolean allowDebitCard)
	{
		mAllowDebitCard = allowDebitCard;
	}

	public boolean isAllowPrepaidCard()
	{
		return mAllowPrepaidCard;
	}

	public void setAllowPrepaidCard(boolean allowPrepaidCard)
	{
		mAllowPrepaidCard = allowPrepaidCard;
	}
}
