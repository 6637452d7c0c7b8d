package com.pelredex.constant;

/**
 * Constantes usadas nas entidades (nomes dos filtros do Hibernate e cláusula da exclusão lógica).
 */
public final class Constant {

	/**
	 * Filtro do tenant da sessão (parâmetro "tenantId").
	 */
	public static final String TENANT = "tenant";

	/**
	 * Filtro que esconde os registros excluídos logicamente.
	 */
	public static final String LOGIC_EXCLUSION = "logicExclusion";

	public static final String WHERE_LOGIC_EXCLUSION = "dh_exclusao IS NULL";

	/**
	 * Nome comum aos dois filtros ("tenant" está contido nele).
	 */
	public static final String TENANT_LOGIC_EXCLUSION = "tenantLogicExclusion";

	private Constant() {
	}

}
