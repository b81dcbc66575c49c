package com.bralavan.consumersdk.network;

import com.bralavan.consumersdk.CCConsumerTokenCallback;

/**
 * Tokenizes data (not necessarily card)
 */
public interface CardSecureTokenizer {
    /**
     * Tokenizes data and notifies of result on main thread
     *
     * @param data         data to tokenize
     * @param callback     Callback of result
     */
    void tokenize(String data, final CCConsumerTokenCallback callback);
}
