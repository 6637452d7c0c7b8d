package com.pelredex.jpa.converter;

import java.sql.Timestamp;
import java.time.LocalDateTime;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Conversor JPA de {@link LocalDateTime} para a coluna do tipo data e hora ({@link Timestamp}).
 * Utilizado pelas entidades geradas nos atributos FieldType.DATA_HORA.
 */
@Converter
public class LocalDateTimeJpaConverter implements AttributeConverter<LocalDateTime, Timestamp> {

	@Override
	public Timestamp convertToDatabaseColumn(final LocalDateTime localDateTime) {
		return localDateTime == null ? null : Timestamp.valueOf(localDateTime);
	}

	@Override
	public LocalDateTime convertToEntityAttribute(final Timestamp timestamp) {
		return timestamp == null ? null : timestamp.toLocalDateTime();
	}
}
