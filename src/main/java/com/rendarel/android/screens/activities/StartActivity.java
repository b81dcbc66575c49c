/*
 * Entry screen shown before sign-in that leads the user on to registration. In the default flavour
 * it shows a three-page onboarding pager and a terms checkbox; in the genetics-sale flavour it
 * shows only a terms link. Route extras on the intent (auction, item, bid, category) or a
 * guest_registration extra are passed on to RegisterActivity, from onCreate and again from
 * onNewIntent once the intent is replaced. onStart hands any intent data URI to the Branch SDK,
 * and its callback may open the routes screen. onResume skips this screen when a stored
 * authorization exists, opening MainActivity instead.
 */
package com.rendarel.android.screens.activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.analytics.HitBuilders;
import com.rendarel.android.geneticssale.R;
import com.rendarel.android.screens.WebPageActivity;
import com.rendarel.android.screens.activities.register.RegisterActivity;
import com.rendarel.android.screens.activities.route.RendarelRoutesActivity;
import com.rendarel.android.screens.debugsettings.DebugActivity;
import com.rendarel.android.screens.main.MainActivity;
import com.viewpagerindicator.CirclePageIndicator;

import app.attrs.BaseActivity;
import app.common.util.AppFlags;
import app.util.AppUtils;
import app.util.GlideHelper;
import app.util.SessionPrefs;
import app.ui.adapter2.ViewPagerAdapter;
import app.ui.dialog.click.ClickBinder;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.ArrayList;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import org.json.JSONObject;

public class StartActivity extends BaseActivity {

    /**
     * Assigned only in the default flavour; setupOnboardingPages reads this and pageIndicator, so
     * it must run after both are found.
     */
    public ViewPager viewPager;

    public CirclePageIndicator pageIndicator;

    /**
     * Static, so it is shared by every instance: true between onResume and onPause of this screen.
     */
    public static boolean resumed;

    /**
     * CLEAR_TOP with NEW_TASK lets a non-activity context start this screen and clears any screens
     * above an existing copy of it; the custom animation replaces the default transition with a
     * fast fade.
     */
    public static void launch(final Context context) {

        Intent intent = new Intent(context, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent, ActivityOptions.makeCustomAnimation(context, R.anim.fast_fade_in,
                R.anim.fast_fade_out).toBundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Each flavour gets a different layout, and the view setup below branches on the same flag
        // because each layout has a different set of views to look up.
        if (!AppFlags.INSTANCE.isGeneticsSale()) {
            setContentView(R.layout.activity_start);
        } else {
            setContentView(R.layout.activity_start_genetics);
        }
        AppUtils.makeFullscreen(getWindow());
        overridePendingTransition(R.anim.slide_in_to_left, R.anim.slide_out_to_left);

        final Button btnRegisterWithPhone = (Button) findViewById(R.id.btn_register_with_phone);

        if (!AppFlags.INSTANCE.isGeneticsSale()) {

            viewPager = (ViewPager) findViewById(R.id.start_vp);
            pageIndicator = (CirclePageIndicator) findViewById(R.id.start_vp_indicator);
            FrameLayout flAcceptTerms = (FrameLayout) findViewById(R.id.fl_check_terms_container);
            TextView tvTermsLabel = (TextView) findViewById(R.id.tv_terms_label);
            TextView tvTermsAndConditionsText = (TextView) findViewById(R.id.tv_terms_and_conditions_text);
            // A zero-duration fade to alpha 0 hides the terms text at once while it keeps its
            // space in the layout.
            tvTermsAndConditionsText.animate()
                    .alpha(0f)
                    .setDuration(0)
                    .start();

            final CheckBox cbAcceptTerms = (CheckBox) findViewById(R.id.cb_terms_accept);
            // Registration starts disabled unless the box is already ticked; the change listener
            // below keeps the button in step after that.
            btnRegisterWithPhone.setEnabled(cbAcceptTerms.isChecked());

            // Tapping anywhere in the container flips the checkbox, and that fires the change
            // listener that enables or disables the button.
            ClickBinder.bind(flAcceptTerms, v -> {
                cbAcceptTerms.setChecked(!cbAcceptTerms.isChecked());
                flAcceptTerms.setActivated(!cbAcceptTerms.isChecked());
            });

            cbAcceptTerms.setOnCheckedChangeListener((buttonView, isChecked) -> btnRegisterWithPhone.setEnabled(isChecked));
            setupOnboardingPages();
            // Clicks on links in the HTML terms label go to onTermsLinkClick, which opens an
            // in-app web page instead of the default link handling.
            BetterLinkMovementMethod handleAuthorTextView = BetterLinkMovementMethod.newInstance();
            handleAuthorTextView.setOnLinkClickListener(this::onTermsLinkClick);

            tvTermsLabel.setText(Html.fromHtml(getString(R.string.terms_on_start_screen)));
            tvTermsLabel.setMovementMethod(handleAuthorTextView);

            setScreenTitle("Welcome to Gavelry", null);
        } else {
            TextView tvTermsLabel = (TextView) findViewById(R.id.tv_terms_and_conditions_genetics);
            BetterLinkMovementMethod handleAuthorTextView = BetterLinkMovementMethod.newInstance();
            handleAuthorTextView.setOnLinkClickListener(this::onBrandedTermsLinkClick);
            tvTermsLabel.setText(Html.fromHtml(getString(R.string.terms_on_start_screen)));
            tvTermsLabel.setMovementMethod(handleAuthorTextView);
        }

        // Routing here runs only when a route extra is present, so a guest_registration extra on
        // its own does nothing at creation, unlike in onNewIntent.
        if (hasRouteExtras(getIntent())) {
            if (getIntent().getStringExtra("guest_registration") != null) {
                routeGuestRegistration(getIntent());
            } else {
                routeFromIntent(getIntent());
            }
        }

        // openDebugScreen returns true, so the long press is consumed.
        findViewById(R.id.startLogo).setOnLongClickListener(this::openDebugScreen);
        ClickBinder.bind(btnRegisterWithPhone, v -> onRegisterClick(btnRegisterWithPhone, v));
    }

    /**
     * A link whose URL contains "terms" opens the first fixed page, and any other link opens the
     * second. Returning true tells the movement method that the click is handled.
     */
    private boolean onTermsLinkClick(TextView textView, String url) {
        if (url.contains("terms")) {
            WebPageActivity.Companion.start(this, "https://cattle-market.example/agb");
        } else {
            WebPageActivity.Companion.start(this, "https://cattle-market.example/datenschutzerklaerung");
        }
        return true;
    }

    /**
     * Used for the genetics-sale label, and picks between the same two pages by the same rule.
     */
    private boolean onBrandedTermsLinkClick(TextView textView, String url) {
        if (url.contains("terms")) {
            WebPageActivity.Companion.start(this, "https://cattle-market.example/agb");
        } else {
            WebPageActivity.Companion.start(this, "https://cattle-market.example/datenschutzerklaerung");
        }
        return true;
    }

    /**
     * Finishes after starting the debug screen, so pressing back does not return here.
     */
    private boolean openDebugScreen(View v) {
        Intent intent = new Intent(this, DebugActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        return true;
    }

    /**
     * Logs a UX analytics event labelled with the button's current text, then passes the same
     * route extras as routeFromIntent and finishes. The bid flag is true only when the extra
     * equals 1, so a value of 2 passes false.
     */
    private void onRegisterClick(Button btnRegisterWithPhone, View v) {
        trackEvent(
                new HitBuilders.EventBuilder()
                        .setCategory("UX")
                        .setLabel(btnRegisterWithPhone.getText().toString())
                        .setAction("Open registration")
        );

        final String routeToAuction = getIntent().getStringExtra("com.rendarel.android.EXTRA_ROUTE_TO_AUCTION");
        final String routeToItem = getIntent().getStringExtra("com.rendarel.android.EXTRA_ROUTE_TO_ITEM");
        final int routeToBid = getIntent().getIntExtra("com.rendarel.android.EXTRA_AUCTION_BID", 0);
        RegisterActivity.Launcher.startWithRouteData(this, routeToAuction, routeToItem, (routeToBid == 1));
        finish();
    }

    /**
     * Builds one page for each index of the three parallel resource arrays. The loop bound of 3
     * must match their lengths, or indexing fails.
     */
    public final void setupOnboardingPages() {

        ArrayList<View> pagesList = new ArrayList<>();

        int[] background = {
                R.drawable.home_background_1,
                R.drawable.home_background_2,
                R.drawable.home_background_3};

        int[] title = {
                R.string.fun_and_easy,
                R.string.bid_from_anywhere,
                R.string.automated_checkout
        };

        int[] subtitle = {
                R.string.first_start_page_subtitle,
                R.string.second_start_page_subtitle,
                R.string.third_start_page_subtitle
        };

        for (int i = 0; i < 3; i++) {
            // Inflating with the pager as parent but without attaching gives the page the pager's
            // layout params and leaves adding the page to the adapter.
            final View page = getLayoutInflater().inflate(R.layout.start_activity_page, viewPager, false);
            ImageView backgroundImageView = (ImageView) page.findViewById(R.id.iv_start_page_background);
            TextView titleTextView = (TextView) page.findViewById(R.id.tv_start_page_title);
            TextView subtitleTextView = (TextView) page.findViewById(R.id.tv_start_page_subtitle);
            // The first background is the placeholder for every page, so pages two and three show
            // it until their own image loads.
            GlideHelper.managerForContext(this).load(background[i])
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(background[0])
                    .into(backgroundImageView);

            titleTextView.setText(title[i]);
            subtitleTextView.setText(subtitle[i]);

            pagesList.add(page);
        }

        // The indicator's setViewPager expects the pager to already have an adapter, so the
        // adapter must be set first.
        ViewPagerAdapter adapter = new ViewPagerAdapter(pagesList);
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
    }

    /**
     * Returns true at the first route extra found, checking in order: auction, item, a non-zero
     * bid, category. A category alone counts as a route here, even though routeFromIntent passes
     * on only auction, item and bid.
     */
    public final boolean hasRouteExtras(final Intent intent) {

        final String routeToAuction = intent.getStringExtra("com.rendarel.android.EXTRA_ROUTE_TO_AUCTION");
        if (routeToAuction != null) {
            return true;
        }

        final String routeToItem = intent.getStringExtra("com.rendarel.android.EXTRA_ROUTE_TO_ITEM");
        if (routeToItem != null) {
            return true;
        }

        final int routeToBid = intent.getIntExtra("com.rendarel.android.EXTRA_AUCTION_BID", 0);
        if (routeToBid != 0) {
            return true;
        }

        final String routeToCategory = intent.getStringExtra("com.rendarel.android.EXTRA_CATEGORY_ID");
        return (routeToCategory != null);
    }

    /**
     * setIntent comes first so that getIntent here and in routeFromIntent reads the new intent,
     * not the one that started the screen.
     */
    @Override
    public void onNewIntent(final Intent intent) {

        setIntent(intent);
        super.onNewIntent(intent);
        if (getIntent().getStringExtra("guest_registration") != null) {
            routeGuestRegistration(intent);
        } else {
            routeFromIntent(intent);
        }
    }

    /**
     * A non-empty stored authorization means a signed-in user, so the main screen replaces this
     * one on every resume.
     */
    @Override
    public void onResume() {

        super.onResume();
        if (!TextUtils.isEmpty(SessionPrefs.getAuthorization())) {
            openMainScreen();
        }
        resumed = true;
    }

    /**
     * A Branch session starts only for intents that carry a data URI; its callback passes the link
     * parameters to handleDeepLink.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (getIntent().getData() != null) {
            Branch.getInstance().initSession((branchUniversalObject, error) -> {
                handleDeepLink(branchUniversalObject, error);
            }, getIntent().getData(), this);
        }
    }

    /**
     * On an error the start screen simply stays. A link is routed only if it has a deep-link path
     * and was opened from a Branch link; the whole parameter JSON then goes to the routes screen
     * under its manual key, and this screen finishes.
     */
    private void handleDeepLink(JSONObject branchUniversalObject, BranchError error) {

        if (error != null) {
            return;
        }

        String deepLinkPath = branchUniversalObject.optString("$deeplink_path", null);
        if (deepLinkPath != null) {
            boolean clickedFromBranchLink = branchUniversalObject.optBoolean("+clicked_branch_link", false);
            if (!clickedFromBranchLink) {
                return;
            }
            Intent intent = new Intent(this, RendarelRoutesActivity.class);
            intent.putExtra(RendarelRoutesActivity.Companion.getManualBranchKey(), branchUniversalObject.toString());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        resumed = false;
    }

    /**
     * Finishes after starting MainActivity with CLEAR_TOP and NEW_TASK, so pressing back does not
     * return to the start screen.
     */
    public final void openMainScreen() {

        final Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    /**
     * Checks hasRouteExtras again because onNewIntent calls this without checking. Extras are read
     * from getIntent(), which matches the argument in both callers; an intent with only a category
     * passes the check and forwards null auction and item with a false bid.
     */
    public final void routeFromIntent(final Intent intent) {

        if (!hasRouteExtras(intent)) {
            return;
        }

        final String routeToAuction = getIntent().getStringExtra("com.rendarel.android.EXTRA_ROUTE_TO_AUCTION");
        final String routeToItem = getIntent().getStringExtra("com.rendarel.android.EXTRA_ROUTE_TO_ITEM");
        final int routeToBid = getIntent().getIntExtra("com.rendarel.android.EXTRA_AUCTION_BID", 0);

        RegisterActivity.Launcher.startWithRouteData(this, routeToAuction, routeToItem, routeToBid == 1);
    }

    /**
     * Passes the guest fields and auction route through unchanged, and any absent extra arrives as
     * null. The arguments follow startWithData's order, with phone before email and null in the
     * fifth position.
     */
    public final void routeGuestRegistration(final Intent intent) {
        final String guest_firstName = intent.getStringExtra("guest_firstName");
        final String guest_lastName = intent.getStringExtra("guest_lastName");
        final String guest_email = intent.getStringExtra("guest_email");
        final String guest_phone = intent.getStringExtra("guest_phone");
        final String guest_guid = intent.getStringExtra("guest_guid");
        final String auction_guid = intent.getStringExtra("auction_guid");
        final String routeToAuction = intent.getStringExtra("com.rendarel.android.EXTRA_ROUTE_TO_AUCTION");

        RegisterActivity.Launcher.startWithData(this, guest_firstName, guest_lastName, guest_phone, guest_email, null, guest_guid, auction_guid, routeToAuction);
    }
}
