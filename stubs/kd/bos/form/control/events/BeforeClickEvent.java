/*
 * Stand-in of the host platform's event before a click; its source is the control.
 */
package kd.bos.form.control.events;

import java.util.EventObject;

public class BeforeClickEvent extends EventObject {

    public BeforeClickEvent(Object source) {
        super(source);
    }
}
