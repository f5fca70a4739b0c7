/*
 * Edit form for the single HR smart-search parameter record. A new form loads the existing record,
 * if any, in edit status. After binding, the language and analyzer dropdowns are filled, the
 * esanalyzer entry is rebuilt to one row per enabled language, and the analyzer rows are
 * snapshotted in the page cache. Save needs a GPT source when GPT is enabled. If the analyzer rows
 * differ from the snapshot, save is cancelled in favour of a confirm dialog whose callback sets a
 * one-shot flag and saves again. A successful save refreshes the snapshot and deletes all other
 * records.
 */
package kd.hrmp.hrss.formplugin.web.search;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.OpenStyle;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.inte.api.EnabledLang;
import kd.bos.inte.service.InteServiceImpl;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;
import kd.hrmp.hrss.business.domain.search.service.common.DataSyncCheckUtil;
import kd.hrmp.hrss.business.domain.search.service.es.SmartSearchEsEsStorage;

/**
 * 搜索参数配置表单插件
 */
public class SearchParamPlugin extends HRDataBaseEdit {

    private static final String CONFIRM_DIALOG_ID = "hrss_confirmdatasync";
    private static final String CALLBACK_KEY = "confirmAnalyzerSync";
    /**
     * Page-cache key for a one-shot flag set by the dialog callback, so that the next save skips
     * the analyzer comparison; beforeDoOperation removes it as soon as it is used.
     */
    private static final String CACHE_SYNC_CONFIRM = "analyzerSyncIsConfirm";
    /**
     * Page-cache key for the analyzer snapshot: language|index|search triples joined by
     * semicolons.
     */
    private static final String CACHE_ORIGINAL_DATA = "originalAnalyzerData";

    private static final String ENTRY_KEY = "esanalyzer";
    private static final String FIELD_IDX_ANALYZER = "idxanalyzer";
    private static final String FIELD_SCH_ANALYZER = "schanalyzer";
    private static final String FIELD_LANGUAGE = "language";
    private static final String FIELD_ENABLEGPT = "enablegpt";
    private static final String FIELD_GPTTYPE = "gpttype";

    private static final String FORM_NUMBER = "hrss_searchparam";
    private static final String DEFAULT_IDX_ANALYZER = "standard";
    private static final String DEFAULT_SCH_ANALYZER = "standard";

    /**
     * Filled lazily by getEnabledLangs and kept for this plugin instance, so the language dropdown
     * and the entry rebuild work from the same list.
     */
    private List<EnabledLang> cachedEnabledLangs;
    /**
     * Set while createNewData loads the existing record, so that afterCreateNewData returns at
     * once if it runs again during that load.
     */
    private boolean isLoadingExisting;

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);

        // 如果是手动加载已有数据，不需要触发编辑操作
        if (isLoadingExisting) {
            return;
        }

        // 查询已有参数配置记录
        DynamicObject queryObj = QueryServiceHelper.queryOne(FORM_NUMBER, "id", null);
        if (queryObj != null) {
            Object pkId = queryObj.get("id");
            // 加载完整数据
            DynamicObject fullData = BusinessDataServiceHelper.loadSingle(pkId, FORM_NUMBER);
            if (fullData != null) {
                isLoadingExisting = true;
                // 加载数据到模型
                getModel().createNewData(fullData);

                // 设置状态为编辑
                getView().getFormShowParameter().setStatus(OperationStatus.EDIT);
                isLoadingExisting = false;
            }
        }
    }

    @Override
    public void preOpenForm(PreOpenFormEventArgs e) {
        super.preOpenForm(e);
        // 设置标题
        e.getFormShowParameter().setCaption(ResManager.loadKDString("HR智能搜索参数配置", "SearchParamPlugin_0",
            "hrmp-hrss-formplugin", new Object[0]));
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        loadLanguageComboItems();
        loadAnalyzerComboItems();
        // The rebuild runs before the snapshot is taken, so rows added with default analyzers for
        // newly enabled languages form part of the baseline and do not trigger the sync dialog on
        // their own.
        rebuildLanguageEntries();
        // The language column is locked because rows are created from the enabled languages, not
        // entered by hand.
        getView().setEnable(false, FIELD_LANGUAGE);

        // 初始化字段交互属性
        updateGptTypeVisibility();

        // 保存原始分析器数据，用于后续比较
        saveOriginalAnalyzerData();
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        super.propertyChanged(e);
        String fieldKey = e.getProperty().getName();
        if (HRStringUtils.equals(FIELD_ENABLEGPT, fieldKey)) {
            updateGptTypeVisibility();
        }
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        super.beforeDoOperation(args);
        String operateKey = ((AbstractOperate)args.getSource()).getOperateKey();
        // Rows are fixed at one per enabled language, so add, delete and copy row operations are
        // always cancelled.
        if (isEntryRowOperation(operateKey)) {
            args.setCancel(true);
            return;
        }

        if (!HRStringUtils.equals("save", operateKey)) {
            return;
        }

        // 必填校验
        Boolean enablegpt = (Boolean)getModel().getValue(FIELD_ENABLEGPT);
        // gpttype is required only when enablegpt is true; a null or empty value cancels the save
        // with a tip.
        if (Boolean.TRUE.equals(enablegpt)) {
            Object gptType = getModel().getValue(FIELD_GPTTYPE);
            if (gptType == null || HRStringUtils.isEmpty(gptType.toString())) {
                getView().showTipNotification(
                    ResManager.loadKDString("启用GPT时，GPT来源不能为空", "SearchParamPlugin_1", "hrmp-hrss-formplugin",
                        new Object[0]));
                args.setCancel(true);
                return;
            }
        }

        // 分析器同步确认
        String confirmed = getView().getPageCache().get(CACHE_SYNC_CONFIRM);
        // A true flag means this save was started by the dialog callback, so it proceeds without
        // comparing again; removing the flag first keeps the next manual save checked.
        if (HRStringUtils.equals("true", confirmed)) {
            getView().getPageCache().remove(CACHE_SYNC_CONFIRM);
            return;
        }

        // Changed rows cancel this save and hand the choice to the dialog; closedCallBack later
        // runs save again.
        if (isAnalyzerChanged()) {
            args.setCancel(true);
            showConfirmDialog();
        }
    }

    @Override
    public void closedCallBack(ClosedCallBackEvent event) {
        super.closedCallBack(event);
        // Only this dialog's callback is handled, and a close with no return data does nothing, so
        // the save stays cancelled.
        if (!HRStringUtils.equals(CALLBACK_KEY, event.getActionId())) {
            return;
        }

        Object returnData = event.getReturnData();
        if (returnData == null) {
            return;
        }

        String operateKey = returnData.toString();
        // Both choices set the flag before invoking save so that beforeDoOperation lets that save
        // through; syncdata also opens the hrss_essyncscheme list in a new main tab.
        if (HRStringUtils.equals("nosync", operateKey)) {
            // 暂不同步 - 执行保存操作
            getView().getPageCache().put(CACHE_SYNC_CONFIRM, "true");
            getView().invokeOperation("save");
        } else if (HRStringUtils.equals("syncdata", operateKey)) {
            // 立即同步 - 先保存表单，再跳转到同步方案页面
            getView().getPageCache().put(CACHE_SYNC_CONFIRM, "true");
            getView().invokeOperation("save");

            // 跳转到ES同步方案列表页面
            ListShowParameter parameter = new ListShowParameter();
            parameter.setBillFormId("hrss_essyncscheme");
            parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
            getView().showForm(parameter);
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        String operateKey = args.getOperateKey();
        OperationResult result = args.getOperationResult();
        // Only a successful save refreshes the snapshot, so after a failed save the next save
        // still compares against the old baseline; the other records are then deleted so only this
        // one remains.
        if (HRStringUtils.equals("save", operateKey) && result.isSuccess()) {
            // 保存成功后删除多余记录并更新快照
            saveOriginalAnalyzerData();
            deleteExtraRecords();
        }
    }

    // ==================== 私有辅助方法 ====================

    /**
     * 保存原始分析器数据快照到页面缓存，用于后续变更比较
     */
    private void saveOriginalAnalyzerData() {
        // Each row is encoded as language|index|search and rows are joined by semicolons, e.g.
        // A|x|y;B|standard|standard, with null values written as empty strings.
        DynamicObjectCollection entries = getModel().getDataEntity().getDynamicObjectCollection(ENTRY_KEY);
        StringBuilder sb = new StringBuilder();
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                DynamicObject row = entries.get(i);
                if (i > 0) {
                    sb.append(";");
                }
                sb.append(toStr(row.get(FIELD_LANGUAGE)));
                sb.append("|");
                sb.append(toStr(row.get(FIELD_IDX_ANALYZER)));
                sb.append("|");
                sb.append(toStr(row.get(FIELD_SCH_ANALYZER)));
            }
        }
        getView().getPageCache().put(CACHE_ORIGINAL_DATA, sb.toString());
    }

    /**
     * 检查当前分析器配置是否与原始快照不同
     */
    private boolean isAnalyzerChanged() {
        // A missing snapshot counts as empty, so any existing row then reads as a change, since
        // even a row of nulls encodes as two bars.
        String originalData = getView().getPageCache().get(CACHE_ORIGINAL_DATA);
        if (originalData == null) {
            originalData = "";
        }

        // 构建当前数据字符串
        DynamicObjectCollection entries = getModel().getDataEntity().getDynamicObjectCollection(ENTRY_KEY);
        StringBuilder sb = new StringBuilder();
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                DynamicObject row = entries.get(i);
                if (i > 0) {
                    sb.append(";");
                }
                sb.append(toStr(row.get(FIELD_LANGUAGE)));
                sb.append("|");
                sb.append(toStr(row.get(FIELD_IDX_ANALYZER)));
                sb.append("|");
                sb.append(toStr(row.get(FIELD_SCH_ANALYZER)));
            }
        }

        // Current rows are encoded exactly as in saveOriginalAnalyzerData, so row order matters:
        // the same rows in a different order also count as changed.
        return !originalData.equals(sb.toString());
    }

    /**
     * 弹出确认对话框
     */
    private void showConfirmDialog() {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(CONFIRM_DIALOG_ID);
        OpenStyle style = new OpenStyle();
        style.setShowType(ShowType.Modal);
        parameter.setOpenStyle(style);
        // The callback carries CALLBACK_KEY so that closedCallBack can pick out this dialog's
        // result.
        parameter.setCloseCallBack(new CloseCallBack(this, CALLBACK_KEY));
        getView().showForm(parameter);
    }

    /**
     * 安全地将对象转为.toString()，null时返回空字符串
     */
    private static String toStr(Object val) {
        return val == null ? "" : val.toString();
    }

    /**
     * 加载语言下拉选项
     */
    private void loadLanguageComboItems() {
        List<EnabledLang> enabledLangs = getEnabledLangs();
        List<ComboItem> comboItems = new ArrayList<ComboItem>(10);
        for (EnabledLang lang : enabledLangs) {
            // Each option shows the language name and stores the language number, which is the
            // value the entry's language field holds.
            comboItems.add(new ComboItem(new LocaleString(lang.getName()), lang.getNumber()));
        }

        ComboEdit comboEdit = getControl(FIELD_LANGUAGE);
        if (comboEdit != null) {
            comboEdit.setComboItems(comboItems);
        }
    }

    /**
     * 加载ES分析器下拉选项
     */
    private void loadAnalyzerComboItems() {
        List<ComboItem> comboItems = new ArrayList<ComboItem>();
        // Analyzers are fetched only when DataSyncCheckUtil reports the ES service as configured;
        // each option shows name - description and stores the name.
        if (DataSyncCheckUtil.esServiceConfig()) {
            try {
                SmartSearchEsEsStorage esStorage = new SmartSearchEsEsStorage();
                Map<String, String> analyzers = esStorage.getAvailableAnalyzers();

                // 遍历分析器，添加到下拉选项中
                for (Map.Entry<String, String> entry : analyzers.entrySet()) {
                    String name = entry.getKey();
                    String desc = entry.getValue();
                    comboItems.add(new ComboItem(new LocaleString(name + " - " + desc), name));
                }
            } catch (Exception e) {
                // 如果获取分析器失败，使用默认选项
            }
        }
        // 如果没有获取到分析器，使用默认选项
        if (comboItems.isEmpty()) {
            // A failure or an empty result leaves just standard, which is also the default given
            // to new rows, so that default always has a matching option.
            comboItems.add(new ComboItem(new LocaleString("standard"), "standard"));
        }

        // Both analyzer columns get the same option list.
        ComboEdit idxCombo = getControl(FIELD_IDX_ANALYZER);
        ComboEdit schCombo = getControl(FIELD_SCH_ANALYZER);
        if (idxCombo != null) {
            idxCombo.setComboItems(comboItems);
        }
        if (schCombo != null) {
            schCombo.setComboItems(comboItems);
        }
    }

    /**
     * 重建语言分录，确保与当前启用的语言列表一致
     */
    private void rebuildLanguageEntries() {
        // Existing rows are indexed by language so their analyzers survive the rebuild; rows with
        // an empty language are dropped.
        List<EnabledLang> enabledLangs = getEnabledLangs();
        DynamicObjectCollection entries = getModel().getDataEntity().getDynamicObjectCollection(ENTRY_KEY);
        Map<String, String[]> existingData = new HashMap<String, String[]>();
        Set<String> existingLangSet = new HashSet<String>();

        // 收集已存在的行数据
        if (entries != null) {
            for (DynamicObject row : entries) {
                String lang = toStr(row.get(FIELD_LANGUAGE));
                if (HRStringUtils.isNotEmpty(lang)) {
                    existingLangSet.add(lang);
                    existingData.put(lang, new String[] {toStr(row.get(FIELD_IDX_ANALYZER)),
                        toStr(row.get(FIELD_SCH_ANALYZER))});
                }
            }
        }

        // 比较已存在的语言集合与当前启用语言集合
        Set<String> enabledLangSet = new HashSet<String>(16);
        for (EnabledLang lang : enabledLangs) {
            enabledLangSet.add(lang.getNumber());
        }
        // When the languages already match, the rows are left as they are, keeping their order and
        // values.
        if (enabledLangSet.equals(existingLangSet) && enabledLangs.size() == existingLangSet.size()) {
            return;
        }

        // 清空后，按启用语言重建
        int rowCount = getModel().getEntryRowCount(ENTRY_KEY);
        // Rows are deleted from the last index down so the indexes still to be deleted stay valid.
        for (int i = rowCount - 1; i >= 0; i--) {
            getModel().deleteEntryRow(ENTRY_KEY, i);
        }

        // New rows follow the enabled-language order; e.g. with A and B enabled and old rows for B
        // and C, the result is A with standard/standard and B with its old analyzers, while C's
        // row is gone.
        for (EnabledLang lang : enabledLangs) {
            int newRow = getModel().createNewEntryRow(ENTRY_KEY);
            getModel().setValue(FIELD_LANGUAGE, lang.getNumber(), newRow);

            String[] existing = existingData.get(lang.getNumber());
            if (existing != null) {
                getModel().setValue(FIELD_IDX_ANALYZER, existing[0], newRow);
                getModel().setValue(FIELD_SCH_ANALYZER, existing[1], newRow);
            } else {
                getModel().setValue(FIELD_IDX_ANALYZER, DEFAULT_IDX_ANALYZER, newRow);
                getModel().setValue(FIELD_SCH_ANALYZER, DEFAULT_SCH_ANALYZER, newRow);
            }
        }
    }

    /**
     * 判断是否分录行操作
     */
    private boolean isEntryRowOperation(String operateKey) {
        return HRStringUtils.equals("newentryrow", operateKey) || HRStringUtils.equals("deleteentryrow", operateKey)
            || HRStringUtils.equals("copyentryrow", operateKey);
    }

    /**
     * 获取启用语言列表（带缓存）
     */
    private List<EnabledLang> getEnabledLangs() {
        // Loaded on first use; a null result becomes an empty list so callers can iterate without
        // checking.
        if (cachedEnabledLangs == null) {
            InteServiceImpl inteService = new InteServiceImpl();
            cachedEnabledLangs = inteService.getEnabledLang();
            if (cachedEnabledLangs == null) {
                cachedEnabledLangs = new ArrayList<EnabledLang>();
            }
        }
        return cachedEnabledLangs;
    }

    /**
     * 根据是否启用GPT意图理解控制GPT来源字段的显示/隐藏
     */
    private void updateGptTypeVisibility() {
        Boolean enablegpt = (Boolean)getModel().getValue(FIELD_ENABLEGPT);
        // gpttype is shown only when enablegpt is exactly true; a null value hides it.
        getView().setVisible(Boolean.TRUE.equals(enablegpt), FIELD_GPTTYPE);
    }

    /**
     * 单例约束：删除表中除当前记录以外的所有记录
     */
    private void deleteExtraRecords() {
        // With no primary key there is no record to keep, so nothing is deleted; otherwise every
        // hrss_searchparam row with a different id is removed.
        Object pkId = getModel().getDataEntity().getPkValue();
        if (pkId == null) {
            return;
        }
        QFilter filter = new QFilter("id", "!=", pkId);
        DeleteServiceHelper.delete(FORM_NUMBER, new QFilter[] {filter}, 100);
    }
}
