/*
 * Builds the menu entries for a CRUD list screen and for detail fields by reading annotations
 * through reflection. createMenuFromListAction reads ArchListActionConfiguration from the list
 * action's class and appends, in a fixed sequence, the five standard CRUD entries, then extra,
 * report and download entries from its arrays, then dynamic actions and downloads found as
 * annotations on the class and its public methods. createMenuFromField does the same for the
 * detail annotations on a field, and createMenuSelected builds the entries for actions on selected
 * rows. Each entry carries a translated label, icon, action name, kind flags, EL strings and
 * optional predicate instances made from annotation classes. The order field is filled in, but
 * nothing here sorts by it.
 */
package com.pelredex.crud.action;

import com.pelredex.annotation.ArchDynamicDetailDirectAction;
import com.pelredex.annotation.ArchDynamicDetailShowDataAction;
import com.pelredex.annotation.ArchDynamicDirectAction;
import com.pelredex.annotation.ArchDynamicDownload;
import com.pelredex.annotation.ArchDynamicShowDataAction;
import com.pelredex.annotation.ArchListActionConfiguration;
import com.pelredex.annotation.ArchMenuActionExtra;
import com.pelredex.annotation.ArchMenuActionSelected;
import com.pelredex.annotation.ArchMenuDownloadExtra;
import com.pelredex.annotation.ArchMenuReportExtra;
import com.pelredex.type.ActionCrudType;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.pelredex.bundle.BundleUtils.messageBundle;
import static com.pelredex.util.LogUtils.generate;

/**
 * One menu entry. The static factories fill it with setters after constructing it with only its
 * label, and any field a factory leaves alone keeps its Java default.
 */
public class ItemMenuArch implements Serializable {

    /**
     * For the five CRUD entries this is the matching ActionCrudType id, and for dynamic entries
     * and dynamic downloads it is the annotation's id. Extra, report, selected and configured
     * download entries leave it null.
     */
    private String id;
    /**
     * Label text, always already passed through messageBundle by the factories.
     */
    private String value;
    /**
     * Name of the method to call: a fixed "callInsert"-style name for CRUD entries,
     * "callActionDynamic" for class-level show-data entries, the annotated method's own name for
     * direct actions and dynamic downloads, or the methodAction/methodName given in an annotation.
     */
    private String action;
    /**
     * EL expression strings copied from annotations. Extra entries get constant expressions
     * instead, and other entries may stay null.
     */
    private String elRendered;
    private String elDisabled;
    /**
     * Raw Predicate instances created from the classes named in annotations. They are null when
     * the class given is an interface or when building it failed.
     */
    private Predicate evaluationRendered;
    private Predicate evaluationDisabled;
    private String icon;
    /**
     * Sort hint. Clone through delete use -4 to -1 so they come before annotation entries that
     * keep the default 0, and insert also keeps 0.
     */
    private int order;
    private boolean disabled;
    /**
     * Defaults to false. Every factory except the configured report and download ones sets it
     * explicitly.
     */
    private boolean rendered;
    /**
     * Kind flags. At most one is set per entry by the factories; isCrud and isDynamic group them.
     */
    private boolean insert;
    private boolean clone;
    private boolean change;
    private boolean consult;
    private boolean delete;
    private boolean report;
    private boolean download;
    private boolean dynamicWithData;
    private boolean dynamicNoData;

    /**
     * Package-private, so entries are normally made through the static factories below.
     */
    ItemMenuArch(String value) {
        this.value = value;
    }

    /**
     * Show-data detail entries come first in the result, followed by direct detail entries.
     */
    public static List<ItemMenuArch> createMenuFromField(Field field) {
        return listItemMenuFromAnnotationDataDetail(field);
    }

    /**
     * The annotation is null when the class lacks ArchListActionConfiguration. Each CRUD helper
     * then adds its entry, and the array-based helpers add nothing. For example, an unannotated
     * class gives insert, clone, change, consult and delete, plus whatever dynamic annotations it
     * carries.
     */
    @SuppressWarnings("unchecked")
    public static <A extends IBaseListAction<?, ?>> List<ItemMenuArch> createMenuFromListAction(A listaAction) {
        final ArchListActionConfiguration listaActionConfiguracao =
                listaAction.getClass().getAnnotation(ArchListActionConfiguration.class);
        // The sequence of helper calls below fixes the position of each group in the returned
        // list.
        List<ItemMenuArch> menuActions = new ArrayList<>();
        addMenuInsert(listaActionConfiguracao, menuActions);
        addMenuClone(listaActionConfiguracao, menuActions);
        addMenuChange(listaActionConfiguracao, menuActions);
        addMenuConsult(listaActionConfiguracao, menuActions);
        addMenuDelete(listaActionConfiguracao, menuActions);
        addMenusExtras(listaActionConfiguracao, menuActions);
        addMenusRelatorios(listaActionConfiguracao, menuActions);
        addMenusDownloads(listaActionConfiguracao, menuActions);
        addMenusDynamicAction(listaAction, menuActions);
        addMenusDynamicDownload(listaAction, menuActions);
        return menuActions;
    }

    /**
     * Returns an empty list for a null annotation or an empty menusAcoesSelecionado array. The
     * rendered flag passed to createItem is true only when evaluationRendered names an interface,
     * which means no rendered predicate is instantiated for that entry.
     */
    public static List<ItemMenuArch> createMenuSelected(ArchListActionConfiguration anotacao) {
        final List<ItemMenuArch> menuAcoesSelecionado = new ArrayList<>();
        if (anotacao != null && anotacao.menusAcoesSelecionado().length > 0)
            for (final ArchMenuActionSelected menuAcaoCheckBox : anotacao.menusAcoesSelecionado()) {
                final ItemMenuArch item = createItem(messageBundle(menuAcaoCheckBox.title()),
                        menuAcaoCheckBox.icon(), menuAcaoCheckBox.methodAction(), menuAcaoCheckBox.evaluationRendered(),
                        menuAcaoCheckBox.evaluationDisabled(), menuAcaoCheckBox.evaluationRendered().isInterface());
                menuAcoesSelecionado.add(item);
            }
        return menuAcoesSelecionado;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isRendered() {
        return rendered;
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    public boolean isInsert() {
        return insert;
    }

    public void setInsert(boolean insert) {
        this.insert = insert;
    }

    public boolean isClone() {
        return clone;
    }

    public void setClone(boolean clone) {
        this.clone = clone;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public boolean isConsult() {
        return consult;
    }

    public void setConsult(boolean consult) {
        this.consult = consult;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isReport() {
        return report;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isDynamicWithData() {
        return dynamicWithData;
    }

    public void setDynamicWithData(boolean dynamicWithData) {
        this.dynamicWithData = dynamicWithData;
    }

    public boolean isDynamicNoData() {
        return dynamicNoData;
    }

    public void setDynamicNoData(boolean dynamicNoData) {
        this.dynamicNoData = dynamicNoData;
    }

    /**
     * True for the five standard entries only. Report, download and dynamic entries answer false.
     */
    public boolean isCrud() {
        return isInsert() || isClone() || isChange() || isConsult() || isDelete();
    }

    public String getElRendered() {
        return elRendered;
    }

    public void setElRendered(String elRendered) {
        this.elRendered = elRendered;
    }

    public String getElDisabled() {
        return elDisabled;
    }

    public void setElDisabled(String elDisabled) {
        this.elDisabled = elDisabled;
    }

    public Predicate getEvaluationRendered() {
        return evaluationRendered;
    }

    public void setEvaluationRendered(Predicate evaluationRendered) {
        this.evaluationRendered = evaluationRendered;
    }

    public Predicate getEvaluationDisabled() {
        return evaluationDisabled;
    }

    public void setEvaluationDisabled(Predicate evaluationDisabled) {
        this.evaluationDisabled = evaluationDisabled;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Extra entries count as dynamic because addMenusExtras marks them dynamicNoData. Dynamic
     * downloads only set the download flag, so they answer false here.
     */
    public boolean isDynamic() {
        return dynamicNoData || dynamicWithData;
    }

    /**
     * Sets only the label, icon, action, download flag and predicates. Id, EL strings, order and
     * rendered keep their defaults.
     */
    private static void addMenusDownloads(ArchListActionConfiguration anotacao, List<ItemMenuArch> menuActions) {
        if (anotacao != null && anotacao.menusDownloadsExtra().length > 0)
            for (final ArchMenuDownloadExtra menuDownloadExtra : anotacao.menusDownloadsExtra()) {
                final ItemMenuArch item = new ItemMenuArch(messageBundle(menuDownloadExtra.title()));
                item.setIcon(menuDownloadExtra.icon());
                item.setAction(menuDownloadExtra.methodAction());
                item.setDownload(true);
                addInstanceEvaluateRenderedDisabled(item, menuDownloadExtra.evaluationRendered(),
                        menuDownloadExtra.evaluationDisabled());
                menuActions.add(item);
            }
    }

    /**
     * Same pattern as the configured downloads, with the report flag in place of download.
     */
    private static void addMenusRelatorios(ArchListActionConfiguration anotacao, List<ItemMenuArch> menuActions) {
        if (anotacao != null && anotacao.menusRelatoriosExtra().length > 0)
            for (final ArchMenuReportExtra menuRelatorioExtra : anotacao.menusRelatoriosExtra()) {
                final ItemMenuArch item = new ItemMenuArch(messageBundle(menuRelatorioExtra.title()));
                item.setIcon(menuRelatorioExtra.icon());
                item.setAction(menuRelatorioExtra.methodAction());
                item.setReport(true);
                addInstanceEvaluateRenderedDisabled(item, menuRelatorioExtra.evaluationRendered(),
                        menuRelatorioExtra.evaluationDisabled());
                menuActions.add(item);
            }
    }

    /**
     * Extra actions are rendered through createItem and then flagged dynamicNoData.
     */
    private static void addMenusExtras(ArchListActionConfiguration anotacao, List<ItemMenuArch> menuActions) {
        if (anotacao != null && anotacao.menusAcoesExtra().length > 0)
            for (final ArchMenuActionExtra menuAcoesExtra : anotacao.menusAcoesExtra()) {
                final ItemMenuArch item = createItem(messageBundle(menuAcoesExtra.title()), menuAcoesExtra.icon(),
                        menuAcoesExtra.methodAction(), menuAcoesExtra.evaluateRendered(), menuAcoesExtra.evaluateDisabled(), true);
                item.setDynamicNoData(true);
                // EL 3.0 lambdas invoked at once, so the EL checks always yield rendered true and
                // disabled false. Any visibility condition must then come from the predicates
                // built from evaluateRendered/evaluateDisabled.
                item.setElRendered("#{(() -> true)()}");
                item.setElDisabled("#{(() -> false)()}");
                menuActions.add(item);
            }
    }

    /**
     * Shared by extra and selected entries. It fills the label, icon and action, tries to build
     * both predicates, and takes rendered from the caller.
     */
    private static ItemMenuArch createItem(String value, String icon, String action,
                                           Class<? extends Predicate> predicateRendered,
                                           Class<? extends Predicate> predicateDisabled, boolean rendered) {
        final ItemMenuArch item = new ItemMenuArch(value);
        item.setIcon(icon);
        item.setAction(action);
        addInstanceEvaluateRenderedDisabled(item, predicateRendered, predicateDisabled);
        item.setRendered(rendered);
        return item;
    }

    /**
     * A missing configuration annotation allows the entry, and only an explicit allowInsert() ==
     * false suppresses it. The same rule holds in the clone, change, consult and delete helpers.
     */
    private static void addMenuInsert(ArchListActionConfiguration anotacao, List<ItemMenuArch> menuActions) {
        if (anotacao != null && !anotacao.allowInsert()) return;
        final ItemMenuArch item = new ItemMenuArch(messageBundle("label.incluir"));
        item.setId(ActionCrudType.INSERT.getId());
        item.setIcon("fa fa-plus-circle");
        item.setAction("callInsert");
        item.setInsert(true);
        item.setDisabled(false);
        item.setRendered(true);
        menuActions.add(item);
    }

    /**
     * Order -4 makes clone the first of the ordered CRUD entries. Change, consult and delete
     * follow at -3, -2 and -1.
     */
    private static void addMenuClone(ArchListActionConfiguration anotacao, List<ItemMenuArch> menuActions) {
        if (anotacao != null && !anotacao.allowClone()) return;
        final ItemMenuArch item = new ItemMenuArch(messageBundle("label.clonar"));
        item.setOrder(-4);
        item.setId(ActionCrudType.CLONE.getId());
        item.setIcon("fa fa-copy");
        item.setAction("callClone");
        item.setClone(true);
        item.setDisabled(false);
        item.setRendered(true);
        menuActions.add(item);
    }

    private static void addMenuChange(ArchListActionConfiguration anotacao, List<ItemMenuArch> menuActions) {
        if (anotacao != null && !anotacao.allowChange()) return;
        final ItemMenuArch item = new ItemMenuArch(messageBundle("label.alterar"));
        item.setOrder(-3);
        item.setId(ActionCrudType.CHANGE.getId());
        item.setIcon("fa fa-pencil-square-o");
        item.setAction("callChange");
        item.setChange(true);
        item.setDisabled(false);
        item.setRendered(true);
        menuActions.add(item);
    }

    private static void addMenuConsult(ArchListActionConfiguration anotacao, List<ItemMenuArch> menuActions) {
        if (anotacao != null && !anotacao.allowConsult()) return;
        final ItemMenuArch item = new ItemMenuArch(messageBundle("label.consultar"));
        item.setOrder(-2);
        item.setId(ActionCrudType.CONSULT.getId());
        item.setIcon("fa fa-search-plus");
        item.setAction("callConsult");
        item.setConsult(true);
        item.setDisabled(false);
        item.setRendered(true);
        menuActions.add(item);
    }

    private static void addMenuDelete(ArchListActionConfiguration anotacao, List<ItemMenuArch> menuActions) {
        if (anotacao != null && !anotacao.allowDelete()) return;
        final ItemMenuArch item = new ItemMenuArch(messageBundle("label.excluir"));
        item.setOrder(-1);
        item.setId(ActionCrudType.DELETE.getId());
        item.setIcon("fa fa-trash-o");
        item.setAction("callDelete");
        item.setDelete(true);
        item.setDisabled(false);
        item.setRendered(true);
        menuActions.add(item);
    }

    /**
     * getAnnotationsByType also returns repeated ArchDynamicShowDataAction annotations on the
     * class, and each becomes one entry. getMethods covers public methods, inherited ones
     * included, in no particular order, so direct-action entries follow that array's order.
     */
    private static <A extends IBaseListAction<?, ?>> void addMenusDynamicAction(A listaAction, List<ItemMenuArch> menuAcoes) {
        Arrays.stream(listaAction.getClass().
                getAnnotationsByType(ArchDynamicShowDataAction.class)).
                forEach(a -> menuAcoes.add(addMenusDynamicShowDataAction(a)));
        // Direct actions use the annotated method's name as their action, unlike show-data
        // entries, which all route through "callActionDynamic".
        Arrays.stream(listaAction.getClass().getMethods()).
                filter(m -> m.getAnnotation(ArchDynamicDirectAction.class) != null).
                forEach(m -> menuAcoes.add(addMenusDynamicDirectAction(m.getAnnotation(ArchDynamicDirectAction.class),
                        m.getName())));
    }

    /**
     * The label key is labelMenu when it is non-empty, otherwise title, and the chosen key is then
     * translated. For example, labelMenu "" with title "titulo.x" gives messageBundle("titulo.x").
     */
    private static ItemMenuArch addMenusDynamicShowDataAction(ArchDynamicShowDataAction annotation) {
        final ItemMenuArch item = new ItemMenuArch(
                messageBundle(annotation.labelMenu() != null && !annotation.labelMenu().isEmpty() ?
                        annotation.labelMenu() : annotation.title()));

        item.setOrder(annotation.order());
        item.setId(annotation.id());
        item.setIcon(annotation.icon());
        item.setAction("callActionDynamic");
        item.setDynamicWithData(true);
        item.setRendered(true);
        item.setDisabled(false);
        item.setElRendered(annotation.elRendered());
        item.setElDisabled(annotation.elDisabled());
        addInstanceEvaluateRenderedDisabled(item, annotation.evaluateRendered(), annotation.evaluateDisabled());
        return item;
    }

    /**
     * Same as the show-data builder except that the action is the annotated method's name and the
     * entry is flagged dynamicNoData.
     */
    private static ItemMenuArch addMenusDynamicDirectAction(ArchDynamicDirectAction annotation, String nameMethod) {
        final ItemMenuArch item = new ItemMenuArch(
                messageBundle(annotation.labelMenu() != null && !annotation.labelMenu().isEmpty() ?
                        annotation.labelMenu() : annotation.title()));

        item.setOrder(annotation.order());
        item.setId(annotation.id());
        item.setIcon(annotation.icon());
        item.setAction(nameMethod);
        item.setDynamicNoData(true);
        item.setRendered(true);
        item.setDisabled(false);
        item.setElRendered(annotation.elRendered());
        item.setElDisabled(annotation.elDisabled());
        addInstanceEvaluateRenderedDisabled(item, annotation.evaluateRendered(), annotation.evaluateDisabled());
        return item;
    }

    /**
     * Field-level counterpart of the class-level dynamic entries. Here both kinds take their
     * action from the annotation's methodName, not from a fixed dispatcher or a reflected method
     * name.
     */
    private static List<ItemMenuArch> listItemMenuFromAnnotationDataDetail(Field f) {
        List<ItemMenuArch> listMenu =
                Arrays.stream(f.getAnnotationsByType(ArchDynamicDetailShowDataAction.class)).map(a -> {
                    final ItemMenuArch item = new ItemMenuArch(
                            messageBundle(a.labelMenu() != null && !a.labelMenu().isEmpty() ?
                                    a.labelMenu() : a.title()));
                    item.setOrder(a.order());
                    item.setId(a.id());
                    item.setIcon(a.icon());
                    item.setAction(a.methodName());
                    item.setDynamicWithData(true);
                    item.setRendered(true);
                    item.setDisabled(false);
                    item.setElRendered(a.elRendered());
                    item.setElDisabled(a.elDisabled());
                    addInstanceEvaluateRenderedDisabled(item, a.evaluateRendered(), a.evaluateDisabled());
                    return item;
                }).collect(Collectors.toList());

        // Appends direct detail entries to the list collected above, so they always follow the
        // show-data entries.
        listMenu.addAll(Arrays.stream(f.getAnnotationsByType(ArchDynamicDetailDirectAction.class)).map(a -> {
            final ItemMenuArch item = new ItemMenuArch(
                    messageBundle(a.labelMenu() != null && !a.labelMenu().isEmpty() ? a.labelMenu() : a.title()));
            item.setOrder(a.order());
            item.setId(a.id());
            item.setIcon(a.icon());
            item.setAction(a.methodName());
            item.setDynamicNoData(true);
            item.setRendered(true);
            item.setDisabled(false);
            item.setElRendered(a.elRendered());
            item.setElDisabled(a.elDisabled());
            addInstanceEvaluateRenderedDisabled(item, a.evaluateRendered(), a.evaluateDisabled());
            return item;
        }).collect(Collectors.toList()));
        return listMenu;
    }

    /**
     * Accepts any object. Only its public methods annotated with ArchDynamicDownload produce
     * entries, one per method.
     */
    private static <T> void addMenusDynamicDownload(T listAction, List<ItemMenuArch> menuAcoes) {
        Arrays.stream(listAction.getClass().getMethods()).
                filter(m -> m.getAnnotation(ArchDynamicDownload.class) != null).
                forEach(m -> menuAcoes.add(addMenuDynamicDownload(m)));
    }

    /**
     * Called only for methods already filtered to carry ArchDynamicDownload, so the annotation
     * read here is never null.
     */
    private static ItemMenuArch addMenuDynamicDownload(Method m) {
        final ArchDynamicDownload archDynamicDownload = m.getAnnotation(ArchDynamicDownload.class);

        // Unlike the other builders, this one does not test labelMenu for null. An empty labelMenu
        // falls back to title before translation.
        final ItemMenuArch item = new ItemMenuArch(messageBundle(
                archDynamicDownload.labelMenu().isEmpty() ? archDynamicDownload.title() : archDynamicDownload.labelMenu()));

        item.setOrder(archDynamicDownload.order());
        item.setId(archDynamicDownload.id());
        item.setIcon(archDynamicDownload.icon());
        item.setAction(m.getName());
        // Flagged as a download, not a dynamic entry, so isDynamic returns false for it even
        // though it comes from a method annotation.
        item.setDownload(true);
        item.setRendered(true);
        item.setDisabled(false);
        item.setElRendered(archDynamicDownload.elRendered());
        item.setElDisabled(archDynamicDownload.elDisabled());
        addInstanceEvaluateRenderedDisabled(item,
                archDynamicDownload.evaluateRendered(),
                archDynamicDownload.evaluateDisabled());
        return item;
    }

    /**
     * An interface class means no predicate is wanted. A concrete class is built through its
     * no-argument constructor. Any failure, such as no such constructor, an inaccessible one, or a
     * null class argument throwing on isInterface, is passed to generate and leaves that predicate
     * null.
     */
    private static void addInstanceEvaluateRenderedDisabled(ItemMenuArch itemMenuArch,
                                                            Class<? extends Predicate> evaluationRendered,
                                                            Class<? extends Predicate> evaluationDisabled) {
        try {
            if (!evaluationRendered.isInterface())
                itemMenuArch.setEvaluationRendered(evaluationRendered.getDeclaredConstructor().newInstance());
        } catch (Exception ex) {
            generate(ex);
        }
        // A separate try block, so a failure building the rendered predicate does not stop the
        // disabled predicate from being built.
        try {
            if (!evaluationDisabled.isInterface())
                itemMenuArch.setEvaluationDisabled(evaluationDisabled.getDeclaredConstructor().newInstance());
        } catch (Exception ex) {
            generate(ex);
        }
    }
}
