package app.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.customview.poolingcontainer.R

/**
 * Notifies the listener holder of this view and of every view below it.
 */
fun View.clearPooling() = allViews.forEach { view ->
    view.poolingContainerListenerHolder.onRelease()
}

/**
 * Notifies the listener holder of each direct child of this group.
 */
fun ViewGroup.clearPoolingChildren() = children.forEach { view ->
    view.poolingContainerListenerHolder.onRelease()
}

/**
 * Listener holder kept in the view's tag, created on first access.
 */
private val View.poolingContainerListenerHolder: PoolingContainerListenerHolder
    get() {
        // The holder lives in a view tag, so each view keeps one holder across calls.
        var holder = getTag(R.id.pooling_container_listener_holder_tag)
                as PoolingContainerListenerHolder?
        if (holder == null) {
            holder = PoolingContainerListenerHolder()
            // Stored here so later reads return this same instance instead of a new one.
            setTag(R.id.pooling_container_listener_holder_tag, holder)
        }

        return holder
    }

/**
 * Tag flag marking whether the View acts as a pooling container for its children
 */
var View.isPoolingContainer: Boolean
    get() = getTag(R.id.is_pooling_container_tag) == true
    set(value) = setTag(R.id.is_pooling_container_tag, value)
