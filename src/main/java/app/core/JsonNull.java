package app.core;

/**
 * The JSON null of the app.core JSON tree (see JsonElement); JsonObject and ValueList store it in
 * place of a null value.
 */
public final class JsonNull extends JsonElement {
    public static final JsonNull INSTANCE = new JsonNull();
}
