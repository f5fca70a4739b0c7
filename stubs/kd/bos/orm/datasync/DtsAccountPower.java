/*
 * Stand-in of the host platform's account DTS switch: the system property "dts.account.enable".
 */
package kd.bos.orm.datasync;

public final class DtsAccountPower {
    private DtsAccountPower() {
    }

    public static boolean isAccountDtsEnable() {
        return Boolean.getBoolean("dts.account.enable");
    }
}
