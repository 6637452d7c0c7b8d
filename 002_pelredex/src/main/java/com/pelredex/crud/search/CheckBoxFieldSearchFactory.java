/*
 * Collects checkbox search filters declared with ArchSearchFieldCheckbox and adds one FieldSearch
 * per declaration to a map the caller owns. It scans four places in order: the entity's declared
 * fields, the entity class, the entity's package, and then the action class. In each place a
 * declaration can appear on its own or nested inside an ArchSearchTab. Every source goes through
 * addSearchFieldCheckBox, which builds a Boolean equality filter and stores it under the id from
 * GenerateIdFieldSearch.createId. The map is the only shared state, so scan order decides which
 * entry remains when an id repeats.
 */
package com.pelredex.crud.search;

import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.annotation.ArchSearchTab;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.action.IBaseListAction;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * localiza todos os atributos que estão anotados com {@link ArchSearchFieldCheckbox}
 */
final class CheckBoxFieldSearchFactory {

    private CheckBoxFieldSearchFactory() {
    }

    /**
     * método principal que invoca os demais para localizar qualquer anotacao {@link ArchSearchFieldCheckbox}
     */
    static void createFieldSearch(final Class<?> clazzAction, final Class<?> clazzEntity, final Map<String, FieldSearch> mapFieldSearch) {
        // The action class is scanned last. If createId returns an id already in the map, Map.put
        // replaces the entity's entry with the action's. clazzEntity is dereferenced by all three
        // entity scans, so only clazzAction may be null.
        createFromFields(clazzEntity, mapFieldSearch);
        createFromClass(clazzEntity, mapFieldSearch);
        createFromPackage(clazzEntity, mapFieldSearch);
        if (clazzAction != null) {
            createFromClass(clazzAction, mapFieldSearch);
        }
    }

    /**
     * localiza todos os atributos que estão anotados com {@link ArchSearchFieldCheckbox} na action ou no package da classe Entity
     */
    private static void createFromPackage(final Class<?> classActionEntity, final Map<String, FieldSearch> mapFieldSearch) {
        final Class<?> classEntity;
        // A list action (one implementing IBaseListAction) is replaced by the class
        // ReflectionUtils.getGenericClass returns for index 0, and that class is used for
        // filtering and id generation.
        if (IBaseListAction.class.isAssignableFrom(classActionEntity)) {
            classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
        } else {
            classEntity = classActionEntity;
        }
        // Annotations are read from the package of the class passed in. Untabbed ones get a null
        // tab, which later maps to the "label.principal" tab at order 0.
        createFromPackage(null, classActionEntity.getPackage().getAnnotationsByType(ArchSearchFieldCheckbox.class), classEntity, mapFieldSearch);
        for (final ArchSearchTab tab : classActionEntity.getPackage().getAnnotationsByType(ArchSearchTab.class)) {
            createFromPackage(tab, tab.searchFieldCheckboxes(), classEntity, mapFieldSearch);
        }
    }

    private static void createFromPackage(final ArchSearchTab tab, final ArchSearchFieldCheckbox[] pesquisaCheckboxes, final Class<?> classActionEntity,
            final Map<String, FieldSearch> mapFieldSearch) {
        for (final ArchSearchFieldCheckbox anotacao : pesquisaCheckboxes) {
            // A clazzEntity of void.class acts as a wildcard for every entity in the package. Any
            // other value must equal the resolved entity exactly, so scanning Person keeps
            // declarations naming Person or void.class and drops those naming Order.
            if (anotacao.clazzEntity() == void.class || anotacao.clazzEntity() == classActionEntity) {
                addSearchFieldCheckBox(tab, classActionEntity, anotacao, mapFieldSearch);
            }
        }
    }

    /**
     * localiza todos os atributos que estão anotados com {@link ArchSearchFieldCheckbox} na action ou na classe Entity
     */
    private static void createFromClass(final Class<?> classActionEntity, final Map<String, FieldSearch> mapFieldSearch) {
        // Unlike the package scan, class-level declarations are not filtered by clazzEntity, so
        // every one found on the class is added.
        createFromClass(null, classActionEntity.getAnnotationsByType(ArchSearchFieldCheckbox.class), classActionEntity, mapFieldSearch);
        for (final ArchSearchTab tab : classActionEntity.getAnnotationsByType(ArchSearchTab.class)) {
            createFromClass(tab, tab.searchFieldCheckboxes(), classActionEntity, mapFieldSearch);
        }
    }

    private static void createFromClass(final ArchSearchTab tab, final ArchSearchFieldCheckbox[] searchFieldCheckboxes, final Class<?> classActionEntity,
            final Map<String, FieldSearch> mapFieldSearch) {
        for (final ArchSearchFieldCheckbox searchFieldCheckbox : searchFieldCheckboxes) {
            addSearchFieldCheckBox(tab, classActionEntity, searchFieldCheckbox, mapFieldSearch);
        }
    }

    private static void createFromFields(final Class<?> clazzEntity, final Map<String, FieldSearch> mapFieldSearch) {
        // getDeclaredFields returns only fields declared on this class, not inherited ones. The
        // field's own name is unused, because the filter's attribute comes from the annotation.
        for (final Field field : clazzEntity.getDeclaredFields()) {
            final ArchSearchFieldCheckbox[] camposPesquisaCheckboxes = field.getAnnotationsByType(ArchSearchFieldCheckbox.class);
            for (final ArchSearchFieldCheckbox searchFieldCheckbox : camposPesquisaCheckboxes) {
                addSearchFieldCheckBox(null, clazzEntity, searchFieldCheckbox, mapFieldSearch);
            }
            final ArchSearchTab[] tabs = field.getAnnotationsByType(ArchSearchTab.class);
            for (final ArchSearchTab tab : tabs) {
                for (final ArchSearchFieldCheckbox searchFieldCheckbox : tab.searchFieldCheckboxes()) {
                    addSearchFieldCheckBox(tab, clazzEntity, searchFieldCheckbox, mapFieldSearch);
                }
            }
        }
    }

    private static void addSearchFieldCheckBox(final ArchSearchTab tab, final Class<?> clazzEntity, final ArchSearchFieldCheckbox anotacao,
            final Map<String, FieldSearch> mapFieldSearch) {
        final String descricao = BundleUtils.messageBundle(anotacao.label());
        // The null fourth argument gives the id generator no attribute name; it still receives the
        // map being filled.
        final String id = GenerateIdFieldSearch.createId(clazzEntity, anotacao.annotationType(), anotacao.id(), null, mapFieldSearch);
        // Tabbed entries take the tab's name and order; untabbed ones use "label.principal" and 0.
        mapFieldSearch.put(id, FieldSearch.createInstance()
                .withAnnotation(ArchSearchFieldCheckbox.class)
                .withClearValueByAction()
                .withClassAttribute(Boolean.class)
                .withType(FieldType.BOOLEAN)
                .withId(id)
                .withAttribute(anotacao.attribute())
                .withDescription(descricao)
                .withCondition(ConditionSearchType.EQUAL)
                .withHide(anotacao.hide())
                .withWhere(anotacao.whereJpa())
                .withLine(anotacao.row())
                .withColumn(anotacao.column())
                .withSpan(anotacao.span())
                .withTabName(tab == null ? "label.principal" : tab.name())
                .withTabOrder(tab == null ? 0 : tab.order()));
    }
}
