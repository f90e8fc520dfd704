/*
 * Exposes one shared Platform instance as a static field for Java callers.
 */
package app.core

object ProviderHolder  {
    @JvmField
    val kProvider: Platform = RandomPlatform()
}
