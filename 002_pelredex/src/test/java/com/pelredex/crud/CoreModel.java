/*
 * Defines the test application that CoreHost registers with Weld through BEANS. ClienteEntity owns
 * contatos and refers to other clientes. PedidoEntity refers to a cliente and is subject to
 * logical exclusion. SecretoEntity is confidential and audited, and AcessoEntity and RevisaoEntity
 * hold its access log and revision rows. The empty manager, facade and search subclasses bind the
 * generic core types to these entities. EventRecorder appends one string per event that carries a
 * ClienteEntity to a static list, which the tests clear and compare.
 */
package com.pelredex.crud;

import com.pelredex.annotation.ArchConfidential;
import com.pelredex.annotation.ArchLookup;
import com.pelredex.annotation.ArchNoCloneId;
import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchValidCpf;
import com.pelredex.annotation.ArchValidExclusive;
import com.pelredex.annotation.ArchValidExclusives;
import com.pelredex.constant.Constant;
import com.pelredex.crud.entity.CrudMultiTenantEntity;
import com.pelredex.crud.entity.IAudited;
import com.pelredex.crud.entity.IConfidential;
import com.pelredex.crud.facade.CrudFacade;
import com.pelredex.crud.listener.AuditedListener;
import com.pelredex.crud.manager.CrudManager;
import com.pelredex.crud.search.Search;
import com.pelredex.jpa.converter.LocalDateTimeJpaConverter;
import com.pelredex.type.ActionCrudType;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;

import java.lang.annotation.Annotation;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.enterprise.event.Observes;
import javax.enterprise.inject.Any;
import javax.enterprise.inject.spi.EventMetadata;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.constraints.Size;

import org.hibernate.annotations.Filter;
import org.hibernate.envers.Audited;
import org.hibernate.envers.DefaultRevisionEntity;
import org.hibernate.envers.RevisionEntity;

/**
 * A small application on the core, as the generator writes one: entities on CrudMultiTenantEntity,
 * their managers, facades and searches, and an observer that records the facade's events.
 */
final class CoreModel {

	/**
	 * AcessoEntity is the only entity in this list, so the container can provide it as a dependent
	 * bean. The other entities reach the container only as JPA-managed objects.
	 */
	static final Class<?>[] BEANS = {ClienteManager.class, ClienteFacade.class, ClienteSearch.class,
			PedidoManager.class, PedidoFacade.class, PedidoSearch.class, SecretoManager.class, SecretoFacade.class,
			SecretoSearch.class, AcessoEntity.class, EventRecorder.class};

	private CoreModel() {
	}

	/** Physical delete, exclusive code, lookup by code, a detail collection, clientes that refer to each other. */
	@Entity(name = "cliente")
	@Table(name = "tb_cliente")
	@SequenceGenerator(name = "ClienteIdSequence", sequenceName = "sq_idcliente", allocationSize = 1)
	@ArchLookup(codeAttribute = "codigo", descriptionAttribute = "nome")
	public static class ClienteEntity extends CrudMultiTenantEntity {

		/**
		 * allocationSize 1 makes every insert take the next value of sq_idcliente.
		 */
		@Id
		@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ClienteIdSequence")
		@Column(name = "id_cliente")
		private Long id;

		/**
		 * Names longer than 20 characters fail validation with the maxSizeExceeded message.
		 * CrudFacadeTest triggers this with a 25-character name.
		 */
		@ArchSearchField(type = FieldType.NOME)
		@Size(max = 20, message = "{message.maxSizeExceeded}")
		private String nome;

		/**
		 * A second cliente with the same codigo is refused with ExclusiveException in the tests.
		 */
		@ArchValidExclusive
		@ArchSearchField(type = FieldType.NUMERO)
		private Long codigo;

		/**
		 * Exposed to searches as "valorMinimo", which matches rows whose valor is greater than or
		 * equal to the given value.
		 */
		@ArchSearchField(id = "valorMinimo", type = FieldType.VALOR, condition = ConditionSearchType.LARGER_EQUAL)
		private BigDecimal valor;

		/**
		 * Cascade ALL saves and deletes contatos with their cliente, and orphanRemoval deletes a
		 * contato removed from the list. As cloneEntity shows in CrudFacadeTest, cloned contatos
		 * come back without ids.
		 */
		@OneToMany(mappedBy = "cliente", cascade = CascadeType.ALL, orphanRemoval = true)
		@Filter(name = Constant.TENANT)
		@ArchNoCloneId
		private List<ContatoEntity> contatos = new ArrayList<>();

		/**
		 * A cliente may list clientes that list it back. loadsRowsThatReferToEachOther loads such
		 * a cycle.
		 */
		@ManyToMany
		private List<ClienteEntity> indicados = new ArrayList<>();

		public ClienteEntity() {
		}

		ClienteEntity(String nome, Long codigo, int valor) {
			this.nome = nome;
			this.codigo = codigo;
			// An int valor becomes a BigDecimal with scale 0; for example, 10 becomes 10.
			this.valor = BigDecimal.valueOf(valor);
		}

		@Override
		public Long getId() {
			return id;
		}

		@Override
		public void setId(Long id) {
			this.id = id;
		}

		public String getNome() {
			return nome;
		}

		public void setNome(String nome) {
			this.nome = nome;
		}

		public Long getCodigo() {
			return codigo;
		}

		public void setCodigo(Long codigo) {
			this.codigo = codigo;
		}

		public BigDecimal getValor() {
			return valor;
		}

		public List<ContatoEntity> getContatos() {
			return contatos;
		}

		public List<ClienteEntity> getIndicados() {
			return indicados;
		}

		ClienteEntity contato(String email) {
			return contato(email, null);
		}

		/**
		 * Sets both sides of the relation: the contato joins the list, and it points back to this
		 * cliente. contato.cliente is the owning side written to id_cliente, so without that
		 * back-reference the foreign key would stay empty. Returns this so that calls can be
		 * chained.
		 */
		ClienteEntity contato(String email, String cpf) {
			ContatoEntity contato = new ContatoEntity();
			contato.email = email;
			contato.cpf = cpf;
			contato.cliente = this;
			contatos.add(contato);
			return this;
		}

	}

	/** A detail with an exclusive CPF, which may be left empty. */
	@Entity(name = "contato")
	@Table(name = "tb_contato")
	@SequenceGenerator(name = "ContatoIdSequence", sequenceName = "sq_idcontato", allocationSize = 1)
	@ArchValidExclusives(attributes = "cpf")
	public static class ContatoEntity extends CrudMultiTenantEntity {

		@Id
		@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "ContatoIdSequence")
		@Column(name = "id_contato")
		private Long id;

		private String email;

		/**
		 * Checked as a CPF and as exclusive. A null CPF is accepted, and the tests insert one.
		 */
		@ArchValidExclusive
		@ArchValidCpf
		private String cpf;

		/**
		 * Owning side of ClienteEntity.contatos; it fills the id_cliente column.
		 */
		@ManyToOne
		@JoinColumn(name = "id_cliente")
		@Filter(name = Constant.TENANT)
		private ClienteEntity cliente;

		@Override
		public Long getId() {
			return id;
		}

		@Override
		public void setId(Long id) {
			this.id = id;
		}

		public String getEmail() {
			return email;
		}

		public ClienteEntity getCliente() {
			return cliente;
		}

	}

	/** Logical exclusion; references a cliente. */
	@Entity(name = "pedido")
	@Table(name = "tb_pedido")
	@SequenceGenerator(name = "PedidoIdSequence", sequenceName = "sq_idpedido", allocationSize = 1)
	@Filter(name = Constant.LOGIC_EXCLUSION, condition = Constant.WHERE_LOGIC_EXCLUSION)
	public static class PedidoEntity extends CrudMultiTenantEntity {

		@Id
		@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PedidoIdSequence")
		@Column(name = "id_pedido")
		private Long id;

		private String descricao;

		/**
		 * This reference blocks deleting its cliente: the tests expect DeleteException.
		 */
		@ManyToOne
		@JoinColumn(name = "id_cliente")
		@Filter(name = Constant.TENANT)
		private ClienteEntity cliente;

		/**
		 * Stored through LocalDateTimeJpaConverter and searchable as a date-time field.
		 */
		@ArchSearchField(type = FieldType.DATA_HORA)
		@Convert(converter = LocalDateTimeJpaConverter.class)
		private LocalDateTime emissao;

		public PedidoEntity() {
		}

		PedidoEntity(String descricao, ClienteEntity cliente) {
			this.descricao = descricao;
			this.cliente = cliente;
		}

		PedidoEntity(String descricao, LocalDateTime emissao) {
			this.descricao = descricao;
			this.emissao = emissao;
		}

		@Override
		public Long getId() {
			return id;
		}

		@Override
		public void setId(Long id) {
			this.id = id;
		}

		public String getDescricao() {
			return descricao;
		}

	}

	/** Confidential and audited. */
	@Entity(name = "secreto")
	@Table(name = "tb_secreto")
	@SequenceGenerator(name = "SecretoIdSequence", sequenceName = "sq_idsecreto", allocationSize = 1)
	@ArchConfidential
	@Audited
	public static class SecretoEntity extends CrudMultiTenantEntity {

		@Id
		@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SecretoIdSequence")
		@Column(name = "id_secreto")
		private Long id;

		private String nome;

		public SecretoEntity() {
		}

		SecretoEntity(String nome) {
			this.nome = nome;
		}

		@Override
		public Long getId() {
			return id;
		}

		@Override
		public void setId(Long id) {
			this.id = id;
		}

		public String getNome() {
			return nome;
		}

	}

	/** The application's access log of confidential entities (a dependent bean). */
	@Entity(name = "acesso")
	@Table(name = "tb_acesso")
	public static class AcessoEntity implements IConfidential {

		/**
		 * Default strategy, unlike the sequence-based ids of the other entities.
		 */
		@Id
		@GeneratedValue
		private Long id;

		@Enumerated(EnumType.STRING)
		private ActionCrudType action;

		private Date dateHour;

		private Long userId;

		private Long entityId;

		private String entityName;

		@Override
		public void setAction(ActionCrudType action) {
			this.action = action;
		}

		@Override
		public void setDateHour(Date dateHour) {
			this.dateHour = dateHour;
		}

		@Override
		public void setUser(Long user) {
			this.userId = user;
		}

		@Override
		public void setEntityId(Long entityId) {
			this.entityId = entityId;
		}

		@Override
		public void setEntityName(String entityName) {
			this.entityName = entityName;
		}

		@Override
		public String toString() {
			// Shows only whether dateHour was set, not its value.
			return action + " " + entityName + " " + entityId + " " + userId + " " + (dateHour != null);
		}

	}

	/** The application's Envers revision. */
	@Entity(name = "revisao")
	@Table(name = "tb_revisao")
	@RevisionEntity(AuditedListener.class)
	public static class RevisaoEntity extends DefaultRevisionEntity implements IAudited {

		/**
		 * User id that the revision receives through IAudited.setUser.
		 */
		private Long usuario;

		@Override
		public void setUser(Long user) {
			this.usuario = user;
		}

		public Long getUsuario() {
			return usuario;
		}

	}

	/**
	 * Each empty subclass fixes the entity type, giving the container a distinct bean type to
	 * inject for each entity.
	 */
	public static class ClienteManager extends CrudManager<ClienteEntity> {
	}

	public static class ClienteFacade extends CrudFacade<ClienteEntity, ClienteManager> {
	}

	public static class ClienteSearch extends Search<ClienteEntity> {
	}

	public static class PedidoManager extends CrudManager<PedidoEntity> {
	}

	public static class PedidoFacade extends CrudFacade<PedidoEntity, PedidoManager> {
	}

	public static class PedidoSearch extends Search<PedidoEntity> {
	}

	public static class SecretoManager extends CrudManager<SecretoEntity> {
	}

	public static class SecretoFacade extends CrudFacade<SecretoEntity, SecretoManager> {
	}

	public static class SecretoSearch extends Search<SecretoEntity> {
	}

	/**
	 * Records each event fired with a cliente: its qualifier, with "*" when a transaction is active.
	 */
	public static class EventRecorder {

		/**
		 * Static, so entries stay after the observer instance that added them. Tests clear the
		 * list in their setup.
		 */
		static final List<String> EVENTS = new ArrayList<>();

		void record(@Observes @Any ClienteEntity cliente, EventMetadata metadata) {
			EVENTS.add(metadata.getQualifiers().stream().map(Annotation::annotationType).filter(a -> a != Any.class)
					.map(Class::getSimpleName).collect(Collectors.joining()) + (CoreHost.inTransaction() ? "*" : ""));
		}

	}

}
