/*
 * A Platform whose createRandom returns NewApiRandom on SDK 34 or later and the base random
 * otherwise.
 */
package app.core

import kotlin.random.Random

open class RandomPlatform : Platform() {
    override fun createRandom(): Random {
        if (isSdkAtLeast(34)) {
            return NewApiRandom()
        }
        return super.createRandom()
    }

    /**
     * An unknown SDK counts as new enough, so NewApiRandom is used. The SDK is unknown when the
     * Build class is absent or unreadable, or when it reports zero.
     */
    private fun isSdkAtLeast(minimum: Int): Boolean {
        val sdkInt = SdkVersionHolder.sdkInt ?: return true
        return sdkInt >= minimum
    }

    private object SdkVersionHolder {
        val sdkInt: Int? = runCatching {
            val versionClass = Class.forName("android.os.Build\$VERSION")
            versionClass.getField("SDK_INT").get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }
}
