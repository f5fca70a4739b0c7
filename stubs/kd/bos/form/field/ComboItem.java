/*
 * Stand-in of the host platform's drop-down option: the caption shown and the value stored.
 */
package kd.bos.form.field;

import kd.bos.dataentity.entity.LocaleString;

public class ComboItem {
    private final LocaleString caption;
    private final String value;

    public ComboItem(LocaleString caption, String value) {
        this.caption = caption;
        this.value = value;
    }

    /** Host side. */
    public LocaleString getCaption() {
        return caption;
    }

    /** Host side. */
    public String getValue() {
        return value;
    }
}
