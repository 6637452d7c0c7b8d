/*
 * Holds one search filter: its type, attribute, condition, value, form layout and tab. It is built
 * fluently, with createInstance followed by with... calls that each return the same object.
 * getValue normalizes the stored value by type. conteudoAdicionado decides whether the filter is
 * filled in enough to join a query, and conteudoTratadoComoParametroJpaql converts the value into
 * what is bound as the JPQL parameter named by getParametroJpaql. Free-form whereJpa conditions
 * keep their extra named parameters in valueWhereJpa.
 */
package com.pelredex.crud.search;

import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.annotation.ArchSearchFieldCombobox;
import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa;
import com.pelredex.annotation.ArchWhereJpa;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.util.CaracterUtils;
import com.pelredex.util.DateUtils;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class FieldSearch implements Serializable {

	private Class<?> anotacao;
	private String id;
	private FieldType tipo;
	private String atributo;
	private String whereJpa;
	private String descricao;
	private ConditionSearchType condicao;
	private Object conteudo;
	private boolean oculto;
	private boolean disabled;
	private boolean showCondition;
	private String atributoShowCombobox;
	private String atributoValueCombobox;
	private Collection<?> itemsCombobox;
	private Integer linha;
	private Integer coluna;
	private Class<?> classeAtributo;
	private Integer span;
	/**
	 * Defaults to the bundle key label.principal, the same key FieldSearchFactory uses when no
	 * ArchSearchTab applies.
	 */
	private String tabName = "label.principal";
	private int tabOrder;
	private boolean ativo = true;
	private String toolTip;
	/**
	 * Resolved through BundleUtils once per instance, when the object is constructed.
	 */
	private String labelFirstItem = BundleUtils.messageBundle("label.todos");
	private boolean visibleFirstItem = true;
	/**
	 * Extra named parameters for whereJpa, keyed by parameter name. Each instance gets its own
	 * map, which is changed through addParamValueWhereJpa and removeParamValueWhereJpa and handed
	 * out as is by getValueWhereJpa.
	 */
	private Map<String, Object> valueWhereJpa = new HashMap<String, Object>();
	private boolean clearValueByAction;

	/**
	 * Private, so instances come only from createInstance.
	 */
	private FieldSearch() {
	}

	public static FieldSearch createInstance() {
		return new FieldSearch();
	}

	public Class<?> getAnotacao() {
		return anotacao;
	}

	public FieldType getTipo() {
		return tipo;
	}

	public String getAtributo() {
		return atributo;
	}

	public String getWhereJpa() {
		// Never returns null, so callers can call isEmpty directly;
		// conteudoTratadoComoParametroJpaql relies on that for its CONTAINS branch.
		return whereJpa == null ? "" : whereJpa;
	}

	public String getDescricao() {
		return descricao;
	}

	public ConditionSearchType getCondicao() {
		return condicao;
	}

	public void setCondicao(ConditionSearchType condicao) {
		this.condicao = condicao;
	}

	@Deprecated
	public Object getConteudo() {
		return valueCorrect(conteudo);
	}

	public Object getValue() {
		return valueCorrect(conteudo);
	}

	/**
	 * Null values, ArchWhereJpa values and collections pass through unchanged. Otherwise integer
	 * types become Long and decimal types become BigDecimal by parsing toString, so "42" on NUMERO
	 * gives 42L and "1.5" on VALOR gives BigDecimal 1.5. Text that is not numeric throws
	 * NumberFormatException.
	 */
	private Object valueCorrect(Object conteudo) {
		if (conteudo == null){
			return conteudo;
		}
		if (anotacao == ArchWhereJpa.class) {
			return conteudo;
		} else if (conteudoEhColecao()) {
			return conteudo;
		} else if (tipoNumerosInteiros()) {
			return Long.valueOf(conteudo.toString());
		} else if (tipoNumerosDecimais()) {
			return new BigDecimal(conteudo.toString());
		}
		return conteudo;
	}

	@Deprecated
	public void setConteudo(Object conteudo) {
		this.conteudo = conteudo;
	}

	public void setValue(Object conteudo) {
		this.conteudo = conteudo;
	}

	public boolean isOculto() {
		return oculto;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public boolean isShowCondition() {
		return showCondition;
	}

	public Integer getLinha() {
		return linha;
	}

	public Integer getColuna() {
		return coluna;
	}

	public String getId() {
		return id;
	}

	public Integer getSpan() {
		return span;
	}

	public String getTabName() {
		return tabName;
	}

	public int getTabOrder() {
		return tabOrder;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public String getLabelFirstItem() {
		return labelFirstItem;
	}

	public boolean isVisibleFirstItem() {
		return visibleFirstItem;
	}

	public String getToolTip() {
		return toolTip;
	}

	public String getParametroJpaql() {
		// A JPQL parameter name cannot contain dots, so an id of "cliente.nome" becomes
		// "cliente_nome". This throws NullPointerException if no id was set.
		return id.replace(".", "_");
	}

	public Class<?> getClassAttribute() {
		return classeAtributo;
	}

	public Map<String, Object> getValueWhereJpa() {
		return valueWhereJpa;
	}
	
	public boolean isClearValueByAction() {
		return clearValueByAction;
	}

	public boolean tipoCep() {
		return tipo != null && tipo.equals(FieldType.CEP);
	}

	public boolean tipoCnpj() {
		return tipo != null && tipo.equals(FieldType.CNPJ);
	}

	public boolean tipoCnpjBase() {
		return tipo != null && tipo.equals(FieldType.CNPJ_BASE);
	}

	public boolean tipoCpfCnpj() {
		return tipo != null && tipo.equals(FieldType.CPFCNPJ);
	}

	public boolean tipoCodigo() {
		return tipo != null && tipo.equals(FieldType.CODIGO);
	}

	public boolean tipoCompetencia() {
		return tipo != null && tipo.equals(FieldType.COMPETENCIA);
	}

	public boolean tipoCpf() {
		return tipo != null && tipo.equals(FieldType.CPF);
	}

	/**
	 * The constant is compared first, so a null tipo yields false without a separate null check.
	 */
	public boolean tipoDatas() {
		return FieldType.DATA.equals(tipo) || FieldType.DATA_HORA.equals(tipo);
	}

	public boolean tipoTextoLivre() {
		return tipo != null && (tipo.equals(FieldType.DESCRICAO) || tipo.equals(FieldType.GENERICO) || tipo.equals(FieldType.NOME));
	}
	
	public boolean tipoTextoLivreCurto() {
		return tipo != null && (tipo.equals(FieldType.DESCRICAO_CURTO) || tipo.equals(FieldType.NOME_CURTO));
	}

	public boolean tipoSenha() {
		return tipo != null && tipo.equals(FieldType.SENHA);
	}

	public boolean tipoEmail() {
		return tipo != null && tipo.equals(FieldType.EMAIL);
	}

	public boolean tipoHora() {
		return false;
	}

	public boolean tipoIm() {
		return tipo != null && tipo.equals(FieldType.IM);
	}

	public boolean tipoMemo() {
		return tipo != null && tipo.equals(FieldType.MEMO);
	}

	public boolean tipoNumerosInteiros() {
		return tipo != null && (tipo.equals(FieldType.NUMERO) || tipo.equals(FieldType.QUANTIDADE) || tipo.equals(FieldType.SEQUENCIAL));
	}

	public boolean tipoNumerosDecimais() {
		return tipo != null && (tipo.equals(FieldType.PERCENTUAL) || tipo.equals(FieldType.TAXA) || tipo.equals(FieldType.VALOR));
	}

	public boolean tipoRg() {
		return tipo != null && tipo.equals(FieldType.RG);
	}

	/**
	 * The combobox, combobox-command and checkbox kinds are told apart by the annotation class,
	 * not by tipo.
	 */
	public boolean tipoCombobox() {
		return anotacao == ArchSearchFieldCombobox.class;
	}
	
	public boolean tipoComboboxCommandJpa() {
		return anotacao == ArchSearchFieldComboboxCommandJpa.class;
	}

	public boolean tipoTelefone() {
		return tipo != null && tipo.equals(FieldType.TELEFONE);
	}

	public boolean tipoCheckbox() {
		return anotacao == ArchSearchFieldCheckbox.class;
	}
	
	public boolean tipoEntidade() {
		return tipo != null && tipo.equals(FieldType.ENTIDADE);
	}
	
	public FieldSearch withAnnotation(Class<?> anotacao) {
		this.anotacao = anotacao;
		return this;
	}
	
	public FieldSearch withClassAttribute(Class<?> classeAtributo) {
		this.classeAtributo = classeAtributo;
		return this;
	}

	public FieldSearch withType(FieldType tipo) {
		this.tipo = tipo;
		return this;
	}

	public FieldSearch withAttribute(String atributo) {
		this.atributo = atributo;
		return this;
	}
	
	public FieldSearch withId(String id) {
		this.id = id;
		return this;
	}

	public FieldSearch withCondition(ConditionSearchType condicao) {
		this.condicao = condicao;
		return this;
	}

	public FieldSearch withDescription(String descricao) {
		this.descricao = descricao;
		return this;
	}

	public FieldSearch withValue(Object value) {
		conteudo = value;
		return this;
	}

	public FieldSearch ativo(boolean ativo) {
		this.ativo = ativo;
		return this;
	}
	
	public FieldSearch ativo() {
		ativo = true;
		return this;
	}
	
	public FieldSearch inativo() {
		ativo = false;
		return this;
	}

	public FieldSearch withHide(boolean oculto) {
		this.oculto = oculto;
		return this;
	}

	public FieldSearch disabled() {
		disabled = true;
		return this;
	}
	
	public FieldSearch withVisibleCondition(boolean showCondition) {
		this.showCondition = showCondition;
		return this;
	}

	public FieldSearch withLine(Integer linha) {
		this.linha = linha;
		return this;
	}
	
	public FieldSearch withColumn(Integer coluna) {
		this.coluna = coluna;
		return this;
	}
	
	public FieldSearch withWhere(String whereJpa) {
		this.whereJpa = whereJpa;
		return this;
	}
	
	public FieldSearch withSpan(Integer span) {
		this.span = span;
		return this;
	}
	
	public FieldSearch withTabName(String tabName) {
		this.tabName = tabName;
		return this;
	}
	
	public FieldSearch withTabOrder(int tabOrder) {
		this.tabOrder = tabOrder;
		return this;
	}
	
	public FieldSearch withTooltip(String toolTip) {
		this.toolTip = toolTip;
		return this;
	}
	
	public FieldSearch withLabelFirstItem(String labelFirstItem) {
		this.labelFirstItem = labelFirstItem;
		return this;
	}
	
	public FieldSearch withVisibleFirstItem(boolean visibleFirstItem) {
		this.visibleFirstItem = visibleFirstItem;
		return this;
	}

	public void addParamValueWhereJpa(String nameParam, Object valueParam) {
		valueWhereJpa.put(nameParam, valueParam);
	}

	public void removeParamValueWhereJpa(String nameParam) {
		valueWhereJpa.remove(nameParam);
	}

	public String getAtributoShowCombobox() {
		return atributoShowCombobox;
	}

	public String getAtributoValueCombobox() {
		return atributoValueCombobox;
	}

	public Collection<?> getItemsCombobox() {
		return itemsCombobox;
	}

	public FieldSearch comItemsCombobox(Collection<?> itemsCombobox) {
		this.itemsCombobox = itemsCombobox;
		return this;
	}

	public FieldSearch comAtributoShowCombobox(String atributoShowCombobox) {
		this.atributoShowCombobox = atributoShowCombobox;
		return this;
	}

	public FieldSearch comAtributoValueCombobox(String atributoValueCombobox) {
		this.atributoValueCombobox = atributoValueCombobox;
		return this;
	}

	/**
	 * Decides whether this filter takes part in the query. A null value never counts. For a
	 * combobox command, any value with non-empty text counts. With a whereJpa set, an ArchWhereJpa
	 * filter counts when its Map is non-empty or any other value is present, a checkbox counts
	 * only when true, and other kinds need a condition. Without whereJpa, a condition and at least
	 * one value are needed, so an empty collection does not count.
	 */
	public boolean conteudoAdicionado() {
		if (conteudo == null) {
			return false;
		}
		if (tipoComboboxCommandJpa()) {
			return conteudo  != null && !conteudo.toString().isEmpty(); 
		}
		if (whereJpa != null && !whereJpa.isEmpty()) {
			if (anotacao == ArchWhereJpa.class) {
				if (Map.class.isAssignableFrom(conteudo.getClass())){
					return ((Map<?,?>) conteudo).size() > 0;
				}
				return conteudo != null;
			} else {
				if (tipoCheckbox()){
					// Unboxing here throws ClassCastException if a checkbox holds anything other
					// than a Boolean.
					return (Boolean) conteudo;
				}
				return condicao != null && conteudo != null;
			}
		} else {
			return condicao != null && quantidadeConteudo() > 0;
		}
	}

	/**
	 * Same as conteudoAdicionado: whether this filter holds a value that takes part in the query.
	 */
	public boolean isAddedValue() {
		return conteudoAdicionado();
	}

	/**
	 * A collection counts its elements, any other non-null value counts as one, and null counts as
	 * zero.
	 */
	public int quantidadeConteudo() {
		if (conteudoEhColecao()) {
			return ((Collection<?>) conteudo).size();
		} else if (conteudo != null) {
			return 1;
		} else {
			return 0;
		}
	}
	
	/**
	 * The value is returned untouched when the filter is not filled in or is a collection.
	 * Otherwise the branches below are tried in order and the first match wins.
	 */
	public Object conteudoTratadoComoParametroJpaql() {
		if (!conteudoAdicionado()) { 
			return conteudo; 
		}
		if (conteudoEhColecao()) {
			return conteudo;
		} 
		// A LocalDate attribute takes the day searched as a LocalDate, on any condition.
		if (tipoDatas() && Date.class.isAssignableFrom(conteudo.getClass()) && classeAtributo == LocalDate.class) {
			return DateUtils.toLocalDate((Date) conteudo);
		}
		// Date bounds are widened to the whole day, so searching "up to day X" still matches a
		// record at 15:00 on day X. LESS_EQUAL moves to the end of the day and LARGER_EQUAL to the
		// start, as LocalDateTime when the attribute is LocalDateTime.
		if (tipoDatas() && Date.class.isAssignableFrom(conteudo.getClass())
				&& condicao.equals(ConditionSearchType.LESS_EQUAL)){
			if (classeAtributo == LocalDateTime.class){
				return DateUtils.toLocalDateTimeEndOfDay((Date) conteudo);
			}
			return fimDia((Date) conteudo);
		} else if (tipoDatas() && Date.class.isAssignableFrom(conteudo.getClass())
				&& condicao.equals(ConditionSearchType.LARGER_EQUAL)){
			if (classeAtributo == LocalDateTime.class){
				return DateUtils.toLocalDateTimeStartOfDay((Date) conteudo);
			}
			
			return inicioDia((Date) conteudo);
		} else if (isCpfCnpj() || tipoCep()) {
			if (condicao.equals(ConditionSearchType.CONTAINS) || condicao.equals(ConditionSearchType.NOT_CONTAINS)) {
				return "%" + CaracterUtils.somenteNumero((String) conteudo) + "%";
			}
			return CaracterUtils.somenteNumero((String) conteudo);
		} else if (tipoNumerosInteiros()){
			// The integer is rebuilt from its text as an instance of the attribute's own class
			// through ReflectionUtils.createInstance.
			return ReflectionUtils.createInstance(classeAtributo, conteudo.toString());
		} else if (condicao != null && !conteudoEhColecao() && (condicao.equals(ConditionSearchType.CONTAINS) || condicao.equals(ConditionSearchType.NOT_CONTAINS))) {
			return "%" + (getWhereJpa().isEmpty() ? conteudo.toString().toLowerCase() : conteudo.toString()) + "%";
		} else if (classeAtributo != null && classeAtributo.isEnum() && conteudo.getClass() == String.class){
		    Class<? extends Enum> classeEnum = (Class<? extends Enum>)classeAtributo;
		    return Enum.valueOf(classeEnum,conteudo.toString());
		} else if (classeAtributo != null && classeAtributo != void.class && IBaseEntity.class.isAssignableFrom(classeAtributo)){
			try {
				Object instanceBaseEntity = classeAtributo.newInstance();
				((IBaseEntity)instanceBaseEntity).setId(new Long(conteudo.toString()));
				return instanceBaseEntity;
			} catch (Exception ex) {
				LogUtils.generate(ex);
			}
		}		
		return conteudo;
	}

	private boolean isCpfCnpj() {
		return tipoCnpj() || tipoCnpjBase() || tipoCpf() || tipoCpfCnpj();
	}

	public boolean conteudoEhColecao() {
		return conteudo != null && Collection.class.isAssignableFrom(conteudo.getClass());
	}

	@Override
	public String toString() {
		return "Tipo: " + tipo + " Atributo: " + atributo + " Descrição: " + descricao + " Condição: "
				+ condicao + " Conteudo: " + conteudo;
	}

	/**
	 * Uses the JVM default time zone. Hour, minute, second and milliseconds are zeroed, so the
	 * bound is midnight.
	 */
	private Date inicioDia(Date data) {
		LocalDateTime localDataHora = LocalDateTime.ofInstant(data.toInstant(), ZoneId.systemDefault())
				.withHour(0).withMinute(0).withSecond(0).withNano(0);
		return Date.from(localDataHora.atZone(ZoneId.systemDefault()).toInstant());
	}

	/**
	 * Sets 23:59:59 in the JVM default zone but keeps the original sub-second part, so the bound
	 * falls within the last second of the day.
	 */
	private Date fimDia(Date data) {
		LocalDateTime localDataHora = LocalDateTime.ofInstant(data.toInstant(), ZoneId.systemDefault())
				.withHour(23).withMinute(59).withSecond(59);
		return Date.from(localDataHora.atZone(ZoneId.systemDefault()).toInstant());
	}
	
	/**
	 * Only ever sets the flag to true; nothing in this class clears it.
	 */
	public FieldSearch withClearValueByAction() {
		clearValueByAction = true;
		return this;
	}	
}
