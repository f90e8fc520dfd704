package app.core

/**
 * acquire may suspend, while release is a plain, non-suspending call.
 */
interface SuspendableResource {
    suspend fun acquire(): Ik0

    fun release()
}
