/*
 * Keeps the app's login session, user profile, flags and endpoint overrides in the default
 * SharedPreferences through static getters and setters. init must run before any other method,
 * because every read and write goes through prefs, which stays null until then. All writes go
 * through four helpers at the bottom: strings, ints and longs are committed synchronously, while
 * booleans are applied asynchronously. saveUser and getUser move a NetworkUser to and from
 * individual keys, and clearSession resets the session and user keys.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rendarel.android.data.models.local.LastSession;
import com.rendarel.android.objects.CreditCard;
import com.rendarel.android.objects.NetworkUser;

import java.util.Calendar;
import java.util.List;

public final class SessionPrefs {

    /**
     * Set once by init; later init calls keep the first context and prefs.
     */
    public static Context appContext;
    public static SharedPreferences prefs;

    /**
     * In-memory copy of the authorization value, so repeated reads skip the preferences file.
     */
    public static String cachedAuthorization = "";

    public static void init(Context context) {
        if (appContext == null) {
            appContext = context;
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * Afterwards getAuthorization falls through to the preferences, where setAuthorization(null)
     * has removed the key, so it returns an empty string. setBidConfirmations(true) restores that
     * flag's default rather than clearing it.
     */
    public static void clearSession() {
        cachedAuthorization = "";
        setAuthorization(null);
        setRefreshToken(null);
        setTokenExpiresIn(0);
        setIdentity(0);
        clearUserData();
        setLastDisconnectedTime(0);
        setPushStatus(false);
        setPaddleId(null);
        setHasCreditCard(false);
        setBidConfirmations(true);
        clearLastSession();
    }

    /**
     * Store boolean value as app flag.
     */
    public static void setFlag(String flag) {
        // Only ever writes true; clearing the flag takes putBoolean with false.
        putBoolean(flag, true);
    }

    /**
     * Missing keys read as false.
     */
    public static boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static void setDateStamp(String key) {
        final String date = AppUtils.formatDate(Calendar.getInstance().getTimeInMillis(), "dd-MMM-yyyy");
        putString(key, date);
    }

    /**
     * True only when the stored stamp equals today's date in the same dd-MMM-yyyy local format. A
     * missing key reads as an empty string and never matches.
     */
    public static boolean isDateStampToday(String key) {
        String stamp = prefs.getString(key, "");
        final String now = AppUtils.formatDate(Calendar.getInstance().getTimeInMillis(), "dd-MMM-yyyy");

        return (stamp.equals(now));
    }

    /**
     * Stores the current time in milliseconds since the epoch. getAppUpdateCheckTime reads it
     * back, with 0 when it was never saved.
     */
    public static void saveAppUpdateCheck() {
        putLong("check_app_update", Calendar.getInstance().getTimeInMillis());
    }

    /**
     * A missing key gives null JSON, which Gson turns into null. Any parse failure is swallowed,
     * so callers must handle a null result.
     */
    public static LastSession getLastSession() {

        LastSession touchedAuction = null;

        try {
            String json = prefs.getString("last_session", null);
            touchedAuction = (LastSession) new Gson().fromJson(json,
                    LastSession.class);
        } catch (java.lang.Throwable ignored) {
        }
        return touchedAuction;
    }

    @SuppressLint("ApplySharedPref")
    public static void clearLastSession() {
        // Removes the key outright, so getLastSession then returns null.
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("last_session");
        edit.commit();
    }

    public static void saveLastSession(LastSession touchedAuction) {
        putString("last_session", new Gson().toJson(touchedAuction));
    }

    /**
     * The cache wins when it is non-empty. Otherwise the stored value is returned, or an empty
     * string when none is stored.
     */
    public static String getAuthorization() {
        if (cachedAuthorization != null && !cachedAuthorization.isEmpty())
            return cachedAuthorization;
        else
            return prefs.getString("authorization", "");
    }

    /**
     * Passing null removes the stored key, since SharedPreferences treats a null string as a
     * removal.
     */
    public static void setAuthorization(String authorization) {
        cachedAuthorization = authorization;
        putString("authorization", authorization);
    }

    /**
     * 0 is the value clearSession writes and also the default when nothing is stored.
     */
    public static int getIdentity() {
        return prefs.getInt("IDENTITY", 0);
    }

    public static String getUserIdString() {
        return String.valueOf(getIdentity());
    }

    /**
     * Defaults to true when never stored.
     */
    public static boolean isBidConfirmations() {
        return prefs.getBoolean("bid_confirmations", true);
    }

    public static void setBidConfirmations(boolean bidConfirmations) {
        putBoolean("bid_confirmations", bidConfirmations);
    }

    public static void setCustomSocketEndpoint(String customSocketEndpoint) {
        putString("CUSTOM_SOCKET_ENDPOINT", customSocketEndpoint);
    }

    public static String getCustomSocketEndpoint() {
        return prefs.getString("CUSTOM_SOCKET_ENDPOINT", "");
    }

    public static void setDevServerEndpoint(String devServerEndpoint) {
        putString("DEV_SERVER_ENDPOINT", devServerEndpoint);
    }

    public static String getDevServerEndpoint() {
        return prefs.getString("DEV_SERVER_ENDPOINT", "");
    }

    public static void setGcmDeviceId(String gcmDeviceId) {
        putString("GCM_DEVICE_ID", gcmDeviceId);
    }

    public static String getGcmDeviceId() {
        return prefs.getString("GCM_DEVICE_ID", "");
    }

    public static void setHasCreditCard(boolean hasCreditCard) {
        putBoolean("HAS_CREDIT_CARD", hasCreditCard);
    }

    public static void setHasCreditCardStripe(boolean hasCreditCard) {
        putBoolean("HAS_CREDIT_CARD_STRIPE", hasCreditCard);
    }

    public static void setHasCreditCardNotStripe(boolean hasCreditCard) {
        putBoolean("HAS_CREDIT_CARD_NOT_STRIPE", hasCreditCard);
    }

    public static void setIdentity(int identity) {
        putInt("IDENTITY", identity);
    }

    public static boolean isTutorialDisplayed() {
        return getBoolean("IS_TUTORIAL_DISPLAYED");
    }

    public static void setTutorialDisplayed(boolean IS_TUTORIAL_DISPLAYED) {
        putBoolean("IS_TUTORIAL_DISPLAYED", IS_TUTORIAL_DISPLAYED);
    }

    public static void setLastDisconnectedTime(long lastDisconnectedTime) {
        putLong("LAST_DISCONNECTED_TIME", lastDisconnectedTime);
    }

    /**
     * The key is the id plus a suffix, so id 42 uses 42_onsite; unknown ids read as false.
     */
    public static void setOnsite(String id, boolean isOnsite) {
        putBoolean(id + "_onsite", isOnsite);
    }

    public static boolean isOnsite(String id) {
        return getBoolean(id + "_onsite");
    }

    public static void setPaddleId(String paddleId) {
        putString("PADDLE_ID", paddleId);
    }

    public static void setDeviceId(int deviceId) {
        putInt("device_id", deviceId);
    }

    /**
     * -1 means no device id was stored.
     */
    public static int getDeviceId() {
        return prefs.getInt("device_id", -1);
    }

    public static void setPushStatus(boolean pushStatus) {
        putBoolean("push_status", pushStatus);
    }

    public static boolean isPushEnabled() {
        return getBoolean("push_status");
    }

    public static void setRefreshToken(String refreshToken) {
        putString("refresh_token", refreshToken);
    }

    public static String getRefreshToken() {
        return prefs.getString("refresh_token", "");
    }

    public static void setAppVersion(int version) {
        putInt("appVersion", version);
    }

    /**
     * Integer.MIN_VALUE marks a value that was never stored, so a missing value does not match the
     * app's version code.
     */
    public static int getAppVersion() {
        return prefs.getInt("appVersion", Integer.MIN_VALUE);
    }

    public static void setStripeApiKey(String stripeApiKey) {
        putString("STRIPE_API_KEY", stripeApiKey);
    }

    public static String getStripeApiKey() {
        return prefs.getString("STRIPE_API_KEY", "");
    }

    public static long getTokenExpiresIn() {
        return prefs.getLong("token_expires_in", 0L);
    }

    /**
     * Stores the result of AppUtils.addSecondsToNow for the given value, not the value itself, so
     * getTokenExpiresIn returns that derived value.
     */
    public static void setTokenExpiresIn(long tokenExpiresIn) {
        putLong("token_expires_in", AppUtils.addSecondsToNow(tokenExpiresIn));
    }

    /**
     * Fields fall into two groups. Id, name, email, cellphone, pin, alias, placement label, guid
     * and country code are written only when non-empty (id only when non-zero), so a partial user
     * keeps the earlier values. The rest are always written, and a null there removes the key.
     */
    public static void saveUser(NetworkUser user) {
        if (user.getId() != 0)// keep the last id if the current is not set
            putInt("USER_ID", user.getId());

        if (!TextUtils.isEmpty(user.getName()))
            putString("USERNAME", user.getName());

        // Html.fromHtml strips markup, so a first name that holds tags or entities is saved as
        // plain text.
        putString("USER_FIRSTNAME", Html.fromHtml(user.getFirstName()).toString());
        putString("USER_LASTNAME", Html.fromHtml(user.getLastName()).toString());

        if (!TextUtils.isEmpty(user.getEmail()))
            putString("USER_EMAIL", user.getEmail());

        if (!TextUtils.isEmpty(user.getUserCellPhone()))
            putString("USER_CELLPHONE", user.getUserCellPhone());

        putString("STRIPE_ID", user.getStripeId());

        // Card flags are only ever set to true here. A gateway id of 1 marks a Stripe card and any
        // other id marks a non-Stripe card, so cards on gateways 1 and 2 set both flags. A null
        // list leaves both flags as they were.
        List<CreditCard> list = user.getCreditCards();
        if (list != null) {
            for (CreditCard c : list) {
                if (c.getGatewayId() == 1)
                    SessionPrefs.setHasCreditCardStripe(true);
                else
                    SessionPrefs.setHasCreditCardNotStripe(true);
            }
        }

        if (!TextUtils.isEmpty(user.getPin()))
            putString("USER_PIN", user.getPin());

        if (!TextUtils.isEmpty(user.getAlias()))
            putString("USER_ALIAS", user.getAlias());

        if (!TextUtils.isEmpty(user.getPlacementLabel()))
            putString("placement_label", user.getPlacementLabel());

        putString("USER_CURRENT_PADDLE_NUMBER", user.getCurrentPaddleNumber());


        if (!TextUtils.isEmpty(user.getUsersGuid()))
            putString("USER_GUID", user.getUsersGuid());

        if (!TextUtils.isEmpty(user.getCountryCode()))
            putString("USER_COUNTRY_CODE", user.getCountryCode());

        putString("USER_SHIPPING_ADDRESS", user.getShippingAddress());

        putString("placement", user.getCurrentPlacement());

        putString("USER_PHONE_CODE", user.getPhoneCode());


        putInt("GATEWAY_ID", user.getGatewayId());
    }

    public static String getUserName() {
        return prefs.getString("USERNAME", "");
    }

    public static void setUserName(String userName) {
        putString("USER_NAME", userName);
    }

    /**
     * Writing null removes each key, including the two card flags stored as booleans, which then
     * read back as false. USER_ID is set to 0 rather than removed.
     */
    public static void clearUserData() {
        putInt("USER_ID", 0);
        putString("USERNAME", null);
        putString("USER_FIRSTNAME", null);
        putString("USER_LASTNAME", null);
        putString("USER_EMAIL", null);
        putString("USER_CELLPHONE", null);
        putString("STRIPE_ID", null);
        putString("HAS_CREDIT_CARD_STRIPE", null);
        putString("HAS_CREDIT_CARD_NOT_STRIPE", null);
        putString("USER_PIN", null);
        putString("USER_ALIAS", null);
        putString("placement_label", null);
        putString("USER_CURRENT_PADDLE_NUMBER", null);
        putString("USER_GUID", null);
        putString("placement", null);
        putString("USER_SHIPPING_ADDRESS", null);
    }

    public static String getUserAlias() {
        return prefs.getString("USER_ALIAS", "");
    }

    /**
     * Unlike the other string getters, a missing guid reads as null.
     */
    public static String getUserGuid() {
        return prefs.getString("USER_GUID", null);
    }

    public static void setUserGuid(String guid) {
        putString("USER_GUID", guid);
    }

    public static String getUserEmail() {
        return prefs.getString("USER_EMAIL", "");
    }

    /**
     * Rebuilds a user from the stored keys, with empty-string and zero defaults. hasCreditCard
     * comes from the HAS_CREDIT_CARD flag, not from the two per-gateway flags.
     */
    public static NetworkUser getUser() {
        NetworkUser user = new NetworkUser();
        user.setId(prefs.getInt("USER_ID", 0));
        user.setName(getUserName());
        user.setFirstName(prefs.getString("USER_FIRSTNAME", ""));
        user.setLastName(prefs.getString("USER_LASTNAME", ""));
        user.setEmail(getUserEmail());
        user.setUserCellPhone(prefs.getString("USER_CELLPHONE", ""));
        user.setStripeId(prefs.getString("STRIPE_ID", ""));
        user.setHasCreditCard(getBoolean("HAS_CREDIT_CARD"));
        user.setPin(prefs.getString("USER_PIN", ""));
        user.setShippingAddress(prefs.getString("USER_SHIPPING_ADDRESS", ""));

        String alias = getUserAlias();
        user.setPlacementLabel(prefs.getString("placement_label", ""));
        user.setCurrentPlacement(prefs.getString("placement", ""));

        user.setAlias(alias);
        user.setUsersGuid(prefs.getString("USER_GUID", ""));
        user.setCurrentPaddleNumber(prefs.getString("USER_CURRENT_PADDLE_NUMBER", ""));
        user.setCountryCode(prefs.getString("USER_COUNTRY_CODE", ""));
        user.setPhoneCode(prefs.getString("USER_PHONE_CODE", ""));
        user.setGatewayId(prefs.getInt("GATEWAY_ID", 0));

        return user;
    }

    public static boolean hasCreditCardNotStripe() {
        return getBoolean("HAS_CREDIT_CARD_NOT_STRIPE");
    }

    public static boolean hasCreditCardStripe() {
        return getBoolean("HAS_CREDIT_CARD_STRIPE");
    }

    public static long getAppUpdateCheckTime() {
        return prefs.getLong("check_app_update", 0L);
    }

    /**
     * Helper method to store string value into SharedPreferences file
     *
     * @param id    - the name to assign the value
     * @param value -the string value
     */
    @SuppressLint("ApplySharedPref")
    public static void putString(String id, String value) {
        // commit writes to disk synchronously before returning, so the value survives an immediate
        // process exit.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(id, value);
        edit.commit();
    }

    @SuppressLint("ApplySharedPref")
    public static void putInt(String id, int value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(id, value);
        edit.commit();
    }

    /**
     * apply updates the in-memory map at once and writes to disk in the background, so reads made
     * right after still see the new value.
     */
    public static void putBoolean(String id, boolean value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(id, value);
        edit.apply();
    }

    @SuppressLint("ApplySharedPref")
    public static void putLong(String id, long value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(id, value);
        edit.commit();
    }
}
