package app.view

import androidx.customview.poolingcontainer.PoolingContainerListener

/**
 * The listeners registered on one view (customview-poolingcontainer keeps its own holder
 * package-private); onRelease calls them, the last added first.
 */
class PoolingContainerListenerHolder {
    private val listeners = ArrayList<PoolingContainerListener>()

    fun addListener(listener: PoolingContainerListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: PoolingContainerListener) {
        listeners.remove(listener)
    }

    fun onRelease() {
        for (i in listeners.indices.reversed()) {
            listeners[i].onRelease()
        }
    }
}
