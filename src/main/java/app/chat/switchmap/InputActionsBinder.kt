package app.chat.switchmap

import android.widget.EditText
import android.widget.ImageView
import app.attrs.ViewIds

/**
 * Wires the chat page's input row to ChatFragment's handlers: a tap on the send drawable of the
 * text field sends the text, the send button sends the previewed image, the attach button opens
 * the image source chooser and a tap on the preview drops it.
 */
class InputActionsBinder(private val fragment: ChatFragment) {

    fun bind() {
        val view = fragment.requireView()
        val text = view.findViewById<EditText>(ViewIds.messageContent)!!
        text.setOnTouchListener(ChatFragment.SendTouchListener(text, fragment))

        val sendImage = ChatFragment.SendImageClickListener(fragment)
        view.findViewById<ImageView>(ViewIds.sendImageButton)!!.setOnClickListener { sendImage.onSendClick(it) }

        val picker = ChatFragment.ImagePickerClickListener(fragment)
        view.findViewById<ImageView>(ViewIds.attachImageButton)!!.setOnClickListener { picker.onClick(it) }

        val clear = ChatFragment.ClearPreviewClickListener(fragment)
        view.findViewById<ImageView>(ViewIds.imagePreview)!!.setOnClickListener { clear.onClearClick(it) }
    }
}
