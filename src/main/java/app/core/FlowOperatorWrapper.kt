/*
 * Wraps an upstream flow as a fusible channel flow operator, so context, buffer capacity and
 * overflow settings can be merged into it. create rebuilds the wrapper around the same upstream
 * with the fused settings, and flowCollect passes collection straight to the upstream flow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator

internal class FlowOperatorWrapper<T> (
   flow: kotlinx.coroutines.flow.Flow<T>,
   context: CoroutineContext = EmptyCoroutineContext,
   capacity: Int = -3,
   onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlowOperator<T, T>(flow, context, capacity, onBufferOverflow) {
   override fun create(
      context: CoroutineContext,
      capacity: Int,
      onBufferOverflow: BufferOverflow
   ): ChannelFlow<T> {
      return FlowOperatorWrapper(flow = flow, context = context, capacity = capacity, onBufferOverflow = onBufferOverflow)
   }

   override suspend fun flowCollect(collector: kotlinx.coroutines.flow.FlowCollector<T>) {
      flow.collect(collector)
   }
}
