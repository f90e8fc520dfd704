/*
 * Base type of a JSON tree whose kind is found with instanceof. isJsonObject, isJsonArray,
 * isJsonNull and isJsonPrimitive test the subclass, with arrays represented by ValueList, and the
 * getAs methods cast to that subclass or throw IllegalStateException quoting the element's JSON
 * text. toString serializes the element leniently through JsonParsing.write2.
 */
package app.core;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonElement {
    public JsonObject getAsJsonObject() {
        if (isJsonObject()) {
            return (JsonObject) this;
        }
        // The message calls toString, so it contains the element written as JSON.
        throw new IllegalStateException("Not a JSON Object: " + this);
    }

    public ValueList getAsJsonArray() {
        if (isJsonArray()) {
            return (ValueList) this;
        }
        throw new IllegalStateException("Not a JSON Array: " + this);
    }

    public JsonPrimitive getAsJsonPrimitive() {
        if (isJsonPrimitive()) {
            return (JsonPrimitive) this;
        }
        throw new IllegalStateException("Not a JSON Primitive: " + this);
    }

    @Override // java.lang.Object
    public String toString() {
        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.setLenient(true);
            JsonParsing.write2(this, jsonWriter);
            return stringWriter.toString();
        } catch (IOException e) {
            // An IOException is turned into an AssertionError, so toString declares no checked
            // exception.
            throw new AssertionError(e);
        }
    }

    public boolean isJsonArray() {
        return this instanceof ValueList;
    }

    public boolean isJsonNull() {
        return this instanceof JsonNull;
    }

    public boolean isJsonObject() {
        return this instanceof JsonObject;
    }

    public boolean isJsonPrimitive() {
        return this instanceof JsonPrimitive;
    }
}
