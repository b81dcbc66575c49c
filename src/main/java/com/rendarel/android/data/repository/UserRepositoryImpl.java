/*
 * Sends a manager question to the server as a form POST and hands the outcome back through a
 * callback. A single lazily created instance is shared through getDefault(). Each call to
 * postManagerQuestion builds the form, a request and its own HTTP client, then queues the call
 * without blocking. The callback receives exactly one of two things: a parsed JSONObject, or an
 * exception from the transport, from an unsuccessful status, or from reading or parsing the body.
 */
package com.rendarel.android.data.repository;

import com.rendarel.android.app.BaseApp;
import com.rendarel.android.data.network.ApiConstants;
import com.rendarel.android.data.network.retrofit.interceptors.RetrofitInterceptorFactory;
import com.rendarel.android.screens.activities.manager_questions.ManagerQuestionActivity;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class UserRepositoryImpl implements UserRepository {

    private static UserRepository sInstance;

    /**
     * The method is synchronized on the class, so two threads making the first call at the same
     * moment still get one shared instance.
     */
    public static synchronized UserRepository getDefault() {
        if(sInstance == null) {
            sInstance = new UserRepositoryImpl();
        }
        return sInstance;
    }


    /**
     * Null text arguments are sent as empty strings. The type is sent as its enum name in lower
     * case under Locale.US, so a constant named FOO_BAR would go out as "foo_bar" on any device
     * locale. Locale.US also avoids locale-specific casing rules, such as the Turkish dotless i.
     */
    @Override
    public void postManagerQuestion(
            final String question,
            final int auctionId,
            final int itemId,
            final int receiptId,
            final String subjectType,
            final int subjectId,
            final ManagerQuestionActivity.ManagerQuestionsType type,
            final PostManagerQuestionCallback callback
    ) {
        // Form POST through the app's header interceptor (auth, whitelabelId); the parsed JSON
        // answer or the failure goes to the callback, on the network thread.
        final FormBody body = new FormBody.Builder()
                .add("question", question == null ? "" : question)
                .add("auctionId", String.valueOf(auctionId))
                .add("itemId", String.valueOf(itemId))
                .add("receiptId", String.valueOf(receiptId))
                .add("subjectType", subjectType == null ? "" : subjectType)
                .add("subjectId", String.valueOf(subjectId))
                .add("type", type == null ? "" : type.name().toLowerCase(Locale.US))
                .build();
        // The path is appended directly to the base URL, so getBaseUrl() must supply any trailing
        // separator.
        final Request request = new Request.Builder()
                .url(ApiConstants.INSTANCE.getBaseUrl() + "question/create")
                .post(body)
                .build();
        // A new client is built on every call, so calls do not share one client's connection pool.
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RetrofitInterceptorFactory(BaseApp.Companion.getCtx().getActivityWatcher())
                        .createHeadersInterceptor())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures, such as no network or a timeout, arrive here.
                callback.onCompleted(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final JSONObject json;
                // Try-with-resources closes the response body on every path, including the early
                // returns.
                try (ResponseBody responseBody = response.body()) {
                    final String text = responseBody == null ? "" : responseBody.string();
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException that carries the server's status
                        // message. If that message is empty it becomes "HTTP " plus the code, for
                        // example "HTTP 500".
                        callback.onCompleted(null, new IOException(
                                response.message().isEmpty() ? "HTTP " + response.code() : response.message()));
                        return;
                    }
                    // An empty successful body is parsed as "{}", so the callback gets an empty
                    // object instead of a parse error. Text that is not a JSON object throws here
                    // and is reported through the catch.
                    json = new JSONObject(text.isEmpty() ? "{}" : text);
                } catch (Exception e) {
                    callback.onCompleted(null, e);
                    return;
                }
                // The callback is called outside the try, so an exception it throws is not caught
                // and reported a second time as a failure.
                callback.onCompleted(json, null);
            }
        });
    }
}
