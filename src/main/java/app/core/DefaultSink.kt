/*
 * Declares a class that implements FlowProducer with type argument Any.
 */
package app.core

class DefaultSink : FlowProducer<Any>
