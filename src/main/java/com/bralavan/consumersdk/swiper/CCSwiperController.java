/*
 * Bridges a card reader and an app listener. The constructor gets a SwiperDevice from
 * SwiperFactory with this object as its event sink, and device events (connect, disconnect, ready,
 * battery, error) are re-posted to the listener on the main looper. A read card becomes a config
 * through ConfigBuilder and is tokenized by the CardSecureTokenizer from CCConsumer. Success or
 * failure goes to onTokenGenerated, and capture restarts two seconds later. The connected flag,
 * set by connect and disconnect events, gates every restarted capture, and release clears all
 * references.
 */
package com.bralavan.consumersdk.swiper;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bralavan.consumersdk.CCConsumer;
import com.bralavan.consumersdk.CCConsumerTokenCallback;
import com.bralavan.consumersdk.network.CardSecureTokenizer;
import com.bralavan.consumersdk.domain.CCConsumerAccount;
import com.bralavan.consumersdk.domain.CCConsumerCardInfo;
import com.bralavan.consumersdk.domain.CCConsumerError;
import com.bralavan.consumersdk.swiper.bbpos.SwiperFactory;
import com.bralavan.consumersdk.swiper.config.ConfigBuilder;
import com.bralavan.consumersdk.swiper.impl.device.SwipeData;
import com.bralavan.consumersdk.swiper.impl.device.SwiperDevice;
import com.bralavan.consumersdk.swiper.impl.events.SwiperDeviceListener;
import com.bralavan.consumersdk.swiper.enums.BatteryState;
import com.bralavan.consumersdk.swiper.enums.SwiperCaptureMode;
import com.bralavan.consumersdk.swiper.enums.SwiperError;
import com.bralavan.consumersdk.swiper.enums.SwiperType;
import com.bralavan.consumersdk.utils.CCConsumerCardUtils;
import com.bralavan.consumersdk.utils.ConsumerLogger;

public final class CCSwiperController implements SwiperController, SwiperDeviceListener {
    private static final String LOG_TAG = "com.bralavan.consumersdk.swiper.a";
    private SwiperControllerListener listener;
    /**
     * The notify helpers post through this handler so those callbacks run on the main thread;
     * onTokenGenerated is instead called directly on whatever thread the tokenizer callback uses.
     */
    private Handler mainHandler;
    private SwiperDevice device;
    /**
     * True between a device connect event and a disconnect or release; every capture restart
     * checks it first.
     */
    private boolean connected;

    public CCSwiperController(Context context, SwiperType swiperType, final SwiperControllerListener listener) {
        this.listener = listener;
        this.mainHandler = new Handler(context.getApplicationContext().getMainLooper());
        // The device reports back through this object's SwiperDeviceListener methods.
        this.device = new SwiperFactory().createSwiper(swiperType, context, this);
    }

    /**
     * connected is checked when the delay expires, not when it is scheduled, so a disconnect
     * during the wait cancels the restart. The no-arg Handler posts to the looper of the calling
     * thread.
     */
    private void captureAfterDelay(int delayMs) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    device.startCapture(SwiperCaptureMode.SWIPE_INSERT);
                }
            }
        }, delayMs);
    }

    /**
     * Logs at once, then hands the error to the listener on the main thread; if release has
     * cleared the listener by then, the error is dropped.
     */
    private void notifyError(final SwiperError error) {
        ConsumerLogger.logString(LOG_TAG, "[onError]::[" + error + "]");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    private void notifyBatteryState(final BatteryState batteryState) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBatteryState(batteryState);
                }
            }
        });
    }

    @Override
    public void onSwiperReadyForCard2() {
        notifySwiperReadyForCard();
    }

    @Override
    public void onSwiperConnected2() {
        // Marking the reader connected is what lets the error and token paths restart capture
        // later.
        notifySwiperConnected();
        connected = true;
    }

    @Override
    public void onSwiperDisconnected2() {
        notifySwiperDisconnected();
        connected = false;
    }

    /**
     * Errors fall into groups. Card-level problems are reported and capture restarts at once.
     * COMMAND_NOT_AVAILABLE and ERROR_PROCESSING restart after 2000 ms and 3000 ms. UNKNOWN,
     * COMMUNICATION_ERROR and device-state errors are only reported. Any other constant is dropped
     * with no notice. Example: BAD_READ calls notifyError, then captureIfConnected, and returns
     * before the shared notifyError below.
     */
    @Override
    public void onError2(SwiperError error, String errorMessage) {
        switch (error) {
            case UNKNOWN:
                // Null or empty messages are never passed to setExceptionMessage.
                if (!TextUtils.isEmpty(errorMessage)) {
                    error.setExceptionMessage(errorMessage);
                }
                break;
            case USE_ICC:
            case NOT_ICC:
            case INVALID_INPUT_DATA:
            case CASH_BACK_NOT_SUPPORTED:
            case USB_NOT_SUPPORTED:
            case BT_NOT_SUPPORTED:
            case SWIPE_CARD:
            case BAD_READ:
            case CARD_READ_TIME_OUT:
            case EMV_CARD_NOT_SUPPORTED:
            case CONTACTLESS_NOT_SUPPORTED:
                notifyError(error);
                captureIfConnected();
                return;
            case COMMUNICATION_ERROR:
                if (!TextUtils.isEmpty(errorMessage)) {
                    error.setExceptionMessage(errorMessage);
                }
                break;
            case COMMAND_NOT_AVAILABLE:
                if (!TextUtils.isEmpty(errorMessage)) {
                    error.setExceptionMessage(errorMessage);
                }
                notifyError(error);
                captureAfterDelay(2000);
                return;
            case ERROR_PROCESSING:
                if (!TextUtils.isEmpty(errorMessage)) {
                    error.setExceptionMessage(errorMessage);
                }
                notifyError(error);
                captureAfterDelay(3000);
                return;
            case DEVICE_BUSY:
            case WARNING_VOLUME_NOT_ACCEPTED:
            case NOT_CONNECTED:
                break;
            default:
                return;
        }
        // Reached only by the break cases (UNKNOWN, COMMUNICATION_ERROR, DEVICE_BUSY,
        // WARNING_VOLUME_NOT_ACCEPTED, NOT_CONNECTED); none of them restarts capture.
        notifyError(error);
    }

    /**
     * Posts onStartTokenGeneration, then tokenizes asynchronously. The expiry, name and account
     * type on the returned account come from the swipe data, not from the tokenizer.
     */
    @Override
    public void onCardRead(SwipeData data) {
        notifyStartTokenGeneration();
        CCConsumerCardInfo cardInfo = new CCConsumerCardInfo();
        cardInfo.setCardNumber(ConfigBuilder.buildConfig(data));

        ((CardSecureTokenizer) CCConsumer.getInstance().getApi()).tokenize(ConfigBuilder.buildConfig(data), new CCConsumerTokenCallback() {
            @Override
            public void onCCConsumerTokenResponse(CCConsumerAccount account) {
                account.setExpirationDate(data.getExpirationMonth() + data.getExpirationYear());
                account.setName(data.getCardholderName());
                // Account type is looked up from the masked PAN by CCConsumerCardUtils.
                account.setAccountType(CCConsumerCardUtils.getIssuerFromCardNumber(data.getMaskedPan()));

                ConsumerLogger.logString(getLogTag(), "[Account created]::" + account.toString());
                // The listener is read when the callback fires, so after a release during
                // tokenization it is null and the result is dropped.
                SwiperControllerListener tokenListener = getListener(CCSwiperController.this);
                if (tokenListener != null) {
                    tokenListener.onTokenGenerated(account, null);
                }
                // Capture restarts 2000 ms later on both success and failure, subject to
                // captureAfterDelay's connected check.
                scheduleCapture(CCSwiperController.this, 2000);
            }

            @Override
            public void onCCConsumerTokenResponseError(CCConsumerError bralaVanConsumerError) {
                SwiperControllerListener tokenListener = getListener(CCSwiperController.this);
                if (tokenListener != null) {
                    tokenListener.onTokenGenerated(null, bralaVanConsumerError);
                }
                scheduleCapture(CCSwiperController.this, 2000);
            }
        });

    }

    @Override
    public void onBatteryState2(BatteryState batteryState) {
        notifyBatteryState(batteryState);
    }

    /**
     * Immediate counterpart of captureAfterDelay, used after card-level errors.
     */
    private void captureIfConnected() {
        if (connected) {
            device.startCapture(SwiperCaptureMode.SWIPE_INSERT);
        }
    }

    private void notifyStartTokenGeneration() {
        ConsumerLogger.logString(LOG_TAG, "[onStartTokenGeneration]");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStartTokenGeneration();
                }
            }
        });
    }

    private void notifySwiperReadyForCard() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSwiperReadyForCard();
                }
            }
        });
    }

    private void notifySwiperDisconnected() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSwiperDisconnected();
                }
            }
        });
    }

    private void notifySwiperConnected() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSwiperConnected();
                }
            }
        });
    }

    @Override
    public void setDebugEnabled(boolean debugEnabled) {
        ConsumerLogger.setEnabled(debugEnabled);
    }

    @Override
    public void release() {
        // connected is cleared first so any pending delayed capture finds it false and never
        // reaches the device, which is nulled below; already queued main-thread posts find the
        // listener null and do nothing.
        connected = false;
        device.release();
        listener = null;
        mainHandler = null;
        device = null;
    }

    /**
     * These static helpers expose private state to the anonymous token callback; each only reads a
     * field or forwards a call.
     */
    public static SwiperDevice getDevice(CCSwiperController ccSwiperController) {
        return ccSwiperController.device;
    }

    public static SwiperControllerListener getListener(CCSwiperController ccSwiperController) {
        return ccSwiperController.listener;
    }

    public static boolean isConnected(CCSwiperController ccSwiperController) {
        return ccSwiperController.connected;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * The delay is in milliseconds, e.g. 2000 from both token callbacks.
     */
    public static void scheduleCapture(CCSwiperController ccSwiperController, int i) {
        ccSwiperController.captureAfterDelay(i);
    }


}
