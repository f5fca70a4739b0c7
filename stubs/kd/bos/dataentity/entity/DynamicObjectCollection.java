/*
 * Stand-in of the host platform's entry collection: a list of rows.
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    /** Host side: a collection of copied rows. */
    public DynamicObjectCollection copy() {
        DynamicObjectCollection copy = new DynamicObjectCollection();
        forEach(row -> copy.add(row.copy()));
        return copy;
    }
}
