/*
 * Translates the callbacks of the d_2 interface into calls on a DeviceTransport delegate.
 * Enum-valued events are mapped by switch statements, or through HexUtil, onto
 * CardReaderController enums before forwarding. Values with no mapping are dropped, and many
 * events are only logged or ignored. Besides forwarding, the class keeps connection state: it
 * writes the static DeviceTransport fields autoConfigProgress, usbConnected and usbDevice, and its
 * own deviceAttached flag. USB failures and disconnects follow one teardown order: clear the
 * static fields, call resetConnectionState, call releaseUsbDevice, then report the event.
 */
package com.bbpos.audio;

import android.bluetooth.BluetoothDevice;

import com.bbpos.audio.CardReaderController.AutoConfigError;
import com.bbpos.audio.CardReaderController.BatteryLevel;
import com.bbpos.audio.CardReaderController.CheckCardResult;
import com.bbpos.audio.CardReaderController.DisplayText;
import com.bbpos.audio.CardReaderController.ErrorCode;
import com.bbpos.audio.CardReaderController.TransactionResult;
import com.bbpos.bbdevice001.f_2.a;
import com.bbpos.bbdevice001.f_2.aa;
import com.bbpos.bbdevice001.f_2.ab;
import com.bbpos.bbdevice001.f_2.ac;
import com.bbpos.bbdevice001.f_2.ad;
import com.bbpos.bbdevice001.f_2.ae;
import com.bbpos.bbdevice001.f_2.ah;
import com.bbpos.bbdevice001.f_2.ai;
import com.bbpos.bbdevice001.f_2.aj;
import com.bbpos.bbdevice001.f_2.al;
import com.bbpos.bbdevice001.f_2.c_2;
import com.bbpos.bbdevice001.f_2.d_2;
import com.bbpos.bbdevice001.f_2.e_2;
import com.bbpos.bbdevice001.f_2.f_3;
import com.bbpos.bbdevice001.f_2.g_2;
import com.bbpos.bbdevice001.f_2.i_2;
import com.bbpos.bbdevice001.f_2.j_2;
import com.bbpos.bbdevice001.f_2.m_2;
import com.bbpos.bbdevice001.f_2.n_2;
import com.bbpos.bbdevice001.f_2.t_2;
import com.bbpos.bbdevice001.f_2.y;
import com.bbpos.bbdevice001.f_2.z;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Handlers whose body is empty or only calls log have no visible effect, because log does nothing;
 * to surface one of those events, a delegate call has to be added in that handler.
 */
public class DeviceEventForwarder implements d_2 {
    private static final String TAG = d_2.class.getName();
    /**
     * Every forwarded event goes to this object, and no handler checks it for null, so it must be
     * set before the first callback arrives. It is public and read on each call, so replacing it
     * sends later events to the new value.
     */
    public DeviceTransport delegate;
    /**
     * Set to true by aaa076 and onUsbConnected and to false by aaa077; onUsbDisconnected and the
     * USB error cases in the t_2 handler leave it unchanged.
     */
    public boolean deviceAttached = false;

    /**
     * Stores the delegate as given, with no null check and no callback.
     */
    public DeviceEventForwarder(DeviceTransport delegate) {
        this.delegate = delegate;
    }

    // Logging is disabled.
    private void log(String s) {
    }

    @Override
    public void aaa000(double percentage) {
        log("[onAutoConfigProgressUpdate]");
        // A lower value advances the stored progress by one instead, staying below 100.
        if (percentage < DeviceTransport.autoConfigProgress) {
            DeviceTransport.autoConfigProgress += 1;
            if (DeviceTransport.autoConfigProgress >= 100)
                DeviceTransport.autoConfigProgress -= 1;
            delegate.onAutoConfigProgressUpdate(DeviceTransport.autoConfigProgress);
        } else {
            delegate.onAutoConfigProgressUpdate(percentage);
        }
    }

    /**
     * The bluetooth device is not passed on; no delegate call is made.
     */
    @Override
    public void aaa000(BluetoothDevice bluetoothDevice) {
        log("[onBTv2Connected]");
    }

    @Override
    public void aaa000(a result, int languageCode) {

    }

    @Override
    public void aaa000(aa result, Hashtable<String, String> decodeData) {
        log("[onReturnPinEntryResult]");
    }

    /**
     * The pinEntrySource argument is discarded, so the delegate gets the same call whatever its
     * value.
     */
    @Override
    public void aaa000(ab pinEntrySource) {
        log("[onRequestPinEntry]");
        delegate.onRequestPinEntry();
    }

    @Override
    public void aaa000(ac result) {
        log("[onReturnPrintResult]");
    }

    @Override
    public void aaa000(ad target, ae model, String version) {
        log("[onProductionTestResult]");
    }

    @Override
    public void aaa000(ad target, String message) {
        log("[onProductionTest]");
    }

    @Override
    public void aaa000(ad target, boolean isTimeout) {
        log("[onProductionTestCancel]");
    }

    @Override
    public void aaa000(ah errorState, String errorMessage) {
        log("[onSessionError]");
        // The HexUtil.convert overload is chosen by the static type of errorState; errorMessage
        // passes through unchanged.
        delegate.onSessionError(HexUtil.convert(errorState), errorMessage);
    }

    @Override
    public void aaa000(ai result) {
        log("[onReturnUpdateTerminalSettingResult]");
        // Update and read results use the same HexUtil.convertSettingStatus conversion.
        delegate.onReturnUpdateTerminalSettingResult(HexUtil.convertSettingStatus(result));
    }

    @Override
    public void aaa000(ai result, String identifier) {
        log("[onReturnReadTerminalSettingResult]");
        // Same status conversion as the handler above, with identifier passed through as given.
        delegate.onReturnReadTerminalSettingResult(HexUtil.convertSettingStatus(result), identifier);
    }

    @Override
    public void aaa000(aj result) {
        log("[onReturnTransactionResult]");
        TransactionResult transactionResult;
        // Each listed value maps to the TransactionResult of the same name, except NOT_ACCEPTED,
        // which is reported as DECLINED; any other value returns before the delegate call.
        switch (result) {
            case APPLICATION_BLOCKED:
                transactionResult = TransactionResult.APPLICATION_BLOCKED;
                break;
            case APPROVED:
                transactionResult = TransactionResult.APPROVED;
                break;
            case CANCELED_OR_TIMEOUT:
                transactionResult = TransactionResult.CANCELED_OR_TIMEOUT;
                break;
            case CAPK_FAIL:
                transactionResult = TransactionResult.CAPK_FAIL;
                break;
            case CARD_BLOCKED:
                transactionResult = TransactionResult.CARD_BLOCKED;
                break;
            case CARD_NOT_SUPPORTED:
                transactionResult = TransactionResult.CARD_NOT_SUPPORTED;
                break;
            case CONDITION_NOT_SATISFIED:
                transactionResult = TransactionResult.CONDITION_NOT_SATISFIED;
                break;
            case DECLINED:
                transactionResult = TransactionResult.DECLINED;
                break;
            case DEVICE_ERROR:
                transactionResult = TransactionResult.DEVICE_ERROR;
                break;
            case ICC_CARD_REMOVED:
                transactionResult = TransactionResult.ICC_CARD_REMOVED;
                break;
            case INVALID_ICC_DATA:
                transactionResult = TransactionResult.INVALID_ICC_DATA;
                break;
            case MISSING_MANDATORY_DATA:
                transactionResult = TransactionResult.MISSING_MANDATORY_DATA;
                break;
            case NOT_ACCEPTED:
                transactionResult = TransactionResult.DECLINED;
                break;
            case NOT_ICC:
                transactionResult = TransactionResult.NOT_ICC;
                break;
            case NO_EMV_APPS:
                transactionResult = TransactionResult.NO_EMV_APPS;
                break;
            case TERMINATED:
                transactionResult = TransactionResult.TERMINATED;
                break;
            case CANCELED:
                transactionResult = TransactionResult.CANCELED;
                break;
            case TIMEOUT:
                transactionResult = TransactionResult.TIMEOUT;
                break;
            default:
                return;
        }
        // A new empty Hashtable is passed each time, so this path never carries transaction data
        // to the delegate.
        delegate.onReturnTransactionResult(transactionResult, new Hashtable<String, String>());
    }

    @Override
    public void aaa000(al result, Hashtable<String, Object> info) {
        // Unlike most handlers this one does not log; info is passed as the same reference.
        delegate.onReturnResultInfo(HexUtil.convert(result), info);
    }

    @Override
    public void aaa000(c_2 error) {
        log("[onAutoConfigError]");
        // Only INTERRUPTED and PHONE_NOT_SUPPORTED reach the delegate; any other value of c_2 ends
        // in the empty default and produces no call.
        switch (error) {
            case INTERRUPTED:
                delegate.onAutoConfigError(AutoConfigError.INTERRUPTED);
                break;
            case PHONE_NOT_SUPPORTED:
                delegate.onAutoConfigError(AutoConfigError.PHONE_NOT_SUPPORTED);
                break;
            default:
                break;
        }
    }

    @Override
    public void aaa000(e_2 batteryStatus) {
        log("[onBatteryLow]");
        // Only LOW and CRITICALLY_LOW are reported as onBatteryLow; any other status produces no
        // call.
        switch (batteryStatus) {
            case CRITICALLY_LOW:
                delegate.onBatteryLow(BatteryLevel.CRITICALLY_LOW);
                break;
            case LOW:
                delegate.onBatteryLow(BatteryLevel.LOW);
                break;
            default:
                break;
        }
    }

    @Override
    public void aaa000(f_3 cardTrack) {
        log("[onWaitingForCard]");
        // The wait-for-card event is reported after HexUtil.convert maps cardTrack.
        delegate.onWaitingForCard(HexUtil.convert(cardTrack));
    }

    @Override
    public void aaa000(g_2 result, String cardNumber) {
        // The card number is not forwarded; this overload is distinguished from the next only by
        // its String parameter.
        log("[onReturnMagStripeCardNumber]");
    }

    @Override
    public void aaa000(g_2 result, Hashtable<String, String> cardData) {
        log("[onReturnCheckCardResult]");
        CheckCardResult checkCardResult;
        // NO_CARD is reported as CheckCardResult.NONE and the rest map by name; an unlisted value
        // returns early, so its cardData is dropped as well.
        switch (result) {
            case BAD_SWIPE:
                checkCardResult = CheckCardResult.BAD_SWIPE;
                break;
            case INSERTED_CARD:
                checkCardResult = CheckCardResult.INSERTED_CARD;
                break;
            case MAG_HEAD_FAIL:
                checkCardResult = CheckCardResult.MAG_HEAD_FAIL;
                break;
            case MCR:
                checkCardResult = CheckCardResult.MCR;
                break;
            case NOT_ICC:
                checkCardResult = CheckCardResult.NOT_ICC;
                break;
            case NO_CARD:
                checkCardResult = CheckCardResult.NONE;
                break;
            case TAP_CARD_DETECTED:
                checkCardResult = CheckCardResult.TAP_CARD_DETECTED;
                break;
            case MANUAL_PAN_ENTRY:
                checkCardResult = CheckCardResult.MANUAL_PAN_ENTRY;
                break;
            default:
                return;
        }
        // cardData is handed over as the same reference, not a copy made here.
        delegate.onReturnCheckCardResult(checkCardResult, cardData);
    }

    /**
     * Empty handler: the event is ignored.
     */
    @Override
    public void aaa000(i_2 decryptedData) {
    }

    @Override
    public void aaa000(j_2 key) {
    }

    @Override
    public void aaa000(m_2 result) {
    }

    @Override
    public void aaa000(n_2 displayText) {
        log("[onRequestDisplayText]");
        DisplayText text;
        // Each listed value maps to the DisplayText of the same name; any value not listed returns
        // without calling onRequestDisplayText, so a new prompt needs its own case here.
        switch (displayText) {
            case AMOUNT:
                text = DisplayText.AMOUNT;
                break;
            case AMOUNT_OK_OR_NOT:
                text = DisplayText.AMOUNT_OK_OR_NOT;
                break;
            case APPROVED:
                text = DisplayText.APPROVED;
                break;
            case CALL_YOUR_BANK:
                text = DisplayText.CALL_YOUR_BANK;
                break;
            case CANCEL_OR_ENTER:
                text = DisplayText.CANCEL_OR_ENTER;
                break;
            case CAPK_LOADING_FAILED:
                text = DisplayText.CAPK_LOADING_FAILED;
                break;
            case CARD_ERROR:
                text = DisplayText.CARD_ERROR;
                break;
            case DECLINED:
                text = DisplayText.DECLINED;
                break;
            case ENTER_AMOUNT:
                text = DisplayText.ENTER_AMOUNT;
                break;
            case ENTER_PIN:
                text = DisplayText.ENTER_PIN;
                break;
            case INCORRECT_PIN:
                text = DisplayText.INCORRECT_PIN;
                break;
            case INSERT_CARD:
                text = DisplayText.INSERT_CARD;
                break;
            case LAST_PIN_TRY:
                text = DisplayText.LAST_PIN_TRY;
                break;
            case NOT_ACCEPTED:
                text = DisplayText.NOT_ACCEPTED;
                break;
            case ONLINE_REQUIRED:
                text = DisplayText.ONLINE_REQUIRED;
                break;
            case PIN_OK:
                text = DisplayText.PIN_OK;
                break;
            case PLEASE_WAIT:
                text = DisplayText.PLEASE_WAIT;
                break;
            case PRESENT_ONLY_ONE_CARD:
                text = DisplayText.PRESENT_ONLY_ONE_CARD;
                break;
            case PROCESSING:
                text = DisplayText.PROCESSING;
                break;
            case PROCESSING_ERROR:
                text = DisplayText.PROCESSING_ERROR;
                break;
            case REFER_TO_YOUR_PAYMENT_DEVICE:
                text = DisplayText.REFER_TO_YOUR_PAYMENT_DEVICE;
                break;
            case REMOVE_CARD:
                text = DisplayText.REMOVE_CARD;
                break;
            case TRANSACTION_TERMINATED:
                text = DisplayText.TRANSACTION_TERMINATED;
                break;
            case TRY_AGAIN:
                text = DisplayText.TRY_AGAIN;
                break;
            case TRY_ANOTHER_INTERFACE:
                text = DisplayText.TRY_ANOTHER_INTERFACE;
                break;
            case USE_CHIP_READER:
                text = DisplayText.USE_CHIP_READER;
                break;
            case USE_MAG_STRIPE:
                text = DisplayText.USE_MAG_STRIPE;
                break;
            case WELCOME:
                text = DisplayText.WELCOME;
                break;
            case INSERT_OR_TAP_CARD:
                text = DisplayText.INSERT_OR_TAP_CARD;
                break;
            case SELECT_ACCOUNT:
                text = DisplayText.SELECT_ACCOUNT;
                break;
            case APPROVED_PLEASE_SIGN:
                text = DisplayText.APPROVED_PLEASE_SIGN;
                break;
            case TAP_CARD_AGAIN:
                text = DisplayText.TAP_CARD_AGAIN;
                break;
            case AUTHORISING:
                text = DisplayText.AUTHORISING;
                break;
            case INSERT_SWIPE_OR_TRY_ANOTHER_CARD:
                text = DisplayText.INSERT_SWIPE_OR_TRY_ANOTHER_CARD;
                break;
            case INSERT_OR_SWIPE_CARD:
                text = DisplayText.INSERT_OR_SWIPE_CARD;
                break;
            case MULTIPLE_CARDS_DETECTED:
                text = DisplayText.MULTIPLE_CARDS_DETECTED;
                break;
            case TIMEOUT:
                text = DisplayText.TIMEOUT;
                break;
            case APPLICATION_EXPIRED:
                text = DisplayText.APPLICATION_EXPIRED;
                break;
            case FINAL_CONFIRM:
                text = DisplayText.FINAL_CONFIRM;
                break;
            case SHOW_THANK_YOU:
                text = DisplayText.SHOW_THANK_YOU;
                break;
            case PIN_TRY_LIMIT_EXCEEDED:
                text = DisplayText.PIN_TRY_LIMIT_EXCEEDED;
                break;
            case NOT_ICC_CARD:
                text = DisplayText.NOT_ICC_CARD;
                break;
            case CARD_INSERTED:
                text = DisplayText.CARD_INSERTED;
                break;
            case CARD_REMOVED:
                text = DisplayText.CARD_REMOVED;
                break;
            case NO_EMV_APPS:
                text = DisplayText.NO_EMV_APPS;
                break;
            default:
                return;
        }
        delegate.onRequestDisplayText(text);
    }

    @Override
    public void aaa000(t_2 error, String errorMessage) {
        log("[onError]");
        ErrorCode errorCode;
        // Two pairs are merged: CMD_NOT_SUPPORT is reported as CMD_NOT_AVAILABLE, and
        // WAITING_FOR_DEVICE as DEVICE_BUSY.
        switch (error) {
            case CMD_NOT_AVAILABLE:
            case CMD_NOT_SUPPORT:
                errorCode = ErrorCode.CMD_NOT_AVAILABLE;
                break;
            case COMM_ERROR:
                errorCode = ErrorCode.COMM_ERROR;
                break;
            case COMM_LINK_UNINITIALIZED:
                errorCode = ErrorCode.COMM_LINK_UNINITIALIZED;
                break;
            case CRC_ERROR:
                errorCode = ErrorCode.CRC_ERROR;
                break;
            case DEVICE_BUSY:
            case WAITING_FOR_DEVICE:
                errorCode = ErrorCode.DEVICE_BUSY;
                break;
            case INPUT_INVALID:
                errorCode = ErrorCode.INPUT_INVALID;
                break;
            case CASHBACK_NOT_SUPPORTED:
                errorCode = ErrorCode.CASHBACK_NOT_SUPPORTED;
                break;
            case INVALID_FUNCTION_IN_CURRENT_MODE:
                errorCode = ErrorCode.INVALID_FUNCTION_IN_CURRENT_MODE;
                break;
            case TIMEOUT:
                errorCode = ErrorCode.TIMEOUT;
                break;
            case UNKNOWN:
                errorCode = ErrorCode.UNKNOWN;
                break;
            case VOLUME_WARNING_NOT_ACCEPTED:
                errorCode = ErrorCode.VOLUME_WARNING_NOT_ACCEPTED;
                break;
            case FAIL_TO_START_AUDIO:
                // This case clears usbConnected and resets the connection state, but it keeps
                // usbDevice and does not call releaseUsbDevice, unlike the USB cases below.
                DeviceTransport.usbConnected = false;
                delegate.resetConnectionState();
                errorCode = ErrorCode.FAIL_TO_START_AUDIO;
                break;
            case USB_DEVICE_NOT_FOUND:
                // The static fields are cleared before the delegate calls, so resetConnectionState
                // and releaseUsbDevice run after usbConnected is already false and usbDevice null;
                // onUsbDisconnected uses the same sequence.
                DeviceTransport.usbConnected = false;
                DeviceTransport.usbDevice = null;
                delegate.resetConnectionState();
                delegate.releaseUsbDevice();
                errorCode = ErrorCode.USB_DEVICE_NOT_FOUND;
                break;
            case USB_DEVICE_PERMISSION_DENIED:
                DeviceTransport.usbConnected = false;
                DeviceTransport.usbDevice = null;
                delegate.resetConnectionState();
                delegate.releaseUsbDevice();
                errorCode = ErrorCode.USB_DEVICE_PERMISSION_DENIED;
                break;
            case USB_NOT_SUPPORTED:
                DeviceTransport.usbConnected = false;
                DeviceTransport.usbDevice = null;
                delegate.resetConnectionState();
                delegate.releaseUsbDevice();
                errorCode = ErrorCode.USB_NOT_SUPPORTED;
                break;
            case HARDWARE_NOT_SUPPORTED:
                errorCode = ErrorCode.HARDWARE_NOT_SUPPORTED;
                break;
            case TAMPER:
                errorCode = ErrorCode.TAMPER;
                break;
            case PCI_ERROR:
                errorCode = ErrorCode.PCI_ERROR;
                break;
            default:
                // An unlisted error returns here, so no teardown runs and onError is not called.
                return;
        }
        // onError comes after any teardown above, so the delegate is told of a USB failure only
        // once the connection state has already been reset.
        delegate.onError(errorCode, errorMessage);
    }

    @Override
    public void aaa000(y nfcDataExchangeStatus, Hashtable<String, Object> statusData) {
        log("[onReturnNfcDetectCardResult]");
        // The status is converted by HexUtil.convert; statusData passes through unchanged.
        delegate.onReturnNfcDetectCardResult(HexUtil.convert(nfcDataExchangeStatus), statusData);
    }

    @Override
    public void aaa000(z result, String phoneNumber) {
        log("[onReturnPhoneNumber]");
    }

    /**
     * The parameter type is written fully qualified because a different class with the simple name
     * j_2 is imported from the f_2 package.
     */
    @Override
    public void aaa000(com.bbpos.bbdevice001.j_2 capk) {
        log("[onReturnCAPKDetail]");
        delegate.onReturnCAPKDetail(HexUtil.convertCapk(capk));
    }

    @Override
    public void aaa000(Hashtable<Integer, String> dataResult) {
        log("[onReturnViposBatchExchangeApduResult]");
        // The map from Integer to String is forwarded as received.
        delegate.onReturnViposBatchExchangeApduResult(dataResult);
    }

    @Override
    public void aaa000(List<BluetoothDevice> devices) {
        log("[onBTv2DeviceListRefresh]");
    }

    @Override
    public void aaa000(List<String> candidateList, boolean isBlePaired) {
        log("[onRequestSelectApplication]");
        // The raw cast needs candidateList to be an ArrayList at runtime, or a ClassCastException
        // is thrown; the same list object is passed on, and isBlePaired is discarded.
        delegate.onRequestSelectApplication((ArrayList) candidateList);
    }

    @Override
    public void aaa000(boolean isSuccess, String initVector) {
        log("[onReturnEmvCardBalance]");
        // The second argument is passed through as received, in the same position.
        delegate.onReturnEmvCardBalance(isSuccess, initVector);
    }

    @Override
    public void aaa000(boolean isSuccess, Hashtable<String, String> ksnAndId) {
        log("[onReturnKeyExchangeResult]");
        delegate.onReturnKeyExchangeResult(isSuccess, ksnAndId);
    }

    @Override
    public void aaa000(String[] data) {
        log("[onReturnEmvTransactionLog]");
        delegate.onReturnEmvTransactionLog(data);
    }

    @Override
    public void aaa001(BluetoothDevice bluetoothDevice) {
        log("[onBTv4Connected]");
    }

    @Override
    public void aaa001(boolean isResetOfflinePinEntered) {
        log("[onReturnPanConfirmResult]");
    }

    @Override
    public void aaa001(boolean isSuccess, String ksn) {
        log("[onAutoConfigCompleted]");

        // On failure, DeviceModelChecker.loadEncryptedConfig runs with the given ksn before the
        // delegate is told; on success, only the delegate call happens.
        if (!isSuccess) {
            DeviceModelChecker.loadEncryptedConfig(ksn);
        }
        delegate.onAutoConfigCompleted(isSuccess, ksn);
    }

    @Override
    public void aaa001(boolean isSuccess, Hashtable<String, String> errorMessage) {
        // Forwarded without logging; the table is passed as the same reference.
        delegate.onReturnHashtableResult(isSuccess, errorMessage);
    }

    @Override
    public void aaa001(String[] data) {
        log("[onReturnEmvLoadLog]");
        delegate.onReturnEmvLoadLog(data);
    }

    @Override
    public void aaa002(boolean isIntegrity) {
        log("[onReturnIntegrityCheckResult]");
        delegate.onReturnIntegrityCheckResult(isIntegrity);
    }

    @Override
    public void aaa002(boolean isSuccess, Hashtable<String, String> pwrOnInfo) {
        log("[onReturnPowerOnIccResult]");

        // pwrOnInfo must not be null. A missing atr or ksn key yields null, while atrLength must
        // hold a decimal integer: for example "19" gives 19, but a missing or non-numeric value
        // makes parseInt throw before the delegate is called.
        String atrString = pwrOnInfo.get("atr");
        int atrLength = Integer.parseInt(pwrOnInfo.get("atrLength"));
        String ksnString = pwrOnInfo.get("ksn");
        // The delegate receives ksn before atr, in a different order from the reads above.
        delegate.onReturnPowerOnIccResult(isSuccess, ksnString, atrString, atrLength);
    }

    @Override
    public void aaa003(Hashtable<String, String> ksnAndId) {
        log("[onReturnKsn]");
        delegate.onReturnKsn(ksnAndId);
    }

    @Override
    public void aaa003(boolean isSuccess) {
        log("[onReturnDisableInjectMasterKey]");
    }

    @Override
    public void aaa004(int maxNumberOfDigits) {
        log("[onRequestDisplayAsterix]");
    }

    @Override
    public void aaa004(Hashtable<String, Object> tlv) {
        log("[onReturnReadTerminalSettingResult]");
        // Uses a different overload from the handler at 122: the whole TLV table is converted with
        // HexUtil.convertTable and no identifier is passed.
        delegate.onReturnReadTerminalSettingResult(HexUtil.convertTable(tlv));
    }

    /**
     * Empty handlers from here through aaa013 ignore their events; those that log have no effect
     * either, since log does nothing.
     */
    @Override
    public void aaa005(int intent) {
    }

    @Override
    public void aaa005(String responseMessage) {
        log("[onReturnViposExchangeApduResult]");
        delegate.onReturnViposExchangeApduResult(responseMessage);
    }

    @Override
    public void aaa005(Hashtable<String, String> result) {
    }

    @Override
    public void aaa005(boolean isSuccess) {
        log("[onReturnEnableBluetoothResult]");
    }

    @Override
    public void aaa006(boolean isSuccess) {
    }

    @Override
    public void aaa007(boolean isResumable) {

    }

    @Override
    public void aaa008(String data) {
        log("[onRequestVerifyID]");
        delegate.onRequestVerifyID(data);
    }

    @Override
    public void aaa009(String dateTime) {
    }

    @Override
    public void aaa013(String accountSelection) {
    }

    /**
     * Bluetooth disconnects, here and in aaa019, are only logged; no state is changed and the
     * delegate is not told.
     */
    @Override
    public void aaa016() {
        log("[onBTv2Disconnected]");
    }

    @Override
    public void aaa019() {
        log("[onBTv4Disconnected]");
    }

    @Override
    public void aaa021() {
        log("[onRequestPanConfirm]");
    }

    @Override
    public void aaa024() {
        log("[onBatchDataDetected]");
        // Forwarded with no arguments; the handlers for aaa025 and aaa027 follow the same pattern.
        delegate.onBatchDataDetected();
    }

    @Override
    public void aaa025() {
        log("[onOnlineProcessDataDetected]");
        delegate.onOnlineProcessDataDetected();
    }

    @Override
    public void aaa026() {
    }

    @Override
    public void aaa027() {
        log("[onReversalDataDetected]");
        delegate.onReversalDataDetected();
    }

    @Override
    public void aaa075() {
        log("[onNoDeviceDetected]");
        delegate.onNoDeviceDetected();
    }

    @Override
    public void aaa076() {
        log("[onDevicePlugged]");
        // Only the flag changes; the delegate is not notified of the plug event.
        deviceAttached = true;
    }

    @Override
    public void aaa077() {
        log("[onDeviceUnplugged]");
        // Clears the flag without touching the static USB fields or notifying the delegate.
        deviceAttached = false;
    }

    @Override
    public void onDeviceDisplayingPrompt() {

    }

    @Override
    public void onDeviceHere(boolean switchToBle) {
        log("[onDeviceHere]");
        delegate.onDeviceHere(switchToBle);
    }

    @Override
    public void onDeviceReset() {
        // Forwarded without logging, as are onEnterStandbyMode, onPowerButtonPressed and
        // onRequestStartEmv.
        delegate.onDeviceReset();
    }

    @Override
    public void onEnterStandbyMode() {
        delegate.onEnterStandbyMode();
    }

    @Override
    public void onPowerButtonPressed() {
        delegate.onPowerButtonPressed();
    }

    @Override
    public void onPowerDown() {
        log("[onPowerDown]");
        delegate.onPowerDown();
    }

    @Override
    public void onPrintDataCancelled() {
        // Print events in this class are only logged, never forwarded.
        log("[onPrintDataCancelled]");
    }

    @Override
    public void onPrintDataEnd() {
        log("[onPrintDataEnd]");
    }

    @Override
    public void onRequestClearDisplay() {
        log("[onRequestClearDisplay]");
        delegate.onRequestClearDisplay();
    }

    @Override
    public void onRequestFinalConfirm() {
        log("[onRequestFinalConfirm]");
        delegate.onRequestFinalConfirm();
    }

    @Override
    public void onRequestKeypadResponse() {
    }

    @Override
    public void onRequestOnlineProcess(String emvData) {
        log("[onRequestOnlineProcess]");
        // emvData is passed through unchanged.
        delegate.onRequestOnlineProcess(emvData);
    }

    @Override
    public void onRequestPrintData(int number, boolean isLoop) {
        log("[onRequestPrintData]");
    }

    @Override
    public void onRequestSetAmount() {
        log("[onRequestSetAmount]");
        delegate.onRequestSetAmount();
    }

    @Override
    public void onRequestStartEmv() {
        delegate.onRequestStartEmv();
    }

    @Override
    public void onRequestTerminalTime() {
        log("[onRequestTerminalTime]");
        delegate.onRequestTerminalTime();
    }

    @Override
    public void onReturnAmount(Hashtable<String, String> amountData) {
        log("[onReturnAmount]");
    }

    @Override
    public void onReturnAmountConfirmResult(boolean isSuccess) {
        log("[onReturnAmountConfirmResult]");
    }

    @Override
    public void onReturnApduResult(boolean isSuccess, Hashtable<String, String> apduData) {
        log("[onReturnApduResult]");
        String string = "";
        int length = 0;
        // A null table is reported as an empty string with length 0.
        if (apduData == null) {
            delegate.onReturnApduResult(isSuccess, "", 0);
        } else {
            string = apduData.get("apdu");
            // A missing apdu entry becomes an empty string, so string.length() below cannot throw.
            if (string == null)
                string = "";

            // The string length is the fallback. Example: apdu "9000" with no apduLength reports
            // 4, while apduLength "2" reports 2 even though the string has four characters.
            length = string.length();
            try {
                // Any exception here is swallowed, including parseInt on a missing key, so the
                // fallback length is kept.
                length = Integer.parseInt(apduData.get("apduLength"));
            } catch (Exception e) {
            }

            delegate.onReturnApduResult(isSuccess, string, length);
        }
    }

    @Override
    public void onReturnBatchData(String batchData) {
        log("[onReturnBatchData]");
        delegate.onReturnBatchData(batchData);
    }

    @Override
    public void onReturnCAPKList(List<com.bbpos.bbdevice001.j_2> capkList) {
        log("[onReturnCAPKList]");

        // Builds a new list in the same order, converting each entry with HexUtil.convertCapk; an
        // empty input gives an empty list, and the delegate is still called.
        List<CapkEntry> capkArray = new ArrayList<CapkEntry>();
        for (int i = 0; i < capkList.size(); i++) {
            capkArray.add(HexUtil.convertCapk(capkList.get(i)));
        }
        delegate.onReturnCAPKList(capkArray);
    }

    @Override
    public void onReturnCAPKLocation(String result) {
        log("[onReturnCAPKLocation]");
        delegate.onReturnCAPKLocation(result);
    }

    @Override
    public void onReturnCancelCheckCardResult(boolean isNotEMVCard) {
        log("[onReturnCancelCheckCardResult]");
        // The flag is forwarded as received.
        delegate.onReturnCancelCheckCardResult(isNotEMVCard);
    }

    @Override
    public void onReturnControlLEDResult(boolean isSuccess, String tlv) {
    }

    @Override
    public void onReturnDeviceInfo(Hashtable<String, String> deviceInfoData) {
        log("[onReturnDeviceInfo]");
        // deviceInfoData is passed as the same reference.
        delegate.onReturnDeviceInfo(deviceInfoData);
    }

    @Override
    public void onReturnDisableAccountSelectionResult(boolean isSuccess) {
    }

    @Override
    public void onReturnDisableInputAmountResult(boolean isSuccess) {
        log("[onReturnDisableInputAmountResult]");
    }

    @Override
    public void onReturnEmvCardDataResult(boolean isSuccess, String result) {
        log("[onReturnEmvCardDataResult]");
        // EMV card data and card number results, here and below, are passed through unchanged.
        delegate.onReturnEmvCardDataResult(isSuccess, result);
    }

    @Override
    public void onReturnEmvCardNumber(boolean isSuccess, String cardNumber) {
        log("[onReturnEmvCardNumber]");
        delegate.onReturnEmvCardNumber(isSuccess, cardNumber);
    }

    @Override
    public void onReturnEmvReport(String data) {
        log("[onReturnEmvReport]");
        delegate.onReturnEmvReport(data);
    }

    @Override
    public void onReturnEmvReportList(Hashtable<String, String> resultHashtable) {
        log("[onReturnEmvReportList]");
        delegate.onReturnEmvReportList(resultHashtable);
    }

    @Override
    public void onReturnEnableAccountSelectionResult(boolean isSuccess) {
    }

    @Override
    public void onReturnEnableInputAmountResult(boolean isSuccess) {
        log("[onReturnEnableInputAmountResult]");
    }

    @Override
    public void onReturnEncryptDataResult(boolean isSuccess, Hashtable<String, String> data) {
        log("[onReturnEncryptDataResult]");
        // The encryption results here and in the PIN handler below are forwarded with the table as
        // received.
        delegate.onReturnEncryptDataResult(isSuccess, data);
    }

    @Override
    public void onReturnEncryptPinResult(boolean isSuccess, Hashtable<String, String> data) {
        log("[onReturnEncryptPinResult]");
        delegate.onReturnEncryptPinResult(isSuccess, data);
    }

    @Override
    public void onReturnInjectSessionKeyResult(boolean isSuccess, Hashtable<String, String> resultHashtable) {
        // The session key result is only logged, so the delegate never sees it.
        log("[onReturnInjectSessionKeyResult]");
    }

    @Override
    public void onReturnNfcDataExchangeResult(boolean isSuccess, Hashtable<String, String> data) {
        log("[onReturnNfcDataExchangeResult]");
        // The NFC exchange result is forwarded without conversion, unlike the NFC detect result,
        // which goes through HexUtil.convert.
        delegate.onReturnNfcDataExchangeResult(isSuccess, data);
    }

    @Override
    public void onReturnPowerOffIccResult(boolean isSuccess) {
        log("[onReturnPowerOffIccResult]");
        delegate.onReturnPowerOffIccResult(isSuccess);
    }

    @Override
    public void onReturnReadAIDResult(Hashtable<String, Object> tlv) {
        // Not logged; the TLV table is converted by HexUtil.convertTable before forwarding.
        delegate.onReturnReadAIDResult(HexUtil.convertTable(tlv));
    }

    @Override
    public void onReturnReadGprsSettingsResult(boolean isSuccess, Hashtable<String, Object> tlv) {
    }

    @Override
    public void onReturnReadWiFiSettingsResult(boolean isSuccess, Hashtable<String, Object> tlv) {
    }

    @Override
    public void onReturnReversalData(String reversalData) {
        log("[onReturnReversalData]");
        delegate.onReturnReversalData(reversalData);
    }

    @Override
    public void onReturnUpdateAIDResult(Hashtable<String, ai> results) {
        // Each per-entry status in results is converted by HexUtil.convertSettingStatusTable
        // before forwarding.
        delegate.onReturnUpdateAIDResult(HexUtil.convertSettingStatusTable(results));
    }

    @Override
    public void onReturnUpdateCAPKResult(boolean isSuccess) {
        log("[onReturnUpdateCAPKResult]");
        // Only the success flag is reported.
        delegate.onReturnUpdateCAPKResult(isSuccess);
    }

    /**
     * The GPRS and WiFi update results are ignored, along with their per-entry statuses.
     */
    @Override
    public void onReturnUpdateGprsSettingsResult(boolean isSuccess, Hashtable<String, ai> results) {
    }

    @Override
    public void onReturnUpdateWiFiSettingsResult(boolean isSuccess, Hashtable<String, ai> results) {
    }

    @Override
    public void onSerialConnected() {
        // Serial connect and disconnect are only logged, and they change no state.
        log("[onSerialConnected]");
    }

    @Override
    public void onSerialDisconnected() {
        log("[onSerialDisconnected]");
    }

    @Override
    public void onSessionInitialized() {
        log("[onSessionInitialized]");
        delegate.onSessionInitialized();
    }

    @Override
    public void onUsbConnected() {
        log("[onUsbConnected]");
        // The flag is set before the delegate call, so the delegate already sees deviceAttached as
        // true.
        deviceAttached = true;
        delegate.onUsbConnected();
    }

    @Override
    public void onUsbDisconnected() {
        log("[onUsbDisconnected]");
        // Uses the same teardown as the USB error cases of the t_2 handler, clearing usbConnected
        // and usbDevice; deviceAttached is not cleared.
        DeviceTransport.usbConnected = false;
        DeviceTransport.usbDevice = null;
        delegate.resetConnectionState();
        delegate.releaseUsbDevice();
        // The disconnect is reported last, after the state has been reset and the device released.
        delegate.onUsbDisconnected();
    }

    @Override
    public void onWaitingReprintOrPrintNext() {
        log("[onWaitingReprintOrPrintNext]");
    }
}
