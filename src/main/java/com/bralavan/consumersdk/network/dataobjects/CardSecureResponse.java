/*
 * Gson-mapped result of a token request: the JSON keys "action" and "data" bind through
 * @SerializedName to a TokenActionType and a string, exposed by plain getters and setters.
 */
package com.bralavan.consumersdk.network.dataobjects;

import com.bralavan.consumersdk.domain.CCConsumerObject;
import com.bralavan.consumersdk.network.enums.TokenActionType;
import com.bralavan.consumersdk.utils.ConsumerLogger;
import com.google.gson.annotations.SerializedName;

public class CardSecureResponse extends CCConsumerObject {
    public static final String JSON_CALLBACK = "processToken(";


    /**
     * Gson matches enum constants by name, so an action value outside TokenActionType leaves this
     * field null.
     */
    @SerializedName("action")
    private TokenActionType mAction;

    @SerializedName("data")
    private String mData;

    public TokenActionType getAction() {
        return mAction;
    }

    public String getData() {
        return mData;
    }

    public void setAction(TokenActionType action) {
        mAction = action;
    }

    public void setData(String data) {
        mData = data;
    }

    @Override
    public String toString() {
        return ConsumerLogger.objectToString(this);
    }
}
