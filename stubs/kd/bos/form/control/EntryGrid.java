/*
 * Stand-in of the host platform's entry grid: it knows which rows the user selected.
 */
package kd.bos.form.control;

public class EntryGrid extends Control {
    private int[] selectRows = new int[0];

    public EntryGrid(String key) {
        super(key);
    }

    public int[] getSelectRows() {
        return selectRows;
    }

    /** Host side: the user selects these rows. */
    public void selectRows(int... rows) {
        selectRows = rows;
    }
}
