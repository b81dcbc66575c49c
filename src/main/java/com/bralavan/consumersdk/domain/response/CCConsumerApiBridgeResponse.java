/*
 * Abstract base for bridge responses. It adds no members to CCConsumerApiResponse.
 */
package com.bralavan.consumersdk.domain.response;

public abstract class CCConsumerApiBridgeResponse extends CCConsumerApiResponse {
}
