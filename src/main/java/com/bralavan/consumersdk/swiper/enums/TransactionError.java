package com.bralavan.consumersdk.swiper.enums;

/**
 * Transaction failures, each with a fixed user-facing message and an optional raw message attached
 * at runtime.
 */
public enum TransactionError {
    /**
     * Transaction Data sent to the swiper is invalid or missing data.
     */
    INVALID_TRANSACTION_DATA("Missing or invalid data in transaction information."),

    /**
     * Swiper failed to connect successfully to the terminal.
     */
    SWIPER_CONNECTION_FAILED("Unable to connect to the selected terminal."),

    /***
     * Invalid Input data detected in the transaction request.
     */
    SWIPER_INVALID_DATA("Invalid Input Transaction data detected. Please restart de transaction."),

    /**
     * There was an unknown error.
     */
    SWIPER_UNKNOWN_ERROR("There was an unknown error with the swiper."),
    /**
     * Communication Error between swiper and Device.
     */
    SWIPER_COMMUNICATION_ERROR("Failed to communicate with the swiper. Please check your MPOS device"),

    /**
     * Swiper is still processing operations.
     */
    SWIPER_BUSY("Swiper is still processing operations"),

    /***
     * There was an error processing a command with the swiper.
     */
    ERROR_PROCESSING_COMMAND_WITH_SWIPER("Error processing command."),

    /**
     * The selected transaction type does not accept Cash Back Amounts.
     */
    CASH_BACK_NOT_SUPPORTED("Selected transaction type does not accept cashback amount."),

    /**
     * Usb connection type is not supported.
     */
    USB_NOT_SUPPORTED("Usb connection not supported."),

    /**
     * Bluetooth connection type is not supported.
     */
    BT_NOT_SUPPORTED("Bluetooth connection type not supported."),

    /**
     * Unsupported Card Reader mode.
     */
    CONTACTLESS_NOT_SUPPORTED("Contactless Card are not supported."),

    /**
     * Volume warning not accepted. User must accept warning and initiate the swipe again.
     */
    WARNING_VOLUME_NOT_ACCEPTED("Volume warning not accepted. Please accept warning and swipe again"),

    /**
     * Amount was not confirmed.
     */
    AMOUNT_NOT_CONFIRMED("Amount was not confirmed.");


    /**
     * State on an enum constant is global: setting it affects every reference to that constant,
     * across threads and transactions.
     */
    private String mErrorMessage;
    private String mFriendlyMessage;

    TransactionError(String error) {
        mFriendlyMessage = error;
    }

    /**
     * Returns the raw error message.
     *
     * @return the raw error message.
     */
    public String getErrorMessage() {
        // Null until setErrorMessage is called.
        return mErrorMessage;
    }

    /**
     * Sets the error message.
     *
     * @param errorMessage Error Message
     */
    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    /**
     * Returns the friendly message, not the constant name. Use name() to get the identifier.
     */
    @Override
    public String toString() {
        return mFriendlyMessage;
    }
}
