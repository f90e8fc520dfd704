/*
 * An empty FlowProducer of Any that adds no members of its own.
 */
package app.core

class PlaceholderObject : FlowProducer<Any>
