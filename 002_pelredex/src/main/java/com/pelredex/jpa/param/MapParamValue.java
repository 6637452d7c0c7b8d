package com.pelredex.jpa.param;

import java.util.HashMap;

/**
 * <p><b>Parâmetros nomeados de uma consulta</b>
 * <p>
 * Nome do parâmetro (ou atributo da entidade) e o seu valor.
 */
public class MapParamValue extends HashMap<String, Object> {

}
