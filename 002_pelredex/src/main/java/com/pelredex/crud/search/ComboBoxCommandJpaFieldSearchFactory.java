/*
 * Collects combobox search filters declared with ArchSearchFieldComboboxCommandJpa and adds them
 * to the caller's map. It scans the entity's declared fields, the entity class, the entity's
 * package and then the action class, in that order. For each declaration it instantiates a class
 * and calls the getter named by attributeItems to load the items. Entries are keyed by the
 * annotation's id as written, with no generated id. Repeated ids therefore overwrite each other,
 * and the action class, scanned last, has the final say.
 */
package com.pelredex.crud.search;

import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa;
import com.pelredex.annotation.ArchSearchTab;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.action.IBaseListAction;
import com.pelredex.type.FieldType;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

class ComboBoxCommandJpaFieldSearchFactory {

    static void createFieldSearch(final Class<?> classAction, final Class<?> classEntity, final Map<String, FieldSearch> mapFieldSearch) {
        createFromFields(classEntity, mapFieldSearch);
        createFromClass(classEntity, mapFieldSearch);
        createFromPackage(classEntity, mapFieldSearch);
        if (classAction != null) {
            createFromClass(classAction, mapFieldSearch);
        }
    }

    private static void createFromPackage(final Class<?> classActionEntity, final Map<String, FieldSearch> mapFieldSearch) {
        final Class<?> classEntity;
        // A list action is replaced by the class ReflectionUtils.getGenericClass gives for index
        // 0. That class is both the filter target and, through addSearchFieldComboboxCommandJpa,
        // the class instantiated to load the items.
        if (IBaseListAction.class.isAssignableFrom(classActionEntity)) {
            classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
        } else {
            classEntity = classActionEntity;
        }
        createFromPackage(null, classActionEntity.getPackage().getAnnotationsByType(ArchSearchFieldComboboxCommandJpa.class), classEntity, mapFieldSearch);
        for (final ArchSearchTab tab : classActionEntity.getPackage().getAnnotationsByType(ArchSearchTab.class)) {
            createFromPackage(tab, tab.searchFieldComboboxCommandJpas(), classEntity, mapFieldSearch);
        }
    }

    private static void createFromPackage(final ArchSearchTab tab, final ArchSearchFieldComboboxCommandJpa[] annotationsByType, final Class<?> classActionEntity,
            final Map<String, FieldSearch> mapFieldSearch) {
        for (final ArchSearchFieldComboboxCommandJpa anotacao : annotationsByType) {
            // void.class in clazzEntity accepts the declaration for any entity; any other value
            // must equal the resolved entity exactly.
            if (anotacao.clazzEntity() == void.class || anotacao.clazzEntity() == classActionEntity) {
                addSearchFieldComboboxCommandJpa(tab, classActionEntity, anotacao, mapFieldSearch);
            }
        }
    }

    private static void createFromClass(final Class<?> classActionEntity, final Map<String, FieldSearch> mapFieldSearch) {
        // Class-level scans do not accept the void.class wildcard. A declaration is kept only when
        // clazzEntity names this very class, so on an action class it must name the action, not
        // its entity.
        Arrays.stream(classActionEntity.getAnnotationsByType(ArchSearchFieldComboboxCommandJpa.class))
                .filter(a -> a.clazzEntity() == classActionEntity)
                .forEach(a -> addSearchFieldComboboxCommandJpa(null, classActionEntity, a, mapFieldSearch));
        for (final ArchSearchTab tab : classActionEntity.getAnnotationsByType(ArchSearchTab.class)) {
            Arrays.stream(tab.searchFieldComboboxCommandJpas())
                    .filter(a -> a.clazzEntity() == classActionEntity)
                    .forEach(a -> addSearchFieldComboboxCommandJpa(tab, classActionEntity, a, mapFieldSearch));
        }
    }

    private static void createFromFields(final Class<?> clazzActionEntity, final Map<String, FieldSearch> mapFieldSearch) {
        for (final Field field : clazzActionEntity.getDeclaredFields()) {
            final ArchSearchFieldComboboxCommandJpa[] searchFieldComboboxes = field.getAnnotationsByType(ArchSearchFieldComboboxCommandJpa.class);
            for (final ArchSearchFieldComboboxCommandJpa searchFieldCombobox : searchFieldComboboxes) {
                // Field-level declarations are added without any clazzEntity filter, and the field
                // only hosts the annotation.
                addSearchFieldComboboxCommandJpa(null, clazzActionEntity, searchFieldCombobox, mapFieldSearch);
            }
            final ArchSearchTab[] searchTabs = field.getAnnotationsByType(ArchSearchTab.class);
            for (final ArchSearchTab searchTab : searchTabs) {
                for (final ArchSearchFieldComboboxCommandJpa searchFieldCombobox : searchTab.searchFieldComboboxCommandJpas()) {
                    addSearchFieldComboboxCommandJpa(searchTab, clazzActionEntity, searchFieldCombobox, mapFieldSearch);
                }
            }
        }
    }

    private static void addSearchFieldComboboxCommandJpa(final ArchSearchTab tab, final Class<?> clazzEntity, final ArchSearchFieldComboboxCommandJpa anotacao,
            final Map<String, FieldSearch> mapFieldSearch) {
        try {
            // Whatever class arrives here is instantiated through its no-argument constructor: the
            // entity for the field and package scans, or the action for the action-class scan.
            final Object entidadeParcial = clazzEntity.newInstance();
            final String descricao = BundleUtils.messageBundle(anotacao.label());
            final Method campoItems = ReflectionUtils.getGetter(entidadeParcial, anotacao.attributeItems());
            // A missing getter is raised as a RuntimeException, which the catch below also
            // absorbs.
            if (campoItems == null) {
                throw new RuntimeException("Não localizado o atributo " + anotacao.attributeItems() + " em " + entidadeParcial.getClass().getSimpleName());
            }
            // The getter's result must be a Collection; otherwise the cast throws and this
            // declaration adds nothing.
            final Collection<?> itemsCombobox = (Collection<?>) campoItems.invoke(entidadeParcial);

            // No attribute or condition is set here. attributeCommandJpa becomes the combobox
            // value attribute, and the visible-condition flag is fixed to false.
            mapFieldSearch.put(anotacao.id(), FieldSearch.createInstance()
                    .withAnnotation(ArchSearchFieldComboboxCommandJpa.class)
                    .withClearValueByAction()
                    .withType(FieldType.TIPO)
                    .withId(anotacao.id())
                    .withDescription(descricao)
                    .withVisibleCondition(false)
                    .withHide(anotacao.hide())
                    .comItemsCombobox(itemsCombobox)
                    .comAtributoShowCombobox(anotacao.attributeShow())
                    .comAtributoValueCombobox(anotacao.attributeCommandJpa())
                    .withLine(anotacao.row())
                    .withColumn(anotacao.column())
                    .withSpan(anotacao.span())
                    .withTabName(tab == null ? "label.principal" : tab.name())
                    .withTabOrder(tab == null ? 0 : tab.order()));
        } catch (Exception ex) {
            // Every failure, from instantiation to the cast, is printed and swallowed. That
            // declaration produces no entry and the remaining scans continue.
            ex.printStackTrace();
        }
    }

}
