/*
 * Stand-in of the host platform's tree node click listener; nothing here calls it.
 */
package kd.bos.form.control.events;

public interface TreeNodeClickListener {
}
