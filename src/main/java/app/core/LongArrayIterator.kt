/*
 * Walks a LongArray from index 0 upward, one element per nextLong call. hasNext turns false once
 * the index reaches the array size.
 */
package app.core

import java.util.NoSuchElementException

/**
 * An iterator over an array of longs.
 */
internal class LongArrayIterator : LongIterator {
    private val array: LongArray
    private var index: Int

    init {
        index = 0
    }

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun nextLong(): Long {
        try {
            val ArrayOutOfElement: Long = array[index++]
            return ArrayOutOfElement
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so the index stays at the array size and every later call
            // throws again.
            index--
            throw NoSuchElementException(e.message)
        }
    }

    constructor(array: LongArray) {

        this.array = array
    }
}
