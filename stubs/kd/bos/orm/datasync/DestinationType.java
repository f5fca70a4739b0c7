/*
 * Stand-in of the host platform's data sync destination types.
 */
package kd.bos.orm.datasync;

public enum DestinationType {
    FULLTEXT("fulltext");

    private final String name;

    DestinationType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
