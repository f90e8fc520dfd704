/*
 * Declares typed storage operations keyed by an integer slot, plus per-slot removal and clearing
 * everything.
 */
package app.core;

public interface ValueStore {

    <T> void put(T item);
    <T> T load(int slot, Class<T> clazz);
    <T> T find(int slot,Class<T> clazz);
    void removeSlot(int slot);
    void clearAll();


}
