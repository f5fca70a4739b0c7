/*
 * Stand-in of the host platform's HR service response.
 */
package kd.hr.hbp.common.api;

public class HrApiResponse<T> {
    private boolean success;
    private T data;

    public static <T> HrApiResponse<T> success(T data) {
        HrApiResponse<T> response = new HrApiResponse<>();
        response.success = true;
        response.data = data;
        return response;
    }

    public T getData() {
        return data;
    }
}
