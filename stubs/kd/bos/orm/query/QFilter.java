/*
 * Stand-in of the host platform's query filter: the in-memory store tests records with it. It
 * compares with "=", "!=" and "in" (a collection), a referenced record by its primary key.
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    /** Host side: whether the record passes this filter and those joined to it. */
    public boolean test(DynamicObject record) {
        Object actual = record.get(property);
        if (actual instanceof DynamicObject) {
            actual = ((DynamicObject) actual).getPkValue();
        }
        boolean passed;
        switch (cp) {
            case "=":
                passed = same(actual, value);
                break;
            case "!=":
                passed = !same(actual, value);
                break;
            case "in":
                Object found = actual;
                passed = ((Collection<?>) value).stream().anyMatch(item -> same(found, item));
                break;
            default:
                throw new UnsupportedOperationException("compare " + cp);
        }
        return passed && ands.stream().allMatch(filter -> filter.test(record));
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(property).append(' ').append(cp).append(' ');
        sb.append(value instanceof String ? "'" + value + "'" : value);
        ands.forEach(filter -> sb.append(" AND ").append(filter));
        return sb.toString();
    }
}
