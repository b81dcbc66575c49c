/*
 * Assembles readable text for Google Wallet requests and results, public-key responses, Google API
 * error codes, Play Services connection results and HTTP request and response traffic. All of it
 * hangs on the static enabled flag set through setEnabled. There are two gates. The wallet, key,
 * error-code and connection-result methods check only that flag. The HTTP, hashtable and
 * masked-string methods, and the token section of logFullWallet, go through isLoggingEnabled,
 * which also needs the DEBUG level read from LoggingConfig. The public request and response entry
 * points pass to private detail builders, which append URL, header, body and status sections
 * separated by dashed rules. cartToString and paymentDataToString render nested wallet objects as
 * JSON-like fragments inside the masked and full wallet request text.
 */
package com.bralavan.consumersdk.utils;

import android.text.TextUtils;

import com.bralavan.ccconsumersdk.LoggingConfig;
import com.bralavan.consumersdk.domain.response.CCConsumerApiPublicKeyResponse;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.LineItem;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Builds debug descriptions of SDK objects, Google Wallet objects and HTTP traffic. Descriptions are only built while
 * logging is enabled, some of them only at the {@link LogLevel#DEBUG} level. The text is built but not written to any
 * output.
 */
public class ConsumerLogger {

    /**
     * Only DEBUG opens the stricter isLoggingEnabled paths; under RELEASE the methods that check
     * just the enabled flag still build their text.
     */
    public static enum LogLevel {
        DEBUG,
        RELEASE
    }

    /**
     * Starts false, so every gated method does nothing until setEnabled(true) is called; it is one
     * static value shared by all callers in the process.
     */
    private static boolean enabled;
    /**
     * Read once from LoggingConfig when the class initializes; nothing in this class assigns it
     * again, so the level stays fixed after that.
     */
    private static LogLevel logLevel = LoggingConfig.logMode;

    private static final String FULL_WALLET_REQUEST_FORMAT = "[Full Wallet Request]::[%s]";

    private static final String MASKED_WALLET_REQUEST_FORMAT = "[Masked Wallet Request]::[%s]";

    /**
     * Each HTTP format takes the request or response label as its first %s, e.g. method "POST"
     * gives "HTTP POST Request URL :: <url>" followed by a newline.
     */
    private static final String LOG_FORMAT_HTTP_URL = "HTTP %s URL :: %s\n";

    private static final String LOG_FORMAT_HTTP_HEADERS = "HTTP %s Headers ::\n";

    private static final String LOG_FORMAT_HTTP_BODY = "HTTP %s Body ::\n    %s";

    private static final String LOG_FORMAT_HTTP_RESPONSE_CODE = "HTTP %s Response Code :: %s";

    private static final String LOG_FORMAT_HTTP_RESPONSE_MESSAGE = "HTTP %s Response Message :: %s";

    private static final String LOG_FORMAT_HTTP_RESPONSE_BODY = "HTTP %s Response Body :: %s";

    private static final String LOG_FORMAT_MASKED_STRING = "[Masked String]::[%s]::[Real String]::[%s]";

    private static final String LOG_FORMAT_FULL_WALLET = "[Full Wallet]::[%s]";
    private static final String LOG_FORMAT_MASKED_WALLET = "[Masked Wallet]::[%s]";

    private static final String LOG_FORMAT_PUBLIC_KEY = "[Retrieved public key ]::[%s]";

    /**
     * When logGoogleApiError has no text for a code, the message placeholder receives null and
     * String.format prints "null".
     */
    private static final String GOOGLE_ERROR = "[Error Google Api]::[Code: %s][Message: %s]";

    private static final String GOOGLE_RESPONSE = "[Result from connecting to Google Play Services]::[Error code: %s][Message: %s]";

    /**
     * Changes the shared flag for every caller at once, and so affects both gates, since
     * isLoggingEnabled also needs it.
     */
    public static void setEnabled(final boolean value) {
        enabled = value;
    }

    public static void logString(final String tag, final String value) {
    }

    public static void logException(final String tag, final String message, final Exception exception) {
    }

    /**
     * When enabled, connectionResult must not be null, because its error code and message are read
     * directly.
     */
    public static void logConnectionResult(final String tag, final ConnectionResult connectionResult) {
        if (enabled) {
            final String format = String.format(GOOGLE_RESPONSE, connectionResult.getErrorCode(), connectionResult.getErrorMessage());
        }
    }

    /**
     * When enabled, reads every listed field of the request, which must not be null, and renders
     * them as quoted key/value lines; the cart and tokenization parameters are nested through
     * cartToString and paymentDataToString.
     */
    public static void logMaskedWalletRequest(final String tag, final MaskedWalletRequest maskedWalletRequest) {
        if (enabled) {
            final boolean allowDebitCard = maskedWalletRequest.allowDebitCard();
            final boolean allowPrepaidCard = maskedWalletRequest.allowPrepaidCard();
            final String allowedCardNetworks = String.valueOf(maskedWalletRequest.getAllowedCardNetworks());
            final String cartFormatString = cartToString(maskedWalletRequest.getCart());
            final String currencyCode = maskedWalletRequest.getCurrencyCode();
            final String estimatedTotalPrice = maskedWalletRequest.getEstimatedTotalPrice();
            final String merchantName = maskedWalletRequest.getMerchantName();
            final String merchantTransactionId = maskedWalletRequest.getMerchantTransactionId();
            final String paymentDataParamsString = paymentDataToString(maskedWalletRequest.getPaymentMethodTokenizationParameters());
            final int versionCode = maskedWalletRequest.getVersionCode();
            final boolean isPhoneNumberRequired = maskedWalletRequest.isPhoneNumberRequired();

            // Eleven placeholders, filled by position by the String.format call below; cart and
            // paymentMethodTokenizationParameters are left unquoted because their helpers supply
            // their own braces, or bare null.
            String format = "\n" + "\"allowDebitCard\" : \"%s\",\n" +
            "\"allowPrepaidCard\" : \"%s\",\n" +
            "\"allowedCardNetworks\" : \"%s\",\n" +
            "\"cart\" : %s,\n" +
            "\"currencyCode\" : \"%s\",\n" +
            "\"estimatedTotalPrice\" : \"%s\",\n" +
            "\"merchantName\" : \"%s\",\n" +
            "\"merchantTransactionId\" : \"%s\",\n" +
            "\"paymentMethodTokenizationParameters\" : %s,\n" +
            "\"versionCode\" : \"%s\",\n" +
            "\"isPhoneNumberRequired\" : \"%s\"" + "\n";

            format = String.format(format,
                    allowDebitCard,
                    allowPrepaidCard,
                    allowedCardNetworks,
                    cartFormatString,
                    currencyCode,
                    estimatedTotalPrice,
                    merchantName,
                    merchantTransactionId,
                    paymentDataParamsString,
                    versionCode,
                    isPhoneNumberRequired
            );

            // A second pass wraps the field lines in the labelled prefix, giving "[Masked Wallet
            // Request]::[" + body + "]".
            format = String.format(MASKED_WALLET_REQUEST_FORMAT, format);
        }
    }

    /**
     * When enabled, Arrays.toString renders absent payment descriptions as "null" and present ones
     * as a bracketed, comma-separated list.
     */
    public static void logMaskedWallet(final String tag, final MaskedWallet maskedWallet) {
        if (enabled) {
            final String googleTransactionId = maskedWallet.getGoogleTransactionId();
            final String merchantTransactionId = maskedWallet.getMerchantTransactionId();
            final String email = maskedWallet.getEmail();
            final String paymentDescriptions = Arrays.toString(maskedWallet.getPaymentDescriptions());

            String format = "\n" + "\"googleTransactionId\" : \"%s\",\n" +
            "\"merchantTransactionId\" : \"%s\",\n" +
            "\"email\" : \"%s\",\n" +
            "\"paymentDescriptions\" : %s\n";

            format = String.format(format,
                    googleTransactionId,
                    merchantTransactionId,
                    email,
                    paymentDescriptions);

            format = String.format(LOG_FORMAT_MASKED_WALLET, format);
        }
    }

    /**
     * Uses the same two-pass formatting as logMaskedWalletRequest, but only with the transaction
     * ids, the cart and versionCode.
     */
    public static void logFullWalletRequest(final String tag, final FullWalletRequest fullWalletRequest) {
        if (enabled) {
            final String googleTransactionId = fullWalletRequest.getGoogleTransactionId();
            final String merchantTransactionId = fullWalletRequest.getMerchantTransactionId();
            final String cartFormatString = cartToString(fullWalletRequest.getCart());
            final int versionCode = fullWalletRequest.getVersionCode();

            String format = "\n\"googleTransactionId\" : \"%s\",\n" +
                    "\"merchantTransactionId\" : \"%s\",\n" +
                    "\"cart\" : %s,\n" +
                    "\"versionCode\" : \"%s\",\n";

            format = String.format(format,
                    googleTransactionId,
                    merchantTransactionId,
                    cartFormatString,
                    versionCode);

            format = String.format(FULL_WALLET_REQUEST_FORMAT, format);
        }
    }

    /**
     * Uses a StringBuilder instead of a single format string so that the token section can be
     * appended under its own, stricter condition.
     */
    public static void logFullWallet(final String tag, final FullWallet fullWallet) {
        if (enabled) {
            final StringBuilder format = new StringBuilder();

            format.append("\n");
            format.append("\"googleTransactionId\" : \"");
            format.append(fullWallet.getGoogleTransactionId());
            format.append("\",\n");
            format.append("\"merchantTransactionId\" : \"");
            format.append(fullWallet.getMerchantTransactionId());
            format.append("\",\n");
            format.append("\"email\" : \"");
            format.append(fullWallet.getEmail());
            format.append("\",\n");
            format.append("\"paymentDescriptions\" : ");
            format.append(Arrays.toString(fullWallet.getPaymentDescriptions()));
            format.append(",\n");

            // The payment token is added only when the DEBUG gate also holds;
            // getPaymentMethodToken() must then be non-null, or the call throws
            // NullPointerException.
            if (isLoggingEnabled()) {
                format. append("\"token\" : ");
                format. append(fullWallet.getPaymentMethodToken().getToken());
            }

            format.append("\n");

            final String message = String.format(LOG_FORMAT_FULL_WALLET, format.toString());
        }
    }

    /**
     * When enabled, response must not be null; a null public key inside it is printed as "null".
     */
    public static void logPublicKey(final String tag, final CCConsumerApiPublicKeyResponse response) {
        if (enabled) {
            final String message = String.format(LOG_FORMAT_PUBLIC_KEY, response.getPublicKey());
        }
    }

    /**
     * Code -1 is dropped before the enabled flag is even checked; every other code is formatted
     * when enabled.
     */
    public static void logGoogleApiError(final String tag, final int errorCode) {
        if (errorCode != -1) {
            if (enabled) {
                String errorMsg = null;

                // Known Wallet error codes map to fixed text, e.g. 406 gives "[Error Google
                // Api]::[Code: 406][Message: You have exceeded your spending limit.]", while an
                // unlisted code such as 400 keeps errorMsg null and prints "Message: null".
                switch (errorCode) {
                    case 409:
                        errorMsg = "Buyer Account Error.";
                        break;
                    case 406:
                        errorMsg = "You have exceeded your spending limit.";
                        break;
                    case 402:
                        errorMsg = "Service Unavailable";
                        break;
                    case 412:
                        errorMsg = "Unsupported Api Version";
                        break;
                    case 413:
                        errorMsg = "Unknown";
                        break;
                    case 405:
                        errorMsg = "Merchant Account Error";
                        break;
                    case 411:
                        errorMsg = "Authentication Failure.";
                        break;
                    case 404:
                        errorMsg = "Invalid Parameters.";
                        break;
                    default:
                        break;
                }

                String format = String.format(GOOGLE_ERROR, errorCode, errorMsg);
            }
        }
    }

    /**
     * Variant without a body: it passes a null body, so logRequestDetails leaves out the body
     * section.
     */
    public static void logRequest(final String tag, final String httpMethod, final String url, final Map<String, String> headers) {
        logRequestDetails(tag, httpMethod, url, headers, null);
    }

    /**
     * Behind the DEBUG gate, writes each entry as "key::value" between dashed rules, in Hashtable
     * iteration order, which has no defined sequence; table must not be null once the gate is
     * open.
     */
    public static void logHashtable(String tag, Hashtable<String, String> table) {
        if (isLoggingEnabled()) {
            final StringBuilder builder = new StringBuilder();

            builder.append("-------------------------------------------------------");
            builder.append("\n");

            for (final String key : table.keySet()) {
                builder.append(key);
                builder.append("::");
                builder.append(table.get(key));
                builder.append("\n");
            }

            builder.append("-------------------------------------------------------");
        }
    }

    /**
     * Passes straight to logResponseDetails; unlike logRequest, it forwards a body.
     */
    public static void logResponse(String tag, String httpMethod, Map<String, List<String>> headers, int statusCode, String statusMessage,
            String body) {
        logResponseDetails(tag, httpMethod, headers, statusCode, statusMessage, body);
    }

    /**
     * Checks neither gate, so it always builds its text. For each argument it reflects over the
     * fields declared on that object's own runtime class, not inherited ones, and writes "name" :
     * "value" lines inside a block headed by the class name. A null element gives "null", and a
     * null or empty array gives "". Consecutive blocks are joined with no separator.
     */
    public static String objectToString(final Object... objects) {
        final StringBuilder builder = new StringBuilder();

        if (objects != null && objects.length > 0) {
            for (final Object object : objects) {
                if (object != null) {
                    builder.append("\"");
                    builder.append(object.getClass().getName());
                    builder.append("\" : {\n");

                    final Field[] fields = object.getClass().getDeclaredFields();

                    for (int i = 0; i < fields.length; i++) {

                        final Field field = fields[i];

                        // Needed to read private fields; without it field.get throws
                        // IllegalAccessException for any field this class cannot normally reach.
                        field.setAccessible(true);

                        try {
                            builder.append("\t");
                            builder.append("\"");
                            builder.append(field.getName());
                            builder.append("\" : \"");
                            builder.append(field.get(object));
                            builder.append("\"");

                            // The comma goes after every field except the last, so a block with
                            // fields a and b reads "a" : "1", then "b" : "2" with no trailing
                            // comma.
                            if (i < fields.length - 1) {
                                builder.append(",");
                            }
                            builder.append("\n");

                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }

                    builder.append("}");

                } else {
                    builder.append("null");
                }
            }
        }

        return builder.toString();
    }

    /**
     * The stricter gate: the shared flag must be on and the level must be DEBUG.
     */
    private static boolean isLoggingEnabled() {
        return enabled && logLevel == LogLevel.DEBUG;
    }

    // Log Methods

    private static void appendBody(String request, String body, StringBuilder builder) {
        builder.append(String.format(LOG_FORMAT_HTTP_BODY, request, body));
    }

    /**
     * A null map still writes the headers title line but no entries; each entry is indented four
     * spaces as "key : value".
     */
    private static void appendHeaders(String request, Map<String, String> headers, StringBuilder builder) {
        builder.append(String.format(LOG_FORMAT_HTTP_HEADERS, request));

        if (headers != null) {
            for (final Map.Entry<String, String> entry : headers.entrySet()) {
                builder.append("    ");
                builder.append(entry.getKey());
                builder.append(" : ");
                builder.append(entry.getValue());
                builder.append("\n");
            }
        }
    }

    private static void appendUrl(String url, String request, StringBuilder builder) {
        builder.append(String.format(LOG_FORMAT_HTTP_URL, request, url));
    }

    /**
     * Joins each header's values with ';' after every value, e.g. a list [a, b] becomes "a;b;" and
     * an empty list becomes ""; headers must not be null, and a null key is kept because HashMap
     * accepts one.
     */
    private static Map<String, String> flattenHeaders(Map<String, List<String>> headers) {
        final Map<String, String> headerMap = new HashMap<>();

        for (final Map.Entry<String, List<String>> entry : headers.entrySet()) {
            final String key = entry.getKey();
            final StringBuilder value = new StringBuilder();

            for (final String stringValue : entry.getValue()) {
                value.append(stringValue);
                value.append(";");
            }

            headerMap.put(key, value.toString());
        }

        return headerMap;
    }

    public static void logMaskedString(String tag, String maskedString, String forComparisonString) {
        if (isLoggingEnabled()) {
            final String message = String.format(LOG_FORMAT_MASKED_STRING, forComparisonString, maskedString);
        }
    }

    /**
     * Sections come in a fixed order: URL, then headers, then body, with headers and body each
     * preceded by a dashed rule and skipped when null; requestMethod must not be null, because
     * concat is called on it.
     */
    private static void logRequestDetails(String tag, String requestMethod, String url, Map<String, String> headers, String body) {
        if (isLoggingEnabled()) {
            final StringBuilder logBuilder = new StringBuilder();
            // e.g. "GET" becomes "GET Request", which fills the first %s of each HTTP format used
            // below.
            final String request = requestMethod.concat(" Request");

            logBuilder.append("\n");
            logBuilder.append("-------------------------------------------------------");
            logBuilder.append("\n");

            appendUrl(url, request, logBuilder);

            if (headers != null) {
                logBuilder.append("-------------------------------------------------------");
                logBuilder.append("\n");
                appendHeaders(request, headers, logBuilder);
            }

            if (body != null) {
                logBuilder.append("-------------------------------------------------------");
                logBuilder.append("\n");
                appendBody(request, body, logBuilder);
            }

            if (!TextUtils.isEmpty(tag)) {

            }
        }
    }

    /**
     * Unlike the request side, there is no URL section, and the code, message and body are always
     * written; a null message or body prints as "null", and the two dashed rules appear even when
     * headers is null.
     */
    private static void logResponseDetails(String tag, String requestMethod, Map<String, List<String>> headers, int statusCode, String statusMessage,
            String body) {
        if (isLoggingEnabled()) {
            final StringBuilder logBuilder = new StringBuilder();
            final String response = requestMethod.concat(" Response");

            logBuilder.append("\n");
            logBuilder.append("-------------------------------------------------------");
            logBuilder.append("\n");

            if (headers != null) {
                // Response headers arrive as lists of values, so they are flattened to single
                // strings before appendHeaders can reuse its Map<String, String> format.
                appendHeaders(response, flattenHeaders(headers), logBuilder);
            }

            logBuilder.append("-------------------------------------------------------");
            logBuilder.append("\n");

            logBuilder.append(String.format(LOG_FORMAT_HTTP_RESPONSE_CODE, response, statusCode));
            logBuilder.append("\n");
            logBuilder.append(String.format(LOG_FORMAT_HTTP_RESPONSE_MESSAGE, response, statusMessage));
            logBuilder.append("\n");
            logBuilder.append(String.format(LOG_FORMAT_HTTP_RESPONSE_BODY, response, body));
            logBuilder.append("\n");

            logBuilder.append("-------------------------------------------------------");
            logBuilder.append("\n");

            if (!TextUtils.isEmpty(tag)) {

            }
        }
    }

    /**
     * Renders a Cart as a brace block: versionCode, then one "Line Item:" entry for each line
     * item, then totalPrice and currencyCode. A null cart gives "{null}", and a null item list
     * just leaves out the item entries.
     */
    private static String cartToString(final Cart paymentData) {
        final StringBuilder builder = new StringBuilder();

        if (paymentData == null) {
            builder.append("{null}");
        } else {
            builder.append("{");
            builder.append("\"versionCode\" : \"");
            builder.append(paymentData.getVersionCode());
            builder.append("\",\n");

            if (paymentData.getLineItems() != null) {
                for (final LineItem lineItem : paymentData.getLineItems()) {
                    final StringBuilder item = new StringBuilder();

                    item.append("{\"versionCode \": \"");
                    item.append(lineItem.getVersionCode());
                    item.append("\"\n");
                    item.append("\t\"currencyCode\" : \"");
                    item.append(lineItem.getCurrencyCode());
                    item.append("\",\n");
                    item.append("\t\"description\" : \"");
                    item.append(lineItem.getDescription());
                    item.append("\",\n");
                    item.append("\t\"totalPrice\" : \"");
                    item.append(lineItem.getTotalPrice());
                    item.append("\",\n");
                    item.append("\t\"unitPrice\" : \"");
                    item.append(lineItem.getUnitPrice());
                    item.append("\",\n");
                    item.append("\t\"role\" : \"");
                    item.append(lineItem.getRole());
                    item.append("\"\n");
                    item.append("\t");
                    item.append("}");

                    builder.append("\t\"Line Item:\" : ");
                    builder.append(item);
                    builder.append(",\n");
                }
            }
            builder.append("\"totalPrice\" : \"");
            builder.append(paymentData.getTotalPrice());
            builder.append("\",\n");
            builder.append("\"currencyCode\" : \"");
            builder.append(paymentData.getCurrencyCode());
            builder.append("\"\n");
            builder.append("}");
        }

        return builder.toString();
    }

    /**
     * A null argument gives bare null, which is placed unquoted into the masked wallet request
     * text. Otherwise the tokenization type is written, then each parameter as a quoted key/value
     * pair in getParameters() key-set order, then versionCode. getParameters() must not return
     * null.
     */
    private static String paymentDataToString(final PaymentMethodTokenizationParameters paymentData) {
        final StringBuilder builder = new StringBuilder();

        if (paymentData == null) {
            builder.append("null");
        } else {
            builder.append("{ \"paymentMethodTokenizationType\" : \"");
            builder.append(paymentData.getPaymentMethodTokenizationType());
            builder.append("\"\n");

            builder.append("\t\"params\" : {\n");

            for (final String key : paymentData.getParameters().keySet()) {
                builder.append("\t\"");
                builder.append(key);
                builder.append("\" : \"");
                builder.append(paymentData.getParameters().get(key));
                builder.append("\"\n");
            }

            builder.append("\t},\n");

            builder.append("\t\"versionCode\" : \"");
            builder.append(paymentData.getVersionCode());
            builder.append("\"\n");
            builder.append("}");
        }

        return builder.toString();
    }
}
