/*
 * Shows a chat as a RecyclerView list in which each ChatItem subtype gets its own row layout and
 * view holder. getItemViewType maps an item to a number, onCreateViewHolder turns that number into
 * the matching holder, and onBindViewHolder hands the item to that holder's bind, which casts it
 * back to the expected subtype. Image rows decode their picture when bound and report taps to the
 * ImageClickListener given at construction. DIFF_CALLBACK decides which rows ListAdapter treats as
 * the same item and which need to be bound again.
 */
package app.chat.message

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.emoji.widget.EmojiTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.attrs.ViewIds
import app.chat.item.ChatItem
import app.common.util.ResourceUtils
import app.ui.dialog.click.bindClick
import com.rendarel.android.app.BaseApp
import com.rendarel.android.geneticssale.R
import java.io.File

class MessageAdapter(
	private val imageListener: ImageClickListener,
) : ListAdapter<ChatItem, MessageAdapter.MessageViewHolder>(DIFF_CALLBACK) {

	/**
	 * Receives the Uri of the picture a user tapped: the message's content Uri, or a file Uri
	 * built from its local path.
	 */
	interface ImageClickListener {
		fun onImageClick(uri: Uri?)
	}

	/**
	 * The numbers here must match getItemViewType, because each holder casts its item in bind. Any
	 * other number, including 4, falls back to the leave/join holder. Views are inflated with
	 * attachToRoot false because RecyclerView attaches them itself.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
		fun inflate(@LayoutRes res: Int) = LayoutInflater.from(parent.context)
				.inflate(res, parent, false)
		return when (viewType) {
			1 -> MessageViewHolder.MyImageViewHolder(imageListener, inflate(R.layout.chat_item_my_message_with_image))
			0 -> MessageViewHolder.MyTextViewHolder(inflate(R.layout.chat_item_my_message))
			3 -> MessageViewHolder.ReceivedImageViewHolder(imageListener, inflate(R.layout.chat_item_received_message_with_image))
			2 -> MessageViewHolder.ReceivedTextViewHolder(inflate(R.layout.chat_item_received_message))
			else -> MessageViewHolder.LeaveJoinViewHolder(inflate(R.layout.chat_item_user_leave_join))
		}
	}

	override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
		holder.bind(getItem(position))
	}

	// 0/1: own text/image, 2/3: received text/image, 4: user leave/join notice
	override fun getItemViewType(position: Int): Int {
		val item = getItem(position)

		// Both received text kinds share type 2 because ReceivedTextViewHolder handles both. Every
		// other item, such as a DateSeparator, becomes type 4.
		return when {
			item is ChatItem.MyMessage.Text -> 0
			item is ChatItem.MyMessage.WithImage -> 1
			item is ChatItem.ReceivedMessage.SystemText -> {
				2
			}
			item is ChatItem.ReceivedMessage.FromUser.Text -> {
				2
			}
			item is ChatItem.ReceivedMessage.FromUser.WithImage -> {
				3
			}
			else -> {
				4
			}
		}
	}


	/**
	 * Holders are recycled, so each bind must reset every view it touches. Otherwise a row keeps
	 * the image, visibility or click handler of the item it showed before.
	 */
	sealed class MessageViewHolder(protected val rootView: View) : RecyclerView.ViewHolder(rootView) {

		abstract fun bind(item: ChatItem)

		/**
		 * On API 28 and later this uses ImageDecoder; older versions use MediaStore.getBitmap.
		 * Either call can throw, so callers wrap it.
		 */
		protected fun decodeBitmap(uri: Uri): Bitmap {
			return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				val source: ImageDecoder.Source = ImageDecoder.createSource(this.contentResolver, uri)
				ImageDecoder.decodeBitmap(source);
			} else {
				MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
			}
		}

		/**
		 * Returns null when the file is missing or cannot be decoded as an image.
		 */
		protected fun decodeFile(absolutePath: String): Bitmap? {
			return BitmapFactory.decodeFile(absolutePath)
		}

		/**
		 * Resolved through the application context on each access, so holders keep no context of
		 * their own.
		 */
		protected val contentResolver: ContentResolver
			get() = BaseApp.ctx.contentResolver

		class MyTextViewHolder(
			rootView: View,
		) : MessageViewHolder(rootView) {
			override fun bind(item: ChatItem) {
				item as ChatItem.MyMessage.Text
				val getRootView = rootView

				// The !! requires these ids to exist in the inflated layout, or bind throws.
				getRootView.findViewById<EmojiTextView>(ViewIds.tvMessage)!!
						.text = item.body
				getRootView
						.findViewById<TextView>(ViewIds.tvTime)!!
						.text = item.timeText
			}
		}


		class MyImageViewHolder(
			private val listener: ImageClickListener,
			rootView: View,
		) : MessageViewHolder(rootView) {

			override fun bind(item: ChatItem) {
				item as ChatItem.MyMessage.WithImage
				val getRootView = rootView
				// Tries three things in order: decode the content Uri; if there is no Uri or
				// decoding fails, decode the local file; if that also gives nothing, clear the
				// picture. For example, with localUri null and a readable localPath, the file's
				// bitmap is shown and a tap reports Uri.fromFile of that path.
				item.localUri?.let {
					try { decodeBitmap(it) } catch (e: Exception) { null }
				}?.also {
					getRootView.findViewById<ImageView>(R.id.ivPicture)!!.run {
						setImageBitmap(it)

						// The tap reports the same source that was actually displayed.
						bindClick {
							listener.onImageClick(item.localUri)
						}
					}
				} ?: item.localPath?.let {
					decodeFile(it)
				}?.also {
					getRootView.findViewById<ImageView>(R.id.ivPicture)!!.run {
						setImageBitmap(it)

						bindClick {
							listener.onImageClick(Uri.fromFile(File(item.localPath)))
						}
					}
				} ?: getRootView.findViewById<ImageView>(R.id.ivPicture)!!.run {
					setImageDrawable(null)
					setOnClickListener(null)
				}

				getRootView.findViewById<TextView>(ViewIds.tvTime)!!.text = item.timeText
			}
		}

		class ReceivedTextViewHolder(
			rootView: View,
		) : MessageViewHolder(rootView) {
			/**
			 * Only the two received text kinds are handled. Any other item leaves the views
			 * unchanged.
			 */
			override fun bind(rsp: ChatItem) {
				val rootView = this.rootView
				when (rsp) {
					is ChatItem.ReceivedMessage.SystemText -> {
						// INVISIBLE keeps the avatar's space, so system and user text rows stay
						// aligned. The FromUser branch makes it visible again for recycled
						// holders.
						rootView.findViewById<ImageView>(ViewIds.ivAvatar)!!.run {
							if (visibility != View.INVISIBLE) {
								visibility = View.INVISIBLE
							}
						}

						rootView.findViewById<EmojiTextView>(ViewIds.tvMessage)!!
								.text = rsp.body

						// System messages have no author, so a fixed broadcast label takes the
						// author's place.
						rootView.findViewById<TextView>(ViewIds.tvAuthor)!!
								.text = ResourceUtils.getString(R.string.broadcast_message)
						rootView.findViewById<TextView>(ViewIds.tvTime)!!.text = rsp.timeText
					}
					is ChatItem.ReceivedMessage.FromUser.Text -> {
						rootView.findViewById<ImageView>(ViewIds.ivAvatar)!!.run {
							if (visibility != View.VISIBLE) {
								visibility = View.VISIBLE
							}
						}

						rootView.findViewById<TextView>(ViewIds.tvAuthor)!!
								.text = rsp.authorName

						rootView.findViewById<EmojiTextView>(ViewIds.tvMessage)!!
								.text = rsp.body
						rootView.findViewById<TextView>(ViewIds.tvTime)!!.text = rsp.timeText
					}
					else -> Unit
				}
			}
		}

		class ReceivedImageViewHolder(
			private val listener: ImageClickListener,
			rootView: View,
		) : MessageViewHolder(rootView) {

			override fun bind(item: ChatItem) {
				item as ChatItem.ReceivedMessage.FromUser.WithImage
				val getRootView = rootView
				// Received images have no content Uri, so only the local file is tried. If it
				// cannot be decoded, the picture and its tap handler are cleared.
				item.localPath?.let {
					decodeFile(it)
				}?.let{
					getRootView.findViewById<ImageView>(R.id.ivPicture)!!.run {
						setImageBitmap(it)

						bindClick {
							listener.onImageClick(Uri.fromFile(File(item.localPath)))
						}
					}
				} ?: getRootView.findViewById<ImageView>(R.id.ivPicture)!!.run {
					setImageDrawable(null)
					setOnClickListener(null)
				}

				getRootView.findViewById<TextView>(ViewIds.tvAuthor)!!.text = item.authorName
				getRootView.findViewById<TextView>(ViewIds.tvTime)!!.text = item.timeText
			}
		}

		class LeaveJoinViewHolder(rootView: View) : MessageViewHolder(rootView) {
			override fun bind(rsp: ChatItem) {
				// The text is built from the separator's timeText.
				val separator = rsp as ChatItem.DateSeparator
				val rootView = this.rootView
				rootView.findViewById<TextView>(ViewIds.tvLeaveJoin)!!
						.text = when (separator) {
					is ChatItem.DateSeparator.DefaultDateSeparator -> {
						"User " + separator.timeText + " has leaved channel"
					}
				}
			}
		}
	}

	companion object {
		private val DIFF_CALLBACK: DiffUtil.ItemCallback<ChatItem> = object : DiffUtil.ItemCallback<ChatItem>() {
			// Separators match only when they are the same object, so a newly created separator
			// counts as a new row. All other items are matched by index.
			override fun areItemsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
				return when {
					oldItem is ChatItem.DateSeparator && newItem is ChatItem.DateSeparator -> {
						oldItem === newItem
					}
					else -> oldItem.index == newItem.index
				}
			}

			@SuppressLint("DiffUtilEquals")
			override fun areContentsTheSame(oldItem: ChatItem, newItem: ChatItem): Boolean {
				return when {
					oldItem is ChatItem.DateSeparator && newItem is ChatItem.DateSeparator -> {
						oldItem.timeText == newItem.timeText
					}
					oldItem is ChatItem.MyMessage.WithImage && newItem is ChatItem.MyMessage.WithImage -> {
						// Uris are compared by their string form, and both the Uri and the path
						// must match for an own image to count as unchanged.
						val oldLocalUri = oldItem.localUri?.toString()
						val newLocalUri = newItem.localUri?.toString()
						val oldLocalPath = oldItem.localPath
						val newLocalPath = newItem.localPath
						oldLocalUri == newLocalUri && oldLocalPath == newLocalPath
					}
					oldItem is ChatItem.ReceivedMessage.FromUser.WithImage && newItem is ChatItem.ReceivedMessage.FromUser.WithImage -> {
						val newLocalPath = oldItem.localPath
						val oldLocalPath = newItem.localPath
						newLocalPath == oldLocalPath
					}
					oldItem is ChatItem.MyMessage.Text && newItem is ChatItem.MyMessage.Text -> {
						oldItem.body == newItem.body
					}
					oldItem is ChatItem.ReceivedMessage.SystemText && newItem is ChatItem.ReceivedMessage.SystemText -> {
						oldItem.body == newItem.body
					}
					oldItem is ChatItem.ReceivedMessage.FromUser.Text && newItem is ChatItem.ReceivedMessage.FromUser.Text -> {
						oldItem.body == newItem.body
					}
					else -> false
				}
			}
		}
	}
}
