/*
 * Declares a byte stream type that is itself a kotlinx coroutines Job.
 */
package app.core

public interface ByteStream : kotlinx.coroutines.Job
