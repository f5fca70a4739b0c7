/*
 * Stand-in of the host platform's form data model, built from the form's metadata: header fields
 * and entries with typed defaults (CheckBox false, Long 0, others null; text fields hold text and
 * Long fields hold Long). A value set outside beginInit and endInit fires propertyChanged.
 */
package kd.bos.entity.datamodel;

import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.plugin.AbstractFormPlugin;

public class FormModel {
    private static final List<String> TEXT_TYPES = Arrays.asList("TextEdit", "ComboEdit");
    private static final List<String> DATA_TYPES = Arrays.asList("TextEdit", "ComboEdit", "CheckBox", "Long", "Field");

    private final Map<String, String> types = new TreeMap<>();
    private final Map<String, String> entryOf = new HashMap<>();
    private final Set<String> entries = new LinkedHashSet<>();
    private final AbstractFormPlugin plugin;
    private DynamicObject dataEntity;
    private boolean init;

    /** Host side: the model of a form whose metadata lines are key=Type or key=Type@entryKey. */
    public FormModel(Properties metadata, AbstractFormPlugin plugin) {
        this.plugin = plugin;
        for (String key : metadata.stringPropertyNames()) {
            String[] type = metadata.getProperty(key).split("@");
            if ("EntryGrid".equals(type[0])) {
                entries.add(key);
            } else if (DATA_TYPES.contains(type[0])) {
                types.put(key, type[0]);
                entryOf.put(key, type.length > 1 ? type[1] : null);
            }
        }
        dataEntity = newRow(null);
    }

    private DynamicObject newRow(String entryKey) {
        DynamicObject row = new DynamicObject();
        types.forEach((key, type) -> {
            if (Objects.equals(entryOf.get(key), entryKey)) {
                row.set(key, "CheckBox".equals(type) ? Boolean.FALSE : "Long".equals(type) ? (Object) 0L : null);
            }
        });
        if (entryKey == null) {
            entries.forEach(entry -> row.set(entry, new DynamicObjectCollection()));
        }
        return row;
    }

    public Object getValue(String key) {
        return dataEntity.get(key);
    }

    public Object getValue(String key, int row) {
        return getEntryEntity(entryOf.get(key)).get(row).get(key);
    }

    public void setValue(String key, Object value) {
        setValue(key, value, 0);
    }

    public void setValue(String key, Object value, int row) {
        String type = types.get(key);
        Object typed = value;
        if (value != null && TEXT_TYPES.contains(type)) {
            typed = value.toString();
        } else if (value instanceof Number && "Long".equals(type)) {
            typed = ((Number) value).longValue();
        }
        String entryKey = entryOf.get(key);
        (entryKey == null ? dataEntity : getEntryEntity(entryKey).get(row)).set(key, typed);
        if (!init) {
            plugin.propertyChanged(new PropertyChangedArgs(key, new ChangeData(typed)));
        }
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public void createNewData(DynamicObject data) {
        dataEntity = data;
        plugin.afterCreateNewData(new EventObject(this));
    }

    public DynamicObjectCollection getEntryEntity(String entryKey) {
        return dataEntity.getDynamicObjectCollection(entryKey);
    }

    public int getEntryRowCount(String entryKey) {
        return getEntryEntity(entryKey).size();
    }

    public int createNewEntryRow(String entryKey) {
        getEntryEntity(entryKey).add(newRow(entryKey));
        return getEntryRowCount(entryKey) - 1;
    }

    public int[] batchCreateNewEntryRow(String entryKey, int count) {
        int[] rows = new int[count];
        for (int i = 0; i < count; i++) {
            rows[i] = createNewEntryRow(entryKey);
        }
        return rows;
    }

    public void deleteEntryRow(String entryKey, int row) {
        getEntryEntity(entryKey).remove(row);
    }

    public void beginInit() {
        init = true;
    }

    public void endInit() {
        init = false;
    }
}
