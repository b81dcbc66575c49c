package com.bralavan.consumersdk.swiper.enums;

/**
 * Swiper Update Error. Reasons for failure during a swiper update.
 */
public enum SwiperUpdateError {
    NO_INTERNET_CONNECTION("No internet connection."),
    SWIPER_NOT_CONNECTED("Swiper is not connected"),
    DEVICE_ERROR("An error occurred with the device."),
    COMMUNICATION_ERROR("A Communication error occurred."),
    NO_UPDATE_REQUIRED("Swiper Software is up to date."),
    SWIPER_UPDATING("Swiper is currently updating.");

    /**
     * Shared by every use of the constant, so a message set for one failure remains until the next
     * setErrorMessage call.
     */
    private String mErrorMessage;
    private String mFriendlyMessage;

    SwiperUpdateError(String error) {
        this.mFriendlyMessage = error;
    }

    /**
     * Returns the raw error message.
     *
     * @return the raw error message.
     */
    public String getErrorMessage() {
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
     * Returns the friendly message given to the constructor. getErrorMessage holds the raw detail
     * and is null until it is set.
     */
    @Override
    public String toString() {
        return mFriendlyMessage;
    }
}
