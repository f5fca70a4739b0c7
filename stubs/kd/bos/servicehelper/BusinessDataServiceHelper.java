/*
 * Stand-in of the host platform's business data service over an in-memory store: records per
 * entity, a new record gets a Long "id", and loads and saves copy.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public final class BusinessDataServiceHelper {
    private static final Map<String, List<DynamicObject>> STORE = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private BusinessDataServiceHelper() {
    }

    public static DynamicObject loadSingle(Object pk, String entity) {
        return QueryServiceHelper.queryOne(entity, "id", new QFilter[] {new QFilter("id", "=", pk)});
    }

    /** Host side: stores a copy of the record, giving it an id when it has none. */
    public static void save(String entity, DynamicObject record) {
        if (record.getPkValue() == null) {
            record.set("id", NEXT_ID.getAndIncrement());
        }
        records(entity).removeAll(select(entity, new QFilter[] {new QFilter("id", "=", record.getPkValue())}));
        records(entity).add(record.copy());
    }

    /** Host side: the stored records of an entity. */
    public static List<DynamicObject> records(String entity) {
        return STORE.computeIfAbsent(entity, key -> new ArrayList<>());
    }

    /** Host side: the stored records that pass every filter. */
    public static List<DynamicObject> select(String entity, QFilter[] filters) {
        return records(entity).stream()
            .filter(record -> filters == null || Arrays.stream(filters).allMatch(filter -> filter.test(record)))
            .collect(Collectors.toList());
    }

    /** Host side: empties the store. */
    public static void clear() {
        STORE.clear();
    }
}
