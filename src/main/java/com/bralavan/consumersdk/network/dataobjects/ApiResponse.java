/*
 * Mutable data holder for one network call's outcome. It pairs the HTTP status code and message,
 * the raw body, a parsed CCConsumerObject result or an error message with card fields: number,
 * holder name, expiry month and year, and source type. Each field has a plain getter and setter
 * with no checks, so any field stays null, or 0 for the ints, until it is set.
 */
package com.bralavan.consumersdk.network.dataobjects;

import com.bralavan.consumersdk.domain.CCConsumerObject;
import com.bralavan.consumersdk.utils.ConsumerLogger;

public class ApiResponse {
    /**
     * Card details carried with the response; each changes only through its setter.
     */
    private String expirationMonth;
    private String cardholderName;
    /**
     * Unlike the month, the expiry year is typed as a CCConsumerObject, so callers must supply and
     * expect that type rather than a string.
     */
    private CCConsumerObject expirationYear;
    private String cardNumber;
    private int sourceType;

    // The HTTP result: status line, raw body, the parsed body and, when no response came, an error.
    private int statusCode;
    private String statusMessage;
    private String body;
    private CCConsumerObject result;
    private String errorMessage;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * getResponseCode and getResponseMessage read the same fields as getStatusCode and
     * getStatusMessage, so either pair returns identical values.
     */
    public int getResponseCode() {
        return statusCode;
    }

    public String getResponseMessage() {
        return statusMessage;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public CCConsumerObject getResult() {
        return result;
    }

    public void setResult(CCConsumerObject result) {
        this.result = result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setExpirationYear(CCConsumerObject expirationYear) {
        this.expirationYear = expirationYear;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public CCConsumerObject getExpirationYear() {
        return expirationYear;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public int getSourceType() {
        return sourceType;
    }

    @Override
    public String toString() {
        // Formatting is delegated to ConsumerLogger.objectToString, the same helper
        // CardSecureResponse uses.
        return ConsumerLogger.objectToString(this);
    }
}
