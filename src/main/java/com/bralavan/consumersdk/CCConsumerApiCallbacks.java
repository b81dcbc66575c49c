package com.bralavan.consumersdk;

import com.bralavan.consumersdk.domain.response.CCConsumerApiResponse;

/**
 * Interface for custom Function callbacks to handle async responses from the CC Consumer API
 */
public interface CCConsumerApiCallbacks
{
	/**
	 * Function callback for async responses coming from the CC Consumer API
	 *
	 * @param response The response object returned from the CC Consumer API
	 *                 function calls.
	 */
	void onApiResponse(CCConsumerApiResponse response);
}
