package com.pelredex.apt.generate.annotation;

/**
 * Nível dos campos na página de dados gerada ({@link DataXhtml}): mestre, detalhe ou sub-detalhe.
 * Cada nível informa a identação dos seus grids de campos.
 */
enum TabXhtmlType {

	/**
	 * Campos dentro do e:divDataMaster.
	 */
	MASTER(4),

	/**
	 * Campos dentro do e:tabBody de um detalhe.
	 */
	DETAIL(8),

	/**
	 * Campos dentro do e:tabBody de um sub-detalhe.
	 */
	SUBDETAIL(12);

	private final int quantidadeTabs;

	TabXhtmlType(final int quantidadeTabs) {
		this.quantidadeTabs = quantidadeTabs;
	}

	/**
	 * @return Tabulações que antecedem o a:panelGrid dos campos deste nível.
	 */
	String tabs() {
		final StringBuilder retorno = new StringBuilder();
		for (int i = 0; i < quantidadeTabs; i++) {
			retorno.append("\t");
		}
		return retorno.toString();
	}
}
