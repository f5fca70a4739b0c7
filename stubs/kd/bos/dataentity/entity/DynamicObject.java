/*
 * Stand-in of the host platform's data entity: named values, an entry being a
 * DynamicObjectCollection and the primary key the value "id".
 */
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DynamicObject {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String key) {
        return values.get(key);
    }

    /** Host side. */
    public void set(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public long getLong(String key) {
        Object value = get(key);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public DynamicObject getDynamicObject(String key) {
        return (DynamicObject) get(key);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String key) {
        return (DynamicObjectCollection) get(key);
    }

    public Object getPkValue() {
        return get("id");
    }

    /** Host side: the names of the values. */
    public Set<String> keySet() {
        return values.keySet();
    }

    /** Host side: a copy with copied entries; referenced records stay shared. */
    public DynamicObject copy() {
        DynamicObject copy = new DynamicObject();
        values.forEach((key, value) -> copy.set(key,
            value instanceof DynamicObjectCollection ? ((DynamicObjectCollection) value).copy() : value));
        return copy;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
