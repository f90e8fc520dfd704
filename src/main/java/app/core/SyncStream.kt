/*
 * Implements Closeable and Flushable, but close and flush do nothing.
 */
package app.core

import java.io.Closeable
import java.io.Flushable

class SyncStream : Closeable, Flushable {
	override fun close() {
	}

	override fun flush() {
	}
}
