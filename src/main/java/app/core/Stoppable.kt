/*
 * Interface for objects that report an integer status and can be stopped.
 */
package app.core

interface Stoppable {

  fun getStatus(): Int
  fun stop()
}
