/*
 * A foreground-capable Android service that owns the app's socket connection and joins or leaves
 * its rooms on request. The companion helpers start the service with one string extra each, and
 * onStartCommand forwards whichever extras are present to the socket. While the app is hidden, the
 * service shows a minimum-priority notification that reflects socket status and parks any joined
 * stream room so it can rejoin it once the app is visible again. A network callback reports
 * connectivity to the store and re-checks the socket. Tapping the notification sends a
 * package-local broadcast that stops the service.
 */
package com.rendarel.android.data.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.IBinder
import app.util.AppUtils
import app.common.util.ResourceUtils
import com.rendarel.android.data.ws.SocketConnectivity
import com.rendarel.android.geneticssale.R
import com.rendarel.android.helpers.AppVisibilityWatcher
import com.rendarel.android.redux.states.NodeStatus
import com.rendarel.android.redux.actions.InternetConnectivityAction
import com.rendarel.android.redux.states.BannerInternetStatus
import com.rendarel.android.redux.store.MainStore
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import java.util.concurrent.atomic.AtomicBoolean
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject

class SocketService : LifecycleService() {

    companion object {

        private const val EXTRA_USER_GUID = "u_guid"
        private const val EXTRA_AUCTION_GUID = "a_guid"
        private const val EXTRA_JOIN_STREAM_AUCTION_GUID = "j_s_a_guid"
        private const val EXTRA_LEAVE_STREAM_AUCTION_GUID = "l_s_a_guid"

        private const val NOTIFICATION_CHANNEL_ID = "socket_service_channel"
        private const val CHANNEL_NAME = "Events channel"
        private const val FOREGROUND_NOTIFICATION_ID = 1

        /**
         * Uses startForegroundService, so onCreate must call startForeground promptly; it does so
         * before dropping foreground again when the app is visible.
         */
        fun init(ctx: Context) {
            ContextCompat.startForegroundService(ctx, Intent(ctx, SocketService::class.java))
        }

        /**
         * startService creates the service if needed, then delivers the intent to onStartCommand,
         * where the extra selects the room to join.
         */
        fun connectToUserChannel(ctx: Context, userGuid: String) {
            val intent = Intent(ctx, SocketService::class.java).apply {
                putExtra(EXTRA_USER_GUID, userGuid)
            }
            ctx.startService(intent)
        }

        fun connectToAuctionChannel(ctx: Context, auctionGuid: String) {
            val intent = Intent(ctx, SocketService::class.java).apply {
                putExtra(EXTRA_AUCTION_GUID, auctionGuid)
            }
            ctx.startService(intent)
        }

        fun connectToStreamChannel(ctx: Context, streamAuctionGuid: String) {
            val intent = Intent(ctx, SocketService::class.java).apply {
                putExtra(EXTRA_JOIN_STREAM_AUCTION_GUID, streamAuctionGuid)
            }
            ctx.startService(intent)
        }

        fun disconnectFromStreamChannel(ctx: Context, streamAuctionGuid: String) {
            val intent = Intent(ctx, SocketService::class.java).apply {
                putExtra(EXTRA_LEAVE_STREAM_AUCTION_GUID, streamAuctionGuid)
            }
            ctx.startService(intent)
        }

        /**
         * Errors from stopping the service, for example when the app cannot start or stop services
         * in its current state, are swallowed.
         */
        @JvmStatic
        fun stop(ctx: Context?) {
            try {
                ctx?.stopService(Intent(ctx, SocketService::class.java))
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Resolved lazily from the Koin scope "main", so that scope must exist before any method first
     * touches these.
     */
    private val socket: SocketConnectivity by inject(scope = getKoin().getScope("main"))
    private val store: MainStore by inject(scope = getKoin().getScope("main"))

    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var connectivityManager: ConnectivityManager? = null

    /**
     * Starts true and is written by the visibility listener; the socket-state listener reads it
     * inside its main-thread block.
     */
    internal val isAppVisible = AtomicBoolean(true)
    /**
     * Holds the stream room left when the app went to the background, so it can be rejoined once;
     * cleared after rejoining.
     */
    private var joinToStreamAuctionGuidForRestore: String? = null

    private val appVisibilityChangeListener : (Boolean) -> Unit =  { visible: Boolean ->
        isAppVisible.set(visible)
        if (visible) {
            stopForeground(true)
            val connectToStreamGuid = joinToStreamAuctionGuidForRestore
            if (connectToStreamGuid != null) {
                socket.joinToStreamRoom(connectToStreamGuid)
                joinToStreamAuctionGuidForRestore = null
            }
        } else {
            startForegroundNotification(CHANNEL_NAME)

            if (socket.isConnectedToLiveStreamRoom()) {
                joinToStreamAuctionGuidForRestore = socket.getJoinedStreamAuctionGuid()
                // Assumes the socket reports a joined guid whenever it says it is in a live stream
                // room; a null there would throw here.
                socket.leaveStreamRoom(joinToStreamAuctionGuidForRestore!!)
            }
        }
    }

    /**
     * Unregisters itself before stopping, so the later unregister in onDestroy throws and is
     * caught there.
     */
    private val exitReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            unregisterReceiver(this)
            stopForeground(true)
            stopSelf()
        }
    }

    private fun exitIntent(): PendingIntent {
        val exitIntent = Intent().apply {
            action = "com.rendarel.android.base.FINISH_BROADCAST_MSG"
            // Restricting the broadcast to this package lets the unexported receiver registered in
            // onCreate receive it.
            setPackage(packageName)
        }
        return PendingIntent.getBroadcast(this, 1, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun notifySocketConnectivityChange() {
        // The socket is re-checked only when a network is available; losing the network just
        // updates the store.
        if (AppUtils.isNetworkAvailable(this)) {
            socket.checkConnection()
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        // Returns null so clients cannot bind; the service is driven only through start intents.
        return null
    }

    private fun socketServiceNotification(text: String): Notification {
        val notificationBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_logo_notification)
            .setTicker(text)
            .setSubText(text)
            .setContentText(ResourceUtils.getString(R.string.tap_to_close))
            .setOngoing(true)
            .setContentIntent(exitIntent())
            .setPriority(NotificationCompat.PRIORITY_MIN) // minimum priority
            .setOnlyAlertOnce(true)

        return notificationBuilder.build()
    }

    /**
     * Calling this again with new text replaces the existing notification under the same id.
     */
    internal fun startForegroundNotification(text: String) {
        val foregroundNotification = socketServiceNotification(text)
        startForeground(FOREGROUND_NOTIFICATION_ID, foregroundNotification)
    }

    override fun onCreate() {
        super.onCreate()

        // From API 33 the receiver is registered as not exported, so only broadcasts from inside
        // the app reach it.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(exitReceiver, IntentFilter("com.rendarel.android.base.FINISH_BROADCAST_MSG"), Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(exitReceiver, IntentFilter("com.rendarel.android.base.FINISH_BROADCAST_MSG"))
        AppVisibilityWatcher.addListener(appVisibilityChangeListener)

        socket.initiateSocket()

        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                store.dispatch(InternetConnectivityAction.Update(BannerInternetStatus.CONNECTED))
                notifySocketConnectivityChange()
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                store.dispatch(InternetConnectivityAction.Update(BannerInternetStatus.DISCONNECTED))
                notifySocketConnectivityChange()
            }
        }

        // Multiple transport types are treated as alternatives, so either a cellular or a Wi-Fi
        // network matches.
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE)
                as? ConnectivityManager
        if (networkCallback != null && connectivityManager != null) {
            connectivityManager!!.registerNetworkCallback(networkRequest, networkCallback!!)
        }

        //// Notification channel for android 8+ ////
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_MIN).apply {
                enableLights(true)
                description = CHANNEL_NAME
                setShowBadge(false)
                setBypassDnd(true)
                lightColor = ResourceUtils.getColor(R.color.accentColor)
            }

            val notificationManager = getSystemService(NotificationManager::class.java)

            // The channel is deleted and recreated on each service start with minimum importance
            // and no badge.
            notificationManager?.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID)
            notificationManager?.createNotificationChannel(notificationChannel)
        }
        // started with startForegroundService: go foreground at once (Android 8+), leave it while visible
        startForegroundNotification(CHANNEL_NAME)
        if (isAppVisible.get()) stopForeground(true)

        socket.socketStateListener = setSocketStateListener@{ status: NodeStatus ->
            if (status == NodeStatus.NOP) return@setSocketStateListener

            AppUtils.runOnMainThread {
                if (!isAppVisible.get()) {
                    // For a status S, the notification text becomes "Events channel • S", so the
                    // hidden app shows the live socket state.
                    val text = "$CHANNEL_NAME \u2022 $status"
                    startForegroundNotification(text)
                } else {
                    stopForeground(true)
                }
            }
        }
    }

    override fun onDestroy() {
        try { unregisterReceiver(exitReceiver) } catch (e: Throwable) { }

        // The socket is disconnected before the network callback is removed.
        socket.disconnect()

        if (networkCallback != null && connectivityManager != null) {
            connectivityManager!!.unregisterNetworkCallback(networkCallback!!)
        }

        stopForeground(true)
        AppVisibilityWatcher.removeListener(appVisibilityChangeListener)

        super.onDestroy()
    }

    /**
     * Extras are applied in this order: auction, user, join stream, leave stream. The plain intent
     * from init carries none, so it does nothing, and START_NOT_STICKY means the service is not
     * recreated with a null intent after the process is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        val pattern = ("Service=" + this + ", onStartCommand, intent="
                + intent)

        if (intent != null) {
            val auctionGuid = intent.getStringExtra(EXTRA_AUCTION_GUID)
            val userGuid = intent.getStringExtra(EXTRA_USER_GUID)
            val joinStreamGuid = intent.getStringExtra(EXTRA_JOIN_STREAM_AUCTION_GUID)
            val leaveStreamGuid = intent.getStringExtra(EXTRA_LEAVE_STREAM_AUCTION_GUID)

            if (auctionGuid != null) socket.joinToAuctionRoom(auctionGuid)
            if (userGuid != null) socket.joinToUserRoom(userGuid)
            if (joinStreamGuid != null) socket.joinToStreamRoom(joinStreamGuid)
            if (leaveStreamGuid != null) socket.leaveStreamRoom(leaveStreamGuid)
        }
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Swiping the app away from recents stops the service, which triggers onDestroy and its
        // cleanup.
        stopSelf()
    }
}
