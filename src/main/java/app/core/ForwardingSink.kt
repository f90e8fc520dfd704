/*
 * Passes every sink call straight to a wrapped sink. Subclasses override only the calls they want
 * to change, and the rest reach the delegate unchanged.
 */
package app.core

import okio.Buffer
import okio.Timeout

/**
 * A sink that forwards calls to another sink.
 */
abstract class ForwardingSink(@get:JvmName("delegate") val delegate: ByteSink) :
    ByteSink {

    fun _deprecated_delegate(): ByteSink {
        return delegate
    }

    override fun write(source: Buffer, byteCount: Long) {
        delegate.write(source, byteCount)
    }

    override fun flush() {
        delegate.flush()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    override fun close() {
        delegate.close()
    }

    override fun toString(): String {
        // For a subclass named Foo wrapping sink S, this gives "Foo(" plus S's own toString plus
        // ")".
        return javaClass.simpleName.toString() + "(" + delegate.toString() + ")"
    }
}
