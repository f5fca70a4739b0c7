/*
 * Stand-in of the host platform's button.
 */
package kd.bos.form.control;

public class Button extends Control {

    public Button(String key) {
        super(key);
    }
}
