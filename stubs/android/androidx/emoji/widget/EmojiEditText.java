// Stand-in for androidx.emoji:emoji's EmojiEditText: androidx.emoji is not served by the registry
// here. The app only looks it up and uses it as an EditText, so this is a plain AppCompatEditText
// (no emoji compat processing).
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EmojiEditText extends AppCompatEditText {
    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
