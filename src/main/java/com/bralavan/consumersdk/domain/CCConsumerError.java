package com.bralavan.consumersdk.domain;

import com.bralavan.consumersdk.utils.ConsumerLogger;

/**
 * Error of a tokenization or bridge call: the HTTP status code (0 when there was no response) and
 * a message.
 */
public class CCConsumerError extends CCConsumerObject {

    private int responseCode;
    private String responseMessage;

    public CCConsumerError() {
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    @Override
    public String toString() {
        return ConsumerLogger.objectToString(this);
    }
}
