/*
 * Collects combobox search filters declared with ArchSearchFieldCombobox and adds them to the
 * caller's map. It scans the entity's declared fields, the entity class, the entity's package and
 * then the action class. Field scans pass the annotated field directly. Class and package scans go
 * through createFromArray, which keeps only declarations naming the scanned class and finds the
 * field by the annotation's attribute. addSearchFieldCombobox loads the items from a new entity
 * instance, derives the attribute and id, and stores an equality filter; its failures propagate as
 * RuntimeException and stop the scan.
 */
package com.pelredex.crud.search;

import com.pelredex.annotation.ArchSearchFieldCombobox;
import com.pelredex.annotation.ArchSearchTab;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.action.IBaseListAction;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * localiza todos os atributos que estão anotados com {@link ArchSearchFieldCombobox}
 */
final class ComboBoxFieldSearchFactory {

    private ComboBoxFieldSearchFactory() {
    }

    /**
     * método principal que invoca os demais para localizar qualquer anotacao {@link ArchSearchFieldCombobox}
     */
    static void createFieldSearch(final Class<?> clazzAction, final Class<?> clazzEntity, final Map<String, FieldSearch> mapFieldSearch) {
        // The action class is scanned last, so when createId returns an id already in the map, its
        // entry replaces the earlier one.
        createFromFields(clazzEntity, mapFieldSearch);
        createFromClass(clazzEntity, mapFieldSearch);
        createFromPackage(clazzEntity, mapFieldSearch);
        if (clazzAction != null) {
            createFromClass(clazzAction, mapFieldSearch);
        }
    }

    /**
     * localiza todos os atributos que estão anotados com {@link ArchSearchFieldCombobox} na action ou no package da classe Entity
     */
    private static void createFromPackage(final Class<?> classActionEntity, final Map<String, FieldSearch> mapFieldSearch) {
        final Class<?> classEntity;
        // A list action is narrowed to the class ReflectionUtils.getGenericClass returns for index
        // 0.
        if (IBaseListAction.class.isAssignableFrom(classActionEntity)) {
            classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
        } else {
            classEntity = classActionEntity;
        }
        // Untabbed declarations come from the given class's package, while tab declarations below
        // come from the resolved entity's package. Both are then filtered against the resolved
        // entity.
        createFromArray(null, classEntity, classActionEntity.getPackage().getAnnotationsByType(ArchSearchFieldCombobox.class), mapFieldSearch);
        final ArchSearchTab[] searchTabs = classEntity.getPackage().getAnnotationsByType(ArchSearchTab.class);
        for (final ArchSearchTab tab : searchTabs) {
            createFromArray(tab, classEntity, tab.searchFieldComboboxes(), mapFieldSearch);
        }
    }

    /**
     * localiza todos os atributos que estão anotados com {@link ArchSearchFieldCombobox} na action ou na classe Entity
     */
    private static void createFromClass(final Class<?> classActionEntity, final Map<String, FieldSearch> mapFieldSearch) {
        createFromArray(null, classActionEntity, classActionEntity.getAnnotationsByType(ArchSearchFieldCombobox.class), mapFieldSearch);
        for (final ArchSearchTab tab : classActionEntity.getAnnotationsByType(ArchSearchTab.class)) {
            createFromArray(tab, classActionEntity, tab.searchFieldComboboxes(), mapFieldSearch);
        }
    }

    private static void createFromFields(final Class<?> clazzActionEntity, final Map<String, FieldSearch> mapFieldSearch) {
        for (final Field field : clazzActionEntity.getDeclaredFields()) {
            final ArchSearchFieldCombobox[] searchFieldComboboxes = field.getAnnotationsByType(ArchSearchFieldCombobox.class);
            for (final ArchSearchFieldCombobox searchFieldCombobox : searchFieldComboboxes) {
                // Field-level declarations bypass the clazzEntity filter and carry the annotated
                // field, whose name is the fallback attribute.
                addSearchFieldCombobox(null, clazzActionEntity, searchFieldCombobox, field, mapFieldSearch);
            }
            final ArchSearchTab[] searchTabs = field.getAnnotationsByType(ArchSearchTab.class);
            for (final ArchSearchTab searchTab : searchTabs) {
                for (final ArchSearchFieldCombobox searchFieldCombobox : searchTab.searchFieldComboboxes()) {
                    addSearchFieldCombobox(searchTab, clazzActionEntity, searchFieldCombobox, field, mapFieldSearch);
                }
            }
        }
    }

    private static void createFromArray(final ArchSearchTab tab, final Class<?> classActionEntity, final ArchSearchFieldCombobox[] searchFieldComboboxes,
            final Map<String, FieldSearch> mapFieldSearch) {
        // The void.class wildcard is not honoured here. A declaration survives only when
        // clazzEntity equals the class passed in, so package declarations left as void.class are
        // dropped.
        Arrays.stream(searchFieldComboboxes).filter(a -> a.clazzEntity() == classActionEntity).forEach(a -> {
            // The field is looked up by the annotation's attribute on this class. Its type later
            // becomes the filter's attribute class.
            final Field field = ReflectionUtils.getField(classActionEntity, a.attribute(), true);
            addSearchFieldCombobox(tab, classActionEntity, a, field, mapFieldSearch);
        });
    }

    private static void addSearchFieldCombobox(final ArchSearchTab tab, final Class<?> classActionEntity, final ArchSearchFieldCombobox anotacao, final Field field,
            final Map<String, FieldSearch> mapFieldSearch) {
        final Class<?> classEntity;
        // The class is resolved again because the action-class scan passes the action itself,
        // while the items must come from the entity.
        if (IBaseListAction.class.isAssignableFrom(classActionEntity)) {
            classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
        } else {
            classEntity = classActionEntity;
        }
        final Object entidadeParcial;
        try {
            // newInstance needs an accessible no-argument constructor. Any failure becomes a
            // RuntimeException naming the class and the attributeItems property.
            entidadeParcial = classEntity.newInstance();
        } catch (final Exception ex) {
            throw new RuntimeException("Erro ao instanciar " + classEntity.getSimpleName() + " para recuperar o atributo " + anotacao.attributeItems());
        }
        final Method campoItems = ReflectionUtils.getGetter(entidadeParcial, anotacao.attributeItems());
        if (campoItems == null) {
            throw new RuntimeException("Não localizado o atributo " + anotacao.attributeItems() + " em " + entidadeParcial.getClass().getSimpleName());
        }
        final Collection<?> itemsCombobox;
        try {
            // The result is cast to Collection; a wrong type throws ClassCastException, which this
            // catch does not handle.
            itemsCombobox = (Collection<?>) campoItems.invoke(entidadeParcial);
        } catch (IllegalAccessException | InvocationTargetException ex) {
            throw new RuntimeException("Erro ao carregar lista de itens do atributo " + anotacao.attributeItems() + " em " + entidadeParcial.getClass().getSimpleName());
        }
        final String descricao = BundleUtils.messageBundle(anotacao.label());
        // An empty attribute falls back to the field's name. For example, a field named status
        // annotated with attribute "" yields attribute status, and that name is also passed to
        // createId.
        final String atributo = anotacao.attribute().isEmpty() ? field.getName() : anotacao.attribute();
        final String id = GenerateIdFieldSearch.createId(classActionEntity, anotacao.annotationType(), anotacao.id(), atributo, mapFieldSearch);
        // Each entry is an EQUAL filter of type TIPO whose attribute class is the field's declared
        // type. Untabbed entries go to "label.principal" at order 0, and the first-item label is
        // resolved through the message bundle like the main label.
        mapFieldSearch.put(id, FieldSearch.createInstance()
                .withAnnotation(ArchSearchFieldCombobox.class)
                .withClearValueByAction()
                .withClassAttribute(field.getType())
                .withType(FieldType.TIPO)
                .withId(id)
                .withAttribute(atributo)
                .withDescription(descricao)
                .withCondition(ConditionSearchType.EQUAL)
                .withVisibleCondition(anotacao.visibleCondition())
                .withHide(anotacao.hide())
                .comItemsCombobox(itemsCombobox)
                .comAtributoShowCombobox(anotacao.attributeShow())
                .withLine(anotacao.row())
                .withColumn(anotacao.column())
                .withSpan(anotacao.span())
                .withTabName(tab == null ? "label.principal" : tab.name())
                .withTabOrder(tab == null ? 0 : tab.order())
                .withLabelFirstItem(BundleUtils.messageBundle(anotacao.labelFirstItem()))
                .withVisibleFirstItem(anotacao.visibleFirstItem())
        );
    }

}
