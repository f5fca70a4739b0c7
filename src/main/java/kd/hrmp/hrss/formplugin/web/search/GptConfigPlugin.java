package kd.hrmp.hrss.formplugin.web.search;

import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

/**
 * @description 提示词配置
 */
public final class GptConfigPlugin extends HRDataBaseEdit {
    
}
