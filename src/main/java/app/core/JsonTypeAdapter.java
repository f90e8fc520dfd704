package app.core;

/**
 * Uses the tree serializer and deserializer when they are set, otherwise a delegate adapter.
 */
public final class JsonTypeAdapter<T> extends ValueAdapter<T> {
  private final TreeSerializer<T> serializer;
  private final TreeDeserializer<T> deserializer;
  final JsonEngine factory;
  private final TypeKey<T> typeToken;
  private final AdapterFactory excluder;

  private final JsonTypeAdapter<T>.Bindings bindings = new Bindings();
  private ValueAdapter<T> delegate;

  public JsonTypeAdapter(TreeSerializer<T> serializer, TreeDeserializer<T> deserializer, JsonEngine factory, TypeKey<T> typeToken, AdapterFactory excluder) {
    this.serializer = serializer;
    this.deserializer = deserializer;
    this.factory = factory;
    this.typeToken = typeToken;
    this.excluder = excluder;
  }

  /**
   * The delegate is looked up on first use and then cached. The lookup only runs when a serializer
   * or deserializer is missing.
   */
  private ValueAdapter<T> resolveDelegate() {
    ValueAdapter<T> d = delegate;
    return d != null ? d : (delegate = factory.getDelegateAdapter(excluder, typeToken));
  }

  @Override
  public T read(JsonInput in) {
    if (deserializer == null) {
      return resolveDelegate().read(in);
    }

    JsonTree value = JsonStreams.read(in);
    // A JSON null becomes a Java null without reaching the deserializer.
    if (value.isJsonNull()) {
      return null;
    }

    return deserializer.deserialize(value, typeToken.getType(), bindings);
  }

  @Override
  public void write(JsonOutput out, T value) {
    if (serializer == null) {
      resolveDelegate().write(out, value);
      return;
    }

    // The serializer never receives null; null values are written as JSON null.
    if (value == null) {
      out.writeNull();
      return;
    }

    JsonTree tree = serializer.serialize(value, typeToken.getType(), bindings);
    JsonStreams.write(tree, out);
  }

  /**
   * One Bindings instance serves as the context for both reading and writing.
   */
  private final class Bindings implements TreeSerializationContext, TreeDeserializationContext {}
}
