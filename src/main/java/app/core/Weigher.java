/*
 * Interface whose one method maps a key and its value to an int weight.
 */
package app.core;

public interface Weigher<K, V> {
    int weigh(K key, V value);
}
