// Stand-in for the BBPOS BBDevice Android SDK (com.bbpos.bbdevice), a vendor-distributed device SDK
// that no registry serves. There is no card reader here: it has only the members the SDK's swiper
// layer calls, and it reports "no reader" to its listener instead of driving the audio jack.
package com.bbpos.bbdevice;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class BBDeviceController {

    private static BBDeviceController instance;

    private BBDeviceControllerListener listener;

    private BBDeviceController(BBDeviceControllerListener listener) {
        this.listener = listener;
    }

    /**
     * One controller per process, as in the SDK; a new call hands it the new listener.
     */
    public static synchronized BBDeviceController getInstance(Context context, BBDeviceControllerListener listener) {
        if (instance == null) {
            instance = new BBDeviceController(listener);
        } else {
            instance.listener = listener;
        }
        return instance;
    }

    /**
     * A fixed text in this stub, where the SDK returns its own version string.
     */
    public static String getApiVersion() {
        return "stand-in (no device)";
    }

    /**
     * Empty here, so the listener never hears onAudioDevicePlugged or onAudioDeviceUnplugged,
     * which the SDK reports once detection is on.
     */
    public void setDetectAudioDevicePlugged(boolean detect) {
    }

    /**
     * No audio-jack reader can be found here, so the listener hears that none is detected.
     */
    public void startAudio() {
        notifyNoReader();
    }

    public void stopAudio() {
    }

    public void releaseBBDeviceController() {
        listener = null;
        instance = null;
    }

    /**
     * Without a reader no card can be read: the listener hears that none is detected.
     */
    public void checkCard(Hashtable<String, Object> data) {
        notifyNoReader();
    }

    public void setAudioAutoConfig(String config) {
    }

    public void sendTerminalTime(String terminalTime) {
    }

    private void notifyNoReader() {
        if (listener != null) {
            listener.onNoAudioDeviceDetected();
        }
    }

    public enum AccountSelectionResult {
        // named only in listener signatures
    }

    public enum AudioAutoConfigError {
        // named only in listener signatures
    }

    public enum BatteryStatus {
        LOW, CRITICALLY_LOW
    }

    public enum CheckCardMode {
        SWIPE, INSERT, SWIPE_OR_INSERT, SWIPE_OR_TAP, SWIPE_OR_INSERT_OR_TAP
    }

    public enum CheckCardResult {
        MSR, BAD_SWIPE, MAG_HEAD_FAIL, NO_CARD, NOT_ICC, INSERTED_CARD, USE_ICC_CARD, TAP_CARD_DETECTED
    }

    public enum ContactlessStatus {
        // named only in listener signatures
    }

    public enum ContactlessStatusTone {
        // named only in listener signatures
    }

    public enum DisplayPromptResult {
        // named only in listener signatures
    }

    public enum DisplayText {
        // named only in listener signatures
    }

    public enum Error {
        DEVICE_BUSY, TIMEOUT, CRC_ERROR, COMM_ERROR, FAIL_TO_START_SERIAL, CHANNEL_BUFFER_FULL,
        BLUETOOTH_PERMISSION_DENIED, FAIL_TO_START_BT, BTV4_NOT_SUPPORTED, USB_NOT_SUPPORTED, USB_DEVICE_NOT_FOUND, USB_DEVICE_PERMISSION_DENIED,
        INPUT_INVALID, INPUT_OUT_OF_RANGE, INPUT_INVALID_FORMAT, FAIL_TO_START_AUDIO,
        INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE, COMM_LINK_UNINITIALIZED,
        VOLUME_WARNING_NOT_ACCEPTED, CASHBACK_NOT_SUPPORTED, CMD_NOT_AVAILABLE
    }

    public enum NfcDetectCardResult {
        // named only in listener signatures
    }

    public enum PhoneEntryResult {
        // named only in listener signatures
    }

    public enum PinEntryResult {
        // named only in listener signatures
    }

    public enum PinEntrySource {
        // named only in listener signatures
    }

    public enum PrintResult {
        // named only in listener signatures
    }

    public enum SessionError {
        // named only in listener signatures
    }

    public enum TerminalSettingStatus {
        // named only in listener signatures
    }

    public enum TransactionResult {
        // named only in listener signatures
    }

    public enum VASResult {
        // named only in listener signatures
    }

    public interface BBDeviceControllerListener {
        void onAudioAutoConfigCompleted(boolean b, String s);

        void onAudioAutoConfigError(AudioAutoConfigError audioAutoConfigError);

        void onAudioAutoConfigProgressUpdate(double v);

        void onAudioDevicePlugged();

        void onAudioDeviceUnplugged();

        void onBTConnected(BluetoothDevice bluetoothDevice);

        void onBTDisconnected();

        void onBTReturnScanResults(List<BluetoothDevice> list);

        void onBTScanStopped();

        void onBTScanTimeout();

        void onBarcodeReaderConnected();

        void onBarcodeReaderDisconnected();

        void onBatteryLow(BatteryStatus batteryStatus);

        void onDeviceDisplayingPrompt();

        void onDeviceHere(boolean here);

        void onDeviceReset();

        void onEnterStandbyMode();

        void onError(Error error, String s);

        void onNoAudioDeviceDetected();

        void onPowerButtonPressed();

        void onPowerDown();

        void onPrintDataCancelled();

        void onPrintDataEnd();

        void onRequestClearDisplay();

        void onRequestDisplayAsterisk(int i);

        void onRequestDisplayLEDIndicator(ContactlessStatus contactlessStatus);

        void onRequestDisplayText(DisplayText displayText);

        void onRequestFinalConfirm();

        void onRequestKeypadResponse();

        void onRequestOnlineProcess(String s);

        void onRequestPinEntry(PinEntrySource pinEntrySource);

        void onRequestPrintData(int i, boolean b);

        void onRequestProduceAudioTone(ContactlessStatusTone contactlessStatusTone);

        void onRequestSelectApplication(ArrayList<String> arrayList);

        void onRequestSetAmount();

        void onRequestStartEmv();

        void onRequestTerminalTime();

        void onReturnAccountSelectionResult(AccountSelectionResult accountSelectionResult, int i);

        void onReturnAmount(Hashtable<String, String> hashtable);

        void onReturnAmountConfirmResult(boolean b);

        void onReturnApduResult(boolean b, Hashtable<String, Object> hashtable);

        void onReturnBarcode(String s);

        void onReturnBatchData(String s);

        void onReturnCAPKDetail(CAPK capk);

        void onReturnCAPKList(List<CAPK> list);

        void onReturnCAPKLocation(String s);

        void onReturnCancelCheckCardResult(boolean b);

        void onReturnCheckCardResult(CheckCardResult checkCardResult, Hashtable<String, String> hashtable);

        void onReturnControlLEDResult(boolean b, String s);

        void onReturnDeviceInfo(Hashtable<String, String> hashtable);

        void onReturnDisableAccountSelectionResult(boolean b);

        void onReturnDisableInputAmountResult(boolean b);

        void onReturnDisplayPromptResult(DisplayPromptResult displayPromptResult);

        void onReturnEmvCardDataResult(boolean b, String s);

        void onReturnEmvCardNumber(boolean b, String s);

        void onReturnEmvReport(String s);

        void onReturnEmvReportList(Hashtable<String, String> hashtable);

        void onReturnEnableAccountSelectionResult(boolean b);

        void onReturnEnableInputAmountResult(boolean b);

        void onReturnEncryptDataResult(boolean b, Hashtable<String, String> hashtable);

        void onReturnEncryptPinResult(boolean b, Hashtable<String, String> hashtable);

        void onReturnInjectSessionKeyResult(boolean b, Hashtable<String, String> hashtable);

        void onReturnNfcDataExchangeResult(boolean b, Hashtable<String, String> hashtable);

        void onReturnNfcDetectCardResult(NfcDetectCardResult nfcDetectCardResult, Hashtable<String, Object> hashtable);

        void onReturnPhoneNumber(PhoneEntryResult phoneEntryResult, String s);

        void onReturnPinEntryResult(PinEntryResult pinEntryResult, Hashtable<String, String> hashtable);

        void onReturnPowerOffIccResult(boolean b);

        void onReturnPowerOnIccResult(boolean b, String s, String s1, int i);

        void onReturnPrintResult(PrintResult printResult);

        void onReturnReadAIDResult(Hashtable<String, Object> hashtable);

        void onReturnReadGprsSettingsResult(boolean b, Hashtable<String, Object> hashtable);

        void onReturnReadTerminalSettingResult(Hashtable<String, Object> hashtable);

        void onReturnReadWiFiSettingsResult(boolean b, Hashtable<String, Object> hashtable);

        void onReturnRemoveCAPKResult(boolean b);

        void onReturnReversalData(String s);

        void onReturnTransactionResult(TransactionResult transactionResult);

        void onReturnUpdateAIDResult(Hashtable<String, TerminalSettingStatus> hashtable);

        void onReturnUpdateCAPKResult(boolean b);

        void onReturnUpdateGprsSettingsResult(boolean b, Hashtable<String, TerminalSettingStatus> hashtable);

        void onReturnUpdateTerminalSettingResult(TerminalSettingStatus terminalSettingStatus);

        void onReturnUpdateWiFiSettingsResult(boolean b, Hashtable<String, TerminalSettingStatus> hashtable);

        void onReturnVasResult(VASResult vasResult, Hashtable<String, Object> hashtable);

        void onSerialConnected();

        void onSerialDisconnected();

        void onSessionError(SessionError sessionError, String s);

        void onSessionInitialized();

        void onUsbConnected();

        void onUsbDisconnected();

        void onWaitingForCard(CheckCardMode checkCardMode);

        void onWaitingReprintOrPrintNext();
    }
}
