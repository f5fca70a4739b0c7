/*
 * Example of the stand-in host: opens the form whose id is given (hrss_searchparam when none is)
 * and prints what it shows.
 */
package kd.bos.form;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.control.Control;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;

public final class FormRunner {
    private FormRunner() {
    }

    public static void main(String[] args) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(args.length > 0 ? args[0] : "hrss_searchparam");
        FormView view = FormView.open(parameter);
        System.out.println("form: " + parameter.getFormId() + ", caption: " + parameter.getCaption()
            + ", status: " + parameter.getStatus());
        DynamicObject data = view.getModel().getDataEntity();
        for (String key : data.keySet()) {
            Object value = data.get(key);
            if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = (DynamicObjectCollection) value;
                System.out.println(key + ": " + rows.size() + " rows");
                rows.forEach(row -> System.out.println("  " + row));
            } else {
                System.out.println(key + " = " + value);
            }
        }
        for (Control control : view.getControls()) {
            if (control instanceof ComboEdit) {
                StringBuilder options = new StringBuilder();
                for (ComboItem item : ((ComboEdit) control).getComboItems()) {
                    options.append(" [").append(item.getValue()).append(": ").append(item.getCaption()).append(']');
                }
                System.out.println(control.getKey() + " options:" + options);
            }
        }
        System.out.println("hidden: " + view.getHiddenKeys() + ", locked: " + view.getLockedKeys());
        System.out.println("tips: " + view.getTips() + ", errors: " + view.getErrors());
    }
}
