package com.pelredex.apt.generate;

import com.pelredex.type.FieldType;
import com.pelredex.util.CaracterUtils;

/**
 * <p>
 * Campo de um formulário gerado a partir da anotação JArchField: guarda o que os geradores
 * (entidade, package-info, bundle e páginas) leem do campo, e escreve o componente JSF de entrada
 * do campo na página de dados.
 * </p>
 */
public class FieldForm {

	private final String atributo;
	private final String campoTabela;
	private final String descricao;
	private final FieldType tipo;
	private final boolean addView;
	private final int tamanho;
	private final int rowSearch;
	private final int columnSearch;
	private final int spanSearch;
	private final int rowDataXhtml;
	private final int columnDataXhtml;
	private final boolean obrigatorio;
	private final boolean grid;
	private final boolean pesquisa;

	public FieldForm(final String atributo, final String campoTabela, final String descricao, final FieldType tipo,
			final boolean addView, final int tamanho, final int rowSearch, final int columnSearch, final int spanSearch,
			final int rowDataXhtml, final int columnDataXhtml, final boolean obrigatorio, final boolean grid,
			final boolean pesquisa) {
		this.atributo = atributo;
		this.campoTabela = campoTabela;
		this.descricao = descricao;
		this.tipo = tipo;
		this.addView = addView;
		this.tamanho = tamanho;
		this.rowSearch = rowSearch;
		this.columnSearch = columnSearch;
		this.spanSearch = spanSearch;
		this.rowDataXhtml = rowDataXhtml;
		this.columnDataXhtml = columnDataXhtml;
		this.obrigatorio = obrigatorio;
		this.grid = grid;
		this.pesquisa = pesquisa;
	}

	public String getAtributo() {
		return atributo;
	}

	/**
	 * @return Atributo com a primeira letra maiúscula, ex: "status" retorna "Status".
	 */
	public String getAtributoPrimeiroLetraMaiusculo() {
		return CaracterUtils.firstCaracterUpperCase(atributo);
	}

	public String getCampoTabela() {
		return campoTabela;
	}

	public String getDescricao() {
		return descricao;
	}

	public FieldType getTipo() {
		return tipo;
	}

	public boolean isAddView() {
		return addView;
	}

	public int getTamanho() {
		return tamanho;
	}

	public int getRowSearch() {
		return rowSearch;
	}

	public int getColumnSearch() {
		return columnSearch;
	}

	public int getSpanSearch() {
		return spanSearch;
	}

	public int getRownDataXhtml() {
		return rowDataXhtml;
	}

	public int getColumnDataXhtml() {
		return columnDataXhtml;
	}

	public boolean isObrigatorio() {
		return obrigatorio;
	}

	public boolean isGrid() {
		return grid;
	}

	public boolean isPesquisa() {
		return pesquisa;
	}

	/**
	 * @return Chave do bundle do campo, ex: "label.status".
	 */
	public String getBundleCodigoJava() {
		return "label." + atributo;
	}

	/**
	 * @return Expressão da página de dados que lê a chave do bundle, ex: "#{e:bundle('label.status')}".
	 */
	public String getBundleJsf() {
		return "#{e:bundle('" + getBundleCodigoJava() + "')}";
	}

	/**
	 * Método que gera o id JSF do componente do campo, o mesmo que {@link #getTagXhtml} escreve.
	 * O nome do mestre é limpo dos caracteres especiais, então o nome original e o nome limpo geram
	 * o mesmo id.
	 *
	 * @param nameMaster Nome do mestre.
	 * @param dataDetail Nome do dataDetail do campo ("" para campos do mestre).
	 * @return Id do componente, ex: "status_Cliente" ou "status_Cliente_dataDetailItem".
	 */
	public String getGenerateId(final String nameMaster, final String dataDetail) {
		final String nameMasterSemCaracterEspecial = CaracterUtils
				.somenteLetraOuNumero(CaracterUtils.removeCaracteresEspeciais(nameMaster).replace(" ", ""));
		return atributo + "_" + nameMasterSemCaracterEspecial
				+ (dataDetail == null || dataDetail.isEmpty() ? "" : "_" + dataDetail);
	}

	/**
	 * Método que gera o componente de entrada do campo na página de dados, conforme o tipo do campo.
	 *
	 * @param master Campo do mestre (true) ou de um detalhe/sub-detalhe (false).
	 * @param nameAction Nome EL da action de dados, ex: "dadosClienteAction".
	 * @param nameMasterNoSpecialChars Nome do mestre sem caracteres especiais.
	 * @param dataDetail Nome do dataDetail do campo, ex: "dataDetailItem" ("" para o mestre).
	 * @param entity Entidade do campo na action, "entity" ou "dataDetailItem.entity".
	 * @param tabs Identação da linha do componente.
	 * @return Código do componente terminado em quebra de linha.
	 */
	public String getTagXhtml(final boolean master, final String nameAction, final String nameMasterNoSpecialChars,
			final String dataDetail, final String entity, final String tabs) {

		final String value = "#{" + nameAction + "." + entity + "." + atributo + "}";

		final String required;
		if (!obrigatorio) {
			required = "false";
		} else if (master) {
			required = "true";
		} else {
			required = "#{" + nameAction + "." + dataDetail + ".required}";
		}

		final String disabled = master ? "#{" + nameAction + ".blockedMaster}"
				: "#{" + nameAction + ".blockedMaster or " + nameAction + "." + dataDetail + ".blockedDetail}";

		final String atributos = "id=\"" + getGenerateId(nameMasterNoSpecialChars, dataDetail) + "\" value=\"" + value
				+ "\" label=\"" + getBundleJsf() + "\" required=\"" + required + "\" disabled=\"" + disabled + "\"";

		final int tamanhoColuna = tipo.getSizeColumnDatabase();
		final String maxlength = tamanhoColuna > 0 ? " maxlength=\"" + tamanhoColuna + "\"" : "";

		switch (tipo) {
		case MEMO:
			return "<a:inputTextarea " + atributos + maxlength + " rows=\"4\"/>\n";
		case DATA:
			return calendar(atributos, tabs, "localDate", "dd/MM/yyyy");
		case DATA_HORA:
			return calendar(atributos, tabs, "localDateTime", "dd/MM/yyyy HH:mm");
		case COMPETENCIA:
			return "<a:inputMask " + atributos + " mask=\"999999\"/>\n";
		case NUMERO:
		case QUANTIDADE:
		case SEQUENCIAL:
			return "<a:inputNumber " + atributos + " decimalPlaces=\"0\" thousandSeparator=\"\"/>\n";
		case VALOR:
		case TAXA:
		case PERCENTUAL:
			return "<a:inputNumber " + atributos
					+ " decimalPlaces=\"2\" decimalSeparator=\",\" thousandSeparator=\".\"/>\n";
		case BOOLEAN:
			return "<a:selectBooleanCheckbox id=\"" + getGenerateId(nameMasterNoSpecialChars, dataDetail)
					+ "\" value=\"" + value + "\" disabled=\"" + disabled + "\"/>\n";
		case TIPO:
			return "<a:selectOneMenu " + atributos + ">\n"
					+ tabs + "\t\t<f:selectItem itemLabel=\"\" noSelectionOption=\"true\"/>\n"
					+ tabs + "\t\t<f:selectItems value=\"#{" + nameAction + "." + entity + "." + atributo
					+ "s}\" var=\"item\" itemLabel=\"#{item.descricao}\" itemValue=\"#{item}\"/>\n"
					+ tabs + "\t</a:selectOneMenu>\n";
		case CPF:
		case CNPJ:
		case CNPJ_BASE:
		case CEP:
			return "<a:inputMask " + atributos + " mask=\"" + CaracterUtils.replicate("9", tamanhoColuna) + "\"/>\n";
		case ENTIDADE:
			// the entity is chosen through the filter-select action of its class, e.g. "#{clienteFilterSelectAction}"
			return "<e:lookup id=\"" + getGenerateId(nameMasterNoSpecialChars, dataDetail) + "\" value=\"" + value
					+ "\" actionFilterSelect=\"#{" + atributo + "FilterSelectAction}\" title=\"" + getBundleJsf()
					+ "\" disabled=\"" + disabled + "\"/>\n";
		case BINARIO:
			return "<a:fileUpload id=\"" + getGenerateId(nameMasterNoSpecialChars, dataDetail) + "\" value=\"" + value
					+ "\" mode=\"simple\" disabled=\"" + disabled + "\"/>\n";
		default:
			return "<a:inputText " + atributos + maxlength + "/>\n";
		}
	}

	/**
	 * Calendário com o conversor do tipo java.time do atributo.
	 */
	private String calendar(final String atributos, final String tabs, final String type, final String pattern) {
		return "<a:calendar " + atributos + " pattern=\"" + pattern + "\">\n"
				+ tabs + "\t\t<f:convertDateTime type=\"" + type + "\" pattern=\"" + pattern + "\"/>\n"
				+ tabs + "\t</a:calendar>\n";
	}
}
