/*
 * Stand-in of the host platform's query service over the in-memory store; it answers copies of
 * whole records, whatever fields are asked.
 */
package kd.bos.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public final class QueryServiceHelper {
    private QueryServiceHelper() {
    }

    public static DynamicObject queryOne(String entity, String selectFields, QFilter[] filters) {
        List<DynamicObject> found = BusinessDataServiceHelper.select(entity, filters);
        return found.isEmpty() ? null : found.get(0).copy();
    }

    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
        DynamicObjectCollection result = new DynamicObjectCollection();
        BusinessDataServiceHelper.select(entity, filters).forEach(record -> result.add(record.copy()));
        return result;
    }
}
