/*
 * A Flow that can also hand out a Flow for a given index.
 */
package app.core

import kotlinx.coroutines.flow.Flow

interface IndexedFlow<T> : Flow<T> {
  fun getAt(index: Int): Flow<T>
}
