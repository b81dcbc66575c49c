package com.bralavan.consumersdk.domain.response;

/**
 * A response for a request indicating that the app
 * should update an account.
 */
public class CCConsumerApiBridgeUpdateAccountResponse extends CCConsumerApiBridgeSaveAccountResponse {

}
