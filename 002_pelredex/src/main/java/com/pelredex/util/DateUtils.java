package com.pelredex.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * Conversoes de datas.
 */
public final class DateUtils {

	private DateUtils() {
		super();
	}

	/**
	 * Converte a data para LocalDate no fuso padrao (tambem java.sql.Date).
	 *
	 * @param date data
	 * @return dia
	 */
	public static LocalDate toLocalDate(Date date) {
		return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/**
	 * Inicio do dia da data (00:00:00).
	 *
	 * @param date data
	 * @return data e hora
	 */
	public static LocalDateTime toLocalDateTimeStartOfDay(Date date) {
		return toLocalDate(date).atStartOfDay();
	}

	/**
	 * Fim do dia da data (23:59:59).
	 *
	 * @param date data
	 * @return data e hora
	 */
	public static LocalDateTime toLocalDateTimeEndOfDay(Date date) {
		return toLocalDate(date).atTime(LocalTime.of(23, 59, 59));
	}

}
