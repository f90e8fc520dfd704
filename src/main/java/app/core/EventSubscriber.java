package app.core;

import com.google.firebase.events.EventHandler;

import java.util.concurrent.Executor;

/**
 * Lets handlers subscribe to events of a given type.
 */
public interface EventSubscriber {

    /**
     * Subscribes {@code eventHandler} to events of type {@code eventType}.
     *
     * @param eventType the type of event
     * @param executor the handler will run on given executor
     * @param eventHandler the handler
     * @param <T> the type of event
     */
    <T> void subscribe(Class<T> eventType, Executor executor, EventHandler<? super T> eventHandler);

}
