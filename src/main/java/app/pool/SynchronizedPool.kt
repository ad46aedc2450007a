/*
 * Wraps androidx SimplePool so acquire and release run under one private lock, letting several
 * threads share the pool.
 */
package app.pool

import androidx.core.util.Pools.SimplePool

open class SynchronizedPool<T : Any>(maxPoolSize: Int) : SimplePool<T>(maxPoolSize) {

    private val lock = Any()

    /**
     * acquire gives null when the pool is empty, and release gives false when the pool is full.
     */
    override fun acquire() = synchronized(lock) { super.acquire() }

    override fun release(instance: T) = synchronized(lock) { super.release(instance) }
}
