/*
 * Abstract main dispatcher that also implements Delay; its private constructor allows subclasses
 * only inside its own body.
 */
package app.core

abstract class SchedulerDispatcher private constructor() : kotlinx.coroutines.MainCoroutineDispatcher(),
  kotlinx.coroutines.Delay
