/*
 * Reports the capacity given at construction as its status every time, and stopping it does
 * nothing.
 */
package app.core

internal class FixedCapacityCounter(private val capacity: Int) : Stoppable {
    override fun stop() {}
    override fun getStatus(): Int = capacity
}
