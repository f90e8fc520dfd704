package app.core;

import com.google.auto.value.AutoValue;

/**
 * AutoValue generates the implementation, including equals and hashCode. build() rejects any
 * property that was never set.
 */
@AutoValue
abstract class EncodedPayload {
  public abstract DescriptorItem getKey();

  abstract PayloadEvent<?> getSerializer();

  abstract PayloadTransformer<?, byte[]> getEncoder();

  public abstract StyleContext getPriority();

  public abstract String getName();

  public static Builder builder() {
    return new AutoValue_EncodedPayload.Builder();
  }

  @AutoValue.Builder
  public abstract static class Builder {
    abstract EncodedPayload.Builder setKey(DescriptorItem descriptorItem);

    abstract EncodedPayload.Builder setSerializer(PayloadEvent<?> serializer);

    abstract EncodedPayload.Builder setEncoder(PayloadTransformer<?, byte[]> encoder);

    public abstract EncodedPayload.Builder setPriority(StyleContext priority);

    public abstract EncodedPayload.Builder setName(String str);

    public abstract EncodedPayload build();
  }

  public byte[] encode() {
    // The raw cast bridges the wildcard types. The serializer's payload type must match the
    // encoder's input, or apply fails with ClassCastException.
    return (byte[]) ((PayloadTransformer) getEncoder()).apply(getSerializer().getPayload());
  }
}
