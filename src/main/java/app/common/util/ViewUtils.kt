/*
 * Collects Android view helpers: two shared RecyclerView divider decorations, span styling for
 * text, reading, validating and watching EditText content, item animators, and suspend functions
 * that wait for a view's size or window insets. The two divider values are created once and
 * shared. They read BaseApp.ctx when this file's top-level values initialize, which happens on
 * first use of any top-level member here, so the context must already be set by then. The
 * ViewUtils object only forwards to the top-level functions.
 */
package app.common.util

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.Patterns
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.util.HeaderAwareDividerDecoration
import com.rendarel.android.app.BaseApp
import com.rendarel.android.geneticssale.R
import com.airbnb.epoxy.EpoxyViewHolder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * One instance serves every RecyclerView it is added to; the resolved drawable must be non-null or
 * initialization throws.
 */
val appDividerDecoration = DividerItemDecoration(BaseApp.ctx, DividerItemDecoration.VERTICAL).apply {
    setDrawable(getDrawable(R.drawable.recycler_item_divider)!!) }

/**
 * Header-aware variant using the same divider drawable, without the null assertion.
 */
val listDividerDecoration = HeaderAwareDividerDecoration(DividerItemDecoration.VERTICAL).apply {
    setDivider(getDrawable(R.drawable.recycler_item_divider)) }

fun EditText.getString() = text.toString()

/**
 * Bolds only the first occurrence. For "Hello World" and "World", start 6 and end 11 cover exactly
 * "World". Inclusive ends let text typed at either boundary also become bold.
 */
fun TextView.boldSubstring(substring: String) {
    val text = SpannableString(text)
    val start = this.text.indexOf(substring)
    val end = start + substring.length
    text.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    this.text = text
}

/**
 * T is not reified, so the cast is unchecked and a wrong type fails only where the caller uses the
 * result.
 */
inline fun <T : PagerAdapter> ViewPager.getPagerAdapter(): T = adapter as T

/**
 * Returns null when no holder is bound at that adapter position or the holder is not an Epoxy one.
 */
fun RecyclerView.findViewHolderAt(position: Int): EpoxyViewHolder? =
    findViewHolderForAdapterPosition(position) as? EpoxyViewHolder

fun getAnimator(view: View): ViewPropertyAnimator = view.animate()

/**
 * With all four durations at 0, list changes show at once. Reusing the updated holder applies a
 * change in place rather than animating between an old and a new holder.
 */
fun createInstantItemAnimator(): RecyclerView.ItemAnimator = object : DefaultItemAnimator() {

    override fun getRemoveDuration() = 0L
    override fun getAddDuration() = 0L
    override fun getMoveDuration() = 0L
    override fun getChangeDuration() = 0L
    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder, payloads: MutableList<Any>) = true
}

/**
 * Forces a separate holder for each change but with zero change time; add, remove and move keep
 * their default durations.
 */
fun createNoReuseItemAnimator(): RecyclerView.ItemAnimator = object : DefaultItemAnimator() {
    override fun getChangeDuration() = 0L
    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder, payloads: MutableList<Any>) = false
}

/**
 * Uses the field's window token, so it only takes effect while the field is attached to a window.
 */
fun hideKeyboard(text: EditText) {
    val imm = text.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(text.windowToken, 0)
}

/**
 * False for null or empty text; whitespace alone counts as text.
 */
fun hasText(editText: EditText) = editText.text?.isNotEmpty() ?: false

/**
 * f is only called for non-empty text and gets it untrimmed.
 */
inline fun EditText.testText(f: (String) -> Boolean) =
    if (text.isNullOrEmpty()) false
    else f(text.toString())

fun isValidEmail(text: EditText) = text.getString().trim().let {
    it.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(it).matches()
}

/**
 * Unlike the email check, matches the raw text without trimming.
 */
fun isValidPhone(editText: EditText) =
    editText.getString().isNotEmpty() && Patterns.PHONE.matcher(editText.getString()).matches()

/**
 * The block configures a fresh listener, which is then installed and replaces any listener the
 * spinner already had.
 */
inline fun Spinner.setOnItemSelected(f: SpinnerItemSelectionListener.() -> Unit) {
    SpinnerItemSelectionListener().apply {
        f()
        onItemSelectedListener = this
    }
}

/**
 * Each call adds another watcher, and earlier ones stay active. onChange runs on every edit with
 * the full current text, trimmed unless trim is false.
 */
inline fun EditText.addTextChangedListener(crossinline onChange: (String) -> Unit, trim: Boolean = true) {
    addTextChangedListener(object : TextWatcher {

        override fun onTextChanged(text: CharSequence?, start: Int, beforeCount: Int, count: Int) {
            if (trim) onChange(text.toString().trim())
            else onChange(text.toString())
        }
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(text: Editable?) {}
    })
}

/**
 * A null value leaves the field alone. The equality check skips setText when nothing changed,
 * because setText re-fires text watchers such as the one above.
 */
fun setTextIfChanged(editText: EditText, value: String?) {
    value?.let {
        if (editText.text.toString() != value) editText.setText(value)
    }
}

/**
 * Needs non-null layout params; a layout pass is requested only when the width really changes.
 */
fun setWidth(view: ViewGroup, width: Int) {
    val layoutParams = view.layoutParams
    if (layoutParams.width != width) {
        layoutParams.width = width
        view.requestLayout()
    }
}

/**
 * Puts resId in the right-hand slot and clears the other three, since 0 means no drawable.
 */
fun EditText.setEndDrawable(resId: Int) {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0)
}

fun EditText.clearDrawables() {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
}

/**
 * Rewraps the whole current text with one underline span from 0 to its length.
 */
fun underlineText(textView: TextView) {
    val content = SpannableString(textView.text)
    content.setSpan(UnderlineSpan(), 0, textView.text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    textView.text = content
}

/**
 * Resumes at once if the view already has a size, or if it is laid out with no pending layout
 * (then possibly 0x0, for example when the view is gone, instead of waiting). Otherwise it waits
 * for the next layout change. The listener removes itself before resuming, so the continuation is
 * resumed only once.
 */
suspend fun View.awaitViewSize() = suspendCoroutine<Size?> { cont ->
    if (width > 0 && height > 0) {
        cont.resume(Size(width, height))
    } else if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
        cont.resume(Size(width, height))
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                removeOnLayoutChangeListener(this)
                cont.resume(Size(width, height))
            }
        })
    }
}

/**
 * On API 23+ it returns the current root insets if present, or whatever they are (possibly null)
 * once layout is settled. Otherwise it waits for the next layout. Below API 23 it waits for the
 * next insets dispatch, replacing any apply-insets listener on the view and leaving it cleared. It
 * passes the insets through unconsumed.
 */
suspend fun View.awaitRootWindowInsets() = suspendCoroutine<WindowInsets?> { cont ->
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (rootWindowInsets != null) {
            cont.resume(rootWindowInsets)
        } else if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            cont.resume(rootWindowInsets)
        } else {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    removeOnLayoutChangeListener(this)
                    cont.resume(rootWindowInsets)
                }
            })
        }
    } else {
        setOnApplyWindowInsetsListener { v, windowInsets ->
            v.setOnApplyWindowInsetsListener(null)
            cont.resume(windowInsets)
            windowInsets
        }
    }
}

/** The helpers above under one name, for the callers that call them as `ViewUtils.x(...)`. */
object ViewUtils {
    /**
     * The JvmName keeps this getter from clashing on the JVM with getAppDividerDecoration() below,
     * which would otherwise have the same signature.
     */
    val appDividerDecoration: DividerItemDecoration
        @JvmName("appDividerDecorationValue") get() = app.common.util.appDividerDecoration

    fun getAppDividerDecoration(): DividerItemDecoration = app.common.util.appDividerDecoration

    fun getListDividerDecoration(): HeaderAwareDividerDecoration = listDividerDecoration

    fun getTextString(editText: EditText): String = editText.getString()

    /**
     * A (String) -> Unit argument resolves to the extension above, with trimming on by default.
     */
    fun setOnTextChanged(editText: EditText, onChange: (String) -> Unit) = editText.addTextChangedListener(onChange)

    /**
     * A TextWatcher argument resolves to the platform member method, so the watcher is added
     * unchanged.
     */
    fun setOnTextChanged(editText: EditText, watcher: TextWatcher) = editText.addTextChangedListener(watcher)

    fun testText(editText: EditText, f: (String) -> Boolean): Boolean = editText.testText(f)

    fun hasText(editText: EditText): Boolean = app.common.util.hasText(editText)

    fun hideKeyboard(text: EditText) = app.common.util.hideKeyboard(text)

    fun setTextIfChanged(editText: EditText, value: String?) = app.common.util.setTextIfChanged(editText, value)

    fun underlineText(textView: TextView) = app.common.util.underlineText(textView)

    fun findViewHolderAt(recyclerView: RecyclerView, position: Int): EpoxyViewHolder? = recyclerView.findViewHolderAt(position)

    fun createInstantItemAnimator(): RecyclerView.ItemAnimator = app.common.util.createInstantItemAnimator()

    fun createNoReuseItemAnimator(): RecyclerView.ItemAnimator = app.common.util.createNoReuseItemAnimator()
}
