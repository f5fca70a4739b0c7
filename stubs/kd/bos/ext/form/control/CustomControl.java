/*
 * Stand-in of the host platform's custom control: it holds the data handed to the page.
 */
package kd.bos.ext.form.control;

import kd.bos.form.control.Control;

public class CustomControl extends Control {
    private Object data;

    public CustomControl(String key) {
        super(key);
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** Host side. */
    public Object getData() {
        return data;
    }
}
