/*
 * Creates a WeakRefProperty, either empty or holding the given value.
 */
package app.util

import com.rendarel.android.helpers.WeakRefProperty

fun <T> createWeakRef(): WeakRefProperty<T> = WeakRefProperty()

fun <T> weakRefOf(value: T) = WeakRefProperty(value)
