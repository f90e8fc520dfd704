package com.pelsarel.filecontrolmanager.utils.entity;

import java.util.HashMap;

/**
 * Extras and request parameters keyed by name, such as "countChildren" or "path_pin".
 */
public class TypeValueMap extends HashMap<String, Object> {

    /**
     * A missing key or a value that is not a Boolean gives false.
     */
    public boolean getBoolean(String key) {
        Object value = get(key);
        return value instanceof Boolean && (Boolean) value;
    }
}
