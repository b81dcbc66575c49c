/*
 * Holds the encrypted message, ephemeral public key and tag of an encrypted payload; Gson writes
 * each field under the JSON key named in its annotation. Values come either from the
 * three-argument constructor or from the setters.
 */
package com.bralavan.consumersdk.domain.request;

import com.google.gson.annotations.SerializedName;

public class CCConsumerAndroidPayGetTokenRequest {

    @SerializedName("encryptedMessage")
    private String mEncryptedMessage;
    @SerializedName("ephemeralPublicKey")
    private String mEphemeralPublicKey;
    @SerializedName("tag")
    private String mTag;

    /**
     * Leaves all three fields null so they can be filled later, by the setters or by Gson from
     * JSON.
     */
    public CCConsumerAndroidPayGetTokenRequest() {}

    public CCConsumerAndroidPayGetTokenRequest(String encryptedMessage, String ephemeralPublicKey, String tag) {
        mEncryptedMessage = encryptedMessage;
        mEphemeralPublicKey = ephemeralPublicKey;
        mTag = tag;
    }

    public String getEncryptedMessage() {
        return mEncryptedMessage;
    }

    public String getEphemeralPublicKey() {
        return mEphemeralPublicKey;
    }

    public String getTag() {
        return mTag;
    }

    public void setEncryptedMessage(String encryptedMessage) {
        mEncryptedMessage = encryptedMessage;
    }

    public void setEphemeralPublicKey(String ephemeralPublicKey) {
        mEphemeralPublicKey = ephemeralPublicKey;
    }

    public void setTag(String tag) {
        mTag = tag;
    }
}
