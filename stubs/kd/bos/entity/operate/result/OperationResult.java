/*
 * Stand-in of the host platform's operation result.
 */
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.List;

public class OperationResult {
    private final boolean success;
    private final List<Object> successPkIds = new ArrayList<>();

    public OperationResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    /** Primary keys of the records that the operation handled. */
    public List<Object> getSuccessPkIds() {
        return successPkIds;
    }
}
