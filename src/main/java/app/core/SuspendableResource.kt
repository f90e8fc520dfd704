/*
 * Resource whose acquire may suspend, while release is an ordinary call.
 */
package app.core

interface SuspendableResource {
    suspend fun acquire(): Unit

    fun release()
}
