/**
 * Telas CRUD do exemplo, geradas pelos processadores do framework na primeira passagem do build
 * (entidades, managers, facades, observers, actions, package-info, páginas e chaves do bundle).
 * Um arquivo que já existe não é gerado de novo: as classes escritas à mão nos sub-pacotes
 * ficam como estão.
 */
@JArchLogicCrud(nameSubPackage = "produto",
	master = @JArchMaster(name = "Produto", tableName = "tb_produto", fields = {
		@JArchField(fieldName = "codigo", fieldTable = "cd_produto", description = "Código", type = FieldType.CODIGO,
			required = true, exclusive = true, showSearch = true, showDataTable = true),
		@JArchField(fieldName = "descricao", fieldTable = "ds_produto", description = "Descrição", type = FieldType.DESCRICAO,
			required = true, showSearch = true, showDataTable = true, columnSearch = 2, columnDataXhtml = 2),
		@JArchField(fieldName = "quantidade", fieldTable = "qt_estoque", description = "Quantidade", type = FieldType.QUANTIDADE,
			showDataTable = true, rowDataXhtml = 2),
		@JArchField(fieldName = "preco", fieldTable = "vl_preco", description = "Preço", type = FieldType.VALOR,
			showDataTable = true, rowDataXhtml = 2, columnDataXhtml = 2),
		@JArchField(fieldName = "validade", fieldTable = "dt_validade", description = "Validade", type = FieldType.DATA,
			showSearch = true, rowSearch = 2, rowDataXhtml = 2, columnDataXhtml = 3),
		@JArchField(fieldName = "ativo", fieldTable = "fl_ativo", description = "Ativo", type = FieldType.BOOLEAN,
			showDataTable = true, rowDataXhtml = 3),
		@JArchField(fieldName = "categoria", fieldTable = "tp_categoria", description = "Categoria", type = FieldType.TIPO,
			showSearch = true, showDataTable = true, rowSearch = 2, columnSearch = 2, rowDataXhtml = 3, columnDataXhtml = 2)}))
@JArchLogicMasterDetail(nameSubPackage = "pedido",
	master = @JArchMaster(name = "Pedido", tableName = "tb_pedido", fields = {
		@JArchField(fieldName = "numero", fieldTable = "nr_pedido", description = "Número", type = FieldType.NUMERO,
			required = true, showSearch = true, showDataTable = true),
		@JArchField(fieldName = "cliente", fieldTable = "nm_cliente", description = "Cliente", type = FieldType.NOME,
			required = true, showSearch = true, showDataTable = true, columnSearch = 2, columnDataXhtml = 2),
		@JArchField(fieldName = "emissao", fieldTable = "dt_emissao", description = "Emissão", type = FieldType.DATA,
			showDataTable = true, columnDataXhtml = 3)}),
	details = @JArchDetail(name = "Item Pedido", tableName = "tb_item_pedido", fields = {
		@JArchField(fieldName = "produto", fieldTable = "ds_produto", description = "Produto", type = FieldType.DESCRICAO,
			required = true, showDataTable = true),
		@JArchField(fieldName = "quantidade", fieldTable = "qt_item", description = "Quantidade", type = FieldType.QUANTIDADE,
			required = true, showDataTable = true, columnDataXhtml = 2),
		@JArchField(fieldName = "valor", fieldTable = "vl_item", description = "Valor", type = FieldType.VALOR,
			showDataTable = true, columnDataXhtml = 3)}))
@JArchLogicMasterSubDetail(nameSubPackage = "nota", allowClone = false,
	master = @JArchMaster(name = "Nota Fiscal", tableName = "tb_nota_fiscal", fields = {
		@JArchField(fieldName = "numero", fieldTable = "nr_nota", description = "Número", type = FieldType.NUMERO,
			required = true, showSearch = true, showDataTable = true),
		@JArchField(fieldName = "emissao", fieldTable = "dh_emissao", description = "Emissão", type = FieldType.DATA_HORA,
			showSearch = true, showDataTable = true, columnSearch = 2, columnDataXhtml = 2)}),
	details = @JArchDetailSubDetail(name = "Item Nota", tableName = "tb_item_nota", fields = {
		@JArchField(fieldName = "descricao", fieldTable = "ds_item", description = "Descrição", type = FieldType.DESCRICAO,
			required = true, showDataTable = true),
		@JArchField(fieldName = "valor", fieldTable = "vl_item", description = "Valor", type = FieldType.VALOR,
			showDataTable = true, columnDataXhtml = 2)},
		subDetails = @JArchSubDetail(name = "Imposto", tableName = "tb_imposto", fields = {
			@JArchField(fieldName = "nome", fieldTable = "nm_imposto", description = "Nome", type = FieldType.NOME_CURTO,
				required = true, showDataTable = true),
			@JArchField(fieldName = "aliquota", fieldTable = "pc_aliquota", description = "Alíquota", type = FieldType.PERCENTUAL,
				showDataTable = true, columnDataXhtml = 2)})))
package com.pelredex.example;

import com.pelredex.annotation.JArchDetail;
import com.pelredex.annotation.JArchDetailSubDetail;
import com.pelredex.annotation.JArchField;
import com.pelredex.annotation.JArchLogicCrud;
import com.pelredex.annotation.JArchLogicMasterDetail;
import com.pelredex.annotation.JArchLogicMasterSubDetail;
import com.pelredex.annotation.JArchMaster;
import com.pelredex.annotation.JArchSubDetail;
import com.pelredex.type.FieldType;
