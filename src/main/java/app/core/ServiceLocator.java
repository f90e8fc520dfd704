package app.core;

import java.util.Set;

/**
 * Lookups by class or by ServiceKey, each as a direct value, lazy reference, provider or set.
 */
public interface ServiceLocator {

  <T> T get(Class<T> type);

  <T> T getByKey(ServiceKey<T> requestInfo);

  <T> LazyRef<T> getLazy(Class<T> type);

  <T> LazyRef<T> getLazyProvider(ServiceKey<T> key);

  <T> ProviderRef<T> getProvider(ServiceKey<T> providerInfo);

  <T> ProviderRef<T> getProviderOf(Class<T> type);

  <T> Set<T> getSet(ServiceKey<T> option);

  <T> Set<T> getSetOf(Class<T> type);

  <T> LazyRef<Set<T>> getLazySet(ServiceKey<T> type);
}
