package com.bralavan.consumersdk;

import com.bralavan.consumersdk.domain.response.CCConsumerApiBridgeResponse;

public interface CCConsumerApiBridgeCallbacks {

    /**
     * Function callback for async responses coming from the CC Consumer API bridge
     *
     * @param response The response object returned from the CC Consumer API bridge
     *                 function calls.
     */
    void onApiResponse(CCConsumerApiBridgeResponse response);
}
