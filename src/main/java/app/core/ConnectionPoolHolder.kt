package app.core

import java.util.concurrent.TimeUnit

class ConnectionPoolHolder {
    val pool: PoolDelegate

    constructor(pool: PoolDelegate) {
        this.pool = pool
    }

    /**
     * Builds the delegate with the shared LogHolder instance.
     */
    constructor(keepAliveDuration: Int, duration: Long, timeUnit: TimeUnit) : this(
        PoolDelegate(
            LogHolder.shared,
            keepAliveDuration,
            duration,
            timeUnit
        )
    )

    /**
     * Defaults to 5 and 5 minutes.
     */
    constructor() : this(5, 5L, TimeUnit.MINUTES)
}
