/*
 * Static helpers shared by the report builders: finding a column by its bound property, copying a
 * style with a new horizontal alignment, and applying a type-based pattern and alignment to an
 * existing column.
 */
package com.pelredex.report;

import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.DynamicReportBuilder;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.entities.columns.AbstractColumn;
import ar.com.fdvs.dj.domain.entities.columns.SimpleColumn;

import com.pelredex.util.LogUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.Date;

public class ReportUtils {

	/**
	 * Constructores privados para evitar que sea llamada la clase, los metodos como estaticos
	 */
	private ReportUtils() {
	}
	
	/**
	 * Returns the first column whose property name equals attribute, or null if none matches.
	 * Every column is cast to SimpleColumn, so a column of another kind raises ClassCastException.
	 */
	public static AbstractColumn findColumn(DynamicReportBuilder dynamicReportBuilder, String attribute) {
		return (AbstractColumn) dynamicReportBuilder.getColumns().stream()
        		.filter(column -> ((SimpleColumn) column).getColumnProperty().getProperty().equals(attribute))
        		.findFirst()
        		.orElse(null);
	}
	
	/**
	 * Returns a right-aligned copy and leaves the shared style as it was. If cloning fails, the
	 * failure is logged and the original style itself is returned, with its own alignment.
	 */
	public static Style cloneStyleRight(Style style) {
		Style styleRight;
		try {
			styleRight = (Style) style.clone();
			styleRight.setHorizontalAlign(HorizontalAlign.RIGHT);
		} catch (CloneNotSupportedException ex) {
			LogUtils.generate(ex);
			styleRight = style;
		}
		return styleRight;
	}
	
	/**
	 * Works like cloneStyleRight but centers the copy instead.
	 */
	public static Style cloneStyleCenter(Style style) {
		Style styleCenter;
		try {
			styleCenter = (Style) style.clone();
			styleCenter.setHorizontalAlign(HorizontalAlign.CENTER);
		} catch (CloneNotSupportedException ex) {
			LogUtils.generate(ex);
			styleCenter = style;
		}
		return styleCenter;
	}
	
    /**
     * Runs the same type checks as the builder's addColumn, testing integral types before Number.
     * Here dates also get centered clones. LocalDateTime and YearMonth columns get only a pattern,
     * month and year for YearMonth, and keep whatever styles the column already has.
     */
    public static void format(Class<?> type, AbstractColumn abstractColumn, Style styleColumnHeader, Style styleDetail) {
        if (Long.class.isAssignableFrom(type) || Integer.class.isAssignableFrom(type)) {
        	abstractColumn.setPattern("0");
        	abstractColumn.setHeaderStyle(cloneStyleRight(styleColumnHeader));
        	abstractColumn.setStyle(cloneStyleRight(styleDetail));
		} else if (Number.class.isAssignableFrom(type)) {
        	abstractColumn.setPattern("#,##0.00");
        	abstractColumn.setHeaderStyle(cloneStyleRight(styleColumnHeader));
        	abstractColumn.setStyle(cloneStyleRight(styleDetail));
		} else if (Date.class.isAssignableFrom(type) || LocalDate.class.isAssignableFrom(type)) {
			abstractColumn.setPattern("dd/MM/yyyy");
        	abstractColumn.setHeaderStyle(cloneStyleCenter(styleColumnHeader));
        	abstractColumn.setStyle(cloneStyleCenter(styleDetail));
		} else if (LocalDateTime.class.isAssignableFrom(type)) {
			abstractColumn.setPattern("dd/MM/yyyy HH:mm");
		} else if (YearMonth.class.isAssignableFrom(type)) {
			abstractColumn.setPattern("MM/yyyy");
		}
    }

}
