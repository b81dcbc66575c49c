package com.bbpos.audio;

import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Facade over a single DeviceTransport. Each public method writes a log line tagged
 * "[EmvSwipeController]" and then forwards to the bridge. Void methods return nothing here, and
 * the listener interface declares the callbacks that carry results.
 */
public class Messages2 {

	
	/**
	 * Constants for different device swipe status.
	 */
	
	public enum SwipeStatus {
		NONE,
		INSERTED_CARD,
		NOT_ICC,
		BAD_SWIPE,
		MCR,
		MAG_HEAD_FAIL,
		NO_RESPONSE,
		TRACK2_ONLY,
		NFC_TRACK2,
		USE_ICC_CARD,
		TAP_CARD_DETECTED,
		MANUAL_PAN_ENTRY;
	}
	
	public enum CardEntryMode {
		SWIPE ,
		INSERT , 
		TAP, 
		SWIPE_OR_INSERT ,
		SWIPE_OR_TAP ,
		INSERT_OR_TAP ,
		SWIPE_OR_INSERT_OR_TAP,
		MANUAL_PAN_ENTRY,
		QR_CODE;
	}
	
	/**
	 * Constants for the device error codes.
	 */
	public enum DeviceErrorCode {
		
		UNKNOWN,					 //  Unknown error
		CMD_NOT_AVAILABLE,	   		 //	 Command not available
		TIMEOUT, 					 //  Timeout
		DEVICE_RESET,				 //	 Device reset
		DEVICE_BUSY,				 //  Device is busy
		INPUT_OUT_OF_RANGE,			 //	 Input out of range 
		INPUT_INVALID_FORMAT,		 //  Input invalid format
		INPUT_ZERO_VALUES,		     //	 Input invalid zero values
		INPUT_INVALID,				 //  Input invalid
		CASHBACK_NOT_SUPPORTED,		 //	 Cashback not supported
		CRC_ERROR,					 //  CRC (Cyclic Redundancy Check) error
		COMM_ERROR,					 //	 Communication error
		VOLUME_WARNING_NOT_ACCEPTED, //	 Volume warning not accepted
		FAIL_TO_START_AUDIO,	 	 //  Failed to start Audio
		COMM_LINK_UNINITIALIZED,	 //  Communication link has not been initialized	
		INVALID_FUNCTION_IN_CURRENT_MODE,
		USB_DEVICE_NOT_FOUND,
		USB_DEVICE_PERMISSION_DENIED,
		USB_NOT_SUPPORTED,
		HARDWARE_NOT_SUPPORTED,
		TAMPER,
		PCI_ERROR;
	}
	
	/**
	 * Constants for the device operation status.
	 */
	public enum OperationStatus {
		SUCCESS,					  // Operation succeed
		FAIL						  // Operation failed
	}
	
	/**
	 * Constants for the device TLV status.
	 */
	public enum TlvStatus {
		SUCCESS,					  //Operation succeed
		TAG_NOT_FOUND,				  //Tag not exist
		LENGTH_INCORRECT,			  //Length of input data is incorrect
		TLV_INCORRECT,				   // TLV data is incorrect
		BOOTLOADER_NOT_SUPPORT,		   // BootLoader version is not supported 
		TAG_NOT_ALLOWED_TO_ACCESS,	   // Tag is not allowed to access
		USER_DEFINED_DATA_NOT_ENALBLED,// User defined data is not enabled
		TAG_NOT_WRITTEN_CORRECTLY,	   //Tag was not written correctly
		INVALID_VALUE				   //invalid value for the tag
	}
	
	/**
	 * Constants for the types of session errors
	 */
	public enum SessionError {
		FIRMWARE_NOT_SUPPORTED,				//This firmware does not support session based functions
		INVALID_SESSION, 					//Session is invalid
		INVALID_VENDOR_TOKEN,				//Vendor token is invalid
		SESSION_NOT_INITIALIZED,			//Session is not initialized
	}
	
	/**
	 * Constants for the types of Audio Errors
	 */
	public enum AudioError {
		PHONE_NOT_SUPPORTED, 	// This Phone is not supported
		INTERRUPTED
	}
	
	public enum ConnectionType {
		NONE,
		AUDIO,
		USB
	}
	
	public enum IccPowerStatus {
		SUCCESS,
		NOT_YET_POWER_ON,
		NO_RESPONSE
	}
	
	public enum BatteryLevel {
		LOW,
		CRITICALLY_LOW
	}
	
	public enum DisplayMessage {
		AMOUNT,
		AMOUNT_OK_OR_NOT,
		APPROVED,
		CALL_YOUR_BANK,
		CANCEL_OR_ENTER,
		CARD_ERROR,
		DECLINED,
		ENTER_AMOUNT,
		ENTER_PIN,
		INCORRECT_PIN,
		INSERT_CARD,
		NOT_ACCEPTED,
		PIN_OK,
		PLEASE_WAIT,
		PROCESSING_ERROR,
		REMOVE_CARD,
		USE_CHIP_READER,
		USE_MAG_STRIPE,
		TRY_AGAIN,
		REFER_TO_YOUR_PAYMENT_DEVICE,
		TRANSACTION_TERMINATED,
		TRY_ANOTHER_INTERFACE,
		ONLINE_REQUIRED,
		PROCESSING,
		WELCOME,
		PRESENT_ONLY_ONE_CARD,
		CAPK_LOADING_FAILED,
		LAST_PIN_TRY,
		INSERT_OR_TAP_CARD,
		SELECT_ACCOUNT,
		APPROVED_PLEASE_SIGN,
		TAP_CARD_AGAIN,
		AUTHORISING,
		INSERT_SWIPE_OR_TRY_ANOTHER_CARD,
		INSERT_OR_SWIPE_CARD,
		MULTIPLE_CARDS_DETECTED,
		TIMEOUT,
		APPLICATION_EXPIRED,
		FINAL_CONFIRM,
		SHOW_THANK_YOU,
		PIN_TRY_LIMIT_EXCEEDED,
		NOT_ICC_CARD,
		CARD_INSERTED,
		CARD_REMOVED,
		NO_EMV_APPS,
	}
	
	public enum KeyType {
		TEK, 
		TAK,
		TPK
	}
	
	public enum EncryptionMode {
		TDES_ECB,
		TDES_CBC,
		AES_ECB,
		AES_CBC,
		MAC_ANSI_X9_9,
		MAC_ANSI_X9_19,
		MAC_METHOD_1,
		MAC_METHOD_2
	}
	
	public enum PaddingType {
		ZERO_PADDING,
		PKCS7
	}
	
	public enum RandomKeySource {
		BY_DEVICE_16_BYTES_RANDOM_NUMBER,
		BY_DEVICE_8_BYTES_RANDOM_NUMBER,
		BOTH,
		BY_SERVER_16_BYTES_WORKING_KEY,
		BY_SERVER_8_BYTES_WORKING_KEY,
		STORED_IN_DEVICE_16_BYTES_KEY
	}
	
	public enum ReadMode {
		READ_1ST,
		READ_NEXT
	}
	
	public enum ReaderMode {
		VAS,
		DUAL,
		SINGLE,
		PAYMENT
	}
	
	/**
	 * Constants for the types of Transaction Type replies
	 */
	public enum TransactionType {
		GOODS,
		SERVICES,
		CASHBACK,
		INQUIRY,
		TRANSFER,
		PAYMENT,
		REFUND
	}
	
	/**
	 * Constants for the result of Transactions
	 */
	public enum TransactionResult {
		 APPROVED,
		 TERMINATED,
		 DECLINED,
		 CANCELED_OR_TIMEOUT,
		 CAPK_FAIL,
		 NOT_ICC,
		 CARD_BLOCKED,
		 DEVICE_ERROR,
		 CARD_NOT_SUPPORTED,
		 MISSING_MANDATORY_DATA,
		 NO_EMV_APPS,
		 INVALID_ICC_DATA,
		 CONDITION_NOT_SATISFIED,
		 APPLICATION_BLOCKED,
		 ICC_CARD_REMOVED,
		 CANCELED,
		 TIMEOUT,
	}
	
	public enum CardDetectionStatus {
		WAITING_FOR_CARD,
		CARD_DETECTED,
		WAITING_CARD_REMOVAL,
		CARD_REMOVED,
		TIMEOUT,
		/**
		 * The detected card is not supported
		 * */
		CARD_NOT_SUPPORTED,
		/**
		* More than one card is detected
		* */
		MULTIPLE_CARD_DETECTED
	}
	
	/**
	 * Constants for the result of VAS Transactions
	 */
	public enum VasResult {
		SUCCESS,
		VAS_DATA_NOT_FOUND,
		VAS_DATA_NOT_ACTIVATED,
		USER_INTERVENTION_REQUIRED,
		INCORRECT_COMMAND_DATA,
		UNSUPPORTED_APP_VERSION,
		NON_VAS_CARD_DETECTED
	}
	
	/**
	 * Constants for the result of Referral Transactions
	 */
	public enum ReferralResult {
		 APPROVED,
		 DECLINED
	}
	
	public enum StartMode {
		START,
		START_WITH_FORCE_ONLINE
	}
	
	
	/**	
	 * EMV Swipe controller class listener
	 */
	public interface EmvSwipeControllerListener {

		/**
		 * BatteryLevel has only LOW and CRITICALLY_LOW, so this callback never reports a normal
		 * level.
		 */
		void onBatteryWarning(BatteryLevel batteryLevel);

		/**
		 * Notifies the application of a device error.
		 * @param error			Device error code.
		 * @param message		Device error message.
		 */
		void onReturnError(DeviceErrorCode error, String message);

		/**
		 * Notifies the application of required card entry mode.
		 * @param	cardEntryMode	Card entry mode.
		 */
		void onRequestCardEntryMode(CardEntryMode cardEntryMode);

		/**
		 * Notifies the application of the device swipe result.
		 * @param swipeStatus		Swipe status.
		 * @param data				Swipe data.
		 */
		void onReturnSwipeResult(SwipeStatus swipeStatus, Hashtable<String, String> data);

		/**
		 * Notifies the application that device is reset.
		 */
		void onDeviceReset();

		/**
		 * Values in this map are Object, unlike the String-only map of onReturnSwipeResult, so
		 * readers must cast per key.
		 */
		void onReturnCardDetectionResult(CardDetectionStatus status, Hashtable<String, Object> data);
		
		/**
		 * Notifies the application of TLV status code.
		 * @param status Status of tlv operation.
		 * @param tag		Tag related to this status.
		 */
		void onReturnTlvStatus(TlvStatus status, String tag);
		
		/**
		 * Notifies the application of a TLV status code.
		 * @param status Status of tlv operation.
		 */
		void onReturnTlvResult(TlvStatus status);
		
		/**
		 * Notifies the application of an operation status.
		 * @param status	Status of the operation.
		 * @param message	Message related to this status.
		 */
		void onReturnOperationStatus(OperationStatus status, String message);
		
		/**
		 * Notifies the application of information string.
		 * @param info String of information.
		 */
		void onReturnInfoString(String info);
		
		
		/**
		 * Notifies the application of detail information string.
		 * @param detail String of detail information.
		 */
		void onReturnDetailString(String detail);
		
		/**
		 * Notifies the application of response string.
		 * @param response String of response.
		 */
		void onReturnResponseString(String response);
		
		/**
		 * Notifies the application of data string.
		 * @param data	String of data.
		 */
		void onReturnDataString(String data);

		/**
		 * Notifies the application of device output strings.
		 * @param str Strings of device output.
		 */
		void onReturnStringArray(String[] str);

		/**
		 * Notifies the application of device output string list.
		 * @param str 	Device output strings.
		 */
		void onReturnStringList(String[] str);
		
		/**
		 * Notifies the application of Error Status Code.
		 * @param isSuccess	Indicates status of operation
		 * @param message	Message refer to Operation Status
		 * @param errorCode Integer value by the device
		 */
		void onReturnStatusCode(boolean isSuccess, String message, int errorCode);
		
		/**
		 * Notifies the application of Status Message.
		 * @param isSuccess	Indicates status of operation
		 * @param message	Message refer to Operation Status
		 */
		void onReturnStatusMessage(boolean isSuccess, String message);
		
		/**
		 * Notifies the application of the device battery level.
		 * @param volt 	Device battery level.
		 */
		void onReturnBatteryLevel(double volt);
		
		/**	
		 * Notifies the application that the device is waiting for PIN entry.
		 */
		void onRequestPinEntry();
		
		/**	
		 * Notifies the application that PIN entry has been canceled.
		 */
		void onRequestCancelPin();
		
		/**
		 * Notifies the application that the device requested for clearing up display.
		 */
		void onRequestClearDisplay();
		
		/**
		 * Notifies the application that the device requested for final confirmation. 
		 */
		void onRequestFinalConfirm();
		
		/**	
		 * Notifies the application that the card holder should remove the card.
		 */
		void onRequestCardRemoval();

		void onReturnNfcStatus(Hashtable<String, Object> data);
		
		/**
		 * Notifies the application that the power button was pressed.
		 */
		void onPowerButtonPressed();
		
		/**
		 * Notifies the application of device entering standby mode.
		 */
		void onEnterStandbyMode();
		
		/**
		 * Notifies the application of device powering down.
		 */
		void onPowerDown();
		
		void onRequestOnlineProcess(String tlv);
		
		/**
		 * Notifies the application that the EMV transaction can be started.
		 */
		void onRequestStartEmv();
		
		/**	
		 * Notifies the application of a list of application on card for selection.
		 * @param appList	Application names.
		 */
		void onRequestSelectApplication(ArrayList<String> appList);

		void onReturnBatchData(String tlv);

		void onReturnTransactionResult(TransactionResult transactionResult, Hashtable<String, String> decodeData);
		
		void onReturnVasResult(VasResult vasResult, Hashtable<String, Object> resultData);
		
		void onReturnReversalData(String tlv);
		
		/**
		 * Tag data here is keyed by Integer, not by String as in the other result maps.
		 */
		void onReturnTagData (Hashtable<Integer, String> data);
		
		/**
		 * Callback method to return the OTA status
		 * */
		void onReturnOtaStatus (boolean status, String musicParam);
		
		/**
		 * Callback method to return the readiness to get the OTA status
		 * */
		void onReadyToGetOtaStatus (boolean status, String message);
		
		void onReturnDeviceInfo (Hashtable<String, String> data);
		
		void onRequestSetAmount();
		
		void onReturnEncryptDataResult(boolean isSuccess, Hashtable<String, String> ksnAndEncryptedData);
		
		void onReturnEncryptPinResult(boolean isSuccess, Hashtable<String, String> ksnAndEncryptedPinBlock);
		
		/**
		 * Callback function to return the getEmvCardNumber result
		 * @param isSuccess  result of transaction
		 * @param maskedPan	the masked card number
		 * */
		void onReturnEmvCardNumber(boolean isSuccess, String maskedPan);
		
		/**
		 * Callback function to return the getEmvCardData result
		 * @param isSuccess result of transaction
		 * @param maskedMagStripeData EMV masked mag-stripe data TLV string
		 * */
		void onReturnEmvCardDataResult(boolean isSuccess, String maskedMagStripeData);
		
		void onDeviceHere(boolean isDeviceHere);
		
		void onRequestTerminalTime();
		
		void onRequestDisplayMessage(DisplayMessage displayMessage);
		
		void onReturnKeyInfo(Hashtable<String, String> keyInfo);
		
		/**
		 * Callback function to return the power on icc result
		 * @param isSuccess result of transaction
		 * @param ATR atr
		 * @param ksn ksn
		 * */
		void onReturnPowerOnIccResult(boolean isSuccess, String ATR, String ksn, int IccPowerStatus);
		
		/**
		 * Callback function to return the power off icc result
		 * @param isSuccess result of transaction
		 * */
		void onReturnPowerOffIccResult(boolean isSuccess);
		
		
		void onRequestMultiCard();
		
		void onDeviceEvent();
		
		void onReturnCancelCheckCardResult(boolean isSuccess);
		
		/**
		 * Callback function to return nfc data exchange apdu result
		 * @param isSuccess result of data exchange
		 * @param data returned data
		 * */
		void onReturnNfcDataExchangeResult(boolean isSuccess, Hashtable<String, String> data);
		
		/**
		 * Callback function to return the readAID result
		 * @param readAIDResults the read AID results
		 * */
		void onReturnReadAIDResult(Hashtable<String, Object> readAIDResults);
		
		/**
		 * Callback function to return the updateAID result with a TlvStatus per entry
		 * */
		void onReturnUpdateAIDResult(Hashtable<String, Messages2.TlvStatus> updateAIDResults);
		
		/**
		 * @param isSuccess if load is success or not
		 * */
		void onReturnUpdateCAPKResult(boolean isSuccess);
		
		/**
		 * Callback function to return the capk detail
		 * @param capk the capkEntry returned from the reader
		 * */
		void onReturnCapkDetail(CapkEntry capk);
		
		/**
		 * Callback function to return the findCAPKLocation result
		 * @param capkLocation the capk location
		 * */
		void onReturnCAPKLocation(String capkLocation);
			
		
		/**
		 * Callback function to return the getCAPKList result
		 * @param capkList the list of capkEntry
		 * */
		void onReturnCAPKList(List<CapkEntry> capkList);
		
		void onReturnSessionError(SessionError sessionError, String description);
		
		void onRequestCardSwipe();
		
		void onRequestCardTap();

		void onRequestRetryCard();

		/**
		 * Audio Error Callback
		 * @param audioError audio Error
		 * */
		void onAudioError(AudioError audioError);
		
		/**
		 * Notify that one of the device has become connected
		 * */
		void onUsbConnected();
		
		/**
		 * Notify that the device has disconnected
		 * */
		void onUsbDisconnected();
		
		/**
		 * Notifies the application of the EMV report list
		 * @param emvReportList the EMV report list
		 */
		void onReturnEmvReportList(Hashtable<String, String> emvReportList);
		
		/**
		 * Notifies the application of the EMV report
		 * @param emvReport the emv report
		 */
		void onReturnEmvReport(String emvReport);
		
		/**
		 * Notifies the application of a raw response
		 * @param data the raw response
		 */
		void onReturnRawResponse(String data);
		
		/**
		 * Notifies the application of the session initialized
		 */
		void onSessionInitialized();
	}
	
	/**
	 * Each constructor call builds its own bridge, and every forwarding method dereferences it. It
	 * stays in use until deleteEmvSwipeController releases it.
	 */
	public com.bbpos.audio.DeviceTransport bridge;
	/**
	 * Set only by getInstance and cleared only by deleteEmvSwipeController. Objects built directly
	 * with the constructor are never stored here, so getInstance does not return them.
	 */
	public static Messages2 instance;
	/**
	 * Reads false until the first construction, and every constructor call overwrites it.
	 */
	public static boolean isOtaAvailable;
	
	public Messages2(Context context, EmvSwipeControllerListener listener) {
		// The listener is bound at construction. Later getInstance calls replace it through the
		// static DeviceTransport.listener field instead of rebuilding the bridge.
		bridge = new com.bbpos.audio.DeviceTransport(context, listener);
		// Class.forName loads and initializes the named class, so its static initializers run
		// during this constructor.
		isOtaAvailable = isClassAvailable("com.bbpos.bbdevice.ota.BBDeviceOTAController");
	}
	
	/**
	 * Initializes the EmvSwipeController object.
	 * @param context 	Application context.
	 * @param listener	EmvSwipeControllerListener object to receive the callback from EmvSwipeController.
	 */
	public static Messages2 getInstance(Context context, EmvSwipeControllerListener listener) {
		// Logged before any argument check, so rejected calls still leave a log line.
		Log.writeEmvLog("[EmvSwipeController] [getInstance]");
		// The listener is checked first, so a null listener throws even when an instance already
		// exists, and the old listener stays in place.
		if (listener == null) {
			throw new IllegalArgumentException("EmvSwipeControllerListener cannot be null");
		} else if (instance == null) {
			// Context is checked only when a new instance is created. On reuse the context
			// argument is ignored entirely, even if it is null.
			if (context == null) {
				throw new IllegalArgumentException("Context cannot be null");
			}
			instance = new Messages2(context, listener);
		} else {
			// Reuse the existing instance and swap in the new listener
			com.bbpos.audio.DeviceTransport.listener = listener;
		}
		// Every call returns the same object until deleteEmvSwipeController clears it.
		return instance;
	}
	
	public static boolean isClassAvailable(String className) {
		try {
			// The one-argument form initializes the class, so a class whose static initializer
			// fails throws here instead of returning.
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			// Only ClassNotFoundException maps to false. Linkage errors and initializer errors are
			// not caught and propagate to the caller, which is the constructor.
			return false;
		}
	}
	
	/**
	 * Enable or disable log.
	 *
	 * @param enabled	true to enable log, false to disable log.
	 */
	public static void setLogEnabled(boolean enabled) {
		// Static, so logging can be switched before any instance exists.
		Log.setBbdeviceLogEnabled(enabled);
	}
	
	/**
	 * Set the amount to be used for EMV transaction
	 * @param amount			amount
	 * @param cashbackAmount	cashback amount
	 * @param currencyCode			currency code
	 * @param transactionType		transaction type
	 * @return true if input is valid, false otherwise.
	 */
	public boolean setAmountWithCashback(String amount, String cashbackAmount, String currencyCode, TransactionType transactionType) {
		Log.writeEmvLog("[EmvSwipeController] [setAmount] amount : " + amount + ", cashbackAmount : " + cashbackAmount + ", currencyCode : " + currencyCode + ", transactionType : " + transactionType);
		// The bridge's boolean is passed through unchanged, and false means the bridge rejected
		// the inputs.
		return bridge.setTransactionAmount(amount, cashbackAmount, currencyCode, transactionType);
	}
	
	/**
	 * Sends the online process result.
	 * @param onlineResultTlv		Data to set to device.  
	 */
	public void sendOnlineProcessResult(String onlineResultTlv) {
		Log.writeEmvLog("[EmvSwipeController] [sendOnlineProcessResult] tlv : " + onlineResultTlv);
		bridge.sendOnlineProcessResult(onlineResultTlv);
	}
	
	/**
	 * Send the referral result to the reader
	 * @param referralResult result of the referral
	 * */
	public void sendReferProcessResult(ReferralResult referralResult) {
		Log.writeEmvLog("[EmvSwipeController] [sendReferProcessResult] referralResult : " + referralResult);
		// The referral result is forwarded through sendTransactionStatus; no other step runs here.
		bridge.sendTransactionStatus(referralResult);
	}
	
	/**
	 * Informs the reader of the selected application index
	 * @param applicationIndex application index
	 */
	public void selectApplication(int applicationIndex) {
		Log.writeEmvLog("[EmvSwipeController] [selectApplication] index : " + applicationIndex);
		// The index goes to the bridge as given, with no range check here against the list
		// delivered by onRequestSelectApplication.
		bridge.selectApplication(applicationIndex);
	}
	
	/**
	 * Sets the final confirm result
	 * @param result     true to confirm final transaction. false to abort final transaction.
	 * @param data       TLV data to pass to the reader.
	 */
	public void sendFinalConfirmResult(boolean result, String data) {
		Log.writeEmvLog("[EmvSwipeController] [sendFinalConfirmResult] isConfirmed : " + result + ", tlv : " + data);
		// This overload also carries a TLV string; the one-argument overload below sends the flag
		// alone.
		bridge.sendFinalConfirmResult(result, data);
	}
		
	/**
	 * Sets the final confirm result.
	 * @param isConfirmed	true to confirm final transaction. false to abort final transaction.
	 */
	public void sendFinalConfirmResult(boolean isConfirmed) {
		Log.writeEmvLog("[EmvSwipeController] [sendFinalConfirmResult] isConfirmed : " + isConfirmed);
		bridge.sendFinalConfirmResult(isConfirmed);
	}
	
	public void startAudio() {
		Log.writeEmvLog("[EmvSwipeController] [startAudio]");
		bridge.startAudio();
	}
	
	public void stopAudio() {
		Log.writeEmvLog("[EmvSwipeController] [stopAudio]");
		// resetSession runs first and writes its own log line, so every stopAudio also resets the
		// session before the transport is told to stop.
		resetSession();
		bridge.stopAudio();
	}
	
	public void startEmv(Hashtable<String, Object> data) {
		Log.writeEmvLog("[EmvSwipeController] [startEmv] data : " + data);
		bridge.startEmv(data);
	}
	
	public void sendTerminalTime(String terminalTime) {
		Log.writeEmvLog("[EmvSwipeController] [sendTerminalTime] terminalTime : " + terminalTime);
		bridge.sendTerminalTime(terminalTime);
	}

	/**
	 * Sends an APDU to the card
	 *
	 * @param apdu the APDU command in Hex string format
	 * @param length the length of APDU
	 */
	public void sendApdu(String apdu, int length) {
		Log.writeEmvLog("[EmvSwipeController] [sendApdu] apdu : " + apdu + ", apduLength " + length);
		// The length is passed separately and is not compared with the size of the hex string
		// here.
		bridge.sendApdu(apdu, length);
	}

	/**
	 * Sends the PIN entry result to the device.
	 * @param pin	PIN block in String format
	 */
	public void sendPinEntryResult(String pin) {
		// The PIN block is left out of this log line, unlike most methods that log their
		// arguments. Keep it out when editing the message.
		Log.writeEmvLog("[EmvSwipeController] [sendPinEntryResult]");
		bridge.sendPinEntryResult(pin);
		
	}
	
	public void cancelSelectApplication() {
		Log.writeEmvLog("[EmvSwipeController] [cancelSelectApplication]");
		bridge.cancelSelectApplication();
	}
	
	public void cancelPinEntry() {
		Log.writeEmvLog("[EmvSwipeController] [cancelPinEntry]");
		bridge.cancelPinEntry();
	}
	
	public void bypassPinEntry() {
		Log.writeEmvLog("[EmvSwipeController] [bypassPinEntry]");
		bridge.bypassPinEntry();
	}
	
	public void cancelSetAmount() {
		Log.writeEmvLog("[EmvSwipeController] [cancelSetAmount]");
		bridge.cancelSetAmount();
	}
	
	public boolean setAmount(Hashtable<String, Object> data) {
		// Unlike setAmountWithCashback, all inputs travel in one map, and the bridge's boolean is
		// returned as is.
		Log.writeEmvLog("[EmvSwipeController] [setAmount] data : " + data);
		return bridge.setAmount(data);
	}
	
	public void readAID (String index) {
		Log.writeEmvLog("[EmvSwipeController] [readAID] pageNumber : " + index);
		bridge.readAID(index);
	}
	
	public void updateAID(Hashtable<String, String> data) {
		Log.writeEmvLog("[EmvSwipeController] [updateAID] data : " + data);
		bridge.updateAID(data);
	}

	/**
	 * Update the CAPK loaded in the device
	 * @param capk capk entry
	 */
	public void updateCapk(CapkEntry capk) {
		Log.writeEmvLog("[EmvSwipeController] [updateCAPK] capk : " + capk);
		// The bridge method is loadCapk; the log tag still reads updateCAPK.
		bridge.loadCapk(capk);
	}
	
	public void sendServerConnectivity(boolean isConnected) {
		Log.writeEmvLog("[EmvSwipeController] [sendServerConnectivity] isConnected : " + isConnected);
		// The connectivity flag is forwarded to bridge.setPinBypass unchanged.
		bridge.setPinBypass(isConnected); 
	}
	
	public void updateTerminalSetting(String tlv) {
		Log.writeEmvLog("[EmvSwipeController] [updateTerminalSetting] tlv : " + tlv);
		bridge.updateTerminalSetting(tlv);
		
	}
	
	/**
	 * Exchanges a batch of APDU commands with the device.
	 * @param data		APDU commands.
	 */
	public void viposBatchExchangeApdu(Hashtable<Integer, String[]> data) {
		Log.writeEmvLog("[EmvSwipeController] [viposBatchExchangeApdu] apduCommands : " + data);
		// Forwarded to bridge.loadConfigTable. Keys are Integer and each value is an array of
		// command strings.
		bridge.loadConfigTable(data);
	}
	
	public void setDetectDeviceChange(boolean unlock) {
		Log.writeEmvLog("[EmvSwipeController] [setDetectDeviceChange]");
		// The log line omits the flag. It is forwarded to setIntegrityEnabled.
		bridge.setIntegrityEnabled(unlock);
	}
	
	public boolean detectDeviceChange() {
		Log.writeEmvLog("[EmvSwipeController] [detectDeviceChange]");
		// The boolean comes straight from the bridge's detectDeviceChange.
		return bridge.detectDeviceChange();
	}
	
	/**
	 * Sets the auto configuration settings.
	 * @param str the settings
	 */
	public void setAutoConfig(String str) {
		Log.writeEmvLog("[EmvSwipeController] [setAutoConfig] settings : "+str);
		// The settings string is forwarded to bridge.startAudioData.
		bridge.startAudioData(str);
	}
	
	/**
	 * Stops auto configuration setting.
	 */
	public void cancelAutoConfig() {
		Log.writeEmvLog("[EmvSwipeController] [cancelAutoConfig]");
		// Forwarded to bridge.stopAudioSession, the counterpart of startAutoConfig's
		// startAudioSession.
		bridge.stopAudioSession();
	}
	
	public void encryptData (String data) {
		Log.writeEmvLog("[EmvSwipeController] [encryptData] data : " + data);
		// The data string is forwarded to bridge.sendHexData; no encryption happens in this class.
		bridge.sendHexData(data);
	}
	
	public void sendApduWithPkcs7Padding(String apduHexCommand) {
		Log.writeEmvLog("[EmvSwipeController] [sendApduWithPkcs7Padding] apdu : " + apduHexCommand);
		// The command is forwarded to bridge.sendHexCommand as given; no padding is applied in
		// this class.
		bridge.sendHexCommand(apduHexCommand);
	}
	
	public void internalFunction1(byte[] arg0) {
		// The byte array is hex-formatted for the log before the bridge call, so that formatting
		// runs first on every call.
		Log.writeEmvLog("[EmvSwipeController] [internalFunction1] arg0 : " + ByteUtils.toHexString(arg0));
		bridge.internalFunction1(arg0);
	}
	
	public void internalFunction2(String arg0) {
		Log.writeEmvLog("[EmvSwipeController] [internalFunction2] arg0 : " + arg0);
		bridge.internalFunction2(arg0);
	}
	
	public void internalFunction3() {
		Log.writeEmvLog("[EmvSwipeController] [internalFunction3]");
		bridge.internalFunction3();
	}

	/**
	 * Starts checking for a card.
	 */
	public void startCheckCard () {
		Log.writeEmvLog("[EmvSwipeController] [checkCard]");
		// Takes no options and goes to checkCardSwipeOrInsert, whereas checkCard below passes its
		// option map to bridge.checkCard.
		bridge.checkCardSwipeOrInsert();
	}
	
	public void checkCard(Hashtable<String, Object> data) {
		Log.writeEmvLog("[EmvSwipeController] [checkCard] data : " + data);
		bridge.checkCard(data);
	}
	
	public void resetConfig() {
		Log.writeEmvLog("[EmvSwipeController] [resetConfig]");
		// Forwarded to bridge.resetDevice.
		bridge.resetDevice();
	}
	
	public void startAutoConfig() {
		Log.writeEmvLog("[EmvSwipeController] [startAutoConfig]");
		// Forwarded to bridge.startAudioSession; cancelAutoConfig stops it with stopAudioSession.
		bridge.startAudioSession();
	}
	
	/**
	 * Requests the device information.
	 */
	public void getDeviceInfo() {
		Log.writeEmvLog("[EmvSwipeController] [getDeviceInfo]");
		bridge.getDeviceInfo();
	}
	
	public void getKsn() {
		Log.writeEmvLog("[EmvSwipeController] [getKsn]");
		// Sends a status request and returns nothing, so the KSN can only arrive through a
		// listener callback.
		bridge.sendStatusRequest();
	}
	
	public void getEmvCardData () {
		Log.writeEmvLog("[EmvSwipeController] [getEmvCardData]");
		bridge.getEmvCardData();
	}
	
	/**
	 * get the card number from the reader
	 */
	public void getEmvCardNumber () {
		Log.writeEmvLog("[EmvSwipeController] [getEmvCardNumber]");
		bridge.getEmvCardNumber();
	}
	
	public void getEmvReport(String applicationIndex) {
		Log.writeEmvLog("[EmvSwipeController] [getEmvReport] applicationIndex : " + applicationIndex);
		bridge.getEmvReport(applicationIndex);
	}
	
	public void getEmvReportList() {
		Log.writeEmvLog("[EmvSwipeController] [getEmvReportList]");
		bridge.getEmvReportList();
	}
	
	public void isDeviceHere() {
		Log.writeEmvLog("[EmvSwipeController] [isDeviceHere]");
		bridge.isDeviceHere();
	}
	
	/**
	 * Reads a terminal setting.
	 * @param tag the tag to read
	 * */
	public void readTerminalSetting(String tag) {
		// The tag is forwarded as given, with no format check in this class.
		Log.writeEmvLog("[EmvSwipeController] [readTerminalSetting] tag : " + tag);
		bridge.readTerminalSetting(tag);
	}
	
	/** Initializes the session.
	 * @param vendorToken The vendor token
	 */
	public void initSession(String vendorToken) {
		Log.writeEmvLog("[EmvSwipeController] [initSession]");
		// The vendor token is left out of the log line, unlike most arguments in this class.
		bridge.initSession(vendorToken);
	}
	
	public boolean isSessionInitialized() {
		Log.writeEmvLog("[EmvSwipeController] [isSessionInitialized]");
		// Answered by the bridge. stopAudio resets the session, so after a stop this reflects that
		// reset.
		return bridge.isSessionInitialized();
	}
	
	public void resetSession() {
		Log.writeEmvLog("[EmvSwipeController] [resetSession]");
		bridge.resetSession();
	}
	
	/**
	 * Retrieves a boolean that is true when the device is present.
	 * @return
	 *   <br>true: when the device is present.</br> 
	 *   <br>false: when the device is absent.</br>
	 */
	public boolean isDevicePresent() {
		Log.writeEmvLog("[EmvSwipeController] [isDevicePresent]");
		// Presence is whatever the bridge reports from isConnected.
		return bridge.isConnected();
	}
	
	public void powerOnIcc() {
		Log.writeEmvLog("[EmvSwipeController] [powerOnIcc]");
		bridge.powerOnIcc();
	}
	
	public void powerOffIcc() {
		Log.writeEmvLog("[EmvSwipeController] [powerOffIcc]");
		bridge.powerOffIcc();
	}
	
	public void getCAPKDetail(String id) {
		// The log labels this argument as a location; it is forwarded unchanged.
		Log.writeEmvLog("[EmvSwipeController] [getCAPKDetail] location : " + id);
		bridge.getCAPKDetail(id);
	}
	
	/**
	 * Calling this function to get the CAPK location
	 * @param capkMap the CAPK lookup data
	 */
	public void findCAPKLocation(Hashtable<String, String> capkMap) {
		Log.writeEmvLog("[EmvSwipeController] [findCAPKLocation] data : " + capkMap);
		bridge.findCAPKLocation(capkMap);
	}
	
	
	/**
	 * Calling this function to get the CAPK list
	 */
	public void getCAPKList() {
		Log.writeEmvLog("[EmvSwipeController] [getCAPKList]");
		bridge.getCAPKList();
	}
	
	/**
	 * stop check card cancelCheckCard
	 */
	public void cancelCheckCard() {
		Log.writeEmvLog("[EmvSwipeController] [cancelCheckCard]");
		// Pairs with the listener's onReturnCancelCheckCardResult, which reports whether the
		// cancel succeeded.
		bridge.cancelCheckCard();
	}
	
	/**
	 * init the encryption data request params
	 * */
	public void encryptDataWithSettings (Hashtable<String, Object> dataKeys) {
		Log.writeEmvLog("[EmvSwipeController] [encryptDataWithSettings]");
		bridge.encryptDataWithSettings(dataKeys);
	}
	
	public void encryptPin(Hashtable<String, Object> dataKeys) {
		Log.writeEmvLog("[EmvSwipeController] [encryptPin]");
		bridge.encryptPin(dataKeys);
	}
	
	public void nfcDataExchange(Hashtable<String, Object> data) {
		Log.writeEmvLog("[EmvSwipeController] [nfcDataExchange] data : " + data);
		bridge.nfcDataExchange(data);
	}
	
	public void startNfcDetection(Hashtable<String, Object> data) {
		Log.writeEmvLog("[EmvSwipeController] [startNfcDetection] data : " + data);
		bridge.startNfcDetection(data);
	}
	
	public void stopNfcDetection(Hashtable<String, Object> data) {
		Log.writeEmvLog("[EmvSwipeController] [stopNfcDetection] data : " + data);
		bridge.stopNfcDetection(data);
	}
	
	public void deleteEmvSwipeController() {
		Log.writeEmvLog("[EmvSwipeController] [deleteEmvSwipeController]");
		// The bridge is released before the singleton is cleared. Callers still holding this
		// object keep a released bridge, and the next getInstance builds a new object that needs a
		// non-null context.
		bridge.release();
		// Only the static reference is cleared. The listener in DeviceTransport's static field is
		// left as it was.
		instance = null;
	}

}
