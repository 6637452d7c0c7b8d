package com.pelredex.type;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * 
 * Tipos de campo do ARCH: definem o tipo Java, a largura da coluna na tela, o
 * tamanho da coluna no banco e o span do campo de pesquisa.
 * 
 * <br/>
 * Observação: o nome da constante é escrito no código gerado
 * ("FieldType." + tipo); não sobrescrever toString().
 * 
 *
 */
public enum FieldType {

	DESCRICAO(String.class, 300, 500, 6),
	DESCRICAO_CURTO(String.class, 200, 100, 4),
	NOME(String.class, 250, 100, 6),
	NOME_CURTO(String.class, 150, 30, 4),
	GENERICO(String.class, 200, 255, 4),
	MEMO(String.class, 400, 4000, 6),
	CODIGO(String.class, 100, 20, 4),
	SENHA(String.class, 150, 100, 4),
	EMAIL(String.class, 250, 100, 6),
	CPF(String.class, 120, 11, 4),
	CNPJ(String.class, 150, 14, 4),
	CNPJ_BASE(String.class, 100, 8, 4),
	CPFCNPJ(String.class, 150, 14, 4),
	RG(String.class, 120, 20, 4),
	IM(String.class, 120, 20, 4),
	CEP(String.class, 100, 8, 4),
	TELEFONE(String.class, 120, 11, 4),
	CELULAR(String.class, 120, 11, 4),
	NUMERO(Long.class, 100, 0, 4),
	QUANTIDADE(Long.class, 100, 0, 4),
	SEQUENCIAL(Long.class, 100, 0, 4),
	VALOR(BigDecimal.class, 120, 0, 4),
	TAXA(BigDecimal.class, 100, 0, 4),
	PERCENTUAL(BigDecimal.class, 100, 0, 4),
	DATA(LocalDate.class, 100, 0, 4),
	DATA_HORA(LocalDateTime.class, 150, 0, 4),
	COMPETENCIA(Integer.class, 100, 0, 4),
	BOOLEAN(Boolean.class, 80, 1, 4),
	BINARIO(byte[].class, 100, 0, 4),
	// A TIPO column with no field of its own is the generated String getter <atributo>Descricao.
	TIPO(String.class, 150, 3, 4),
	ENTIDADE(Object.class, 250, 0, 6);

	private final Class<?> classType;

	private final int widthXhtml;

	private final int sizeColumnDatabase;

	private final int span;

	private FieldType(Class<?> classType, int widthXhtml, int sizeColumnDatabase, int span) {
		this.classType = classType;
		this.widthXhtml = widthXhtml;
		this.sizeColumnDatabase = sizeColumnDatabase;
		this.span = span;
	}

	/**
	 * Tipo Java do campo, usado quando a entidade não tem o atributo.
	 */
	public Class<?> getClassType() {
		return classType;
	}

	/**
	 * Largura padrão da coluna em pixels.
	 */
	public int getWidthXhtml() {
		return widthXhtml;
	}

	/**
	 * Tamanho da coluna no banco; 0 para tipos sem tamanho.
	 */
	public int getSizeColumnDatabase() {
		return sizeColumnDatabase;
	}

	/**
	 * Span padrão do campo de pesquisa.
	 */
	public int getSpan() {
		return span;
	}

	public boolean isEnum() {
		return this == TIPO;
	}

	public boolean isNumber() {
		return this == NUMERO || this == QUANTIDADE || this == SEQUENCIAL || this == VALOR || this == TAXA
				|| this == PERCENTUAL;
	}

}
