package com.pelredex.report;

import ar.com.fdvs.dj.core.DynamicJasperHelper;
import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DJValueFormatter;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.ColumnBuilder;
import ar.com.fdvs.dj.domain.builders.FastReportBuilder;
import ar.com.fdvs.dj.domain.builders.StyleBuilder;
import ar.com.fdvs.dj.domain.constants.Border;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.constants.Page;
import ar.com.fdvs.dj.domain.constants.Transparency;
import ar.com.fdvs.dj.domain.constants.VerticalAlign;
import ar.com.fdvs.dj.domain.entities.columns.AbstractColumn;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

/**
 * Fluent wrapper over one FastReportBuilder that prints a list of beans as a PDF, one column per
 * field, with global footer totals. Every setter returns this so calls can be chained.
 */
public class ReportBuilder {

	private FastReportBuilder fastReportBuilder = new FastReportBuilder();

	/**
	 * Rows of the report, one bean per row. The column attributes are bean properties of them.
	 */
	private Collection<?> listData = new ArrayList<>();

	// Styles
	private Style styleColumnHeader;
	private Style styleGrandTotal;
	private Style styleDetail;

	/**
	 * Private, so instances come only from createInstance(). The defaults are those of
	 * ReportSubReportBuilder_old: A4 landscape, full page width, column names printed, detail split
	 * allowed and shaded odd rows.
	 */
	private ReportBuilder() {
		fastReportBuilder.setPrintBackgroundOnOddRows(true).setPrintColumnNames(true).setUseFullPageWidth(true)
				.setAllowDetailSplit(true);
		fastReportBuilder.setPageSizeAndOrientation(Page.Page_A4_Landscape());

		Style oddRowBackgroundStyle = new StyleBuilder(false, "defaultOddRowStyle")
				.setBackgroundColor(new Color(240, 240, 240, 128)).build();
		fastReportBuilder.setOddRowBackgroundStyle(oddRowBackgroundStyle);

		Font fontColumnHeader = new Font();
		fontColumnHeader.setBold(true);
		styleColumnHeader = new StyleBuilder(false).setFont(fontColumnHeader).build();
		styleColumnHeader.setTransparency(Transparency.OPAQUE);
		styleColumnHeader.setHorizontalAlign(HorizontalAlign.CENTER);
		styleColumnHeader.setBorder(Border.PEN_1_POINT());

		Font fontGrandTotal = new Font();
		fontGrandTotal.setBold(true);
		styleGrandTotal = new StyleBuilder(false).setFont(fontGrandTotal).build();
		styleGrandTotal.setHorizontalAlign(HorizontalAlign.CENTER);
		styleGrandTotal.setBorderBottom(Border.THIN());
		styleGrandTotal.setVerticalAlign(VerticalAlign.TOP);

		Font fontDetail = new Font();
		fontDetail.setFontSize(9f);
		styleDetail = new StyleBuilder(false).setFont(fontDetail).build();
		styleDetail.setHorizontalAlign(HorizontalAlign.CENTER);
	}

	public static ReportBuilder createInstance() {
		return new ReportBuilder();
	}

	public ReportBuilder setTitle(String title) {
		fastReportBuilder.setTitle(title);
		return this;
	}

	/**
	 * Printed under the title, for example the filters used in the search.
	 */
	public ReportBuilder setSubtitle(String subtitle) {
		fastReportBuilder.setSubtitle(subtitle);
		return this;
	}

	public ReportBuilder withListData(Collection<?> listData) {
		this.listData = listData;
		return this;
	}

	public ReportBuilder withPortraitOrientation() {
		fastReportBuilder.setPageSizeAndOrientation(Page.Page_A4_Portrait());
		return this;
	}

	public ReportBuilder withLandscapeOrientation() {
		fastReportBuilder.setPageSizeAndOrientation(Page.Page_A4_Landscape());
		return this;
	}

	/**
	 * Columns added so far, in the order they were added.
	 */
	public List<?> getColumns() {
		return fastReportBuilder.getColumns();
	}

	/**
	 * Adds a column for the bean property attribute. With the full page width the widths are
	 * proportions. The pattern and the alignment follow the type, as ReportUtils.format sets them.
	 * JasperReports applies a date pattern only to a java.util.Date, so a LocalDate or
	 * LocalDateTime column is declared as Date and exportPdf hands its values over as Date.
	 */
	public ReportBuilder addField(String title, String attribute, int width, Class<?> type) {
		AbstractColumn column = ColumnBuilder.getNew()
				.setTitle(title)
				.setColumnProperty(attribute, type == LocalDate.class || type == LocalDateTime.class ? Date.class : type)
				.setWidth(width)
				.setHeaderStyle(styleColumnHeader)
				.setStyle(styleDetail)
				.build();
		ReportUtils.format(type, column, styleColumnHeader, styleDetail);
		fastReportBuilder.addColumn(column);
		return this;
	}

	public ReportBuilder addGrandTotalLegend(String title) {
		fastReportBuilder.setGrandTotalLegend(title).setGrandTotalLegendStyle(styleGrandTotal);
		return this;
	}

	/**
	 * The column for attribute must already have been added, because findColumn returns null
	 * otherwise.
	 */
	public ReportBuilder addGlobalFooterVariable(String attribute, DJCalculation djCalculation) {
		// Sums get a right-aligned clone to line up with numeric columns. Other calculations use
		// the shared centered style.
		Style style = djCalculation == DJCalculation.SUM ? ReportUtils.cloneStyleRight(styleGrandTotal)
				: styleGrandTotal;
		fastReportBuilder.addGlobalFooterVariable(ReportUtils.findColumn(fastReportBuilder, attribute), djCalculation,
				style);
		return this;
	}

	/**
	 * Prints the title directly followed by the value, with no separator: title "Total - " and
	 * value 3 give "Total - 3".
	 */
	public ReportBuilder addGlobalFooterVariable(final String title, String attribute, DJCalculation djCalculation) {
		DJValueFormatter djValueFormatter = new DJValueFormatter() {
			@SuppressWarnings("rawtypes")
			public Object evaluate(Object value, Map fields, Map variables, Map parameters) {
				return title + value;
			}

			public String getClassName() {
				return String.class.getName();
			}
		};
		fastReportBuilder.addGlobalFooterVariable(ReportUtils.findColumn(fastReportBuilder, attribute), djCalculation,
				styleGrandTotal, djValueFormatter);
		return this;
	}

	/**
	 * Fills the report with the list data and gives it as a PDF download named fileName.pdf.
	 */
	public StreamedContent exportPdf(String fileName) throws JRException, IOException {
		JRDataSource dataSource = new JRBeanCollectionDataSource(listData) {
			@Override
			public Object getFieldValue(JRField field) throws JRException {
				Object value = super.getFieldValue(field);
				if (value instanceof LocalDate) {
					return Date.from(((LocalDate) value).atStartOfDay(ZoneId.systemDefault()).toInstant());
				} else if (value instanceof LocalDateTime) {
					return Date.from(((LocalDateTime) value).atZone(ZoneId.systemDefault()).toInstant());
				}
				return value;
			}
		};
		JasperPrint jasperPrint = DynamicJasperHelper.generateJasperPrint(fastReportBuilder.build(),
				new ClassicLayoutManager(), dataSource);
		byte[] pdf = JasperExportManager.exportReportToPdf(jasperPrint);
		return new DefaultStreamedContent(new ByteArrayInputStream(pdf), "application/pdf", fileName + ".pdf");
	}

}
