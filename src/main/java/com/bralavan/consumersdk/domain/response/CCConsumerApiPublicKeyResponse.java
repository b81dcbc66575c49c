/*
 * Gson fills the action, the public key and the error from the "action", "data" and "error" keys.
 * Setters let code build or change the response by hand.
 */
package com.bralavan.consumersdk.domain.response;

import com.bralavan.consumersdk.domain.CCConsumerError;
import com.bralavan.consumersdk.network.enums.TokenActionType;
import com.google.gson.annotations.SerializedName;

public class CCConsumerApiPublicKeyResponse extends CCConsumerApiResponse {

    @SerializedName("action")
    private TokenActionType mAction;

    /**
     * The public key comes from the same "data" key that holds the token in the token response.
     */
    @SerializedName("data")
    private String mPublicKey;

    @SerializedName("error")
    private CCConsumerError mCCConsumerError;

    public TokenActionType getAction() {
        return mAction;
    }

    @Override
    public CCConsumerError getCCConsumerError() {
        return mCCConsumerError;
    }

    public String getPublicKey() {
        return mPublicKey;
    }

    public void setAction(TokenActionType action) {
        mAction = action;
    }

    @Override
    public void setCCConsumerError(CCConsumerError ccConsumerError) {
        mCCConsumerError = ccConsumerError;
    }

    public void setPublicKey(String publicKey) {
        mPublicKey = publicKey;
    }
}
