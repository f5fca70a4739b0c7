/*
 * Stand-in of the host platform's delete service over the in-memory store; it deletes all the
 * matching records at once, so the batch size is not used.
 */
package kd.bos.servicehelper.operation;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public final class DeleteServiceHelper {
    private DeleteServiceHelper() {
    }

    public static int delete(String entity, QFilter[] filters, int batchSize) {
        List<DynamicObject> found = BusinessDataServiceHelper.select(entity, filters);
        BusinessDataServiceHelper.records(entity).removeAll(found);
        return found.size();
    }
}
