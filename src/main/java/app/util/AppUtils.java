/*
 * Static helpers shared by the app's screens: dialogs, unit conversion, timestamp formatting,
 * Glide image loading, QR generation with ZXing, auction item status, and a network check. Server
 * timestamps may come in seconds or milliseconds, so toMillis normalises them, and both formatDate
 * and formatTimeAgo go through it. Background work, meaning the QR thread and the countries
 * AsyncTask, hands its result back on the main thread, through runOnMainThread or onPostExecute,
 * before the caller's callback runs. loadCountries reads and parses the countries asset and
 * attaches a drawable id to each country before CountriesCallback receives the collection.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.rendarel.android.data.db_models.AuctionItem;
import com.rendarel.android.data.models.local.Auction;
import com.rendarel.android.data.network.ApiConstants;
import com.rendarel.android.geneticssale.R;
import com.rendarel.android.objects.CountriesCollection;
import com.rendarel.android.objects.Country;
import com.rendarel.android.objects.ItemStatus;
import com.rendarel.android.screens.activities.add_cc.AddCreditCardActivity;

import app.ui.dialog.CircleCropTransformation;
import app.ui.dialog.click.ClickBinder;
import app.ui.dialog.click.CountriesCallback;

import retrofit2.HttpException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import static java.util.concurrent.TimeUnit.HOURS;
import static java.util.concurrent.TimeUnit.MINUTES;
import static java.util.concurrent.TimeUnit.SECONDS;

/**
 * Has only static members and nested types, so no state is kept between calls.
 */
public class AppUtils {
    @Deprecated
    public static String getDeviceId(Context context) {
        // With a null context the lookup is skipped and an empty string comes back, so callers get
        // a non-null value in that case.
        if (context == null) return "";
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void runOnMainThread(Runnable runnable) {
        // A new Handler on the main looper is made per call; the runnable is queued and runs
        // later, even when the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void showConfirmDialog(Context context, int posId,
                                         int negId,
                                         String message,
                                         DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogHb_Bid);
        alertDialogBuilder.setMessage(message);
        // The listener is attached only to the positive button.
        alertDialogBuilder.setPositiveButton(posId, listener);
        // A null listener on the negative button means pressing it just dismisses the dialog.
        alertDialogBuilder.setNegativeButton(negId, null);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public static void showAlertDialog(Context context, String message, String title) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogHb_Remove);
        // The title is set only when non-empty, so a null or empty title gives a dialog with no
        // title area.
        if (!TextUtils.isEmpty(title)) {
            alertDialogBuilder.setTitle(title);
        }
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public static void showAddCardDialog(Context context, String imageUrl, int itemId, int auctionEventId) {
        // A plain Dialog with a custom layout is used instead of AlertDialog, so the title feature
        // is removed before the content view is set.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_credit_card_dialog);
        dialog.show();

        // The lookups run after setContentView, which is what makes these ids resolvable on the
        // dialog.
        ImageView ivClose = dialog.findViewById(R.id.ivServiceWinningClose);
        ImageView ivAvatar = dialog.findViewById(R.id.iv_item_avatar);
        loadThumbnail(ivAvatar, imageUrl);
        Button btnAddCard = dialog.findViewById(R.id.btn_add_card);
        ClickBinder.bind(btnAddCard, v -> {
            // The dialog is dismissed before the card screen is launched, so it is not left open
            // behind the new activity.
            dialog.dismiss();
            AddCreditCardActivity.Launcher.startFromContext(context, AddCreditCardActivity.Style.DIALOG);
        });
        ClickBinder.bind(ivClose, v -> dialog.dismiss());
    }

    public static void showTwoButtonDialog(Context context, int posId,
                                           int negId,
                                           String message,
                                           DialogInterface.OnClickListener posListener,
                                           DialogInterface.OnClickListener negListener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogHb_Bid);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(posId, posListener);
        alertDialogBuilder.setNegativeButton(negId, negListener);
        // Not cancelable: back and outside taps do nothing, so one of the two listeners always
        // decides the outcome.
        alertDialogBuilder.setCancelable(false);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public static float spToPx(Context context, int sp) {
        // Scales by the display's scaled density; for example 14 sp at a scaled density of 2.0
        // gives 28 px. A null context gives 0.
        return context != null ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) : 0;
    }

    public static void makeFullscreen(Window window) {
        // Both bars are made transparent and the layout flags let the content draw behind them, so
        // insets must be handled by the screen's own views.
        window.setNavigationBarColor(Color.TRANSPARENT);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    @TargetApi(16)
    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        ViewTreeObserver obs = view.getViewTreeObserver();
        // A ViewTreeObserver that is no longer alive throws IllegalStateException on removal, so
        // the call is made only on a live one.
        if (obs.isAlive()) {
            obs.removeOnGlobalLayoutListener(listener);
        }
    }

    public static boolean resolveMode(int paymentMethodMode) {
        // Modes 0 and 1 check hasCreditCardStripe; every other mode checks hasCreditCardNotStripe.
        return paymentMethodMode == 1 || paymentMethodMode == 0
                ? SessionPrefs.hasCreditCardStripe()
                : SessionPrefs.hasCreditCardNotStripe();
    }

    public static void loadCountries(Context context, CountriesCallback callback) {
        CountriesLoadTask task = new CountriesLoadTask(context, callback);
        // The AsyncTask reads the asset off the main thread and calls back on the main thread; see
        // CountriesLoadTask.
        task.execute();
    }

    public static String getThrowableMessage(HttpException throwable, Object defaultValue) {
        // String concatenation turns a null message into the text "null" instead of returning
        // null.
        return "" + throwable.getMessage();
    }

    public static String getRuntimeExceptionMessage(RuntimeException throwable, Object defaultValue) {
        return "" + throwable.getMessage();
    }

    public static String formatDate(long timestamp, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        // The timestamp goes through toMillis first, so 1600000000 (seconds) and 1600000000000
        // (millis) format to the same instant in the default locale.
        return sdf.format(new Date(toMillis(timestamp)));
    }

    public static long minutesToMillis(int amount) {
        return MINUTES.toMillis(amount);
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static float dpToPx(Context context, int dp) {
        // Scales by display density; for example 100 dp at density 2.0 gives 200 px. A null
        // context gives 0.
        return context != null ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) : 0;
    }

    public static String ensureHttpsScheme(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            return "https://" + uri.toString();
        } else {
            return url;
        }
    }

    public static Spanned fromHtml(String source) {
        // From API 24 the two-argument form is required to avoid the deprecated call;
        // FROM_HTML_MODE_LEGACY keeps the same output as the older call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return Html.fromHtml(source, android.text.Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }

    @Deprecated
    public static void generateQrCode(Context context, String code, QrCodeCallback callback) {
        // The side is 100 dp turned into pixels on the calling thread, because the Context is not
        // touched inside the worker.
        int size = (int) dpToPx(context, 100);
        Thread generationThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Background priority keeps the bit-by-bit bitmap fill from competing with UI
                // work.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                MultiFormatWriter encoder = new MultiFormatWriter();
                String encode = Uri.encode(code, "utf-8");
                try {
                    Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
                    // A margin of 0 makes the code fill the whole square with no blank border.
                    hints.put(EncodeHintType.MARGIN, 0);
                    BitMatrix matrix = encoder.encode(encode, BarcodeFormat.QR_CODE, size, size, hints);
                    final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
                    for (int i = 0; i < size; i++) {
                        for (int j = 0; j < size; j++) {
                            // Each module of the matrix becomes one pixel, black when set and
                            // white otherwise, so the bitmap has the same size as the matrix.
                            bitmap.setPixel(i, j, matrix.get(i, j) ? Color.BLACK : Color.WHITE);
                        }
                    }
                    if (bitmap != null) {
                        // The callback is posted to the main thread so it can touch views
                        // directly.
                        runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onBitmapReady(bitmap);
                            }
                        });
                    }

                } catch (WriterException e) {
                    // On a WriterException the stack trace is printed and the callback is never
                    // called.
                    e.printStackTrace();
                }
            }
        });
        generationThread.setName("qr_thread");
        generationThread.start();
    }

    // Returns the version part and the build number of the full version string.
    public static String getAppVersion() {
        try {
            // Splitting on "-" gives four fields; index 0 and index 3 are joined with a dash,
            // dropping the two middle fields.
            String[] parts = "1.1.1-2021.09.08-ac22e2-335".split("-");
            return parts[0] + "-" + parts[3];
        } catch (Exception e) {
            // Any failure, such as a string with fewer than four fields, surfaces as an unchecked
            // RuntimeException.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static long currentTimeMillis() {
        return Calendar.getInstance().getTime().getTime();
    }

    public static long addSecondsToNow(long secondsToAdd) {
        Date dateNow = Calendar.getInstance().getTime();
        // Example: 90 seconds gives now plus 90000 ms; a negative value gives a time in the past.
        dateNow.setTime(Calendar.getInstance().getTime().getTime() + SECONDS.toMillis(secondsToAdd));
        return dateNow.getTime();
    }

    public static ItemStatus getItemStatus(AuctionItem item) {
        // Starts as BAD_TYPE, which is returned for hidden items and for any item matched by none
        // of the branches below.
        ItemStatus itemStatus = ItemStatus.BAD_TYPE;
        if (item.getIsHidden() == 1) {
            return itemStatus;
        }
        // Branch order decides the result: the first matching condition wins, so an item with
        // mobile bidding disabled is LIVE whatever its other flags are.
        if (item.isDisabledMobileBidding()) {
            itemStatus = ItemStatus.LIVE;
        } else if (item.isDirectPurchase() && item.hasInventoryItems() && (item.getStatusId() == 4 || item.getStatusId() == 1 || item.getStatusId() == 7) && !item.isBidpadOnly()) {
            itemStatus = ItemStatus.FOR_SALE;
        } else if (item.isDirectPurchase() && (!item.hasInventoryItems() || item.getStatusId() == 2)) {
            itemStatus = ItemStatus.FOR_SALE_SOLD;
        } else if (item.getBuyNowPrice() > 0 && (item.getStatusId() == 4 || item.getStatusId() == 1 || item.getStatusId() == 7) && !item.isBidpadOnly()) {
            itemStatus = ItemStatus.BUY_NOW;
        } else if (item.getBuyNowPrice() > 0 && item.getStatusId() == 2) {
            itemStatus = ItemStatus.BUY_NOW_SOLD;
        } else if (!item.isBidpadOnly() && (item.getStatusId() == 4 || item.getStatusId() == 1 || item.getStatusId() == 7)) {
            itemStatus = ItemStatus.REGULAR_BID;
        } else if (item.getStatusId() == 2) {
            itemStatus = ItemStatus.REGULAR_SOLD;
        } else if (item.isBidpadOnly()) {
            itemStatus = ItemStatus.EVENT_ITEM_ONLY;
        }
        return itemStatus;
    }

    public static String formatTimeAgo(long closingTime, Context context) {
        // Both values are in milliseconds after toMillis, so the difference is in milliseconds
        // too.
        long millis = toMillis(closingTime);
        long now = System.currentTimeMillis();

        // A future closing time shows its date; a zero or negative one shows today's date, since
        // it carries no usable time.
        if (millis > now || millis <= 0) {
            if (millis <= 0) {
                return formatDate(System.currentTimeMillis(), "MMMM dd, yyyy");
            }
            return formatDate(millis, "MMMM dd, yyyy");
        }
        long diff = now - millis;
        if (diff < MINUTES.toMillis(1L)) {
            return context.getString(R.string.time_just_now);
        } else if (diff < MINUTES.toMillis(2)) {
            return context.getString(R.string.time_minute_ago);
        } else if (diff < MINUTES.toMillis(50)) {
            // The count is joined to the string resource without a space, so the resource text
            // must carry its own leading space. Example: 30 minutes gives "30" plus that text.
            return diff / MINUTES.toMillis(1) + context.getString(R.string.time_minutes_ago);
        } else if (diff < MINUTES.toMillis(90)) {
            // From 50 up to 90 minutes the text is "an hour ago", so 50 minutes is not shown as a
            // count of minutes.
            return context.getString(R.string.time_an_hour_ago);
        } else if (diff < HOURS.toMillis(24)) {
            // Integer division rounds down: 5 h 59 min gives 5.
            return diff / HOURS.toMillis(1) + context.getString(R.string.time_hours_ago);
        } else if (diff < HOURS.toMillis(48)) {
            return context.getString(R.string.time_yesterday);
        } else {
            // Only 2 to 5 whole days get "days ago"; from 6 days on, the full date is shown.
            // Example: 72 h gives 3.
            if ((diff / HOURS.toMillis(24)) <= 5) {
                return diff / HOURS.toMillis(24) + context.getString(R.string.time_days_ago);
            }
            return formatDate(millis, "MMMM dd, yyyy");
        }
    }

    public static long subtractTwentyMinutes(long socketEntry) {
        // The input is taken as milliseconds; 20 minutes is 1,200,000 ms.
        return socketEntry - MINUTES.toMillis(20);
    }

    public static boolean isNetworkAvailable(final Context context) {
        // A restricted context cannot query system services usefully, so it counts as offline.
        if (context == null || context.isRestricted()) {
            return false;
        }
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        try {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not connected, means offline; any connected
            // network gives true whether roaming or not.
            if (info == null || !info.isConnected()) {
                return false;
            }
            if (info.isRoaming()) {
                return true;
            }
        } catch (NullPointerException e) {
            // A NullPointerException from the connectivity query is read as being online.
            return true;
        }
        return true;
    }

    public static boolean isEmptyText(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmptyText(CharSequence text) {
        return !isEmptyText(text);
    }

    public static boolean isNonProdEnv() {
        return !ApiConstants.INSTANCE.isProd();
    }

    public static void loadThumbnail(ImageView ivImageHolder, String url) {
        if (ivImageHolder == null) return;
        // "-/resize/128x/" is appended to the URL so a 128 px wide version is requested.
        String imageUrl = url + "-/resize/128x/";
        RequestManager requestManager = GlideHelper.managerForView(ivImageHolder);
        // The view's previous request is cleared first, so a recycled view does not show an old
        // image when the new one arrives.
        requestManager.clear(ivImageHolder);
        String logMessage = "load image: " + imageUrl;
        requestManager.load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.cover_place_holder)
                .into(ivImageHolder);
    }

    public static void loadImage(final ImageView ivImageHolder, final String url, int width, int height, boolean isCircle, boolean hasTransitionAnimation) {
        if (ivImageHolder.getContext() == null) return;
        // A null or empty URL becomes an empty string, and the view then shows the placeholder.
        String imageUrl = TextUtils.isEmpty(url) ? "" : url;
        RequestManager requestManager = GlideHelper.managerForContext(ivImageHolder.getContext());
        requestManager.clear(ivImageHolder);
        RequestBuilder<Drawable> builder = requestManager
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(isCircle ? R.drawable.round_place_holder : R.drawable.cover_place_holder);
        (isCircle ? builder.transform(new CircleCropTransformation(ivImageHolder.getContext(), imageUrl)) : builder)
                .into(ivImageHolder);
    }

    public static String buildPrefsKey(Auction item) {
        // The auction id and the session identity both go into the key, so each user keeps
        // separate values per auction.
        return "prefs_key_" + item.getId() + "_" + SessionPrefs.getIdentity();
    }

    // Timestamps below 10^12 are taken as seconds and converted to milliseconds.
    public static long toMillis(long timestamp) {
        return timestamp < 1000000000000L ? timestamp * 1000 : timestamp;
    }

    public static class CountriesLoadTask extends AsyncTask<Void, Void, CountriesCollection> {
        /**
         * A weak reference lets the Context be collected while the task runs; if it is gone by
         * then, no file is read and null is returned.
         */
        public WeakReference<Context> contextRef;
        public CountriesCallback callback;

        public CountriesLoadTask(Context context, CountriesCallback callback) {
            this.contextRef = new WeakReference<>(context);
            this.callback = callback;
        }

        @Override
        public CountriesCollection doInBackground(Void... voids) {
            Context context = contextRef.get();
            CountriesCollection collection = null;
            if (context != null) {
                try {
                    InputStream is = context.getAssets().open("countries.json");
                    // The buffer is sized by available() and filled by a single read, then decoded
                    // as UTF-8 and parsed by Gson.
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    String countriesJson = new String(buffer, StandardCharsets.UTF_8);
                    collection = new Gson().fromJson(countriesJson, CountriesCollection.class);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException throwable) {
                }
                // Drawable lookup is skipped for an empty collection, but an empty collection is
                // still returned and delivered.
                if (collection != null && !collection.isEmpty()) {
                    for (Country country : collection) {
                        // The country code is used as the drawable name; getIdentifier returns 0
                        // when no such drawable exists.
                        int imageId = getDrawableId(context, country.getCode());
                        country.setDrawableResId(imageId);
                    }
                }
            }
            return collection;
        }

        public final int getDrawableId(Context context, String name) {
            return context.getResources()
                    .getIdentifier(name, "drawable", context.getPackageName());
        }

        @Override
        public void onPostExecute(CountriesCollection countriesCollection) {
            // Runs on the main thread after doInBackground.
            super.onPostExecute(countriesCollection);
            // A null collection, from a failed read or a collected Context, is not passed on, so
            // the callback is not called at all.
            if (callback != null && countriesCollection != null) {
                callback.onCountriesLoaded(countriesCollection);
            }
        }
    }

    /**
     * Called on the main thread with the finished QR bitmap, and only if encoding succeeded.
     */
    public interface QrCodeCallback {
        void onBitmapReady(Bitmap qrCode);
    }
}
