package app.util;

import com.bralavan.consumersdk.CCConsumer;
import com.rendarel.android.data.network.ApiConstants;

import io.branch.referral.Branch;

public class BralaVanEndpoints {

    //this url depends on environment of android app
    public static String endpointUrl = ApiConstants.INSTANCE.isProd()
            ? "https://gateway.example:8443/cardsecure/cs"
            : "https://gateway.example:6443/cardsecure/cs";

    public static String currentEndpoint;

    public static final Integer keySize = 128;

    private static final String PAYMENT_DEBUG_KEY = "PAYMENT_DEBUG";

    public static String getEndpointUrl() {
        return endpointUrl;
    }

    public static String getCurrentEndpoint() {
        return currentEndpoint;
    }

    public static void refreshCurrentEndpoint(Boolean isProd) {
        currentEndpoint = getEndpointUrl();
        SessionPrefs.putBoolean(PAYMENT_DEBUG_KEY, !isProd);
    }

    /**
     * Apply encryption environment according to the given flag
     */
    public static void applyEnvironment(Boolean isProd) {
        if (isProd) {
            Branch.disableTestMode();
        } else {
            Branch.enableTestMode();
        }
    }

    /**
     * Set url endpoint according to production
     *
     * @param useProduction flag to specify production
     */
    public static void setProductionEndpoint(Boolean useProduction) {
        endpointUrl = useProduction
                ? "https://gateway.example:8443/cardsecure/cs"
                : ApiConstants.INSTANCE.isProd() ? "https://gateway.example:6443/cardsecure/cs"
                : ApiConstants.INSTANCE.getBaseUrl() + "cardsecure/cs"; // with a dev server set (debug screen), its tokenizer

        CCConsumer.getInstance().getApi().setEndPoint(endpointUrl);
    }

    public static boolean isDebugEnabled() {
        return SessionPrefs.getBoolean(PAYMENT_DEBUG_KEY);
    }
}
