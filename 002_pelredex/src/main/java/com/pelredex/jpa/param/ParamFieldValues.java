package com.pelredex.jpa.param;

import java.util.ArrayList;

/**
 * <p><b>Lista de parâmetros para pesquisa</b>
 * <p>
 *
 */
public class ParamFieldValues extends ArrayList<ParamFieldValue> {
	
}
