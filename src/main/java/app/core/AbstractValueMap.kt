/*
 * Declares a map base on AbstractMap whose subclasses must supply entries, keys and size, while
 * values uses AbstractMap's own view.
 */
package app.core

import java.util.AbstractMap

abstract class AbstractValueMap<K, V> protected constructor() : AbstractMap<K, V>(), kotlin.jvm.internal.markers.KMappedMarker {

    abstract override val entries: MutableSet<MutableMap.MutableEntry<K, V>>

    abstract override val keys: MutableSet<K>

    abstract override val size: Int

    override val values: MutableCollection<V>
        get() = super.values
}
