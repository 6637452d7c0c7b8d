/*
 * Collects a subreport definition in a DynamicJasper FastReportBuilder and prepares three shared
 * styles up front: one for column headers, one for detail cells and one for grand-total footers. A
 * caller gets an instance from createInstance, adds columns, then adds footer variables, adjusts
 * layout or fonts, and calls build to wrap the finished DynamicReport in a ReportSubReport. Footer
 * variables find their column by property name among the columns already added, so columns must
 * come before the footers that refer to them. Every setter returns this so calls can be chained.
 */
package com.pelredex.report;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJValueFormatter;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.ColumnBuilder;
import ar.com.fdvs.dj.domain.builders.ColumnBuilderException;
import ar.com.fdvs.dj.domain.builders.FastReportBuilder;
import ar.com.fdvs.dj.domain.builders.StyleBuilder;
import ar.com.fdvs.dj.domain.constants.Border;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.constants.Page;
import ar.com.fdvs.dj.domain.constants.Transparency;
import ar.com.fdvs.dj.domain.constants.VerticalAlign;

import com.pelredex.bundle.BundleUtils;

import java.awt.Color;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Map;

import javax.persistence.metamodel.SingularAttribute;

public class ReportSubReportBuilder_old {
	
	/**
	 * Receives every column, footer variable and layout setting, and build turns its current state
	 * into the report.
	 */
	private FastReportBuilder fastReportBuilder = new FastReportBuilder();

	// Fonts
	private Font fontColumnHeader;
	private Font fontGrandTotal;
	private Font fontDetail;

	// Styles
	private Style styleColumnHeader;
	private Style styleGrandTotal;
	private Style styleDetail;

	/**
	 * Private, so createInstance is the only way in. It sets defaults that the public setters can
	 * override later: shaded odd rows, printed column names, full page width, detail rows that may
	 * split across pages, and A4 landscape.
	 */
	private ReportSubReportBuilder_old() {
		fastReportBuilder.setPrintBackgroundOnOddRows(true).setPrintColumnNames(true).setUseFullPageWidth(true)
				.setAllowDetailSplit(true);
		fastReportBuilder.setPageSizeAndOrientation(Page.Page_A4_Landscape());

		// Light gray with alpha 128, so the odd-row shading is half transparent.
		Style oddRowBackgroundStyle = new StyleBuilder(false, "defaultOddRowStyle")
				.setBackgroundColor(new Color(240, 240, 240, 128)).build();
		fastReportBuilder.setOddRowBackgroundStyle(oddRowBackgroundStyle);

		// fonts
		fontColumnHeader = new Font();
		// Header cells are bold, opaque, centered and boxed by a one-point border.
		fontColumnHeader.setBold(true);
		styleColumnHeader = new StyleBuilder(false).setFont(fontColumnHeader).build();
		styleColumnHeader.setTransparency(Transparency.OPAQUE);
		styleColumnHeader.setHorizontalAlign(HorizontalAlign.CENTER);
		styleColumnHeader.setBorder(Border.PEN_1_POINT());

		// Footer totals are bold, centered, top-aligned and underlined by a thin bottom border.
		fontGrandTotal = new Font();
		fontGrandTotal.setBold(true);
		styleGrandTotal = new StyleBuilder(false).setFont(fontGrandTotal).build();
		styleGrandTotal.setHorizontalAlign(HorizontalAlign.CENTER);
		styleGrandTotal.setBorderBottom(Border.THIN());
		styleGrandTotal.setVerticalAlign(VerticalAlign.TOP);

		// Detail cells use 9-point text and are centered unless addColumn swaps in a right-aligned
		// clone.
		fontDetail = new Font();
		fontDetail.setFontSize(9f);
		styleDetail = new StyleBuilder(false).setFont(fontDetail).build();
		styleDetail.setHorizontalAlign(HorizontalAlign.CENTER);

	}

	public static ReportSubReportBuilder_old createInstance() {
		return new ReportSubReportBuilder_old();
	}

	public ReportSubReportBuilder_old setUseFullPageWidth(boolean useFullwidth) {
		fastReportBuilder.setUseFullPageWidth(useFullwidth);
		return this;
	}
	
	public ReportSubReportBuilder_old setPrintBackgroundOnOddRows(boolean printBackgroundOnOddRows) {
		fastReportBuilder.setPrintBackgroundOnOddRows(printBackgroundOnOddRows);
		return this;
	}
	public ReportSubReportBuilder_old setPrintColumnNames(boolean printColumnNames) {
		fastReportBuilder.setPrintColumnNames(printColumnNames);
		return this;
	}
	public ReportSubReportBuilder_old setAllowDetailSplit(boolean split) {
		fastReportBuilder.setAllowDetailSplit(split);
		return this;
	}
	
	/**
	 * Takes the column title from the message bundle under the key "label." plus the attribute
	 * name, so an attribute named price uses label.price. The column is bound to that name and to
	 * the attribute's Java type.
	 */
	public ReportSubReportBuilder_old addColumn(SingularAttribute<?, ?> singularAttribute, Integer width)
			throws ColumnBuilderException, ClassNotFoundException {
		return addColumn(BundleUtils.messageBundle("label." + singularAttribute.getName()), 
				singularAttribute.getName(), singularAttribute.getJavaType(), width);
	}

	/**
	 * Builds a column bound to the given property and picks a display pattern from its type.
	 * Integral values print as plain digits, other numbers with grouping and two decimals, dates
	 * as day/month/year, and date-times with hours and minutes. Any other type keeps the shared
	 * centered styles and gets no pattern.
	 */
	public ReportSubReportBuilder_old addColumn(String title, String attribute, Class<?> type, Integer width)
			throws ColumnBuilderException, ClassNotFoundException {
		ColumnBuilder columnBuilder = ColumnBuilder.getNew()
				.setTitle(title)
				.setColumnProperty(attribute, type)
				.setWidth(width)
				.setHeaderStyle(styleColumnHeader)
				.setStyle(styleDetail);
		
		// Integer and Long are checked before Number because both are Numbers; in the other order
		// 42 would print as 42.00. Numeric headers and cells get right-aligned clones, so the
		// shared centered styles stay unchanged for the other columns.
		if (Long.class.isAssignableFrom(type) || Integer.class.isAssignableFrom(type)) {
            columnBuilder.setPattern("0");
            columnBuilder.setHeaderStyle(ReportUtils.cloneStyleRight(styleColumnHeader));
            columnBuilder.setStyle(ReportUtils.cloneStyleRight(styleDetail));
		} else if (Number.class.isAssignableFrom(type)) {
            // For example, 1234.5 prints as 1,234.50.
            columnBuilder.setPattern("#,##0.00");
            columnBuilder.setHeaderStyle(ReportUtils.cloneStyleRight(styleColumnHeader));
            columnBuilder.setStyle(ReportUtils.cloneStyleRight(styleDetail));
		} else if (Date.class.isAssignableFrom(type) || LocalDate.class.isAssignableFrom(type)) {
			columnBuilder.setPattern("dd/MM/yyyy");
		} else if (LocalDateTime.class.isAssignableFrom(type)) {
			columnBuilder.setPattern("dd/MM/yyyy HH:mm");
		}
		
		fastReportBuilder.addColumn(columnBuilder.build());
		
		return this;
	}
	
	/**
	 * Sets the grand-total legend text and draws it with the shared total style.
	 */
	public ReportSubReportBuilder_old addGrandTotalLegend(String title) {
		fastReportBuilder.setGrandTotalLegend(title).setGrandTotalLegendStyle(styleGrandTotal);
		return this;
	}

	/**
	 * The bundle label goes through the three-argument overload, so it becomes text placed in
	 * front of the computed value.
	 */
	public ReportSubReportBuilder_old addGrandFooterVariable(SingularAttribute<?, ?> singularAttribute, DJCalculation djCalculation) {
		return addGrandFooterVariable(BundleUtils.messageBundle("label." + singularAttribute.getName()), 
				singularAttribute.getName(), djCalculation);
	}
	
	/**
	 * Adds a footer calculation under the column whose property equals attribute. Sums get a
	 * right-aligned clone of the total style to line up with numeric cells, while other
	 * calculations share the centered total style.
	 */
	public ReportSubReportBuilder_old addGrandFooterVariable(String attribute, DJCalculation djCalculation) {
		Style style = null;
		if (djCalculation == DJCalculation.SUM) {
			style = ReportUtils.cloneStyleRight(styleGrandTotal);
		} else {
			style = styleGrandTotal;
		}
		fastReportBuilder.addGlobalFooterVariable(
				ReportUtils.findColumn(fastReportBuilder, attribute)
				, djCalculation
				, style);
		return this;
	}
	
	/**
	 * The formatter turns the footer value into text with title in front, so a title of "Total: "
	 * and a sum of 150 shows as "Total: 150". getClassName reports String to match what evaluate
	 * returns.
	 */
	public ReportSubReportBuilder_old addGrandFooterVariable(final String title, String attribute, DJCalculation djCalculation) {
		DJValueFormatter djValueFormatter = new DJValueFormatter() {
			@SuppressWarnings("rawtypes")
			public Object evaluate(Object value, Map fields, Map variables, Map parameters) {
				return title + value;
			}

			public String getClassName() {
				return String.class.getName();
			}
		};
		fastReportBuilder.addGlobalFooterVariable(
				ReportUtils.findColumn(fastReportBuilder, attribute)
				, djCalculation
				, styleGrandTotal
				, djValueFormatter);
		return this;
	}
	
	public ReportSubReportBuilder_old withMargins(Integer top, Integer bottom, Integer left, Integer right) {
		fastReportBuilder.setMargins(top, bottom, left, right);
		return this;
	}

	/**
	 * Each call builds from the builder's current state and returns a new ReportSubReport holding
	 * the result.
	 */
	public ReportSubReport build() {
		ReportSubReport reportSubReport = new ReportSubReport();
		reportSubReport.setDynamicReport(fastReportBuilder.build());
		return reportSubReport;
	}

	/**
	 * Replaces the header style's font. The size, bold, italic and underline setters that follow
	 * change whichever Font the style holds at that point, and fontColumnHeader keeps pointing to
	 * the first one.
	 */
	public ReportSubReportBuilder_old withColumnHeaderFont(Font font) {
		styleColumnHeader.setFont(font);
		return this;
	}
	
	public ReportSubReportBuilder_old withColumnHeaderFontSize(float size) {
		styleColumnHeader.getFont().setFontSize(size);
		return this;
	}
	public ReportSubReportBuilder_old withColumnHeaderFontBold(boolean bold) {
		styleColumnHeader.getFont().setBold(bold);
		return this;
	}
	public ReportSubReportBuilder_old withColumnHeaderFontItalic(boolean italic) {
		styleColumnHeader.getFont().setItalic(italic);
		return this;
	}
	public ReportSubReportBuilder_old withColumnHeaderFontUnderline(boolean underline) {
		styleColumnHeader.getFont().setUnderline(underline);
		return this;
	}

	/**
	 * Works the same way for detail cells: a new Font replaces the one built in the constructor,
	 * and the setters that follow edit the style's current font.
	 */
	public ReportSubReportBuilder_old withDetailFont(Font font) {
		styleDetail.setFont(font);
		return this;
	}
	public ReportSubReportBuilder_old withDetailFontSize(float size) {
		styleDetail.getFont().setFontSize(size);
		return this;
	}
	public ReportSubReportBuilder_old withDetailFontBold(boolean bold) {
		styleDetail.getFont().setBold(bold);
		return this;
	}
	public ReportSubReportBuilder_old withDetailFontItalic(boolean italic) {
		styleDetail.getFont().setItalic(italic);
		return this;
	}
	public ReportSubReportBuilder_old withDetailFontUnderline(boolean underline) {
		styleDetail.getFont().setUnderline(underline);
		return this;
	}
	
	/**
	 * Works the same way for the grand-total style, which the footer variables and the legend use.
	 */
	public ReportSubReportBuilder_old withGrandTotalFont(Font font) {
		styleGrandTotal.setFont(font);
		return this;
	}
	public ReportSubReportBuilder_old withGrandTotalFontSize(float size) {
		styleGrandTotal.getFont().setFontSize(size);
		return this;
	}
	public ReportSubReportBuilder_old withGrandTotalFontBold(boolean bold) {
		styleGrandTotal.getFont().setBold(bold);
		return this;
	}
	public ReportSubReportBuilder_old withGrandTotalFontItalic(boolean italic) {
		styleGrandTotal.getFont().setItalic(italic);
		return this;
	}
	public ReportSubReportBuilder_old withGrandTotalFontUnderline(boolean underline) {
		styleGrandTotal.getFont().setUnderline(underline);
		return this;
	}

}
