/*
 * Sends events through one process-wide runtime. initialize builds a single RuntimeComponent per
 * process, and getInstance returns its runtime, throwing if initialize has not run yet. send turns
 * each EncodedPayload into a StyleHolder stamped with uptime and wall-clock readings. It then
 * hands that to the scheduler with the event's priority adjusted by the serializer's level.
 * newFactory creates event factories bound to this runtime for one transport, carrying the
 * encodings that transport declares.
 */
package app.core;

import android.content.Context;

import androidx.annotation.RestrictTo;

import java.util.Collections;
import java.util.Set;

public class EventRuntime implements EventSender {

  /**
   * Because the field is volatile, the double-checked initialization publishes a fully built
   * component to other threads.
   */
  private static volatile RuntimeComponent instance = null;
  private final TimeSource wallClock;
  private final TimeSource uptimeClock;
  private final StyleApplier scheduler;
  private final EventUploader eventStore;

  EventRuntime(
      TimeSource uptimeClock,
      TimeSource wallClock,
      StyleApplier scheduler,
      EventUploader uploader,
      StartupInitializer initialization) {
    this.uptimeClock = uptimeClock;
    this.wallClock = wallClock;
    this.scheduler = scheduler;
    this.eventStore = uploader;
    // The initializer runs during construction, before this instance can send any event.
    initialization.ensureInitialized();
  }

  /**
   * Both clock readings are taken when send builds the request, not when the scheduler later
   * handles it.
   */
  private StyleHolder buildRequest(EncodedPayload event) {
    return StyleHolder.builder()
        .setUptimeMillis(uptimeClock.now())
        .setWallMillis(wallClock.now())
        .setName(event.getName())
        .setPayload(new EncodedData(event.getKey(), event.encode()))
        .setCode(event.getSerializer().getCode())
        .build();
  }

  public static EventRuntime getInstance() {
    RuntimeComponent current = instance;
    if (current == null) {
      throw new IllegalStateException("Not initialized!");
    }
    return current.getRuntime();
  }

  /**
   * Only the first call builds the component, so later calls and their contexts are ignored. The
   * first check runs without the lock, so once the instance is set the synchronized block is
   * skipped.
   */
  public static void initialize(Context context) {
    if (instance == null) {
      synchronized (EventRuntime.class) {
        if (instance == null) {
          instance = RuntimeFactory.builder().setApplicationContext(context).build();
        }
      }
    }
  }

  @Override
  public void send(EncodedPayload event, StyleOutput callback) {
    scheduler.schedule(
        event
            .getPriority()
            .withPriority(event.getSerializer().getLevel()),
        buildRequest(event),
        callback);
  }

  public EventFactory newFactory(ChangeNotifier transportName) {
    return new RuntimeEventFactory(getEncodings(transportName),
        StyleContext.builder().setName(transportName.getName()).setExtras(transportName.getExtras()).build(), this);
  }

  @RestrictTo
  public EventUploader getEventStore() {
    return eventStore;
  }

  /**
   * A transport that provides descriptors exposes them as a read-only set. Any other transport
   * gets only the single "proto" encoding.
   */
  private static Set<DescriptorItem> getEncodings(ChangeNotifier backend) {
    if (backend instanceof DescriptorSetProvider) {
      return Collections.unmodifiableSet(((DescriptorSetProvider) backend).getDescriptors());
    }
    return Collections.singleton(DescriptorItem.of("proto"));
  }
}
