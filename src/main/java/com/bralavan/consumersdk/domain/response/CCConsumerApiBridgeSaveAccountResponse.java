/*
 * Bridge response that pairs an error with one account. CCConsumerApiBridgeUpdateAccountResponse
 * extends it, so both kinds of response share these fields and accessors.
 */
package com.bralavan.consumersdk.domain.response;

import com.bralavan.consumersdk.domain.CCConsumerAccount;
import com.bralavan.consumersdk.domain.CCConsumerError;

/**
 * A response for a request indicating that the app
 * should store or update an account.
 */
public class CCConsumerApiBridgeSaveAccountResponse extends CCConsumerApiBridgeResponse {

    /**
     * Both fields are null after the no-argument constructor until the setters or the two-argument
     * constructor assign them.
     */
    private CCConsumerError mCCConsumerError;
    private CCConsumerAccount mCCConsumerAccount;

    public CCConsumerApiBridgeSaveAccountResponse() {
    }

    public CCConsumerApiBridgeSaveAccountResponse(CCConsumerError ccConsumerError, CCConsumerAccount ccConsumerAccount) {
        mCCConsumerError = ccConsumerError;
        mCCConsumerAccount = ccConsumerAccount;
    }

    /**
     * Returns the stored account reference itself, with no copy made.
     */
    public CCConsumerAccount getCCConsumerAccount() {
        return mCCConsumerAccount;
    }

    @Override
    public CCConsumerError getCCConsumerError() {
        return mCCConsumerError;
    }

    public void setCCConsumerAccount(CCConsumerAccount ccConsumerAccount) {
        mCCConsumerAccount = ccConsumerAccount;
    }

    @Override
    public void setCCConsumerError(CCConsumerError ccConsumerError) {
        mCCConsumerError = ccConsumerError;
    }
}
