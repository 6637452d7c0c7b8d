package com.pelredex.jpa.converter;

import java.sql.Date;
import java.time.LocalDate;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Conversor JPA de {@link LocalDate} para a coluna do tipo data ({@link Date}).
 * Utilizado pelas entidades geradas nos atributos FieldType.DATA.
 */
@Converter
public class LocalDateJpaConverter implements AttributeConverter<LocalDate, Date> {

	@Override
	public Date convertToDatabaseColumn(final LocalDate localDate) {
		return localDate == null ? null : Date.valueOf(localDate);
	}

	@Override
	public LocalDate convertToEntityAttribute(final Date date) {
		return date == null ? null : date.toLocalDate();
	}
}
