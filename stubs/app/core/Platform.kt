// Stands in for kotlin-stdlib's PlatformImplementations (internal there): the base that
// RandomPlatform extends and ProviderHolder holds.
package app.core

import kotlin.random.Random

open class Platform {
    open fun createRandom(): Random = Random.Default
}
