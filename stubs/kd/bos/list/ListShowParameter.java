/*
 * Stand-in of the host platform's list show parameter: the stand-in host opens it as a list.
 */
package kd.bos.list;

import kd.bos.form.FormShowParameter;

public class ListShowParameter extends FormShowParameter {

    public void setBillFormId(String billFormId) {
        setFormId(billFormId);
    }
}
