/*
 * Sends tokenization requests as HTTP GETs to the configured endPoint. Three kinds of data can be
 * tokenized: card numbers, arbitrary data, and encrypted Android Pay payloads; the class can also
 * fetch the Android Pay public key. Each public call builds a query-parameter map and starts an
 * AsyncTask. Its doInBackground calls HttpHelper.sendGetRequest, and its onPostExecute, which
 * AsyncTask runs on the main thread, turns the ApiResponse into a result or a CCConsumerError for
 * the caller's callback. The card and generic token paths share deliverTokenResult. The Android
 * Pay and public-key paths build response objects that carry either the data or the error.
 * setEndPoint must be called before a task's background work runs, because that is when endPoint
 * is read.
 */
package com.bralavan.consumersdk.network;

import android.os.AsyncTask;

import com.bralavan.consumersdk.CCConsumerApiCallbacks;
import com.bralavan.consumersdk.CCConsumerTokenCallback;
import com.bralavan.consumersdk.domain.CCConsumerAccount;
import com.bralavan.consumersdk.domain.CCConsumerCardInfo;
import com.bralavan.consumersdk.domain.CCConsumerError;
import com.bralavan.consumersdk.domain.request.CCConsumerAndroidPayGetTokenRequest;
import com.bralavan.consumersdk.domain.response.CCConsumerApiAndroidPayTokenResponse;
import com.bralavan.consumersdk.domain.response.CCConsumerApiPublicKeyResponse;
import com.bralavan.consumersdk.network.dataobjects.ApiResponse;
import com.bralavan.consumersdk.network.dataobjects.CardSecureResponse;
import com.bralavan.consumersdk.network.enums.TokenActionType;
import com.bralavan.consumersdk.utils.ConsumerLogger;
import com.bralavan.consumersdk.utils.ErrorFactory;
import com.bralavan.consumersdk.utils.ReflectionUtils;

import java.util.HashMap;

/**
 * Default {@link CCConsumerApi} implementation that sends its requests to the configured endpoint.
 */
public class CCConsumerApiImpl extends CCConsumerApi implements CardSecureTokenizer {

    /**
     * Log tag passed to every ConsumerLogger call in this class; getTag exposes it to other code.
     */
    private static String TAG = "c";
    /**
     * Read inside doInBackground, so a request uses whatever value the field holds when its
     * background work runs, not when the public method was called.
     */
    public String endPoint;

    public static String getTag() {
        return TAG;
    }

    /**
     * Precedence is transport or parse error first, then a server reply whose action is ER, then
     * success; exactly one of the two callback methods is invoked per response.
     */
    private void deliverTokenResult(final CCConsumerCardInfo cardInfo,
                            final ApiResponse response,
                            final CCConsumerTokenCallback callback,
                            boolean suppressLog) {
        CCConsumerAccount ccConsumerAccount = null;
        CCConsumerError error = getError(response);

        // A null from getError guarantees getResult is non-null, so the cast and getAction here
        // work on the parsed CardSecureResponse.
        if (error == null && TokenActionType.ER.equals(((CardSecureResponse) response.getResult()).getAction())) {
            // The server's data field becomes the error text when it reports ER instead of a
            // token.
            error = ErrorFactory.fromMessage("Card Secure response error: " + ((CardSecureResponse) response.getResult()).getData());
        }

        if (error == null) {
            final CardSecureResponse accountResponse = (CardSecureResponse) response.getResult();
            ccConsumerAccount = new CCConsumerAccount();
            ccConsumerAccount.setToken(accountResponse.getData());

            // The tokenize path passes null, so its account carries only the token.
            if (cardInfo != null) {
                ccConsumerAccount.setAccountType(cardInfo.getAccountType());
                ccConsumerAccount.setPostalCode(cardInfo.getPostalCode());
                ccConsumerAccount.setExpirationDate(cardInfo.getExpirationDateWithoutSeparator());
            }
        }

        if (error != null) {
            ConsumerLogger.logString(TAG, "[Error Tokenizing data]::" + error.toString());
            callback.onCCConsumerTokenResponseError(error);
        } else {
            // The tokenize path sets suppressLog, so its successful result is not logged; errors
            // are logged either way.
            if (!suppressLog) {
                ConsumerLogger.logString(TAG, "[Account created]::" + ccConsumerAccount.toString());
            }
            callback.onCCConsumerTokenResponse(ccConsumerAccount);
        }
    }

    /**
     * Delivers the token result through the given instance.
     */
    public static void deliverTokenResult(CCConsumerApiImpl impl,
                                   final CCConsumerCardInfo cardInfo,
                                   final ApiResponse response,
                                   final CCConsumerTokenCallback callback,
                                   boolean suppressLog) {
        // The anonymous AsyncTasks below call this static overload with CCConsumerApiImpl.this as
        // the first argument to reach the private four-argument method.
        impl.deliverTokenResult(cardInfo, response, callback, suppressLog);
    }

    /**
     * Returns the error carried by the response, or null when it holds a result.
     */
    public CCConsumerError getError(ApiResponse response) {
        // An explicit message wins; HttpHelper sets one for URL, I/O and JSON failures. Otherwise
        // a missing result means the status was not 200 or the body was empty. For example, a 500
        // reply has no message and no result, so fromResponse builds the error.
        if (response.getErrorMessage() != null) {
            return ErrorFactory.fromMessage(response.getErrorMessage());
        } else if (response.getResult() == null) {
            return ErrorFactory.fromResponse(response);
        }

        return null;
    }

    @Override
    public void tokenize(String data, final CCConsumerTokenCallback callback) {
        // These entries become query parameters through UrlBuilder; action CZ marks a generic
        // tokenization of the raw string.
        final HashMap<String, String> params = new HashMap<>();
        params.put("action", TokenActionType.CZ.toString());
        params.put("data", data);
        params.put("type", "json");

        // doInBackground runs the blocking HTTP call on a worker thread; onPostExecute delivers on
        // the main thread, matching the interface's promise.
        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... voids) {
                return request(voids);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                deliverResult(response);
            }

            private ApiResponse request(Void... voids) {
                ApiResponse response = HttpHelper.sendGetRequest(endPoint,
                        null,
                        params,
                        CardSecureResponse.class
                );
                return response;
            }

            private void deliverResult(ApiResponse response) {
                // super here is AsyncTask, since the helper lives in the anonymous subclass; the
                // base call runs before delivery.
                super.onPostExecute(response);
                // No card info is available and logging is suppressed, so only the token is
                // returned.
                deliverTokenResult(CCConsumerApiImpl.this, null, response, callback, true);
            }
        }.execute();
    }

    @Override
    public void generateAccountForCard(final CCConsumerCardInfo cardInfo, final CCConsumerTokenCallback ccConsumerTokenCallback) {
        // A null card fails synchronously on the caller's thread before any task starts.
        if (cardInfo == null) {
            throw new IllegalArgumentException("User Card object must not be null!");
        } else {
            ConsumerLogger.logString(TAG, "[Card Object created]::" + cardInfo.toString());
        }

        final HashMap<String, String> params = new HashMap<>();
        params.put("action", TokenActionType.CE.toString());
        // The data parameter is the value of cardInfo's private field mCardNumber, read through
        // ReflectionUtils and cast to String.
        params.put("data", (String) ReflectionUtils.getPrivateField(cardInfo, "mCardNumber"));
        params.put("type", "json");

        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... voids) {
                return request(voids);
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                deliverResult(response);
            }

            private ApiResponse request(Void... voids) {
                ApiResponse response = HttpHelper.sendGetRequest(endPoint,
                        null,
                        params,
                        CardSecureResponse.class
                );
                return response;
            }

            private void deliverResult(ApiResponse response) {
                super.onPostExecute(response);
                // The card info is passed on so the account also gets the account type, postal
                // code and expiration date, and success is logged.
                deliverTokenResult(CCConsumerApiImpl.this, cardInfo, response, ccConsumerTokenCallback, false);
            }
        }.execute();
    }

    @Override
    public void generateTokenFromAndroidPayload(final CCConsumerAndroidPayGetTokenRequest request,
                                                final CCConsumerApiCallbacks listener) {
        // The three Android Pay parts are sent as separate parameters: the encrypted message as
        // data, the ephemeral public key as eckey and the tag as echash, with ectype fixed to
        // android.
        final HashMap<String, String> params = new HashMap<>();
        params.put("action", TokenActionType.CR.toString());
        params.put("data", request.getEncryptedMessage());
        params.put("ectype", "android");
        params.put("eckey", request.getEphemeralPublicKey());
        params.put("echash", request.getTag());
        params.put("type", "json");

        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... voids) {
                return requestToken(voids);
            }

            private ApiResponse requestToken(Void... ignored) {
                ApiResponse response = HttpHelper.sendGetRequest(endPoint,
                        null,
                        params,
                        CardSecureResponse.class
                );
                return response;
            }


            @Override
            protected void onPostExecute(ApiResponse response) {
                deliverResult(response);
            }

            private void deliverResult(ApiResponse response) {
                super.onPostExecute(response);
                // Same error precedence as deliverTokenResult, but the outcome is wrapped in one
                // response object. The listener always receives it once, holding either a token or
                // an error.
                CCConsumerError error = getError(response);
                CCConsumerApiAndroidPayTokenResponse tokenResponse = new CCConsumerApiAndroidPayTokenResponse();

                if (error == null && TokenActionType.ER.equals(((CardSecureResponse) response.getResult()).getAction())) {
                    error = ErrorFactory.fromMessage("Card Secure response error: " + ((CardSecureResponse) response.getResult()).getData());
                }

                if (error == null) {
                    final CardSecureResponse tokenizeResponse = (CardSecureResponse) response.getResult();
                    tokenResponse.setToken(tokenizeResponse.getData());
                    ConsumerLogger.logString(TAG, "[Token generated from encrypted Android Pay data]::[" + tokenResponse.getToken() + "]");
                } else {
                    ConsumerLogger.logString(TAG, "[Error tokenizing encrypted android pay data]::[" + error.toString() + "]");
                    tokenResponse.setCCConsumerError(error);
                }

                // Invoked on both success and error; the listener must check the error field to
                // tell them apart.
                listener.onApiResponse(tokenResponse);
            }
        }.execute();
    }

    @Override
    public void getPublicKey(final CCConsumerApiCallbacks listener) {
        // Action KG with the EC_ANDROID_PAY handler asks the server for the key used to encrypt
        // Android Pay data.
        final HashMap<String, String> params = new HashMap<>();
        params.put("action", TokenActionType.KG.toString());
        params.put("encryptionHandler", "EC_ANDROID_PAY");
        params.put("data", "");
        params.put("type", "json");

        new AsyncTask<Void, Void, ApiResponse>() {
            @Override
            protected ApiResponse doInBackground(Void... voids) {
                return requestPublicKey(voids);
            }

            private ApiResponse requestPublicKey(Void... voids) {
                // Parsed into CCConsumerApiPublicKeyResponse, not CardSecureResponse, so the casts
                // in deliverResult must use that type.
                ApiResponse response = HttpHelper.sendGetRequest(endPoint,
                        null,
                        params,
                        CCConsumerApiPublicKeyResponse.class
                );
                return response;
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                deliverResult(response);
            }

            private void deliverResult(ApiResponse response) {
                super.onPostExecute(response);
                CCConsumerError error = getError(response);
                CCConsumerApiPublicKeyResponse encKeyResponse = new CCConsumerApiPublicKeyResponse();

                if (error == null && TokenActionType.ER.equals(((CCConsumerApiPublicKeyResponse) response.getResult()).getAction())) {
                    // On an ER action, the publicKey field supplies the error text.
                    error = ErrorFactory.fromMessage("Card Secure response error: " + ((CCConsumerApiPublicKeyResponse) response.getResult()).getPublicKey());
                }

                if (error == null) {
                    // On success the parsed object replaces the empty instance created above; on
                    // error that empty instance carries only the error.
                    encKeyResponse = (CCConsumerApiPublicKeyResponse) response.getResult();
                    ConsumerLogger.logPublicKey(TAG, encKeyResponse);
                } else {
                    ConsumerLogger.logString(TAG, "[Error Retrieving public key]::" + error.toString());
                    encKeyResponse.setCCConsumerError(error);
                }

                listener.onApiResponse(encKeyResponse);
            }
        }.execute();
    }

    @Override
    public String getVersion() {
        // Returns a fixed string that does not depend on the endpoint or the server.
        return "3.0.1";
    }

    @Override
    public void setDebugEnabled(boolean enabled) {
        // Delegates to the static ConsumerLogger switch instead of storing state on this instance.
        ConsumerLogger.setEnabled(enabled);
    }

    @Override
    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }
}
