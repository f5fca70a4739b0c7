/*
 * Stand-in of the host platform's form view. open reads the form's metadata
 * (metadata/<formId>.properties: plugin= or listplugin= and one key=Type line per field or
 * control), makes the model, the controls and the plug-in, and fires the opening events; the
 * members marked "host side" act as the user would and read what the form shows.
 */
package kd.bos.form;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EventObject;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import kd.bos.entity.datamodel.FormModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.events.BeforeClickEvent;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.form.operate.FormOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.DeleteServiceHelper;

public class FormView {
    private static final String METADATA = "metadata/%s.properties";

    private final FormShowParameter showParameter;
    private final boolean list;
    private final AbstractFormPlugin plugin;
    private final FormModel model;
    private final Map<String, Control> controls = new LinkedHashMap<>();
    private final PageCache pageCache = new PageCache();
    private final Set<String> hiddenKeys = new TreeSet<>();
    private final Set<String> lockedKeys = new TreeSet<>();
    private final Set<String> itemClickKeys = new HashSet<>();
    private final List<String> tips = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final List<ListSelectedRow> selectedRows = new ArrayList<>();
    private FormView child;
    private Object returnData;
    private boolean closed;

    private FormView(FormShowParameter showParameter) throws IOException, ReflectiveOperationException {
        this.showParameter = showParameter;
        Properties metadata = new Properties();
        String path = String.format(METADATA, showParameter.getFormId());
        try (InputStream in = FormView.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("No metadata " + path);
            }
            metadata.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        list = showParameter instanceof ListShowParameter || metadata.containsKey("listplugin");
        String pluginClass = metadata.getProperty(list ? "listplugin" : "plugin");
        plugin = pluginClass == null ? new AbstractFormPlugin()
            : (AbstractFormPlugin) Class.forName(pluginClass).getDeclaredConstructor().newInstance();
        plugin.setView(this);
        model = new FormModel(metadata, plugin);
        for (String key : new TreeSet<>(metadata.stringPropertyNames())) {
            Control control = newControl(key, metadata.getProperty(key).split("@")[0]);
            if (control != null) {
                controls.put(key, control);
            }
        }
    }

    private static Control newControl(String key, String type) {
        switch (type) {
            case "Button":
                return new Button(key);
            case "TextEdit":
                return new TextEdit(key);
            case "ComboEdit":
                return new ComboEdit(key);
            case "EntryGrid":
                return new EntryGrid(key);
            case "TreeView":
                return new TreeView(key);
            case "CustomControl":
                return new CustomControl(key);
            default:
                return null;
        }
    }

    /** Host side: opens a form and fires its opening events in the host's order. */
    public static FormView open(FormShowParameter showParameter) {
        FormView view;
        try {
            view = new FormView(showParameter);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AbstractFormPlugin plugin = view.plugin;
        EventObject event = new EventObject(view);
        plugin.preOpenForm(new PreOpenFormEventArgs(view, showParameter));
        plugin.initialize();
        plugin.registerListener(event);
        plugin.afterCreateNewData(event);
        plugin.beforeBindData(event);
        plugin.afterBindData(event);
        return view;
    }

    public FormModel getModel() {
        return model;
    }

    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        return (T) controls.get(key);
    }

    public PageCache getPageCache() {
        return pageCache;
    }

    public FormShowParameter getFormShowParameter() {
        return showParameter;
    }

    /** Opens the child form; the stand-in host shows one child at a time. */
    public void showForm(FormShowParameter parameter) {
        child = open(parameter);
    }

    /** Runs an operation: save stores the data, delete in a list deletes the selected rows. */
    public OperationResult invokeOperation(String operateKey) {
        FormOperate operate = new FormOperate(operateKey);
        BeforeDoOperationEventArgs args = new BeforeDoOperationEventArgs(operate);
        plugin.beforeDoOperation(args);
        if (args.isCancel()) {
            return new OperationResult(false);
        }
        OperationResult result = new OperationResult(true);
        if ("save".equals(operateKey)) {
            BusinessDataServiceHelper.save(showParameter.getFormId(), model.getDataEntity());
        } else if ("delete".equals(operateKey) && list) {
            List<Object> pks = selectedRows.stream().map(ListSelectedRow::getPrimaryKeyValue).collect(Collectors.toList());
            DeleteServiceHelper.delete(showParameter.getFormId(), new QFilter[] {new QFilter("id", "in", pks)}, pks.size());
            result.getSuccessPkIds().addAll(pks);
            selectedRows.clear();
        }
        plugin.afterDoOperation(new AfterDoOperationEventArgs(operate, result));
        return result;
    }

    public void returnDataToParent(Object data) {
        returnData = data;
    }

    /** Closes the form, then hands the returned data to the plug-in of its close callback. */
    public void close() {
        plugin.beforeClosed(new BeforeClosedEvent(this));
        closed = true;
        CloseCallBack callBack = showParameter.getCloseCallBack();
        if (callBack != null) {
            callBack.getPlugin().closedCallBack(new ClosedCallBackEvent(this, callBack.getActionId(), returnData));
        }
    }

    /**
     * Nothing is refreshed in this stub, unlike the host platform, where updateView redraws the
     * form on the page.
     */
    public void updateView() {
    }

    /**
     * This stub has an empty body, whereas the host platform redraws the named control on the
     * page.
     */
    public void updateView(String key) {
    }

    public void setVisible(Boolean visible, String... keys) {
        mark(hiddenKeys, !visible, keys);
    }

    public void setEnable(Boolean enable, String... keys) {
        mark(lockedKeys, !enable, keys);
    }

    private static void mark(Set<String> keySet, boolean add, String... keys) {
        if (add) {
            keySet.addAll(Arrays.asList(keys));
        } else {
            keySet.removeAll(Arrays.asList(keys));
        }
    }

    /**
     * The message is only added to a list that the host side reads, unlike the host platform,
     * which shows the notification to the user.
     */
    public void showTipNotification(String message) {
        tips.add(message);
    }

    /**
     * As with tips, the message is only recorded in a list, whereas the host platform shows the
     * error to the user.
     */
    public void showErrorNotification(String message) {
        errors.add(message);
    }

    /** Host side: toolbars whose item clicks reach the plug-in. */
    public void registerItemClick(String... keys) {
        itemClickKeys.addAll(Arrays.asList(keys));
    }

    /** Host side: the user clicks a control. */
    public void click(String key) {
        Control control = controls.get(key);
        control.getClickListeners().forEach(listener -> listener.beforeClick(new BeforeClickEvent(control)));
        control.getClickListeners().forEach(listener -> listener.click(new EventObject(control)));
    }

    /** Host side: the user clicks an item of a toolbar. */
    public void itemClick(String toolbarKey, String itemKey) {
        if (itemClickKeys.contains(toolbarKey)) {
            plugin.itemClick(new ItemClickEvent(this, itemKey));
        }
    }

    /** Host side. */
    public Collection<Control> getControls() {
        return controls.values();
    }

    /** Host side: the rows selected in a list. */
    public List<ListSelectedRow> getSelectedRows() {
        return selectedRows;
    }

    /** Host side: the form this one opened last. */
    public FormView getChild() {
        return child;
    }

    /** Host side. */
    public Object getReturnData() {
        return returnData;
    }

    /** Host side. */
    public boolean isClosed() {
        return closed;
    }

    /** Host side. */
    public Set<String> getHiddenKeys() {
        return hiddenKeys;
    }

    /** Host side. */
    public Set<String> getLockedKeys() {
        return lockedKeys;
    }

    /** Host side. */
    public List<String> getTips() {
        return tips;
    }

    /** Host side. */
    public List<String> getErrors() {
        return errors;
    }
}
