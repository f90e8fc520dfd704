/*
 * Implementations expose their contents as a map from Guava Range keys to values.
 */
package app.core;

import com.google.common.collect.Range;

import java.util.Map;

public interface RangeMapProvider <K extends Comparable, V>{
    Map<Range<K>, V> asMapOfRanges();
}
