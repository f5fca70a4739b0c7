package kd.hrmp.hrss.formplugin.web;

import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;

/**
 * Test helper: opens a form in the stand-in host, with custom parameters given as key, value pairs.
 */
public final class TestForms {
    private TestForms() {
    }

    public static FormView open(String formId, Object... params) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        for (int i = 0; i < params.length; i += 2) {
            parameter.getCustomParams().put((String) params[i], params[i + 1]);
        }
        return FormView.open(parameter);
    }
}
