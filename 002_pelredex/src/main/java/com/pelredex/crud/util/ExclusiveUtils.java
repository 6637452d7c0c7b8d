/*
 * Rejects an entity when a field marked with ArchValidExclusive holds a value that is already in
 * use, either by another row of the same entity class in the database or by a sibling in an
 * in-memory collection. validationUniqueField walks the entity's declared fields. For a
 * one-to-many collection with cascade all or merge, it validates each ICrudEntity child against
 * that collection. For each marked field it checks the value against memory first and then the
 * database. Any clash ends in an ExclusiveException whose text is resolved through BundleUtils.
 */
package com.pelredex.crud.util;

import com.pelredex.annotation.ArchValidCnpj;
import com.pelredex.annotation.ArchValidCnpjBase;
import com.pelredex.annotation.ArchValidCpf;
import com.pelredex.annotation.ArchValidCpfCnpj;
import com.pelredex.annotation.ArchValidExclusive;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.manager.IBaseManager;
import com.pelredex.exception.ExclusiveException;
import com.pelredex.jpa.param.MapParamValueBuilder;
import com.pelredex.jpa.util.JpaUtils;
import com.pelredex.util.CaracterUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * 
 * Classe utilitária para validar se campos foram marcados com
 * {@link ArchValidExclusive}.
 * 
 *
 */
public class ExclusiveUtils {

    private ExclusiveUtils() {
    }

    @SuppressWarnings("hiding")
    public static <E extends IBaseEntity, M extends IBaseManager<?>> void validationUniqueField(M manager, E entity) {
	// Top-level call: with no sibling list, only the database check applies to this entity's own
	// fields.
	ExclusiveUtils.validationUniqueField(manager, entity, null);
    }

    @SuppressWarnings({ "hiding" })
    public static <E extends IBaseEntity, M extends IBaseManager<?>> void validationUniqueField(M manager, E entity,
	    Collection<?> listaMemoria) {
	try {
	    // getDeclaredFields returns only the fields of the concrete class, so marked fields
	    // inherited from a superclass are not checked here.
	    for (Field field : entity.getClass().getDeclaredFields()) {
		// Collections are descended into before the annotation check, so a field can be both
		// recursed into and checked itself.
		if (Collection.class.isAssignableFrom(field.getType())) {
		    verifyRecursive(manager, entity, field);
		}
		ArchValidExclusive annotation = field.getAnnotation(ArchValidExclusive.class);
		if (annotation != null) {
		    Object conteudoAtributo = ReflectionUtils.getValueByField(entity, field);
		    verifyMemory(listaMemoria, field, annotation, conteudoAtributo);
		    validExistsDataBase(manager, entity, field, annotation, conteudoAtributo);
		}
	    }
	} catch (SecurityException ex) {
	    // A SecurityException from reflective access is rethrown as ExclusiveException with the
	    // cause's message appended.
	    throw new ExclusiveException("ERRO VALIDAÇÃO CAMPO: " + ex.getMessage());
	}
    }

    /**
     * Always throws and never returns. A message key other than the default is resolved and thrown
     * as is. Otherwise the text is the field label and the default message joined by a space. The
     * label key is "label.<fieldName>" unless the annotation supplies a non-empty label.
     */
    private static void messageErro(ArchValidExclusive anotacaoExclusivo, Field field) {
	if (!anotacaoExclusivo.message().equals("message.validacaoExclusivo")) {
	    throw new ExclusiveException(BundleUtils.messageBundle(anotacaoExclusivo.message()));
	}

	String labelAtributo = "label." + field.getName();
	if (anotacaoExclusivo.label() != null && !anotacaoExclusivo.label().isEmpty()) {
	    labelAtributo = anotacaoExclusivo.label();
	}

	String mensagemExclusivo = BundleUtils.messageBundle(labelAtributo) + " "
		+ BundleUtils.messageBundle("message.validacaoExclusivo");
	throw new ExclusiveException(mensagemExclusivo);

    }

    private static Object removeMasks(Object entidade, String attribute, Object value) {
	if (value == null) {
	    return value;
	}
	Field field = ReflectionUtils.getField(entidade, attribute, false);
	if ((field.getAnnotation(ArchValidCnpj.class) != null) || (field.getAnnotation(ArchValidCpf.class) != null)
		|| (field.getAnnotation(ArchValidCnpjBase.class) != null)
		|| field.getAnnotation(ArchValidCpfCnpj.class) != null) {
	    // Only fields carrying one of the four CPF/CNPJ annotations have their value replaced by
	    // CaracterUtils.somenteNumero of its string form. Other values pass through unchanged.
	    return CaracterUtils.somenteNumero(value.toString());
	}
	return value;
    }

    private static <E extends IBaseEntity, M extends IBaseManager<?>> void validExistsDataBase(M manager, E entity,
	    Field field, ArchValidExclusive annotation, Object conteudoAtributo) {
	Object conteudo = removeMasks(entity, field.getName(), conteudoAtributo);
	// Fetches every entity of the same class whose field equals the normalized value, honoring the
	// annotation's case-sensitivity flag.
	Collection<?> lista = manager.searchAllFilter(entity.getClass(),
		MapParamValueBuilder.newInstance().add(field.getName(), conteudo).build(),
		annotation.caseSensitive());
	for (Object item : lista) {
	    Long id = (Long) ReflectionUtils.getValueByName(item, "id");
	    // A hit counts as a clash unless it is this very entity. For example, entity id 5 matching
	    // row id 5 passes, while a match with row id 7 fails. A new entity with a null id fails on
	    // any hit.
	    if (item != null && (entity.getId() == null || id.longValue() != entity.getId().longValue())) {
		messageErro(annotation, field);
	    }
	}
    }

    private static void verifyMemory(Collection<?> listMemory, Field field, ArchValidExclusive anotacaoExclusivo,
	    Object conteudoAtributo) {
	if (listMemory != null) {
	    int quantidadeOcorrencias = 0;
	    for (Object item : listMemory) {
		Object conteudoAtributoItem = ReflectionUtils.getValueByField(item, field);
		// A sibling without a value is no repetition.
		if (conteudoAtributoItem != null && conteudoAtributoItem.equals(conteudoAtributo)) {
		    quantidadeOcorrencias++;
		}
	    }
	    // The list holds the entity itself, so one match is expected. With three children where
	    // two share "X", each of those two counts 2 and fails.
	    if (quantidadeOcorrencias > 1) {
		messageErro(anotacaoExclusivo, field);
	    }
	}
    }

    @SuppressWarnings({ "unchecked" })
    private static <E extends IBaseEntity, M extends IBaseManager<?>> boolean verifyRecursive(M manager, E entity,
	    Field field) {
	// Only collections that JpaUtils reports as one-to-many with cascade all or merge are
	// validated as children.
	if (JpaUtils.collectionOneToManyWithCascadeAllOrCascadeMerge(entity, field)) {
	    // Obtendo valor atribut / coluna investigada
	    Collection<?> listaDetalhe = (Collection<?>) ReflectionUtils.getValueByField(entity, field);
	    if (listaDetalhe == null) {
		return true;
	    }

	    for (Object item : listaDetalhe) {
		// Verificar se item é uma entidade válida
		if (item instanceof ICrudEntity) {
		    IBaseEntity entidadeAtual = (IBaseEntity) item;
		    // Each child is checked with the whole collection as its memory list, which compares
		    // it against every sibling and against itself.
		    validationUniqueField(manager, entidadeAtual, listaDetalhe);
		}
	    }
	}
	return false;
    }

}
