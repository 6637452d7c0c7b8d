/*
 * Enforces a class-level ArchValidExclusives rule: the combination of the named attributes must
 * not repeat among siblings or in the database. validationMultipleFields first recurses into
 * cascaded one-to-many children, validating each against its collection. Then, if the class
 * carries the annotation, it builds one attribute-to-value map. Related entities without an id
 * become null, and CPF/CNPJ-annotated values go through CaracterUtils.somenteNumero. That map is
 * used both to count matching siblings and as the database filter. A clash throws
 * ExclusiveException, whose text by default lists every attribute label.
 */
package com.pelredex.crud.util;

import com.pelredex.annotation.ArchValidCnpj;
import com.pelredex.annotation.ArchValidCnpjBase;
import com.pelredex.annotation.ArchValidCpf;
import com.pelredex.annotation.ArchValidCpfCnpj;
import com.pelredex.annotation.ArchValidExclusives;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.manager.IBaseManager;
import com.pelredex.exception.ExclusiveException;
import com.pelredex.jpa.param.MapParamValue;
import com.pelredex.jpa.param.MapParamValueBuilder;
import com.pelredex.jpa.util.JpaUtils;
import com.pelredex.util.CaracterUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Classe utilitária que valida se anotação {@link ArchValidExclusives} é válida.
 * 
 *
 */
public final class ExclusivesUtils {
    
    private ExclusivesUtils() {
    }

    @SuppressWarnings("hiding")
    public static <E extends IBaseEntity, M extends IBaseManager<?>> void validationMultipleFields(M manager, E entidade) {
	ExclusivesUtils.validationMultipleFields(manager, entidade, null);
    }

    @SuppressWarnings("hiding")
    public static <E extends IBaseEntity, M extends IBaseManager<?>> void validationMultipleFields(M manager, E entidade,
	    Collection<?> listaMemoria) {
	// Children are validated before the annotation lookup, so they are checked even when the
	// parent class has no ArchValidExclusives.
	verificationRecursiveExclusives(manager, entidade);
	ArchValidExclusives exclusivos = entidade.getClass().getAnnotation(ArchValidExclusives.class);
	if (exclusivos == null) {
	    return;
	}
	MapParamValue mapParamValue = getMapFieldAndValue(entidade, exclusivos);
	verifyMemory(entidade, listaMemoria, exclusivos, mapParamValue);
	verifyExistsDataBase(manager, entidade, exclusivos, mapParamValue);
    }

    private static <E extends IBaseEntity> MapParamValue getMapFieldAndValue(E entidade,
	    ArchValidExclusives exclusivos) {
	MapParamValueBuilder mapParamValueBuilder = MapParamValueBuilder.newInstance();
	for (String atributo : exclusivos.attributes()) {
	    Object value = ReflectionUtils.getValueByName(entidade, atributo);
	    if (value instanceof IBaseEntity) {
		// A related entity that has no id yet is stored as null, so the comparison never uses an
		// unsaved object.
		if (((IBaseEntity) value).getId() == null) {
		    value = null;
		}
	    }
	    value = removeMasks(entidade, atributo, value);
	    mapParamValueBuilder.add(atributo, value);
	}
	return mapParamValueBuilder.build();
    }

    @SuppressWarnings("unchecked")
    private static <E extends IBaseEntity, M extends IBaseManager<?>> void verifyExistsDataBase(M manager, E entidade,
	    ArchValidExclusives exclusivos, MapParamValue mapParamValue) {
	// Obtendo a lista com os dados obtidos do banco
	Collection<IBaseEntity> lista = manager.searchAllFilter(entidade.getClass(),
		mapParamValue);
	for (Object item : lista) {
	    IBaseEntity entity = (IBaseEntity) item;
	    // Any row other than this entity is a clash, and every row is a clash when the entity's id
	    // is null.
	    if (entity != null
		    && (entidade.getId() == null || entity.getId().longValue() != entidade.getId().longValue())) {
		messageErro(exclusivos);
	    }
	}
    }

    private static <E extends IBaseEntity> void verifyMemory(E entidade, Collection<?> listaMemoria,
	    ArchValidExclusives exclusivos, MapParamValue mapParamValue) {
	if (listaMemoria == null) {
	    return;
	}
	int quantidadeOcorrencias = 0;
	for (Object item : listaMemoria) {
	    // Avaliar o resultado do item da coleção atual
	    if (isContabiliza(entidade, mapParamValue, item)) {
		quantidadeOcorrencias++;
	    }
	}
	// The entity sits in its own sibling list, so a count of one is only itself.
	if (quantidadeOcorrencias > 1) {
	    messageErro(exclusivos);
	}

    }

    private static <E extends IBaseEntity> boolean isContabiliza(E entidade,
	    Map<String, Object> atributosConteudos, Object item) {
	// An empty attribute map never counts, since the flag starts false and the loop does not run.
	boolean contabiliza = atributosConteudos.size() > 0;
	for (String atributo : atributosConteudos.keySet()) {
	    // The item's value is unmasked as the filter's was, so CPF/CNPJ values compare alike.
	    Object conteudoAtributoItem = removeMasks(item, atributo, ReflectionUtils.getValueByName(item, atributo));
	    // A null filter value on an attribute whose type is an IBaseEntity is skipped, so it
	    // matches any sibling. For example, with {nome:"A", pai:null}, every sibling named "A"
	    // counts whatever its pai is.
	    if (atributosConteudos.get(atributo) == null) {
		Field field = ReflectionUtils.getField(entidade.getClass(), atributo, true);
		if (IBaseEntity.class.isAssignableFrom(field.getType())) {
		    // Entidade relacionada sem id não entra na comparação
		    continue;
		}
	    }
	    // A null value of a non-entity type, or any unequal value, makes the item not count.
	    if (atributosConteudos.get(atributo) == null
		    || !atributosConteudos.get(atributo).equals(conteudoAtributoItem)) {
		// Nunca contabiliza porque um dos campos não corresponde ao
		// valor atual
		contabiliza = false;
		break;
	    }
	}
	return contabiliza;
    }

    @SuppressWarnings({ "unchecked", "unused" })
    private static <E extends IBaseEntity, M extends IBaseManager<?>> void verificationRecursiveExclusives(M manager,
	    E entidade) {
	for (Field field : entidade.getClass().getDeclaredFields()) {
	    if (JpaUtils.collectionOneToManyWithCascadeAllOrCascadeMerge(entidade, field)) {
		// Obtendo valor atribut / coluna investigada
		Collection<?> listaDetalhe = (Collection<?>) ReflectionUtils.getValueByField(entidade, field);
		if (listaDetalhe == null) {
		    continue;
		}
		for (Object item : listaDetalhe) {
		    // Verificar se item é uma entidade válida
		    if (item instanceof ICrudEntity) {
			IBaseEntity entidadeAtual = (IBaseEntity) item;
			// Each child is compared against the whole collection that contains it.
			validationMultipleFields(manager, entidadeAtual, listaDetalhe);
		    }
		}
	    }
	}
    }

    private static void messageErro(ArchValidExclusives anotacaoExclusivos) {
	if (!"message.validacaoExclusivos".equals(anotacaoExclusivos.message())) {
	    throw new ExclusiveException(BundleUtils.messageBundle(anotacaoExclusivos.message()));
	}

	// For attributes {"codigo","tipo"}, this yields the label.codigo text, then ", ", then the
	// label.tipo text, then a space, then the default message text.
	String mensagemExclusivos = Arrays.stream(anotacaoExclusivos.attributes())
		.map(s -> BundleUtils.messageBundle("label.".concat(s)))
		.collect(Collectors.joining(", "))
		.concat(" ")
		.concat(BundleUtils.messageBundle("message.validacaoExclusivos"));

	throw new ExclusiveException(mensagemExclusivos);
    }

    private static Object removeMasks(Object entity, String attribute, Object value) {
	Object newValue = value;
	if (newValue == null) {
	    return newValue;
	}
	Field field = ReflectionUtils.getField(entity, attribute, true);
	if ((field.getAnnotation(ArchValidCnpj.class) != null) || (field.getAnnotation(ArchValidCpf.class) != null)
		|| (field.getAnnotation(ArchValidCnpjBase.class) != null)
		|| field.getAnnotation(ArchValidCpfCnpj.class) != null) {
	    // Only CPF/CNPJ-annotated attributes are normalized. The same rule is applied to the
	    // filter values and to the sibling values so that the two compare alike.
	    newValue = CaracterUtils.somenteNumero(newValue.toString());
	}
	return newValue;
    }

}
