/*
 * Reports a token request's outcome, either as the resulting account or as an error.
 */
package com.bralavan.consumersdk;

import com.bralavan.consumersdk.domain.CCConsumerAccount;
import com.bralavan.consumersdk.domain.CCConsumerError;

public interface CCConsumerTokenCallback
{
	void onCCConsumerTokenResponse(CCConsumerAccount account);
	void onCCConsumerTokenResponseError(CCConsumerError error);
}
