/*
 * Adapts the BBPOS audio-jack card reader to the SDK's SwiperDevice interface. The vendor
 * controller calls back into this class as its listener. Plug and unplug events flip the connected
 * flag, run a one-time per-model audio configuration and start a swipe-or-insert card check.
 * Card-check results are either parsed into SwipeData or mapped onto SwiperError values. Every
 * outgoing event is posted through a main-looper Handler, and each posted task reads the callback
 * or listener only when it runs, so events queued before release() are dropped instead of being
 * delivered to a cleared callback.
 */
package com.bralavan.consumersdk.swiper.bbpos;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.CAPK;
import com.bralavan.consumersdk.swiper.bbpos.util.CardDataParser;
import com.bralavan.consumersdk.swiper.bbpos.util.KeyTable;
import com.bralavan.consumersdk.swiper.enums.BatteryState;
import com.bralavan.consumersdk.swiper.enums.SwiperCaptureMode;
import com.bralavan.consumersdk.swiper.enums.SwiperError;
import com.bralavan.consumersdk.swiper.impl.device.SwipeData;
import com.bralavan.consumersdk.swiper.impl.device.SwiperDevice;
import com.bralavan.consumersdk.swiper.impl.events.SwiperDeviceListener;
import com.bralavan.consumersdk.utils.ConsumerLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * A class used to control devices. It is a wrapper around BBDeviceController.
 */
public final class BBPosSwiperController implements BBDeviceController.BBDeviceControllerListener,
        SwiperDevice {

    /**
     * Format that used for setting terminal time
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyMMddHHmmss",
            Locale.getDefault());
    /**
     * Log tag passed to every ConsumerLogger call in this class.
     */
    private static final String TAG = "com.bralavan.consumersdk.swiper.a.b.a.a";

    /**
     * BBPOS Controller
     */
    private BBDeviceController controller;

    /**
     * Callback class that will receive all device callbacks(swipe, insert, etc).
     */
    private SwiperDeviceListener callback;

    /**
     * Handler used to make sure that device callbacks are executed on the UI thread.
     */
    private Handler handler;

    /**
     * If true then we know that there is a reader(swiper or insert) attached.
     */
    private boolean connected;

    /**
     * Mode for reader
     */
    private SwiperCaptureMode captureMode;

    /**
     * Receives reader attach/detach and card-presence events; notifyReaderPresence and
     * notifyDeviceHere deliver nothing while this is null.
     */
    private ReaderListener listener;

    /**
     * Builds the handler from the application context's main looper, so posted events always run
     * on the main thread whatever context is passed. It then registers this object as the vendor
     * controller's listener and starts audio at once. The reader counts as connected only after a
     * plug event arrives, not when construction ends.
     */
    public BBPosSwiperController(final Context context, SwiperDeviceListener callback) {
        ConsumerLogger.logString(TAG, "[BBSwiperController]");
        this.callback = callback;
        this.handler = new Handler(context.getApplicationContext().getMainLooper());

        // controller is still null for a freshly constructed object, so this block runs once per
        // instance.
        if (controller == null) {

            //retrieve the bbpos controller
            controller = BBDeviceController.getInstance(context, this);
            // Enables audio-device plug detection; the plug and unplug callbacks below are the
            // only places that change connected.
            controller.setDetectAudioDevicePlugged(true);

            ConsumerLogger.logString(TAG, "[BBSwiper init ]::[BBDevice Api Version]::[" + BBDeviceController.getApiVersion() + "]");
            startSwiper();
        }
    }

    /**
     * Reads the field when called rather than capturing it, so a runnable that runs after
     * release() sees null and skips delivery.
     */
    private SwiperDeviceListener getCallback(BBPosSwiperController controller) {
        return controller.callback;
    }

    /**
     * All notify methods share this pattern: post a Runnable to the main-looper handler and
     * null-check the target inside run(). Posts run in the order they were queued, so in
     * onAudioDevicePlugged onSwiperConnected2 reaches the callback before onAttached reaches the
     * listener.
     */
    private void notifySwipeData(final SwipeData swipeData) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallback(BBPosSwiperController.this) != null) {
                    getCallback(BBPosSwiperController.this).onCardRead(swipeData);
                }
            }
        });
    }

    private void notifyBatteryState(final BatteryState status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallback(BBPosSwiperController.this) != null) {
                    getCallback(BBPosSwiperController.this).onBatteryState2(status);
                }
            }
        });
    }

    /**
     * message may be null; startCapture and onReturnCheckCardResult pass null, while onError
     * forwards the vendor's text.
     */
    private void notifyError(final SwiperError error, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallback(BBPosSwiperController.this) != null) {
                    getCallback(BBPosSwiperController.this).onError2(error, message);
                }
            }
        });
    }

    /**
     * Parsing runs on whatever thread delivered the vendor callback; only the delivery of the
     * resulting SwipeData is posted to the main thread.
     */
    private void handleSwipeResult(final Hashtable<String, String> decodeData) {
        SwipeData swipeData = CardDataParser.parseCardData(decodeData);
        notifySwipeData(swipeData);
    }

    /**
     * true becomes onAttached and false becomes onDetached; nothing is delivered while listener is
     * null.
     */
    private void notifyReaderPresence(final boolean present) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getListener(BBPosSwiperController.this) != null) {
                    if (present) {
                        getListener(BBPosSwiperController.this).onAttached();
                    } else {
                        getListener(BBPosSwiperController.this).onDetached();
                    }
                }
            }
        });
    }

    private ReaderListener getListener(BBPosSwiperController controller) {
        return controller.listener;
    }

    /**
     * Converts the stored captureMode through CardDataParser, so startCapture must set captureMode
     * before calling this. The request carries the timeout as the string "120". The call is
     * skipped once release() has nulled the controller. Results come back through onWaitingForCard
     * and onReturnCheckCardResult.
     */
    private void checkCard() {
        //Log Data
        ConsumerLogger.logString(TAG, "[checkCard]");
        BBDeviceController.CheckCardMode checkCardMode = CardDataParser.toCheckCardMode(captureMode);
        Hashtable<String, Object> data = new Hashtable<String, Object>();
        data.put("checkCardMode", checkCardMode);
        data.put("checkCardTimeout", "120");
        if (controller != null) {
            controller.checkCard(data);
        }
    }

    /**
     * Forwards the flag from onDeviceHere to the listener's onCardPresenceChanged.
     */
    private void notifyDeviceHere(final boolean here) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getListener(BBPosSwiperController.this) != null) {
                    getListener(BBPosSwiperController.this).onCardPresenceChanged(here);
                }
            }
        });
    }

    /**
     * Posted from onWaitingForCard, and only for swipe, insert or swipe-or-insert modes.
     */
    private void notifyCardWaiting() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallback(BBPosSwiperController.this) != null) {
                    getCallback(BBPosSwiperController.this).onSwiperReadyForCard2();
                }
            }
        });
    }

    /**
     * Sent on the first plug event and also whenever onDeviceHere reports true.
     */
    private void notifyReady() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallback(BBPosSwiperController.this) != null) {
                    getCallback(BBPosSwiperController.this).onSwiperConnected2();
                }
            }
        });
    }

    /**
     * Sent on unplug, on onDeviceHere(false) and on onNoAudioDeviceDetected; only the unplug path
     * also clears connected.
     */
    private void notifyNotReady() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getCallback(BBPosSwiperController.this) != null) {
                    getCallback(BBPosSwiperController.this).onSwiperDisconnected2();
                }
            }
        });
    }

    /**
     * Used by release(); it does nothing once controller is null.
     */
    private void stopSwiper() {
        ConsumerLogger.logString(TAG, "[stopSwiper]::[Stop audio]");
        if (controller != null) {
            controller.stopAudio();
        }
    }

    /**
     * Called once, from the constructor.
     */
    private void startSwiper() {
        ConsumerLogger.logString(TAG, "[startSwiper]::[Start audio]");
        if (controller != null) {
            controller.startAudio();
        }
    }

    /**
     * Looks up an auto-config string for Build.MODEL in KeyTable and applies it only when the
     * result is non-empty; models with no entry get no setAudioAutoConfig call. The enabled flag
     * is set either way, so the check in onAudioDevicePlugged skips this method on later plug
     * events.
     */
    private void configureAudio() {
        String model = Build.MODEL;
        String autoStartConfig = KeyTable.lookupKey(model);
        ConsumerLogger.logString(TAG, "[Model]::" + model);
        if (!TextUtils.isEmpty(autoStartConfig)) {
            ConsumerLogger.logString(TAG, "[Audio Auto Config used for this device]::[" + model + "]");
            controller.setAudioAutoConfig(autoStartConfig);
        }
        // mark the audio configuration as done
        KeyTable.setEnabled(true);
    }

    /**
     * Stops audio before releasing the vendor controller, then drops both references. The null
     * check makes a second call do nothing. Clearing callback also silences runnables already
     * queued on the handler. connected and captureMode keep their values.
     */
    @Override
    public void release() {
        ConsumerLogger.logString(TAG, "[releaseSwiper]");
        if (controller != null) {
            //Stop device
            stopSwiper();
            //Release the controller
            controller.releaseBBDeviceController();
            //Release the controller resources
            controller = null;
            //No longer need the callback
            callback = null;
        }
    }

    /**
     * captureMode is stored before the connected check. When the reader is not connected, the
     * caller gets NOT_CONNECTED with a null message through onError2, and no card check starts.
     */
    @Override
    public void startCapture(SwiperCaptureMode captureMode) {
        this.captureMode = captureMode;
        ConsumerLogger.logString(TAG, "[startReaders]");
        if (!connected) {
            SwiperError error = SwiperError.NOT_CONNECTED;
            ConsumerLogger.logString(TAG, "[startReaders]::[" + error + "]");
            notifyError(error, null);
            return;
        }
        checkCard();
    }

    /**
     * BBDeviceControllerListener - Methods not currently implemented
     */

    @Override
    public void onAudioAutoConfigCompleted(boolean b, String s) {

    }

    @Override
    public void onAudioAutoConfigError(BBDeviceController.AudioAutoConfigError audioAutoConfigError) {

    }

    @Override
    public void onAudioAutoConfigProgressUpdate(double v) {

    }

    /**
     * Ignores repeated plug events while already connected. connected must be set before
     * startCapture runs, otherwise startCapture reports NOT_CONNECTED. Each new plug starts a
     * SWIPE_INSERT check, whatever mode an earlier startCapture used.
     */
    @Override
    public void onAudioDevicePlugged() {
        ConsumerLogger.logString(TAG, "[onDevicePlugged]");
        //Triggered with the audio jack is plugged
        if (!connected) {
            connected = true;
            //Notify Listener Swiper is ready
            notifyReady();

            //Check if already setup
            if (!KeyTable.isEnabled() && controller != null) {
                //configure auto audio
                configureAudio();
            }
            startCapture(SwiperCaptureMode.SWIPE_INSERT);
            notifyReaderPresence(true);
        }
    }

    /**
     * Acts only on a real transition, so a duplicate unplug sends no second disconnect or detach
     * event. No cancel of a pending card check is issued here.
     */
    @Override
    public void onAudioDeviceUnplugged() {
        ConsumerLogger.logString(TAG, "[onDeviceUnplugged]");
        //Called when the device is Removed.
        if (connected) {
            connected = false;
            notifyNotReady();
            notifyReaderPresence(false);
        }
    }

    @Override
    public void onBTConnected(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void onBTDisconnected() {

    }

    @Override
    public void onBTReturnScanResults(List<BluetoothDevice> list) {

    }

    @Override
    public void onBTScanStopped() {

    }

    @Override
    public void onBTScanTimeout() {

    }

    @Override
    public void onBarcodeReaderConnected() {

    }

    @Override
    public void onBarcodeReaderDisconnected() {

    }

    @Override
    public void onBatteryLow(BBDeviceController.BatteryStatus batteryStatus) {
        ConsumerLogger.logString(TAG, "[onBatteryLow]::[" + batteryStatus + "]");
        // Maps by position, so BatteryState must declare its constants in the same order as the
        // vendor BatteryStatus. An ordinal beyond BatteryState's range throws
        // ArrayIndexOutOfBoundsException here, before anything is posted.
        notifyBatteryState(BatteryState.values()[batteryStatus.ordinal()]);

    }

    @Override
    public void onDeviceDisplayingPrompt() {

    }

    /**
     * Reports readiness from the vendor's presence signal without touching connected, then also
     * passes the flag to the listener as a card-presence change.
     */
    @Override
    public void onDeviceHere(boolean here) {
        String message = "[onDeviceHere]::[" + here + "]";


        if (here) {
            notifyReady();
        } else {
            notifyNotReady();
        }

        notifyDeviceHere(here);
    }

    @Override
    public void onDeviceReset() {
        //Called when the Device is reset
    }

    @Override
    public void onEnterStandbyMode() {

    }

    /**
     * Collapses vendor error codes into coarser SwiperError groups and forwards the vendor text
     * unchanged. For example, TIMEOUT, CRC_ERROR and COMM_ERROR all become COMMUNICATION_ERROR,
     * and any code not listed becomes UNKNOWN.
     */
    @Override
    public void onError(BBDeviceController.Error error, String s) {

        ConsumerLogger.logString(TAG, "[onError]::[" + error + "]::[" + s + "]");

        SwiperError se;

        switch (error) {
            case DEVICE_BUSY:
                se = SwiperError.DEVICE_BUSY;
                break;
            case TIMEOUT:
            case CRC_ERROR:
            case COMM_ERROR:
            case FAIL_TO_START_SERIAL:
            case CHANNEL_BUFFER_FULL:
                se = SwiperError.COMMUNICATION_ERROR;
                break;
            case BLUETOOTH_PERMISSION_DENIED:
            case FAIL_TO_START_BT:
            case BTV4_NOT_SUPPORTED:
                se = SwiperError.BT_NOT_SUPPORTED;
                break;
            case USB_NOT_SUPPORTED:
            case USB_DEVICE_NOT_FOUND:
            case USB_DEVICE_PERMISSION_DENIED:
                se = SwiperError.USB_NOT_SUPPORTED;
                break;
            case INPUT_INVALID:
            case INPUT_OUT_OF_RANGE:
            case INPUT_INVALID_FORMAT:
                se = SwiperError.INVALID_INPUT_DATA;
                break;
            case FAIL_TO_START_AUDIO:
            case INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE:
            case COMM_LINK_UNINITIALIZED:
                se = SwiperError.ERROR_PROCESSING;
                break;
            case VOLUME_WARNING_NOT_ACCEPTED:
                se = SwiperError.WARNING_VOLUME_NOT_ACCEPTED;
                break;
            case CASHBACK_NOT_SUPPORTED:
                se = SwiperError.CASH_BACK_NOT_SUPPORTED;
                break;
            case CMD_NOT_AVAILABLE:
                se = SwiperError.COMMAND_NOT_AVAILABLE;
                break;
            default:
                se = SwiperError.UNKNOWN;
                break;
        }

        notifyError(se, s);

    }

    /**
     * Posts a disconnect event but leaves connected unchanged, so a later plug event still sees
     * the earlier state.
     */
    @Override
    public void onNoAudioDeviceDetected() {
        notifyNotReady();
        ConsumerLogger.logString(TAG, "[onNoAudioDeviceDetected]");
    }

    @Override
    public void onPowerButtonPressed() {

    }

    @Override
    public void onPowerDown() {

    }

    @Override
    public void onPrintDataCancelled() {

    }

    @Override
    public void onPrintDataEnd() {

    }

    @Override
    public void onRequestClearDisplay() {

    }

    @Override
    public void onRequestDisplayAsterisk(int i) {

    }

    @Override
    public void onRequestDisplayLEDIndicator(BBDeviceController.ContactlessStatus contactlessStatus) {

    }

    @Override
    public void onRequestDisplayText(BBDeviceController.DisplayText displayText) {

    }

    @Override
    public void onRequestFinalConfirm() {

    }

    @Override
    public void onRequestKeypadResponse() {

    }

    @Override
    public void onRequestOnlineProcess(String s) {

    }

    @Override
    public void onRequestPinEntry(BBDeviceController.PinEntrySource pinEntrySource) {
        ConsumerLogger.logString(TAG, "[onRequestPinEntry]::[" + pinEntrySource.toString() + "]");
    }

    @Override
    public void onRequestPrintData(int i, boolean b) {

    }

    @Override
    public void onRequestProduceAudioTone(BBDeviceController.ContactlessStatusTone contactlessStatusTone) {

    }

    @Override
    public void onRequestSelectApplication(ArrayList<String> arrayList) {

    }

    @Override
    public void onRequestSetAmount() {

    }

    @Override
    public void onRequestStartEmv() {

    }

    /**
     * Answers the reader's time request with the current local time as twelve digits in
     * yyMMddHHmmss form: two-digit year, month, day, 24-hour hour, minute and second.
     */
    @Override
    public void onRequestTerminalTime() {
        //Request for Terminal time
        controller.sendTerminalTime(DATE_FORMAT.format(Calendar.getInstance().getTime()));
    }

    @Override
    public void onReturnAccountSelectionResult(BBDeviceController.AccountSelectionResult accountSelectionResult, int i) {

    }

    @Override
    public void onReturnAmount(Hashtable<String, String> hashtable) {

    }

    @Override
    public void onReturnAmountConfirmResult(boolean b) {

    }

    @Override
    public void onReturnApduResult(boolean b, Hashtable<String, Object> hashtable) {

    }

    @Override
    public void onReturnBarcode(String s) {

    }

    @Override
    public void onReturnBatchData(String s) {

    }

    @Override
    public void onReturnCAPKDetail(CAPK capk) {

    }

    @Override
    public void onReturnCAPKList(List<CAPK> list) {

    }

    @Override
    public void onReturnCAPKLocation(String s) {

    }

    @Override
    public void onReturnCancelCheckCardResult(boolean b) {
        ConsumerLogger.logString(TAG, "[onReturnCancelCheckCardResult]::[" + b + "]");
    }

    /**
     * Only MSR produces card data. The listed failures become errors with a null message: for
     * example, NO_CARD becomes CARD_READ_TIME_OUT and INSERTED_CARD becomes
     * EMV_CARD_NOT_SUPPORTED. Every other result returns silently. Nothing here starts a new
     * checkCard, so another read needs startCapture or a new plug event.
     */
    @Override
    public void onReturnCheckCardResult(BBDeviceController.CheckCardResult checkCardResult, Hashtable<String, String> hashtable) {
        ConsumerLogger.logString(TAG, "[onReturnCheckCardResult]::[" + checkCardResult.toString() + "]");

        SwiperError se;

        switch (checkCardResult) {
            case MSR:
                handleSwipeResult(hashtable);
                return;
            case BAD_SWIPE:
            case MAG_HEAD_FAIL:
                se = SwiperError.BAD_READ;
                break;
            case NO_CARD:
                se = SwiperError.CARD_READ_TIME_OUT;
                break;
            case NOT_ICC:
            case INSERTED_CARD:
            case USE_ICC_CARD:
                se = SwiperError.EMV_CARD_NOT_SUPPORTED;
                break;
            case TAP_CARD_DETECTED:
                se = SwiperError.CONTACTLESS_NOT_SUPPORTED;
                break;
            default:
                return;
        }
        notifyError(se, null);
    }

    @Override
    public void onReturnControlLEDResult(boolean b, String s) {

    }

    @Override
    public void onReturnDeviceInfo(Hashtable<String, String> hashtable) {
        ConsumerLogger.logString(TAG, "[onReturnDeviceInfo]::[" + hashtable + "]");
    }

    @Override
    public void onReturnDisableAccountSelectionResult(boolean b) {

    }

    @Override
    public void onReturnDisableInputAmountResult(boolean b) {

    }

    @Override
    public void onReturnDisplayPromptResult(BBDeviceController.DisplayPromptResult displayPromptResult) {

    }

    @Override
    public void onReturnEmvCardDataResult(boolean b, String s) {

    }

    @Override
    public void onReturnEmvCardNumber(boolean b, String s) {

    }

    @Override
    public void onReturnEmvReport(String s) {

    }

    @Override
    public void onReturnEmvReportList(Hashtable<String, String> hashtable) {

    }

    @Override
    public void onReturnEnableAccountSelectionResult(boolean b) {

    }

    @Override
    public void onReturnEnableInputAmountResult(boolean b) {

    }

    @Override
    public void onReturnEncryptDataResult(boolean b, Hashtable<String, String> hashtable) {

    }

    @Override
    public void onReturnEncryptPinResult(boolean b, Hashtable<String, String> hashtable) {

    }

    @Override
    public void onReturnInjectSessionKeyResult(boolean b, Hashtable<String, String> hashtable) {

    }

    @Override
    public void onReturnNfcDataExchangeResult(boolean b, Hashtable<String, String> hashtable) {

    }

    @Override
    public void onReturnNfcDetectCardResult(BBDeviceController.NfcDetectCardResult nfcDetectCardResult, Hashtable<String, Object> hashtable) {

    }

    @Override
    public void onReturnPhoneNumber(BBDeviceController.PhoneEntryResult phoneEntryResult, String s) {

    }

    @Override
    public void onReturnPinEntryResult(BBDeviceController.PinEntryResult pinEntryResult, Hashtable<String, String> hashtable) {
        ConsumerLogger.logString(TAG, "[onReturnPinEntryResult]::[" + pinEntryResult.toString() + "]");

    }

    @Override
    public void onReturnPowerOffIccResult(boolean b) {

    }

    @Override
    public void onReturnPowerOnIccResult(boolean b, String s, String s1, int i) {

    }

    @Override
    public void onReturnPrintResult(BBDeviceController.PrintResult printResult) {

    }

    @Override
    public void onReturnReadAIDResult(Hashtable<String, Object> hashtable) {

    }

    @Override
    public void onReturnReadGprsSettingsResult(boolean b, Hashtable<String, Object> hashtable) {

    }

    @Override
    public void onReturnReadTerminalSettingResult(Hashtable<String, Object> hashtable) {

    }

    @Override
    public void onReturnReadWiFiSettingsResult(boolean b, Hashtable<String, Object> hashtable) {

    }

    @Override
    public void onReturnRemoveCAPKResult(boolean b) {

    }

    @Override
    public void onReturnReversalData(String s) {

    }

    @Override
    public void onReturnTransactionResult(BBDeviceController.TransactionResult transactionResult) {

    }

    @Override
    public void onReturnUpdateAIDResult(Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {

    }

    @Override
    public void onReturnUpdateCAPKResult(boolean b) {

    }

    @Override
    public void onReturnUpdateGprsSettingsResult(boolean b, Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {

    }

    @Override
    public void onReturnUpdateTerminalSettingResult(BBDeviceController.TerminalSettingStatus terminalSettingStatus) {

    }

    @Override
    public void onReturnUpdateWiFiSettingsResult(boolean b, Hashtable<String, BBDeviceController.TerminalSettingStatus> hashtable) {

    }

    @Override
    public void onReturnVasResult(BBDeviceController.VASResult vasResult, Hashtable<String, Object> hashtable) {

    }

    @Override
    public void onSerialConnected() {

    }

    @Override
    public void onSerialDisconnected() {

    }

    @Override
    public void onSessionError(BBDeviceController.SessionError sessionError, String s) {

    }

    @Override
    public void onSessionInitialized() {

    }

    @Override
    public void onUsbConnected() {

    }

    @Override
    public void onUsbDisconnected() {

    }

    /**
     * Tells the callback that a card is expected only for the swipe, insert or swipe-or-insert
     * modes; other modes are only logged.
     */
    @Override
    public void onWaitingForCard(BBDeviceController.CheckCardMode checkCardMode) {
        ConsumerLogger.logString(TAG, "[onWaitingForCard]::[" + checkCardMode.toString() + "]");

        switch (checkCardMode) {
            case SWIPE:
            case INSERT:
            case SWIPE_OR_INSERT:
                notifyCardWaiting();
                return;
            default:
                return;
        }
    }

    @Override
    public void onWaitingReprintOrPrintNext() {

    }

    /**
     * A second listener for physical reader events, separate from SwiperDeviceListener; its
     * methods are invoked on the main thread through the handler.
     */
    public interface ReaderListener {
        void onAttached();

        void onDetached();

        void onCardPresenceChanged(boolean hasCard);
    }
}
