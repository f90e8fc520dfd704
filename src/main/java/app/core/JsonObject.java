/*
 * JSON object node that keeps its members in a Gson LinkedTreeMap, so entries keep insertion order
 * and equality and hash code follow the member map.
 */
package app.core;

import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;
import java.util.Set;

public final class JsonObject extends JsonElement {
    private final LinkedTreeMap<String, JsonElement> members = new LinkedTreeMap();

    @Override
    public boolean equals(Object obj) {
        return obj == this || ((obj instanceof JsonObject) && ((JsonObject) obj).members.equals(members));
    }

    public void add(String str, JsonElement jsonElement) {
        // A null value is stored as JsonNull.INSTANCE so the key stays present, and adding an
        // existing key replaces its value.
        if (jsonElement == null) {
            jsonElement = JsonNull.INSTANCE;
        }
        members.put(str, jsonElement);
    }

    public int hashCode() {
        return members.hashCode();
    }

    /**
     * Returns the map's own entry set, so changes made through it reach the members.
     */
    public Set<Map.Entry<String, JsonElement>> entrySet() {
        return members.entrySet();
    }
}
