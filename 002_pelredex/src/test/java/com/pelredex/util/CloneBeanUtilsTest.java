/*
 * Checks that CloneBeanUtils.cloneBean copies a bean graph deeply. Nested beans should become new
 * instances with the same values, and a null list field should come back as an empty list. A cycle
 * between nested beans should be rebuilt among the clones instead of pointing back into the source
 * graph.
 */
package com.pelredex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class CloneBeanUtilsTest {

	public static class Endereco {
		private String rua;
		/**
		 * This field has the class's own type, so a test can build a cycle between two addresses.
		 */
		private Endereco vizinho;

		public Endereco getVizinho() {
			return vizinho;
		}

		public void setVizinho(Endereco vizinho) {
			this.vizinho = vizinho;
		}

		public String getRua() {
			return rua;
		}

		public void setRua(String rua) {
			this.rua = rua;
		}
	}

	public static class Pessoa {
		private String nome;
		private Endereco endereco;
		/**
		 * Left null in the tests, to check how the clone fills an absent list.
		 */
		private List<String> telefones;

		public String getNome() {
			return nome;
		}

		public void setNome(String nome) {
			this.nome = nome;
		}

		public Endereco getEndereco() {
			return endereco;
		}

		public void setEndereco(Endereco endereco) {
			this.endereco = endereco;
		}

		public List<String> getTelefones() {
			return telefones;
		}

		public void setTelefones(List<String> telefones) {
			this.telefones = telefones;
		}
	}

	@Test
	public void clonesNestedBeansAndInitialisesANullList() {
		Pessoa pessoa = new Pessoa();
		pessoa.setNome("Ana");
		pessoa.setEndereco(new Endereco());
		pessoa.getEndereco().setRua("Rua A");

		Pessoa clone = (Pessoa) CloneBeanUtils.cloneBean(Pessoa.class, pessoa);

		assertNotSame(pessoa, clone);
		assertEquals("Ana", clone.getNome());
		assertNotSame(pessoa.getEndereco(), clone.getEndereco());
		assertEquals("Rua A", clone.getEndereco().getRua());
		// The source list is null, yet the clone's list is expected to be empty, not null.
		assertTrue(clone.getTelefones().isEmpty());
	}

	@Test
	public void clonesNestedBeansThatReferToEachOther() {
		Pessoa pessoa = new Pessoa();
		pessoa.setEndereco(new Endereco());
		pessoa.getEndereco().setVizinho(new Endereco());
		// Closes the cycle: the neighbour's neighbour is the first address again.
		pessoa.getEndereco().getVizinho().setVizinho(pessoa.getEndereco());

		Pessoa clone = (Pessoa) CloneBeanUtils.cloneBean(Pessoa.class, pessoa);

		assertNotSame(pessoa.getEndereco(), clone.getEndereco());
		// Following the neighbour twice must return the cloned first address, which shows that the
		// cycle was rebuilt among the clones.
		assertSame(clone.getEndereco(), clone.getEndereco().getVizinho().getVizinho());
	}

}
