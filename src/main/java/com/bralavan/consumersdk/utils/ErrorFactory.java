/*
 * Builds CCConsumerError objects: fromResponse copies the response code and message from an
 * ApiResponse, which must not be null, while fromMessage sets only the message and leaves the
 * response code unset.
 */
package com.bralavan.consumersdk.utils;

import com.bralavan.consumersdk.domain.CCConsumerError;
import com.bralavan.consumersdk.network.dataobjects.ApiResponse;

public class ErrorFactory {

    public static CCConsumerError fromResponse(final ApiResponse response) {
        final CCConsumerError error = new CCConsumerError();
        error.setResponseCode(response.getResponseCode());
        error.setResponseMessage(response.getResponseMessage());
        return error;
    }

    public static CCConsumerError fromMessage(final String message) {
        final CCConsumerError error = new CCConsumerError();

        error.setResponseMessage(message);

        return error;
    }
}
