/*
 * JPA entity for a product row, audited by Envers, with an id drawn from a sequence and converters
 * mapping the date and the flag columns. Bean Validation and the framework's required and
 * exclusive annotations guard the code and the description, whose @Size limits match their column
 * lengths. The category list and category description getters give views every choice and a text
 * for the current one.
 */
package com.pelredex.example.produto;

import javax.validation.constraints.Size;
import com.pelredex.jpa.converter.LocalDateJpaConverter;
import javax.persistence.GeneratedValue;
import javax.persistence.Column;
import java.math.BigDecimal;
import javax.persistence.GenerationType;
import com.pelredex.annotation.ArchLookup;
import com.pelredex.annotation.ArchValidExclusive;
import com.pelredex.annotation.ArchValidRequired;
import java.util.Collection;
import com.pelredex.jpa.converter.br.BooleanSNJpaConverter;
import java.time.LocalDate;
import com.pelredex.crud.entity.CrudMultiTenantEntity;
import javax.persistence.Table;
import javax.persistence.SequenceGenerator;
import javax.persistence.Entity;
import org.hibernate.envers.Audited;
import java.util.Set;
import javax.persistence.Convert;
import javax.persistence.Id;

/**
 * Produto gerado pelo processador a partir do package-info do exemplo e mantido à mão (o gerador não
 * sobrescreve um arquivo existente): o código é exclusivo ({@link ArchValidExclusive}, o gerador não o
 * escreve) e é o código do lookup ({@link ArchLookup}, lido por searchCodeLookup).
 */
@Audited
@ArchLookup(codeAttribute = "codigo", descriptionAttribute = "descricao")
@Table(name = "tb_produto")
@Entity(name = "produto")
@SequenceGenerator(name = "ProdutoIdSequence", sequenceName = "sq_idproduto", allocationSize = 1)
public class ProdutoEntity extends CrudMultiTenantEntity {

	/**
	 * allocationSize 1 on the generator means each insert takes the sequence's next value instead
	 * of preallocating a block of ids.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ProdutoIdSequence")
	@Column(name = "id_produto")
	private Long id;

	/**
	 * nullable and length describe the column; the validation annotations below are the ones that
	 * check the value in Java.
	 */
	@Column(name = "cd_produto", nullable = false, length = 20)
	@ArchValidRequired("label.codigo")
	@ArchValidExclusive
	@Size(max = 20, message = "{message.maxSizeExceeded}")
	private String codigo;

	@Column(name = "ds_produto", nullable = false, length = 500)
	@ArchValidRequired("label.descricao")
	@Size(max = 500, message = "{message.maxSizeExceeded}")
	private String descricao;

	@Column(name = "qt_estoque", precision = 8)
	private Long quantidade;

	/**
	 * Scale 2 within precision 12 leaves ten digits before the decimal point; DadosProdutoAction
	 * rounds a readjusted price to this scale.
	 */
	@Column(name = "vl_preco", scale = 2, precision = 12)
	private BigDecimal preco;

	@Column(name = "dt_validade")
	@Convert(converter = LocalDateJpaConverter.class)
	private LocalDate validade;

	/**
	 * A one-character column; BooleanSNJpaConverter maps the Boolean to it.
	 */
	@Column(name = "fl_ativo", length = 1)
	@Convert(converter = BooleanSNJpaConverter.class)
	private Boolean ativo;

	@Column(name = "tp_categoria", length = 3)
	private CategoriaType categoria;

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
	   return codigo;
	}

	public void setCodigo(String codigo) {
	   this.codigo = codigo;
	}

	public String getDescricao() {
	   return descricao;
	}

	public void setDescricao(String descricao) {
	   this.descricao = descricao;
	}

	public Long getQuantidade() {
	   return quantidade;
	}

	public void setQuantidade(Long quantidade) {
	   this.quantidade = quantidade;
	}

	public BigDecimal getPreco() {
	   return preco;
	}

	public void setPreco(BigDecimal preco) {
	   this.preco = preco;
	}

	public LocalDate getValidade() {
	   return validade;
	}

	public void setValidade(LocalDate validade) {
	   this.validade = validade;
	}

	/**
	 * May return null; the list's Inativo predicate treats null like false.
	 */
	public Boolean getAtivo() {
	   return ativo;
	}

	public void setAtivo(Boolean ativo) {
	   this.ativo = ativo;
	}

	public CategoriaType getCategoria() {
	   return categoria;
	}

	public void setCategoria(CategoriaType categoria) {
	   this.categoria = categoria;
	}


	/**
	 * Returns the whole CategoriaType collection, independent of this entity's state.
	 */
	public Collection<CategoriaType> getCategorias() {
	   return CategoriaType.getCollection();
	}

	public String getCategoriaDescricao() {
	   // An unset category gives an empty string instead of null.
	   return categoria == null ? "" : categoria.getDescricao();
	}
}
