package com.pelredex.jpa.param;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * DTO usado para encapsular uma coleção de objetos {@link ParamFieldValue}.
 * A funcionalidade dessa classe é agrupar os objetos {@link ParamFieldValue}
 * conforme usados em uma expressão SQL.
 * @see ParamFieldValue
 *
 */
public class Conjunction {

    /** Coleção de objetos {@link ParamFieldValue} que será usado para gerar a cláusula "and". */
    private Collection<ParamFieldValue> clause = new ArrayList<ParamFieldValue>();
	
	/** Coleção de objetos {@link ParamFieldValue} que será usado para gerar a cláusula "or". */
    private Collection<ParamFieldValue> or = new ArrayList<ParamFieldValue>();

    /**
     * Retorna a coleção de objetos {@link ParamFieldValue} que será usado para gerar a cláusula "and".
     * @return A lista encapsulada.
     */
    public Collection<ParamFieldValue> getClause() {
        // Returns a read-only view, not a copy: callers cannot add or remove, but later changes to
        // the stored collection still show through.
        return Collections.unmodifiableCollection(clause);
    }

    /**
     * Altera a coleção de objetos {@link ParamFieldValue} que será usado para gerar a cláusula "and".
     * @param paramFieldValues A nova lista.
     */
    public void clause(Collection<ParamFieldValue> paramFieldValues) {
        // Keeps the caller's collection itself, so the caller's later edits change this clause.
        // Passing null makes getClause and isClause throw NullPointerException.
        this.clause = paramFieldValues;
    }
	
	/**
     * Retorna a coleção de objetos {@link ParamFieldValue} que será usado para gerar a cláusula "or".
     * @return A lista encapsulada.
     */
    public Collection<ParamFieldValue> getOr() {
        return Collections.unmodifiableCollection(or);
    }

    /**
     * Altera a coleção de objetos {@link ParamFieldValue} que será usado para gerar a cláusula "or".
     * @param paramFieldValuesOr A nova lista.
     */
    public void or(Collection<ParamFieldValue> paramFieldValuesOr) {
        // Same as clause: keeps the caller's reference, and null breaks getOr and isOr.
        this.or = paramFieldValuesOr;
    }

    /**
     * Determina se a coleção de objetos {@link ParamFieldValue} que será usado para gerar a cláusula "and" não está vazia.
     * @return <b>true</b> se a coleção não está vazia ou <b>false</b> caso contrário.
     */
    public boolean isClause() {
        // An empty collection, including the default one, gives false.
        return (!this.clause.isEmpty());
    }
	
	/**
     * Determina se a coleção de objetos {@link ParamFieldValue} que será usado para gerar a cláusula "or" não está vazia.
     * @return <b>true</b> se a coleção não está vazia ou <b>false</b> caso contrário.
     */
    public boolean isOr() {
        return (!this.or.isEmpty());
    }

}
