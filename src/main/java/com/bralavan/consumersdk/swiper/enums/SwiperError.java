package com.bralavan.consumersdk.swiper.enums;

/**
 * Errors coming from the MPOS Swiper.
 */
public enum SwiperError {
    /**
     * Unknown error occurred on the swiper.
     */
    UNKNOWN("Unknown error occurred with MPOS device.", false),
    /**
     * Communication error between the MPOS swiper and the device.
     */
    COMMUNICATION_ERROR("Communication error. Please check MPOS Swiper.", false),
    /**
     * Device is busy processing another command.
     */
    DEVICE_BUSY("Swiper still processing commands.", false),
    /**
     * There was an error processing the command.
     */
    ERROR_PROCESSING("Error processing command.", false),
    /**
     * Command not supported by the swiper.
     */
    COMMAND_NOT_AVAILABLE("Command not supported by MPOS device.", false),
    /**
     * Swipe card informational message.
     */
    SWIPE_CARD("Swipe Card.", true),
    /**
     * Presented card is not ICC; the card must be swiped.
     */
    NOT_ICC("Presented Card is not ICC. Please swipe Card.", true),
    /**
     * Inform user an ICC card was detected. Please request reading of the chip instead of
     * swipe.
     */
    USE_ICC("ICC Card Detected. Please insert Card.", true),
    /**
     * Swiper failed to read the card.
     */
    BAD_READ("Failed to read card, please swipe again.", true),
    /**
     * Card Read timed out.
     */
    CARD_READ_TIME_OUT("Card waiting time out, please swipe.", true),
    /**
     * Device does not support Contactless cards.
     */
    CONTACTLESS_NOT_SUPPORTED("Contactless cards are not supported.", true),
    /**
     * EMV is not supported. The card must be removed and swiped.
     */
    EMV_CARD_NOT_SUPPORTED("EMV not supported, please remove the card and swipe.", true),
    /**
     * Swiper not connected.
     */
    NOT_CONNECTED("The Swiper is not connected.", true),
    /**
     * Usb connection not supported.
     */
    USB_NOT_SUPPORTED("Usb connection type is not supported.", true),
    /**
     * Bluetooth connection not supported.
     */
    BT_NOT_SUPPORTED("Bluetooth connection type is not supported", true),
    /**
     * Volume max not accepted. User must accept warning and process swipe again.
     */
    WARNING_VOLUME_NOT_ACCEPTED("Volume warning not accepted. Please accept warning and swipe again", true),
    /**
     * Transaction Data sent to the swiper is not valid.
     */
    INVALID_INPUT_DATA("Transaction data sent to swiper is not valid.", true),
    /**
     * The transaction type selected by user does not accept cash back amounts.
     */
    CASH_BACK_NOT_SUPPORTED("Selected transaction type does not accept cashback amount.", true);

    /**
     * Each enum constant is a single shared instance, so a message set here is seen by every
     * holder of that constant until it is overwritten.
     */
    private String mExceptionMessage;
    private boolean mIsInformational;
    private String mErrorDescription;

    /**
     * isInformational is true for user prompts such as SWIPE_CARD or BAD_READ, and false for
     * device or command failures.
     */
    SwiperError(String error, boolean isInformational) {
        this.mErrorDescription = error;
        this.mIsInformational = isInformational;
    }

    /**
     * Returns the raw error message.
     *
     * @return the raw error message.
     */
    public String getExceptionMessage() {
        // Null until setExceptionMessage is called on this constant.
        return mExceptionMessage;
    }

    /**
     * Returns whether the error is informative or is a warning.
     * Informative errors have been added for information for the user.
     *
     * @return true if it is informational, false otherwise.
     */
    public boolean isInformational() {
        return mIsInformational;
    }

    /**
     * Sets the exception message.
     *
     * @param exceptionMessage Exception Message
     */
    public void setExceptionMessage(String exceptionMessage) {
        this.mExceptionMessage = exceptionMessage;
    }

    /**
     * Returns the fixed description. Any per-failure detail is in getExceptionMessage.
     */
    @Override
    public String toString() {
        return mErrorDescription;
    }
}
