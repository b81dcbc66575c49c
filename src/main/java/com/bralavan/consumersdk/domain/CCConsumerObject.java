package com.bralavan.consumersdk.domain;

/**
 * Base type of the objects the SDK parses from CardSecure responses.
 */
public class CCConsumerObject {

    public CCConsumerObject() {
    }
}
