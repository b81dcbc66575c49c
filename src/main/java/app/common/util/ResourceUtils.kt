/*
 * Resource, dimension and string lookups that take no Context argument. They all resolve through
 * currentContext, which prefers the top activity from BaseApp's activity watcher and falls back to
 * the application context. As a result, themed values follow the visible activity when there is
 * one. The ResourceUtils object offers the same helpers under several alternative names, each
 * delegating to a top-level function here.
 */
package app.common.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.util.TypedValue
import androidx.annotation.AnyRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.annotation.Px
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.rendarel.android.app.BaseApp
import java.util.UUID
import java.util.concurrent.TimeUnit

fun Context.resolveThemeAttribute(@AnyRes attr: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)

    // Returns the resource id, not the resolved data. It stays 0 when the attribute holds a
    // literal value rather than a resource reference.
    return typedValue.resourceId
}

fun Context.resolveAttr(@AnyRes attr: Int): Int = resolveThemeAttribute(attr)

@ColorInt
fun getColor(@ColorRes color: Int): Int = ContextCompat.getColor(currentContext(), color)

fun getDimensionPixelSize2(@DimenRes dimen: Int): Int = currentContext().resources.getDimensionPixelSize(dimen)

@Dimension
fun dipToPx(@Dimension dp: Float): Float = applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp)

@Px
fun dipToPxInt(@Dimension dp: Int): Int = dipToPx(dp.toFloat()).toInt()

fun getDrawable(@DrawableRes res: Int): Drawable? = AppCompatResources.getDrawable(currentContext(), res)

/**
 * The top activity is used when one is tracked; otherwise the application context is used.
 */
fun currentContext(): Context = BaseApp.ctx.activityWatcher.getTopActivity() ?: BaseApp.ctx

fun getAndroidId(): String? =
        Settings.Secure.getString(
            currentContext().contentResolver, Settings.Secure.ANDROID_ID
        )

fun getQuantityString2(
    @PluralsRes resId: Int, quantity: Int,
    vararg formatArgs: Any?
): String = currentContext().resources.getQuantityString(resId, quantity, *formatArgs)

/**
 * For example, 90 seconds gives 90000 ms.
 */
fun secondsToMillis(seconds: Long): Long = TimeUnit.SECONDS.toMillis(seconds)

@Dimension
fun spToPx(@Dimension sp: Float): Float = applyDimension(
    TypedValue.COMPLEX_UNIT_SP, sp
)

@Px
fun spToPxInt(@Dimension sp: Int) = spToPx(sp.toFloat()).toInt()

fun getStringRes(@StringRes resId: Int): String = currentContext().getString(resId)

@Suppress("SpreadOperator")
fun getFormattedString(@StringRes resId: Int, vararg formatArgs: Any?): String =
    currentContext().getString(resId, *formatArgs)

@Dimension
fun applyDimension(unit: Int, value: Float): Float {
    // Uses the display metrics of whichever context is current. At density 2.0, 16 dp returns
    // 32.0.
    val metrics = currentContext().resources.displayMetrics
    return TypedValue.applyDimension(unit, value, metrics)
}

/** The resource helpers under the names callers use; each points at a function above. */
object ResourceUtils {
    /**
     * With no format arguments, the plain string is returned, so a literal % in it is never
     * treated as a format specifier.
     */
    @JvmStatic
    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String =
        if (formatArgs.isEmpty()) getStringRes(resId) else getFormattedString(resId, *formatArgs)

    fun string(@StringRes resId: Int): String = getStringRes(resId)

    fun resolveString(@StringRes resId: Int): String = getStringRes(resId)

    fun getStringById(@StringRes resId: Int): String = getStringRes(resId)

    fun getLocalizedString(@StringRes resId: Int): String = getStringRes(resId)

    fun getFormattedString(@StringRes resId: Int, vararg formatArgs: Any?): String =
        app.common.util.getFormattedString(resId, *formatArgs)

    fun getStringWithArgs(@StringRes resId: Int, vararg formatArgs: Any?): String =
        app.common.util.getFormattedString(resId, *formatArgs)

    fun formatString(@StringRes resId: Int, vararg formatArgs: Any?): String =
        app.common.util.getFormattedString(resId, *formatArgs)

    fun format(@StringRes resId: Int, vararg formatArgs: Any?): String =
        app.common.util.getFormattedString(resId, *formatArgs)

    fun getQuantityString(@PluralsRes resId: Int, quantity: Int, vararg formatArgs: Any?): String =
        getQuantityString2(resId, quantity, *formatArgs)

    @JvmStatic
    @ColorInt
    fun getColor(@ColorRes color: Int): Int = app.common.util.getColor(color)

    @ColorInt
    fun colorOf(@ColorRes color: Int): Int = app.common.util.getColor(color)

    @ColorInt
    fun color(@ColorRes color: Int): Int = app.common.util.getColor(color)

    fun resolveAttr(context: Context, @AnyRes attr: Int): Int = context.resolveThemeAttribute(attr)

    fun resolveAttribute(context: Context, @AnyRes attr: Int): Int = context.resolveThemeAttribute(attr)

    fun getDrawable(@DrawableRes res: Int): Drawable? = app.common.util.getDrawable(res)

    fun getDimensionPixelSize(@DimenRes dimen: Int): Int = getDimensionPixelSize2(dimen)

    fun getDimensionPx(@DimenRes dimen: Int): Int = getDimensionPixelSize2(dimen)

    /**
     * The Int overload converts to Float, scales, then truncates.
     */
    @Px
    fun dpToPx(@Dimension dp: Int): Int = dipToPxInt(dp)

    /**
     * Scales before truncating, so at density 3, 1.5 dp becomes 4.5 and returns 4.
     */
    @Px
    fun dpToPx(@Dimension dp: Float): Int = dipToPx(dp).toInt()

    @Dimension
    fun dpToPxFloat(@Dimension dp: Float): Float = dipToPx(dp)

    @Px
    fun spToPx(@Dimension sp: Int): Int = spToPxInt(sp)

    /**
     * Returns Settings.Secure.ANDROID_ID, which may be null.
     */
    @JvmStatic
    fun getDeviceIdentifier(): String? = getAndroidId()

    /**
     * Produces a new random UUID on every call rather than a stable id.
     */
    fun getUuid(): String = UUID.randomUUID().toString()
}
