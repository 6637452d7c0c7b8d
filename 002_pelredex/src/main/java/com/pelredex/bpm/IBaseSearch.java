package com.pelredex.bpm;

import java.io.Serializable;

/**
 * Marca os beans que nao sao entidades e recebem uma pesquisa gerada (Search)
 */
public interface IBaseSearch extends Serializable {

}
