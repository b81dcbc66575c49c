/*
 * Routes an incoming link to the right screen and then closes itself. onCreate takes either a JSON
 * payload passed as an extra under manualBranchKey or the intent's data URI, which it passes to
 * the Branch SDK session. Both paths end in handleDeepLink, handleLinkString or handleRouteUri.
 * handleDeepLink stores ids from the link in the activity's fields and picks a branch by url_type
 * or path: auto-login through the view model, invoice, shared item, shared auction, registration,
 * or a plain login or main fallback. The open and goTo helpers publish a target URI to
 * DeepLinkRouter where needed, start MainActivity or StartActivity and finish this activity, while
 * a delayed runnable reveals an exit button if routing stalls.
 */
package com.rendarel.android.screens.activities.route

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.activities.StartActivity
import com.rendarel.android.screens.main.MainActivity
import app.base.BaseActivity
import org.koin.android.ext.android.getKoin
import app.holder.FlagHolder
import app.util.AppUtils
import app.util.SessionPrefs
import deeplink.DeepLinkRouter
import app.state2.RegistrationState.AutoLoginProcessStatus
import app.register.login.LoginActionCreator
import app.ui.dialog.click.bindClick
import io.branch.referral.BranchError
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import io.branch.referral.Branch
import org.greenrobot.eventbus.EventBus
import androidx.browser.customtabs.CustomTabsIntent
import saschpe.android.customtabs.CustomTabsHelper
import saschpe.android.customtabs.WebViewFallback
import org.json.JSONException
import org.json.JSONObject

/**
 * Resolves incoming deep links and routes to the matching screen.
 */
class RendarelRoutesActivity : BaseActivity<LoginActionCreator>(
    LoginActionCreator::class
), CoroutineScope {

    /**
     * These fields are filled while a link is parsed and read later by the open and goTo helpers,
     * so they carry state from parsing to navigation.
     */
    private var categoryId: String? = null
    private var auctionSlug: String? = null
    private var queryId: String? = null
    private var sharedItemId: String? = null
    private var auctionUid: String? = null
    private var invoiceId: String? = null
    /**
     * -423 is the same default that getBidIdFromUri returns when there is no "bid" parameter;
     * openSharedAuction passes true to buildAuctionUri only when bidId equals 1.
     */
    private var bidId: Int = -423
    /**
     * Created on the main looper in onCreate or onNewIntent; it holds the delayed post of
     * showButtonRunnable.
     */
    private var handler: Handler? = null
    /**
     * Assigned in onCreate before showButtonRunnable is posted, which the non-null assertion in
     * the runnable relies on.
     */
    private var exitButton: Button? = null

    // Shows the exit button if loading is still in progress after the timeout
    private val showButtonRunnable = Runnable {
        // Runs timeoutMillis after it is posted and reveals the button only while isStarted is
        // false.
        if (!isStarted) {
            exitButton!!.visibility = View.VISIBLE
        }
    }

    override val layoutId: Int get() {
        return R.layout.route_layout
    }

    private fun autoLogin(
        refreshToken: String?,
        expiresIn: Long,
        userGuid: String?,
        accessToken: String?
    ) {
        // A null or empty saved token skips the dialog, so a first auto-login goes straight to the
        // expiry check.
        val savedToken = SessionPrefs.getAuthorization()

        if (!savedToken.isNullOrEmpty() && SessionPrefs.getAuthorization() != accessToken) {
            // The first button raises FlagHolder(true) on EventBus, publishes the profile URI and
            // brings MainActivity to the front; the second button only finishes, leaving the saved
            // session untouched.
            AppUtils.showTwoButtonDialog(this,
                R.string.open_profile,
                R.string.exit,
                getString(R.string.notify_logout),
                DialogInterface.OnClickListener { _, _ ->
                    EventBus.getDefault().post(FlagHolder(true))
                    DeepLinkRouter.instance.publishUri(DeepLinkRouter.instance.buildProfileUri())
                    val intent = Intent(this, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(intent)
                    finish()
                },
                DialogInterface.OnClickListener { _, _ ->
                    finish()
                })
            return
        }

        // expiresIn is compared with the current time in milliseconds, so it is treated as an
        // absolute expiry instant; 0, which optLong returns for a missing "expires_in", always
        // counts as expired.
        if (expiresIn < AppUtils.currentTimeMillis()) {
            goToLogin()
            return
        }

        // The local copy lets the mutable field be smart-cast to non-null for the auction login
        // call.
        val auctionUid = this.auctionUid
        if (auctionUid != null) {
            viewModel.startLoginToAuction(accessToken, refreshToken, expiresIn, auctionUid)
        } else {
            viewModel.startLogin(accessToken, refreshToken, expiresIn)
        }
        // Succeeded copies auctionKey into auctionSlug so goToMain can publish that auction, and
        // Other clears the session through goToLogin.
        observeLiveData(viewModel.observeLoginState()) {
            when (it) {
                is AutoLoginProcessStatus.Loading -> showLoading()
                is AutoLoginProcessStatus.Succeeded -> {
                    hideLoading()
                    auctionSlug = it.auctionKey
                    goToMain()
                }
                is AutoLoginProcessStatus.Other -> {
                    hideLoading()
                    goToLogin()
                }
                else -> Unit
            }
        }
    }

    /**
     * A URI with the "rendarel" scheme only shows the error toast, which also finishes the
     * activity. Any other URI opens in a Custom Tab with WebViewFallback as the fallback, and this
     * activity stays open in that branch.
     */
    private fun handleRouteUri(intentData: Uri) {
        val uri = intentData

        val scheme = uri.scheme
        if ("rendarel" == scheme) {
            showErrorToast()
        } else {
            val builder = CustomTabsIntent.Builder()
                                                    .addDefaultShareMenuItem()
                                                    .setToolbarColor(resources.getColor(R.color.green_blue_light_transparent))
                                                    .setShowTitle(true)

            val customTabsIntent = builder.build()
            // Adds the keep-alive extra to the Custom Tabs intent before the tab is opened.
            CustomTabsHelper.addKeepAliveExtra(this@RendarelRoutesActivity, customTabsIntent.intent)
            CustomTabsHelper.openCustomTab(this@RendarelRoutesActivity, customTabsIntent, Uri.parse(uri.toString()), WebViewFallback())
        }
    }

    private fun getSlugFromUri(uri: Uri): String? {
        return uri.lastPathSegment
    }

    /**
     * Index 1 of the path segments, so "/a/my-slug/42" gives "my-slug"; a path with fewer than two
     * segments throws IndexOutOfBoundsException.
     */
    private fun getSecondPathSegment(uri: Uri): String {
        return uri.pathSegments[1]
    }

    /**
     * "bid=1" gives 1, a missing parameter gives -423, and a non-numeric value throws
     * NumberFormatException.
     */
    private fun getBidIdFromUri(uri: Uri): Int {
        val string = uri.getQueryParameter("bid")
        return if (string != null) Integer.parseInt(string) else -423
    }

    private fun getItemIdFromUri(uri: Uri): String? {
        return uri.lastPathSegment
    }

    /**
     * Without "$deeplink_path" the method returns without navigating, leaving the loading state
     * and the exit-button timer.
     */
    private fun handleDeepLink(branchUniversalObject: JSONObject) {
        if (branchUniversalObject.has("\$deeplink_path")) {
            val uri = Uri.parse(branchUniversalObject.optString("\$deeplink_path"))
            // "id" and "auid" are read before any branch, so auto-login and the shared-auction
            // fallback can both use them.
            queryId = uri.getQueryParameter("id")
            auctionUid = uri.getQueryParameter("auid")
            val path = uri.encodedPath ?: ""
            val urlType = branchUniversalObject.optString("url_type")
            if (path.contains("autologin")) {
                // Tokens for auto-login come from the nested "android" object, not from the top
                // level.
                val autoLoginParams = branchUniversalObject.optJSONObject("android")
                val refreshToken = autoLoginParams.optString("refresh_token")
                val expiresIn = autoLoginParams.optLong("expires_in")
                val accessToken = autoLoginParams.optString("access_token")
                autoLogin(
                        refreshToken,
                        expiresIn,
                        branchUniversalObject.optString("users_guid"),
                        accessToken
                )
                return
            }

            val SHARED_ITEM = "shared_item"
            val SHARED_AUCTION = "shared_auction"
            val CATEGORY = "cat"
            val INVOICE_LINK = "invoice_link"

            // A url_type that matches none of these cases falls through to the path checks below.
            when(urlType){
                CATEGORY -> {
                    // For example, "/cat/my-slug/12" gives categoryId "12" and auctionSlug
                    // "my-slug".
                    categoryId = uri.lastPathSegment
                    auctionSlug = getSecondPathSegment(uri)
                    openCategory()
                    return
                }
                SHARED_ITEM -> {
                    sharedItemId = getItemIdFromUri(uri)
                    auctionSlug = getSecondPathSegment(uri)
                    openSharedItem()
                    return
                }
                SHARED_AUCTION -> {
                    auctionSlug = getSlugFromUri(uri)
                    bidId = getBidIdFromUri(uri)
                    openSharedAuction()
                    return
                }
                INVOICE_LINK -> {
                    invoiceId = uri.lastPathSegment
                    // The ids come from the query of "$android_url": "?rid=55&id=abc" gives
                    // invoiceId "55" and ownerId "abc". The tokens are read from the top-level
                    // object.
                    val androidUri = Uri.parse(branchUniversalObject.optString("\$android_url"))
                    invoiceId = androidUri.getQueryParameter("rid")

                    openInvoice(
                            androidUri.getQueryParameter("id"),
                            branchUniversalObject.optString("refresh_token"),
                            branchUniversalObject.optLong("expires_in")
                    )
                    return
                }
            }

            // Registration links clear the session. Any other link goes to main when a token is
            // stored, otherwise to login.
            if (path.contains("registration")) {
                goToRegistration(branchUniversalObject)
            } else {
                val token = SessionPrefs.getAuthorization()
                if (TextUtils.isEmpty(token)) {
                    goToLogin()
                } else {
                    goToMain()
                }
            }
        }
    }


    /**
     * Only strings containing "/cat/" are parsed here. Any other string is ignored, and routing
     * uses the activity's intent data, which onCreate has already checked is non-null.
     */
    private fun handleLinkString(link: String) {
        if (link.contains("/cat/")) {
            val uri = Uri.parse(link)
            categoryId = uri.lastPathSegment
            auctionSlug = getSecondPathSegment(uri)
            openCategory()
        } else {
            handleRouteUri(intent.data!!)
        }
    }

    private fun openSharedAuction() {
        // With a stored token the auction URI is published before MainActivity is brought forward.
        // Without one, StartActivity gets the slug and queryId as its item extra.
        val token = SessionPrefs.getAuthorization()
        if (!TextUtils.isEmpty(token)) {
            DeepLinkRouter.instance.publishUri(DeepLinkRouter.instance.buildAuctionUri(auctionSlug ?: "", bidId == 1))
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
            finish()
        } else {
            openStartWithRoute(auctionSlug, queryId)
        }
    }

    private fun openCategory() {
        // Category links are not routed anywhere
    }

    private fun openSharedItem() {
        val token = SessionPrefs.getAuthorization()
        if (!TextUtils.isEmpty(token)) {
            // The lot URI is published only when both ids are known, but MainActivity is opened
            // either way.
            if (sharedItemId != null && auctionSlug != null) {
                DeepLinkRouter.instance.publishUri(DeepLinkRouter.instance.buildLotUri(sharedItemId!!, auctionSlug!!))
            }
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
            finish()
        } else {
            openStartWithRoute(auctionSlug, sharedItemId)
        }
    }

    private fun openInvoice(ownerId: String?, refreshToken: String?, expiresIn: Long) {
        // With no invoice id the method returns without navigating.
        if (invoiceId == null) return

        val savedId = SessionPrefs.getAuthorization()
        if (!TextUtils.isEmpty(savedId)) {
            // With a saved token, a match with ownerId opens the invoice directly. A non-empty
            // ownerId with a future expiry asks before logging in as that owner, and every other
            // case goes to login.
            when {
                savedId == ownerId -> invoiceId?.let { openInvoiceById(it) }
                ownerId != null && ownerId.isNotEmpty() && expiresIn > AppUtils.currentTimeMillis() -> {
                    AppUtils.showConfirmDialog(this, R.string.btn_open_invoice, R.string.btn_no, "Looks like this invoice belongs to another user. Open it?", DialogInterface.OnClickListener { _, _ ->
                        viewModel.startLoginToInvoice(ownerId, refreshToken, expiresIn, invoiceId)
                    })
                }
                else -> goToLogin()
            }
        } else {
            // Without a saved token, login as the owner needs only a non-null ownerId and a future
            // expiry.
            if (ownerId != null && expiresIn > AppUtils.currentTimeMillis()) {
                viewModel.startLoginToInvoice(ownerId, refreshToken, expiresIn, invoiceId)
            } else {
                goToLogin()
            }
        }
    }

    private fun openInvoiceById(invoiceId: String) {
        DeepLinkRouter.instance.publishUri(DeepLinkRouter.instance.buildInvoiceUri(invoiceId))
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
        finish()
    }

    /**
     * Starts StartActivity over a cleared top with the item, auction and bid extras and a slide
     * animation; bidId still holds -423 unless a "bid" parameter was parsed.
     */
    private fun openStartWithRoute(auctionSlug: String?, itemId: String?) {
        if (TextUtils.isEmpty(queryId)) {
            queryId = (-423).toString()
        }
        val clickIntent = Intent(this, StartActivity::class.java)
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        clickIntent.putExtra("com.rendarel.android.EXTRA_ROUTE_TO_ITEM", itemId)
        clickIntent.putExtra("com.rendarel.android.EXTRA_ROUTE_TO_AUCTION", auctionSlug)
        clickIntent.putExtra("com.rendarel.android.EXTRA_AUCTION_BID", bidId)
        ContextCompat.startActivity(this, clickIntent, ActivityOptionsCompat.makeCustomAnimation(this@RendarelRoutesActivity, R.anim.slide_in_to_left, R.anim.slide_out_to_left).toBundle())
        finish()
    }

    /**
     * Stored tokens and expiry are cleared before StartActivity opens, so that screen starts
     * logged out.
     */
    private fun goToLogin() {
        hideLoading()
        SessionPrefs.setAuthorization(null)
        SessionPrefs.setRefreshToken(null)
        SessionPrefs.setTokenExpiresIn(0)
        val clickIntent = Intent(this, StartActivity::class.java)
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(clickIntent)
        finish()
    }

    private fun goToRegistration(branchUniversalObject: JSONObject) {
        hideLoading()
        SessionPrefs.setAuthorization(null)
        SessionPrefs.setRefreshToken(null)
        SessionPrefs.setTokenExpiresIn(0)

        val intent = Intent(this, StartActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // optString with a null fallback leaves missing guest fields as null extras. getString
        // throws for a missing "auction_guid" or "auction_slug", and the catch keeps the extras
        // put so far so the screen still opens.
        try {
            intent.putExtra("guest_email", branchUniversalObject.optString("guest_email", null))
            intent.putExtra("guest_phone", branchUniversalObject.optString("guest_phone", null))
            intent.putExtra("guest_firstName", branchUniversalObject.optString("guest_firstName", null))
            intent.putExtra("guest_lastName", branchUniversalObject.optString("guest_lastName", null))
            intent.putExtra("guest_lastName", branchUniversalObject.optString("guest_lastName", null))
            intent.putExtra("guest_registration", branchUniversalObject.optString("guest_registration", null))
            intent.putExtra("guest_guid", branchUniversalObject.optString("guest_guid", null))
            intent.putExtra("auction_guid", branchUniversalObject.getString("auction_guid"))
            intent.putExtra("com.rendarel.android.EXTRA_ROUTE_TO_AUCTION", branchUniversalObject.getString("auction_slug"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        startActivity(intent)
        finish()
    }

    private fun goToMain() {
        hideLoading()
        val clickIntent = Intent(this, MainActivity::class.java)

        // An empty slug counts as none, so only a non-empty auctionSlug, for example one from a
        // successful auto-login, publishes an auction URI.
        val autoLoginKey = if (auctionSlug.isNullOrEmpty()) null else auctionSlug

        if (autoLoginKey != null) {
            DeepLinkRouter.instance.publishUri(DeepLinkRouter.instance.buildAuctionUri(autoLoginKey, false))
        }
        startActivity(clickIntent)
        finish()
    }

    /**
     * Back finishes only this activity.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The "auth" scope is fetched or created before the view model is initialized.
        getKoin().getOrCreateScope("auth")

        viewModel.initialize()

        exitButton = findViewById(R.id.btnRoutsExit)
        exitButton?.bindClick {
            finish()
        }

        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // Loading is shown before either routing path starts, and the timer posted at the end runs
        // whichever path was taken.
        showLoading()
        // The manual JSON extra takes precedence over intent data; a payload that is not valid
        // JSON sends the user to login.
        if (intent.hasExtra(manualBranchKey)) {
            val params = intent.getStringExtra(manualBranchKey)
            try {
                val obj = JSONObject(params)
                handleDeepLink(obj)
            } catch (e: JSONException) {
                goToLogin()
            }

        } else if (intent.data != null) {
            // The listener picks one of three routes. An explicit deeplink path goes to
            // handleDeepLink, a non-Branch link containing "rendarel" goes to handleLinkString,
            // and anything else opens the raw URI. An error or null params shows the toast.
            Branch.getInstance().initSession(object : Branch.BranchReferralInitListener {
                override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
                    if (error == null && referringParams != null) {
                        // Explicit rout data
                        if (referringParams.has("\$deeplink_path")) {
                            handleDeepLink(referringParams)

                        } else if (referringParams.has("+non_branch_link") && referringParams.optString("+non_branch_link").contains("rendarel")) {
                            handleLinkString(referringParams.optString("+non_branch_link"))
                        } else {
                            handleRouteUri(intent.data!!)
                        }
                    } else {
                        error?.message
                        showErrorToast()
                    }
                }
            }, intent.data, this)
        }
        // Posted after all routing starts; if nothing has navigated within timeoutMillis, the exit
        // button appears.
        handler?.postDelayed(showButtonRunnable, timeoutMillis)
    }

    override fun onDestroy() {
        // Removing the pending runnable keeps it from touching the button after destroy.
        handler?.removeCallbacks(showButtonRunnable)
        hideLoading()
        super.onDestroy()
    }

    /**
     * The new intent replaces the old one and the exit-button timer restarts from zero. The new
     * link is not routed in this method.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (handler != null) {
            handler?.removeCallbacks(showButtonRunnable)
        } else {
            handler = Handler(Looper.getMainLooper())
        }
        handler?.postDelayed(showButtonRunnable, timeoutMillis)
    }


    override fun onPause() {
        super.onPause()
        // The resumed flag is shared by all instances through the companion and is read through
        // isResumedState.
        RendarelRoutesActivity.isResumed = false
    }

    override fun onResume() {
        super.onResume()
        RendarelRoutesActivity.isResumed = true
    }

    private fun showErrorToast(){
        // runOnUiThread makes this callable from any thread; the activity finishes right after the
        // toast.
        runOnUiThread{
            Toast.makeText(this@RendarelRoutesActivity, "Can't open the link. Please try again.", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    companion object {

        /**
         * Name of the extra that carries a JSON payload in place of a Branch session.
         */
        private val manualBranchKey = "manual_branch_io"
        private var isResumed = false
        /**
         * Delay before the exit button can appear: 7 seconds, that is 7000 ms.
         */
        val timeoutMillis = TimeUnit.SECONDS.toMillis(7)

        /**
         * Lets other screens put the JSON extra under the same key that onCreate reads.
         */
        fun getManualBranchKey(): String {
            return manualBranchKey
        }

        fun isResumedState(): Boolean {
            return isResumed
        }
    }
}
