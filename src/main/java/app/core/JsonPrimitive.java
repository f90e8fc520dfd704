package app.core;

/**
 * The string, number or boolean leaf of the app.core JSON tree (see JsonElement), which tests and
 * casts to it. No file builds one, so it holds no value.
 */
public abstract class JsonPrimitive extends JsonElement {
}
