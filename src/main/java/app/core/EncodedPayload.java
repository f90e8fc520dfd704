/*
 * AutoValue value type that pairs an event with a transformer turning its payload into bytes,
 * together with an Encoding, a TransportContext and a name. Instances come only from builder(),
 * whose generated class implements the getters, and encode() applies the stored transformer to the
 * event's payload.
 */
package app.core;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.auto.value.AutoValue;

@AutoValue
abstract class EncodedPayload {
  public abstract Encoding getKey();

  abstract Event<?> getSerializer();

  abstract Transformer<?, byte[]> getEncoder();

  public abstract TransportContext getPriority();

  public abstract String getName();

  public static Builder builder() {
    return new AutoValue_EncodedPayload.Builder();
  }

  @AutoValue.Builder
  public abstract static class Builder {
    abstract EncodedPayload.Builder setKey(Encoding descriptorItem);

    abstract EncodedPayload.Builder setSerializer(Event<?> serializer);

    abstract EncodedPayload.Builder setEncoder(Transformer<?, byte[]> encoder);

    public abstract EncodedPayload.Builder setPriority(TransportContext priority);

    public abstract EncodedPayload.Builder setName(String str);

    public abstract EncodedPayload build();
  }

  /**
   * The raw cast lets the wildcard-typed transformer accept the payload, so the compiler no longer
   * checks that the two types match.
   */
  public byte[] encode() {
    return (byte[]) ((Transformer) getEncoder()).apply(getSerializer().getPayload());
  }
}
