/*
 * Keeps up to a fixed number of instances in an array used as a stack. acquire pops the most
 * recently released item and returns null when empty. release pushes, and silently drops the
 * instance when full. releaseIfNotPooled first scans the held items for the same object.
 */
package app.pool

/**
 * Pool: 通用对象池
 */
class ObjectPool {
    /**
     * Count of held items and also the next free slot, so only items[0 until size] are occupied.
     */
    private var size = 0
    private val items: Array<Any?>

    /**
     * @param maxSize 池最大容量
     * @throws IllegalArgumentException 如果 maxSize <= 0
     */
    constructor(maxSize: Int) {
        if (maxSize <= 0) throw IllegalArgumentException("The max pool size must be > 0")
        items = arrayOfNulls(maxSize)
    }

    /**
     * 使用默认大小创建池 (256)
     */
    constructor() {
        items = arrayOfNulls(256)
    }

    /**
     * 从池中获取对象 O(1)
     * @return 对象实例，<br>
     *         如果池为空则返回 null
     */
    fun acquire(): Any? {
        return if (size > 0) {
            // Pre-decrement means that with size 3 this reads items[2] and leaves size 2; the slot
            // is then cleared so the pool stops referencing the object.
            items[--size].also {
                items[size] = null
            }
        } else null
    }

    /**
     * 将对象释放回池 O(1)
     */
    fun release(instance: Any) {
        if (size < items.size) {
            items[size] = instance
            size++
        }
    }

    /**
     * 将对象释放回池 O(size)
     * 如果对象已在池中则抛出异常
     */
    fun releaseIfNotPooled(instance: Any): Boolean {
        for (i in 0 until size) {
            // The comparison is by identity, so an equal but distinct object passes; a repeat
            // throws IllegalStateException.
            check(items[i] !== instance) { "Already in the pool!" }
        }
        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }

        // False only when the pool is full.
        return false
    }
}
