package app.core

import java.util.concurrent.Executor

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineDispatcher

/**
 * An [Executor] that runs everything on a given [CoroutineDispatcher].
 */
internal class DispatcherExecutor :
  Executor {
  /**
   * Must be assigned before the first execute or toString, or lateinit access throws.
   */
  lateinit var dispatcher: CoroutineDispatcher

  override fun execute(runnable: Runnable) {
    dispatcher.dispatch(EmptyCoroutineContext, runnable)
  }

  override fun toString(): String = dispatcher.toString()
}
