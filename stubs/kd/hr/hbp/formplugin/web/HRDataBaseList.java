/*
 * Stand-in of the host platform's base class for list plug-ins; the stand-in host fires list
 * operations on it with the selected rows.
 */
package kd.hr.hbp.formplugin.web;

import kd.bos.form.plugin.AbstractFormPlugin;

public class HRDataBaseList extends AbstractFormPlugin {
}
