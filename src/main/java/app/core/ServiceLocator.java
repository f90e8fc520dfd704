package app.core;

import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Set;

/**
 * Lookups by class or by Qualified, each as a direct value, lazy reference, provider or set.
 */
public interface ServiceLocator {

  <T> T get(Class<T> type);

  <T> T getByKey(Qualified<T> requestInfo);

  <T> Provider<T> getLazy(Class<T> type);

  <T> Provider<T> getLazyProvider(Qualified<T> key);

  <T> Deferred<T> getProvider(Qualified<T> providerInfo);

  <T> Deferred<T> getProviderOf(Class<T> type);

  <T> Set<T> getSet(Qualified<T> option);

  <T> Set<T> getSetOf(Class<T> type);

  <T> Provider<Set<T>> getLazySet(Qualified<T> type);
}
