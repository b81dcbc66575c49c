/*
 * A property delegate that holds its value only through a weak reference, so reads return null
 * once the value is collected. Each set replaces the reference, and setting null stores an empty
 * one.
 */
package com.rendarel.android.helpers

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class WeakRefProperty<T : Any?>(value: T? = null) : ReadWriteProperty<Any?, T?> {

    private var ref: WeakReference<T?> = WeakReference(value)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = ref.get()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        ref = WeakReference(value)
    }
}
