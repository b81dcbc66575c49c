package app.common

import android.content.Context
import androidx.annotation.AnyRes
import app.common.util.resolveThemeAttribute

/** The resource id the theme of [context] gives the attribute [attr] (e.g. a colour resource). */
fun attrRes(context: Context, @AnyRes attr: Int): Int = context.resolveThemeAttribute(attr)
