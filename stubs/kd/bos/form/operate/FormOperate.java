/*
 * Stand-in of the host platform's form operation, the one the stand-in host passes.
 */
package kd.bos.form.operate;

public class FormOperate extends AbstractOperate {

    public FormOperate(String operateKey) {
        super(operateKey);
    }
}
