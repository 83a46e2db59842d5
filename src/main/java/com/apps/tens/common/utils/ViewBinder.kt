/*
 * bindView hands back a ReadOnlyProperty delegate; each LazyView caches one view for one activity
 * and id. The Activity extension at the end forwards to the same factory.
 */
package com.apps.tens.common.utils

import android.app.Activity
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Lazy view lookup for activities: `val title: TextView by bindView(R.id.title)` finds the view
 * by id on first read and keeps it. Java callers use ViewBinder.bindView(activity, id).
 */
object ViewBinder {
    @JvmStatic
    fun <V : View> bindView(activity: Activity, id: Int): ReadOnlyProperty<Any?, V> = LazyView(activity, id)

    private class LazyView<V : View>(private val activity: Activity, private val id: Int) : ReadOnlyProperty<Any?, V> {
        private var view: V? = null

        override fun getValue(thisRef: Any?, property: KProperty<*>): V {
            // Cached after the first read, so later reads skip findViewById; a read before
            // setContentView finds nothing and throws.
            view?.let { return it }
            @Suppress("UNCHECKED_CAST")
            val found = activity.findViewById<View>(id) as V?
                ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
            view = found
            return found
        }
    }
}

/**
 * Lets activities write bindView(id) without naming ViewBinder.
 */
fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Any?, V> = ViewBinder.bindView(this, id)
