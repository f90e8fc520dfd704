/*
 * Rethrows the abort unless the given collector raised it, compared by identity.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core

import kotlinx.coroutines.flow.internal.AbortFlowException

@Suppress("NOTHING_TO_INLINE")
internal inline fun AbortFlowException.checkOwnership(owner: kotlinx.coroutines.flow.FlowCollector<*>) {
    if (this.owner !== owner) throw this
}
