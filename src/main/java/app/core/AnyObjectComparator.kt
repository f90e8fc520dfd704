/*
 * Declares a bodiless class that implements FlowProducer for values of type Any.
 */
package app.core

class AnyObjectComparator : FlowProducer<Any>
