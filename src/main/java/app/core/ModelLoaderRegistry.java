/*
 * Maps model classes to model loaders built from registered factories, caching the built list per
 * model class until the next registration. A lookup takes the runtime class of the model, gets or
 * builds the cached list under the registry lock, then keeps only loaders whose canHandle accepts
 * that model. Finding no built loader, or no accepting one, throws
 * NoModelLoaderAvailableException.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import com.bumptech.glide.Registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelLoaderRegistry {

    /**
     * Cleared on every register, so lists built before a new factory was added are never served
     * afterward.
     */
    private final LoaderCache loaderCache = new LoaderCache();
    private final LoaderRegistry factory;

    public ModelLoaderRegistry(@NonNull Pools.Pool<List<Throwable>> exceptionListPool) {
        this(new LoaderRegistry(exceptionListPool));
    }

    @NonNull
    @SuppressWarnings("unchecked")
    private static <A> Class<A> getModelClass(@NonNull A model) {
        // Uses the object's runtime class, so a subclass instance is looked up under its own class
        // rather than the declared type.
        return (Class<A>) model.getClass();
    }

    @NonNull
    private synchronized <A> List<ModelLoader<A, ?>> getLoaders(@NonNull Class<A> modelClass) {
        List<ModelLoader<A, ?>> loaders = loaderCache.get(modelClass);
        if (loaders == null) {
            // Wrapped unmodifiable because this same cached list is returned to every caller.
            loaders = Collections.unmodifiableList(factory.build(modelClass));
            loaderCache.put(modelClass, loaders);
        }
        return loaders;
    }

    public synchronized <Model, Data> void register(@NonNull Class<Model> modelClass,
                                                    @NonNull Class<Data> dataClass, @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
        this.factory.add(modelClass, dataClass, factory);
        loaderCache.clear();
    }

    public synchronized @NonNull List<Class<?>> getModelClasses(@NonNull Class<?> modelClass) {
        return factory.getModelClasses(modelClass);
    }

    public @NonNull <A> List<ModelLoader<A, ?>> getModelLoaders(@NonNull A model) {
        List<ModelLoader<A, ?>> modelLoaders = getLoaders(getModelClass(model));
        if (modelLoaders.isEmpty()) {
            throw new Registry.NoModelLoaderAvailableException(model);
        }
        int size = modelLoaders.size();
        // Stays the shared empty list until a loader accepts, so no list is allocated when none
        // match.
        List<ModelLoader<A, ?>> filteredLoaders = Collections.emptyList();
        boolean isEmpty = true;
        for (int i = 0; i < size; i++) {
            ModelLoader<A, ?> loader = modelLoaders.get(i);
            if (loader.canHandle(model)) {
                if (isEmpty) {
                    // Capacity covers every remaining loader: with 5 loaders and the first match
                    // at index 2, room for 3 is reserved.
                    filteredLoaders = new ArrayList<>(size - i);
                    isEmpty = false;
                }
                filteredLoaders.add(loader);
            }
        }
        if (filteredLoaders.isEmpty()) {
            // This form also carries the full loader list, unlike the earlier throw where no
            // loaders were built at all.
            throw new Registry.NoModelLoaderAvailableException(model, modelLoaders);
        }
        return filteredLoaders;
    }

    private ModelLoaderRegistry(@NonNull LoaderRegistry modelLoaderRegistry) {
        this.factory = modelLoaderRegistry;
    }

    private static class LoaderCache {
        private final Map<Class<?>, CachedLoaders<?>> cachedModelLoaders = new HashMap<>();

        @Nullable
        @SuppressWarnings("unchecked")
        public <Model> List<ModelLoader<Model, ?>> get(Class<Model> modelClass) {
            CachedLoaders<Model> CachedLoaders =
                    (CachedLoaders<Model>) cachedModelLoaders.get(modelClass);
            return CachedLoaders == null ? null : CachedLoaders.loaders;
        }

        public <Model> void put(Class<Model> modelClass, List<ModelLoader<Model, ?>> loaders) {
            CachedLoaders<?> previous =
                    cachedModelLoaders.put(modelClass, new CachedLoaders<>(loaders));
            // getLoaders calls put only after get returned null while holding the registry lock.
            if (previous != null) {
                throw new IllegalStateException("Already cached loaders for model: " + modelClass);
            }
        }

        public void clear() {
            cachedModelLoaders.clear();
        }

        private static class CachedLoaders<Model> {
            final List<ModelLoader<Model, ?>> loaders;

            public CachedLoaders(List<ModelLoader<Model, ?>> loaders) {
                this.loaders = loaders;
            }
        }
    }
}
