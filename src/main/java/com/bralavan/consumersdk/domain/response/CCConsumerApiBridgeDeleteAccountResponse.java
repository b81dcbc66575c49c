/*
 * Bridge response whose only state is an error value. The error is set through the constructor or
 * the setter, and the no-argument constructor leaves it null.
 */
package com.bralavan.consumersdk.domain.response;

import com.bralavan.consumersdk.domain.CCConsumerError;

public class CCConsumerApiBridgeDeleteAccountResponse extends CCConsumerApiBridgeResponse {

    private CCConsumerError mCCConsumerError;

    public CCConsumerApiBridgeDeleteAccountResponse() {}

    public CCConsumerApiBridgeDeleteAccountResponse(CCConsumerError ccConsumerError) {
        mCCConsumerError = ccConsumerError;
    }

    @Override
    public CCConsumerError getCCConsumerError() {
        return mCCConsumerError;
    }

    @Override
    public void setCCConsumerError(CCConsumerError ccConsumerError) {
        mCCConsumerError = ccConsumerError;
    }
}
