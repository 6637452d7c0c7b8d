/*
 * A row bean with nome, idade and salario set once in the constructor and read through getters;
 * the report tests pass it as data rows.
 */
package com.pelredex.report;

import java.math.BigDecimal;

/**
 * Row bean of the report tests.
 */
public class Pessoa {

	private final String nome;
	private final Integer idade;
	private final BigDecimal salario;

	public Pessoa(String nome, Integer idade, BigDecimal salario) {
		this.nome = nome;
		this.idade = idade;
		this.salario = salario;
	}

	public String getNome() {
		return nome;
	}

	public Integer getIdade() {
		return idade;
	}

	public BigDecimal getSalario() {
		return salario;
	}
}
