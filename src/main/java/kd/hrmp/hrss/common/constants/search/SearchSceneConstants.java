package kd.hrmp.hrss.common.constants.search;

/**
 * 高级搜索方案常量
 */
public interface SearchSceneConstants {
}
