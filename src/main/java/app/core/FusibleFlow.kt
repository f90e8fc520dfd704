package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

/**
 * These defaults are the same as those of FlowOperatorWrapper.
 */
interface FusibleFlow<T> : FlowProducer<T> {
   /**
    * Transforms the flow into a flow with the specified [context],
    * [capacity] and [onBufferOverflow].
    */
   fun fuse(
      context: CoroutineContext = EmptyCoroutineContext,
      capacity: Int = -3,
      onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
   ): FlowProducer<T>
}
