package app.core;

/**
 * The recycled flag that FactoryPools sets on a pooled object as it leaves and re-enters the pool.
 */
public interface RecycleState {
  void setRecycled(boolean recycled);
}
