// Stands in for kotlin-stdlib's PlatformThreadLocalRandom (internal there), the Random that
// RandomPlatform gives on newer platforms: backed by java.util.concurrent.ThreadLocalRandom.
package app.core

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.Random

internal class NewApiRandom : Random() {
    override fun nextBits(bitCount: Int): Int = ThreadLocalRandom.current().nextInt().bitMask(bitCount)
}
