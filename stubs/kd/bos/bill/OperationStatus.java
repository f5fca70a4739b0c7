/*
 * Stand-in of the host platform's form status.
 */
package kd.bos.bill;

public enum OperationStatus {
    EDIT
}
