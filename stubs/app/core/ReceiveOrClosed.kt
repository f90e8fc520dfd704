@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")
// Stands in for kotlinx.coroutines' pre-1.7 ReceiveOrClosed (removed from the library), which
// ClosedChannel implements under these member names.
package app.core

import kotlinx.coroutines.internal.Symbol

interface ReceiveOrClosed<in E> {
    fun f(): Any
    fun u(value: E, op: PrepareOp?): Symbol?
    fun s(value: E)
}
