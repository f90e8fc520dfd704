/*
 * Implements FlowProducer for Any and adds no members of its own.
 */
package app.core

class NullCallback : FlowProducer<Any> {

}
