// Stands in for kotlinx.coroutines' StandaloneCoroutine (private there), which launchCoroutine starts:
// a failure goes to the context's exception handler.
package app.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine

internal open class EagerCoroutine(
    parentContext: CoroutineContext,
    initParentJob: Boolean,
    active: Boolean = true
) : AbstractCoroutine<Unit>(parentContext, initParentJob, active) {
    override fun handleJobException(exception: Throwable): Boolean {
        handleCoroutineException(context, exception)
        return true
    }
}
