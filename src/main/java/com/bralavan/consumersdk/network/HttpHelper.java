/*
 * Performs blocking HTTP GET requests and wraps the status, raw body, parsed object and any error
 * message in an ApiResponse. sendGetRequest appends the params as query parameters and opens a
 * connection with timeouts and headers. parseResponse reads and parses the body only for status
 * 200, first stripping a processToken(...) wrapper. Bad-URL, I/O and Gson parse failures are
 * caught and returned as an ApiResponse holding only an error message. Because the call blocks,
 * CCConsumerApiImpl runs it on an AsyncTask background thread.
 */
package com.bralavan.consumersdk.network;

import android.text.TextUtils;

import com.bralavan.consumersdk.domain.CCConsumerObject;
import com.bralavan.consumersdk.network.dataobjects.ApiResponse;
import com.bralavan.consumersdk.utils.ConsumerLogger;
import com.bralavan.consumersdk.utils.UrlBuilder;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class HttpHelper {
    private static final String LOG_TAG = "b";

    /**
     * Makes a HTTP GET request
     *
     * @param url           The url of the request
     * @param headers       A map of the headers for the request
     * @param params        Parameters to the get request. Will be embedded into the
     *                      url as query parameters.
     * @param clazz         The class of the object the response will be parsed into
     * @return A ApiResponse object which consists of the status code, the status
     * message, and the data received in the response
     */
    public static ApiResponse sendGetRequest(String url,
                                      HashMap<String, String> headers,
                                      HashMap<String, String> params,
                                      Class<? extends CCConsumerObject> clazz) {

        ApiResponse response;
        HttpURLConnection urlConnection = null;

        try {
            String requestUrl = url;
            // With null params the url is used unchanged.
            if (params != null) {
                requestUrl = UrlBuilder.buildUrl(url, params);
            }

            urlConnection = openConnection2(requestUrl, headers);

            urlConnection.setRequestMethod("GET");

            final String logTag = LOG_TAG;
            // The base url is logged, not requestUrl, so the query parameters, including data, are
            // not passed to logRequest.
            ConsumerLogger.logRequest(logTag, "GET", url, headers);

            // getResponseCode inside parseResponse is what actually performs the request, so
            // network failures surface here as IOException.
            response = parseResponse(urlConnection, clazz);
            ConsumerLogger.logResponse(logTag, "GET", urlConnection.getHeaderFields(),
                    response.getStatusCode(),
                    response.getStatusMessage(),
                    response.getBody());
        } catch (MalformedURLException e) {
            // MalformedURLException is a subclass of IOException, so this catch must stay before
            // the IOException one; it reports a fixed message instead of the exception text.
            response = new ApiResponse();
            response.setErrorMessage("Invalid url.");

            ConsumerLogger.logException(LOG_TAG, e.getMessage(), e);
        } catch (IOException e) {
            ConsumerLogger.logException(LOG_TAG, e.getMessage(), e);

            response = new ApiResponse();
            // If the exception has no message, the error message stays null; getError then sees a
            // null result and uses fromResponse instead.
            response.setErrorMessage(e.getMessage());
        } catch (JsonParseException e) {
            ConsumerLogger.logException(LOG_TAG, e.getMessage(), e);

            response = new ApiResponse();
            // JsonParseException is unchecked and comes from Gson's fromJson; other runtime
            // exceptions are not caught here and propagate to the caller.
            response.setErrorMessage(e.getMessage());
        } finally {
            if (urlConnection != null) {
                // Runs on every path, including the error paths, so each request releases its
                // connection.
                urlConnection.disconnect();
            }
        }
        return response;
    }

    private static ApiResponse parseResponse(HttpURLConnection response,
                                             Class<? extends CCConsumerObject> clazz) throws IOException {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.setStatusCode(response.getResponseCode());
        apiResponse.setStatusMessage(response.getResponseMessage());
        // Any other status, such as 404 or 500, leaves body and result null; this is how getError
        // detects an error reply.
        if (apiResponse.getStatusCode() == 200) {
            String responseString = readStream(response.getInputStream());
            apiResponse.setBody(responseString);
            if (!TextUtils.isEmpty(responseString)) {
                // The prefix processToken( is 13 characters. readStream ends every line with a
                // newline, so length minus 2 drops the closing parenthesis and that newline. For
                // example, processToken({"x":1}) followed by a newline becomes {"x":1}.
                if (responseString.startsWith("processToken(")) {
                    responseString = responseString.substring(13, responseString.length() - 2);
                }
                // An empty body leaves result null even with status 200, which getError also
                // treats as an error.
                apiResponse.setResult(new GsonBuilder().create().fromJson(responseString, clazz));
            }
        }
        return apiResponse;
    }

    private static String readStream(InputStream inputStream) throws IOException {
        final InputStreamReader isr = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(isr);
        StringBuilder sb = new StringBuilder();
        String nextLine;
        while ((nextLine = reader.readLine()) != null) {
            // Every line, including the last, gets a newline, whatever line terminator the server
            // sent; the wrapper stripping above depends on this.
            sb.append(nextLine).append("\n");
        }
        reader.close();
        inputStream.close();
        return sb.toString();
    }

    private static HttpURLConnection openConnection2(String url, HashMap<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Both the connect and read timeouts are 60000 ms, so a stalled server fails with an
        // IOException after 60 seconds at each stage.
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);
        addHeaders(connection, headers);
        return connection;
    }

    private static void addHeaders(HttpURLConnection connection,
                                   Map<String, String> headers) {
        // Every call in CCConsumerApiImpl passes null headers, so no request properties are added
        // there.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }
}
