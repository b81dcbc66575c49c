/*
 * Bridge response that pairs an error with a list of accounts, set together through the
 * constructor or separately through the setters. Both are null after the no-argument constructor.
 */
package com.bralavan.consumersdk.domain.response;

import com.bralavan.consumersdk.domain.CCConsumerAccount;
import com.bralavan.consumersdk.domain.CCConsumerError;

import java.util.ArrayList;

public class CCConsumerApiBridgeGetAccountsResponse extends CCConsumerApiBridgeResponse {

    private CCConsumerError mCCConsumerError;
    private ArrayList<CCConsumerAccount> mCCConsumerAccounts;

    public CCConsumerApiBridgeGetAccountsResponse() {
    }

    public CCConsumerApiBridgeGetAccountsResponse(CCConsumerError ccConsumerError, ArrayList<CCConsumerAccount> ccConsumerAccounts) {
        mCCConsumerError = ccConsumerError;
        mCCConsumerAccounts = ccConsumerAccounts;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up in this
     * response.
     */
    public ArrayList<CCConsumerAccount> getCCConsumerAccounts() {
        return mCCConsumerAccounts;
    }

    @Override
    public CCConsumerError getCCConsumerError() {
        return mCCConsumerError;
    }

    public void setCCConsumerAccounts(ArrayList<CCConsumerAccount> ccConsumerAccounts) {
        mCCConsumerAccounts = ccConsumerAccounts;
    }

    @Override
    public void setCCConsumerError(CCConsumerError ccConsumerError) {
        mCCConsumerError = ccConsumerError;
    }
}
