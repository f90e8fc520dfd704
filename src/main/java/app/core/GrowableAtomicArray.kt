/*
 * Wraps an AtomicReferenceArray that a write past the end replaces with a larger copy. Reads past
 * the end return null.
 */
package app.core

import java.util.concurrent.atomic.AtomicReferenceArray

class GrowableAtomicArray<T>(
    initialSize: Int
) {
    @Volatile
    private var array = AtomicReferenceArray<T?>(initialSize)

    fun size() = array.length()

    operator fun get(index: Int): T? {
        val array = array
        return if (index < array.length()) {
            array[index]
        } else {
            null
        }
    }

    operator fun set(index: Int, value: T?) {
        val array1 = array
        val size1 = array1.length()
        if (index < size1) {
            array1[index] = value
        } else {
            // The new length is the larger of index+1 and double the old length: with size 4,
            // index 5 gives 8 and index 10 gives 11.
            val array2 = AtomicReferenceArray<T?>((index + 1).coerceAtLeast(size1 * 2))
            for (i in 0 until size1) {
                array2[i] = array1[i]
            }
            array2[index] = value
            this.array = array2
        }
    }
}
