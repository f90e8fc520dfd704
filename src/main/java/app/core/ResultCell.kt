/*
 * Declares ResultCell, a generic class that implements ResultSink and has no body.
 */
package app.core

public class ResultCell<R> : ResultSink<R>
