/*
 * Marker interface: an Emitter is a kotlinx Flow with no added members.
 */
package app.core

interface Emitter<T> : kotlinx.coroutines.flow.Flow<T>
