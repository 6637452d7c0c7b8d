package com.pelredex.jpa.converter.br;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Conversor JPA de {@link Boolean} para a coluna de um caractere: "S" (sim) ou "N" (não).
 * Utilizado pelas entidades geradas nos atributos FieldType.BOOLEAN.
 */
@Converter
public class BooleanSNJpaConverter implements AttributeConverter<Boolean, String> {

	private static final String SIM = "S";
	private static final String NAO = "N";

	@Override
	public String convertToDatabaseColumn(final Boolean valor) {
		if (valor == null) {
			return null;
		}
		return valor ? SIM : NAO;
	}

	@Override
	public Boolean convertToEntityAttribute(final String valor) {
		return valor == null ? null : SIM.equals(valor);
	}
}
