/*
 * Stand-in of the host platform's open style of a form.
 */
package kd.bos.form;

public class OpenStyle {
    private ShowType showType;

    /** Host side. */
    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }
}
