/*
 * Builds the app's auction notifications and registers the Android channels they are posted to.
 * Each event type is a LayoutNotificationContent subclass that supplies a sound, a channel, layout
 * and view ids, an image URL and a PendingIntent that opens MainActivity. buildNotification reads
 * those values into two RemoteViews and fills in circle-cropped images that loadBitmap fetches
 * through Glide. createNotificationChannels registers every ChannelType, and the builder refers to
 * a channel by that same channelId. Everything draws on BaseApp.ctx, so that context must exist
 * before any sound or notification here is first used.
 */
package app.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.ui.dialog.CircleCropTransformation
import com.rendarel.android.app.BaseApp
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.main.MainActivity

object NotificationHelper {

    /**
     * These are the four channels that createNotificationChannels registers, one per ChannelType
     * entry.
     */
    private val channelTypes = listOf(
        ChannelType.MESSAGES, ChannelType.WINNING,
        ChannelType.LOSING, ChannelType.PURCHASED
    )

    /**
     * These attributes are shared by every channel's sound and mark it as an alarm-usage
     * sonification.
     */
    private val audioAttributes: AudioAttributes = AudioAttributes.Builder()
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .setUsage(AudioAttributes.USAGE_ALARM)
        .build()

    /**
     * Sets the channel, priority and sound on the builder, and uses typeName as both title and
     * text. Layout content then adds custom views, an icon and a tap intent. loadBitmap waits for
     * each image, so this call blocks until both image loads finish or fail.
     */
    fun buildNotification(content: NotificationContent): Notification {
        val notificationBuilder = NotificationCompat
            .Builder(context, content.channelType.channelId)
            .setPriority(content.channelType.importance)
            .setSound(content.sound.soundUri, AudioManager.STREAM_NOTIFICATION)
            .setAutoCancel(true)
            .setContentTitle(content.typeName)
            .setContentText(content.typeName)

        // Only layout content gets the custom views, the small icon and the content intent.
        if (content is NotificationContent.LayoutNotificationContent) {
            notificationBuilder.setCustomContentView(
                RemoteViews(context.packageName, content.smallLayoutId)
                    .apply {
                        setTextViewText(content.smallMessageId, content.message)
                        // Of the shown subclasses, only MessageNotificationContent gives a
                        // non-null largeIconId, so only message notifications get an image in the
                        // collapsed view.
                        content.largeIconId?.let { iconId ->
                            loadBitmap(content.imageUrl, width = 50, height = 50)?.let {
                                setImageViewBitmap(iconId, it)
                            }
                        }
                    }
            )

            notificationBuilder.setCustomBigContentView(
                RemoteViews(context.packageName, content.bigLayoutId)
                    .apply {
                        setTextViewText(content.bigMessageId, content.message)
                        // The expanded view always tries a 180×180 cover, whatever largeIconId is.
                        loadBitmap(content.imageUrl, width = 180, height = 180)
                            ?.let {
                                setImageViewBitmap(content.bigCoverId, it)
                            }
                    }
            )

            notificationBuilder
                .setSmallIcon(content.iconResId)
                .setContentIntent(content.contentIntent)
        }
        return notificationBuilder.build()
    }

    private var nextNotificationId: Int = 1

    /**
     * Post-increment hands out 1, 2, 3… in turn. The counter lives only in memory, so it starts
     * again at 1 in each new process.
     */
    fun nextId(): Int = nextNotificationId++

    val context: Context
        get() = BaseApp.ctx

    /**
     * Returns null when url is null and when any exception is thrown during loading.
     * submit().get() blocks the calling thread until Glide delivers the bitmap. The image is
     * center-cropped first and then passed through CircleCropTransformation, which also receives
     * the URL.
     */
    fun loadBitmap(url: String?, width: Int, height: Int): Bitmap? {
        return url?.let {
            try {
                GlideHelper.managerForContext(context).asBitmap()
                    .load(it)
                    .centerCrop()
                    .transform(CircleCropTransformation(context, it))
                    .submit(width, height).get()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    fun createNotificationChannels() {
        // Channels exist only from API 26. Below that, nothing is registered and the sound and
        // priority set on the builder apply instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(
                NotificationManager::class.java
            )

            channelTypes.forEach { channel ->
                val notificationChannel = NotificationChannel(
                    channel.channelId,
                    channel.channelName,
                    channel.importance
                ).apply {
                    // Each channel takes its sound URI from its NotificationSound but always uses
                    // the shared audioAttributes.
                    setSound(channel.sound.soundUri, NotificationHelper.audioAttributes)
                    // Only LOSE has vibrate set, so the LOSING channel is the only one that
                    // enables vibration.
                    if (channel.sound.vibrate) enableVibration(true)
                }

                // Android keeps the sound, importance and vibration of a channel id that already
                // exists. Changing those values here does not affect installs where the channel
                // was already created.
                notificationManager!!.createNotificationChannel(notificationChannel)
            }
        }
    }


    /**
     * channelId links the builder to the registered channel. Renaming an id creates a new channel
     * and leaves the old one behind.
     */
    enum class ChannelType(
        val channelId: String,
        val channelName: String,
        val importance: Int,
        val sound: NotificationSound
    ) {
        MESSAGES(
            "channel_messages",
            "Messages notification channel",
            NotificationManager.IMPORTANCE_HIGH,
            NotificationSound.DEFAULT
        ),
        WINNING(
            "channel_winning",
            "Winning notification channel",
            NotificationManager.IMPORTANCE_HIGH,
            NotificationSound.INFO
        ),
        /**
         * The enum name and the id differ. Code reads channelId, never the enum name.
         */
        LOSING(
            "channel_outbid",
            "Outbid notification channel",
            NotificationManager.IMPORTANCE_HIGH,
            NotificationSound.LOSE
        ),
        PURCHASED(
            "channel_purchase",
            "Purchase notification channel",
            NotificationManager.IMPORTANCE_HIGH,
            NotificationSound.INFO
        );
    }

    /**
     * The LOSE and INFO URIs are built from context.packageName when the enum is first
     * initialized. This reads BaseApp.ctx at that moment.
     */
    enum class NotificationSound(val soundUri: Uri, val vibrate: Boolean,
                                 private val audioAttributes: AudioAttributes = NotificationHelper.audioAttributes) {
        DEFAULT(
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
            false
        ),
        LOSE(
            Uri.parse("android.resource://" + context.packageName + "/" + R.raw.outbid_beat_loop),
            true
        ),
        INFO(
            Uri.parse("android.resource://" + context.packageName + "/" + R.raw.bid_won_smooth_music),
            false
        );
    }

    /**
     * These are the values that buildNotification reads from every content type.
     */
    sealed class NotificationContent {
        abstract val message: String
        abstract val typeName: String
        abstract val sound: NotificationSound
        abstract val channelType: ChannelType

        /**
         * auctionId is the request code, so each auction gets its own PendingIntent.
         * FLAG_UPDATE_CURRENT means a second notification for the same auction replaces the first
         * one's extras. FLAG_IMMUTABLE states mutability, which PendingIntent requires from API
         * 31.
         */
        protected fun buildActivityIntent(auctionId: Int, senderType: String): PendingIntent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("com.rendarel.android.screens.main.AUCTION_ID", auctionId)
            intent.putExtra("com.rendarel.android.screens.main.SENDER_TYPE", senderType)

            // This flag brings an existing MainActivity to the front instead of stacking a new
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            return PendingIntent.getActivity(context,
                auctionId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * lotId is the request code here. For example, two outbid notices for lot 12 share one
         * PendingIntent, and the later message and image URL win.
         */
        protected fun buildLotIntent(lotId: Int, auctionId: Int, senderType: String,
                                     message: String, imageUrl: String?): PendingIntent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("com.rendarel.android.screens.main.SENDER_TYPE", senderType)
            intent.putExtra("com.rendarel.android.screens.main.MESSAGE", message)
            intent.putExtra("com.rendarel.android.screens.main.IMAGE_URL", imageUrl)
            intent.putExtra("com.rendarel.android.screens.main.LOT_ID", lotId)
            intent.putExtra("com.rendarel.android.screens.main.AUCTION_ID", auctionId)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

            return PendingIntent.getActivity(
                context, lotId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        /**
         * These are layout and view resource ids that buildNotification uses to fill the collapsed
         * and expanded RemoteViews.
         */
        sealed class LayoutNotificationContent : NotificationContent() {
            abstract val imageUrl: String?
            abstract val iconResId: Int
            abstract val contentIntent: PendingIntent
            abstract val smallLayoutId: Int
            abstract val bigLayoutId: Int
            abstract val smallMessageId: Int
            abstract val bigMessageId: Int
            abstract val largeIconId: Int?
            abstract val bigCoverId: Int

            class OutbidNotificationContent(
                override val message: String,
                private val auctionId: Int,
                private val lotId: Int,
                rawImageUrl: String?
            ) : LayoutNotificationContent() {

                /**
                 * imageUrl must be declared before contentIntent. Initializers run in order, so
                 * the intent would otherwise capture a null URL.
                 */
                override val imageUrl = AppUtils.ensureHttpsScheme(rawImageUrl)
                override val typeName = "Outbid"
                override val sound = NotificationSound.LOSE
                /**
                 * The same message and image URL travel in the intent, so MainActivity receives
                 * what the notification shows.
                 */
                override val contentIntent = buildLotIntent(
                    lotId, auctionId, "outbid", message, imageUrl
                )
                override val channelType = ChannelType.LOSING
                override val iconResId: Int = R.drawable.ic_losing
                override val smallLayoutId = R.layout.notification_losing_small_layout
                override val bigLayoutId = R.layout.notification_losing_big_layout
                override val smallMessageId = R.id.tv_notif_small_losing_message
                override val bigMessageId = R.id.tv_notif_big_losing_message
                /**
                 * A null value means no image is shown in the collapsed view.
                 */
                override var largeIconId: Int? = null
                override val bigCoverId = R.id.iv_notif_big_losing_cover
            }

            class WinningNotificationContent(
                override val message: String,
                private val auctionId: Int,
                private val lotId: Int,
                rawImageUrl: String?
            ) : LayoutNotificationContent() {

                override val imageUrl = AppUtils.ensureHttpsScheme(rawImageUrl)
                override val typeName = "Winning"
                override val sound = NotificationSound.INFO
                override val contentIntent = buildLotIntent(
                    lotId, auctionId, "winning", message, imageUrl
                )
                override val channelType = ChannelType.WINNING
                override val iconResId: Int = R.drawable.ic_winning
                override val smallLayoutId = R.layout.notification_winning_small_layout
                override val bigLayoutId = R.layout.notification_winning_big_layout
                override val smallMessageId = R.id.tv_notif_small_winning_message
                override val bigMessageId = R.id.tv_notif_big_winning_message
                override var largeIconId: Int? = null
                override val bigCoverId = R.id.iv_notif_big_winning_cover
            }

            /**
             * sound defaults to INFO and may be overridden. From API 26, the PURCHASED channel's
             * own sound plays instead.
             */
            class PurchaseNotificationContent(
                override val message: String,
                private val auctionId: Int,
                private val lotId: Int,
                rawImageUrl: String?,
                override val sound: NotificationSound = NotificationSound.INFO
            ) : LayoutNotificationContent() {

                override val imageUrl = AppUtils.ensureHttpsScheme(rawImageUrl)
                override val typeName = "Purchased"
                /**
                 * This initializer comes after imageUrl for the same ordering reason as in the
                 * outbid content.
                 */
                override val contentIntent = buildLotIntent(
                    lotId, auctionId, "purchase", message, imageUrl
                )
                override val channelType = ChannelType.PURCHASED
                override val iconResId: Int = R.drawable.ic_purchased
                override val smallLayoutId = R.layout.notification_purchase_small_layout
                override val bigLayoutId = R.layout.notification_purchase_big_layout
                override val smallMessageId = R.id.tv_notif_small_purchase_message
                override val bigMessageId = R.id.tv_notif_big_purchase_message
                override var largeIconId: Int? = null
                override val bigCoverId = R.id.iv_notif_big_purchase_cover
            }


            class MessageNotificationContent(
                override val message: String,
                private val auctionId: Int,
                rawImageUrl: String?
            ) : LayoutNotificationContent() {

                override val imageUrl = AppUtils.ensureHttpsScheme(rawImageUrl)
                override val typeName = "Message"
                override val sound = NotificationSound.DEFAULT
                /**
                 * A message carries no lot, so the intent is keyed only by auctionId and holds
                 * just the auction id and sender type.
                 */
                override val contentIntent = buildActivityIntent(
                    auctionId, "message"
                )
                override val channelType = ChannelType.MESSAGES
                override val iconResId: Int = R.drawable.ic_mail
                override val smallLayoutId = R.layout.notification_message_small_layout
                override val bigLayoutId = R.layout.notification_message_big_layout
                override val smallMessageId = R.id.tv_notif_small_general_message
                override val bigMessageId = R.id.tv_notif_big_general_message
                /**
                 * Setting this id makes buildNotification load the 50×50 image into the collapsed
                 * view.
                 */
                override val largeIconId = R.id.auctionImage
                override val bigCoverId = R.id.iv_notif_big_general_cover
            }
        }
    }
}
