/*
 * Wraps one OkHttp connection pool. The secondary constructors build a pool on the shared task
 * runner, and the no-argument form passes 5 and 5 minutes.
 */
package app.core

import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealConnectionPool

import java.util.concurrent.TimeUnit

class ConnectionPoolHolder {
    val pool: RealConnectionPool

    constructor(pool: RealConnectionPool) {
        this.pool = pool
    }

    constructor(keepAliveDuration: Int, duration: Long, timeUnit: TimeUnit) : this(
        RealConnectionPool(
            TaskRunner.INSTANCE,
            keepAliveDuration,
            duration,
            timeUnit
        )
    )

    constructor() : this(5, 5L, TimeUnit.MINUTES)
}
