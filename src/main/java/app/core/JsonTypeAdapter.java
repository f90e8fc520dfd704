/*
 * Values pass through a JsonElement tree whenever a custom side exists, and JsonParsing converts
 * between the stream and that tree. Nested values inside custom code go back through Gson via
 * Bindings.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Uses the tree serializer and deserializer when they are set, otherwise a delegate adapter.
 */
public final class JsonTypeAdapter<T> extends TypeAdapter<T> {
  private final JsonSerializer<T> serializer;
  private final JsonDeserializer<T> deserializer;
  final Gson factory;
  private final TypeToken<T> typeToken;
  private final TypeAdapterFactory excluder;

  private final JsonTypeAdapter<T>.Bindings bindings = new Bindings();
  private TypeAdapter<T> delegate;

  public JsonTypeAdapter(JsonSerializer<T> serializer, JsonDeserializer<T> deserializer, Gson factory, TypeToken<T> typeToken, TypeAdapterFactory excluder) {
    this.serializer = serializer;
    this.deserializer = deserializer;
    this.factory = factory;
    this.typeToken = typeToken;
    this.excluder = excluder;
  }

  /**
   * The delegate is looked up the first time it is needed and then cached. getDelegateAdapter
   * skips past the excluder factory, so the lookup does not hand back an adapter made by that
   * factory again.
   */
  private TypeAdapter<T> resolveDelegate() {
    TypeAdapter<T> d = delegate;
    return d != null ? d : (delegate = factory.getDelegateAdapter(excluder, typeToken));
  }

  @Override
  public T read(JsonReader in) throws IOException {
    if (deserializer == null) {
      return resolveDelegate().read(in);
    }

    JsonElement value = JsonParsing.read(in);
    // A JSON null becomes null without calling the deserializer, so custom code never receives
    // JsonNull.
    if (value.isJsonNull()) {
      return null;
    }

    return deserializer.deserialize(value, typeToken.getType(), bindings);
  }

  @Override
  public void write(JsonWriter out, T value) throws IOException {
    if (serializer == null) {
      resolveDelegate().write(out, value);
      return;
    }

    // Null values are written as JSON null here, so the serializer is only ever given non-null
    // values.
    if (value == null) {
      out.nullValue();
      return;
    }

    JsonElement tree = serializer.serialize(value, typeToken.getType(), bindings);
    JsonParsing.write(tree, out);
  }

  /**
   * Passes nested serialization and deserialization, requested by custom code, straight to the
   * owning Gson.
   */
  private final class Bindings implements JsonSerializationContext, JsonDeserializationContext {
    @Override
    public JsonElement serialize(Object src) {
      return factory.toJsonTree(src);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc) {
      return factory.toJsonTree(src, typeOfSrc);
    }

    @Override
    public <R> R deserialize(JsonElement json, Type typeOfT) {
      return factory.fromJson(json, typeOfT);
    }
  }
}
