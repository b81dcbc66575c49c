package com.bralavan.consumersdk.network;

import com.bralavan.consumersdk.CCConsumerApiCallbacks;
import com.bralavan.consumersdk.CCConsumerTokenCallback;
import com.bralavan.consumersdk.domain.CCConsumerCardInfo;
import com.bralavan.consumersdk.domain.request.CCConsumerAndroidPayGetTokenRequest;

/**
 * API available for tokenizing or generating account
 * from card or android pay encrypted data
 */
public abstract class CCConsumerApi {
    /**
     * Turns logging on or off
     *
     * @param enabled Enable or disable logging
     */
    public abstract void setDebugEnabled(boolean enabled);

    /**
     * This is the primary method for generating merchant accounts.
     * Exchange valid {@link CCConsumerCardInfo} object for
     * a unique {@link com.bralavan.consumersdk.domain.CCConsumerAccount}.
     *
     * <p>
     * The result of this operation is returned on
     * {@link CCConsumerTokenCallback#onCCConsumerTokenResponse(CCConsumerAccount)}
     * or
     * {@link CCConsumerTokenCallback#onCCConsumerTokenResponseError(CCConsumerError)}
     * </p>
     * <p>
     * <b>NOTE</b>: The CCConsumer API operates on background thread.
     * In your Activity (or Fragment) implement CCConsumerTokenCallback interface like this example:
     *
     * <pre>{@code
     *public class ExampleActivity extends Activity implements CCConsumerTokenCallback
     * {
     *
     *   @Override
     *   protected void onCreate(Bundle savedInstanceState)
     *   {
     *       super.onCreate(savedInstanceState);
     *
     *       setContentView(R.layout.activity_example);
     *   }
     *
     *   @Override
     *   public void onCCConsumerTokenResponse(CCConsumerAccount response) {
     *       //Dispatch the result to the UI thread
     *       runOnUiThread(new Runnable() {
     *          @Override
     *           public void run() {
     *               Toast.makeText(ExampleActivity.this,
     *                       "Consumer Account :" + response.toString(),
     *                       Toast.LENGTH_LONG).show();
     *           }
     *       });
     *   }
     *
     *   @Override
     *   public void onCCConsumerTokenResponseError(final CCConsumerError error) {
     *       //Dispatch the result to the UI thread
     *       runOnUiThread(new Runnable() {
     *           @Override
     *           public void run() {
     *               final AlertDialog.Builder alert = new AlertDialog.Builder(ExampleActivity.this);
     *               alert.setMessage(error.getMessage()).setTitle("Error");
     *               alert.setPositiveButton("OK", null);
     *               alert.show();
     *           }
     *       });
     *   }
     *}
     *     }</pre>
     *
     * </p>
     *
     * @param cardInfo                  An {@link CCConsumerCardInfo}
     * @param ccConsumerTokenCallback   An {@link CCConsumerTokenCallback}, to retrieve
     *                                  API response result
     */
    public abstract void generateAccountForCard(final CCConsumerCardInfo cardInfo, final CCConsumerTokenCallback ccConsumerTokenCallback);

    /**
     * Generate a token from an Android Pay encrypted request.
     *
     * @param request The Android Pay request
     * @param listener Invoked once API is called with result
     */
    public abstract void generateTokenFromAndroidPayload(CCConsumerAndroidPayGetTokenRequest request, CCConsumerApiCallbacks listener);

    /**
     * Get public key for Android Pay
     *
     * @param listener Invoked once keys are retrieved
     */
    public abstract void getPublicKey(CCConsumerApiCallbacks listener);

    /**
     * Get the Consumer API Version
     *
     * @return version code
     */
    public abstract String getVersion();

    /**
     * Set the endpoint
     *
     * @param endPoint card secure server
     */
    public abstract void setEndPoint(String endPoint);
}
