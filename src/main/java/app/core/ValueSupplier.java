package app.core;

// Interface for suppliers of values
public interface ValueSupplier<T> {
  /**
   * Takes no arguments; each call yields one T.
   */
  T get();
}
