package com.pelredex.crud.manager;

import com.pelredex.annotation.ArchEntityGraphSearchList;
import com.pelredex.cdi.CdiUtils;
import com.pelredex.constant.Constant;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.search.IPaginator;
import com.pelredex.crud.search.ISearch;
import com.pelredex.crud.search.Paginator;
import com.pelredex.jpa.api.ClientJpaql;
import com.pelredex.jpa.api.ClientJpaqlBuilder;
import com.pelredex.jpa.param.MapParamValue;
import com.pelredex.jpa.param.ParamFieldValueBuilder;
import com.pelredex.jpa.param.ParamFieldValues;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.type.OrderType;
import com.pelredex.user.UserInformation;
import com.pelredex.jpa.util.CachedUtils;
import com.pelredex.jpa.util.ClauseCountUtils;
import com.pelredex.jpa.util.ClauseFromUtils;
import com.pelredex.jpa.util.ClauseOrderByUtils;
import com.pelredex.jpa.util.ClauseWhereUtils;
import com.pelredex.jpa.util.InitializeUtils;
import com.pelredex.jpa.util.JpaUtils;
import com.pelredex.util.ReflectionUtils;
import com.pelredex.jpa.util.ValueWhereUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.transaction.Transactional;

import org.hibernate.Session;

/**
 * Gerenciadores de Entidades.
 * @param <E> tipo da entidade gerenciada
 */
@Transactional
public abstract class BaseManager<E extends IBaseEntity> implements IBaseManager<E> {

	/**
	 * Standard JPA hint names. With fetchgraph, attributes outside the graph are treated as lazy;
	 * with loadgraph, they keep their mapped fetch type.
	 */
	private static final String HINT_FETCHGRAPH = "javax.persistence.fetchgraph";
	private static final String HINT_LOADGRAPH = "javax.persistence.loadgraph";
	/**
	 * Set through the injected setter below. getEntityManager dereferences it without a null
	 * check.
	 */
	private transient EntityManager entityManager;
	/**
	 * Multi Tenant
	 */
	@Inject
	private MultiTenant multiTenant;
	/**
	 * Enviar informações do usuário para Criar/Atualizar/Restaurar
	 */
	@Inject
	private UserInformation userInformation;
	/**
	 * Usado para escrever operações dinâmicas avançadas. 
	 * Não faz parte da Application Program Interface ( API )
	 */
	private String idDynamic;

	/**
	 * ## Comportamento técnico
	 * Usa a consulta de agregação no próprio banco de dados para determinar o resultado.
	 * Veja {@link ParamFieldValues}<br/>
	 * <br/>
	 */
	@Override
	public Object[] aggregate(String[] aggregateFields, ParamFieldValues paramFieldValues){
		// Each aggregateFields entry goes verbatim into the select list, so it must be a valid
		// JPQL expression. For example, ["MAX(x)", "COUNT(y)"] becomes "SELECT MAX(x), COUNT(y)".
		String comandoJpa = "SELECT ";
		//add aggregate fields
		comandoJpa += Arrays.stream(aggregateFields).collect(Collectors.joining(", "));
		//inserir Description Entity
		comandoJpa += " "+ClauseFromUtils.generateClauseFrom(getClassEntity())+" ";
		// Add restrição
		comandoJpa += ClauseWhereUtils.generateClauseWhere(getClassEntity(), paramFieldValues);
		//sem cache
		Query query = getEntityManager().createQuery(comandoJpa);
		// Parameter names come from the same paramFieldValues that built the WHERE clause, so both
		// calls must receive the same object. Unlike countFilter, this query gets no cache
		// setting.
		ValueWhereUtils.addValueParam(query, paramFieldValues);
		// Expects exactly one row. JPA's getSingleResult throws when there are zero rows or more
		// than one. A single field comes back as a scalar, not as an array.
		Object result = query.getSingleResult();
		return result instanceof Object[] ? (Object[]) result : new Object[]{result};
	}
	
	@Override
	public Class<E> getClassEntity() {
		// The entity class is read from the subclass's first generic type argument, so subclasses
		// must declare a concrete entity type.
		return ReflectionUtils.getGenericClass(getClass(), 0);
	}

	@Override
	public ClientJpaql<E> clientJpaql() {
		return ClientJpaqlBuilder.<E> newInstance(getClassEntity());
	}
	
	@Override
	public long count() {
		CriteriaBuilder builder = getEntityManager().getCriteriaBuilder();
		CriteriaQuery<Long> countQuery = builder.createQuery(Long.class);
		Root<E> root = countQuery.from(getClassEntity());
		countQuery.select(builder.count(root));
		TypedQuery<Long> query = getEntityManager().createQuery(countQuery);
		// The total count is cached per entity class through CachedUtils.
		query = CachedUtils.createQueryCache(getClassEntity(), query);
		return query.getSingleResult();
	}
	
	/**
	 * ## Comportamento técnico
	 * Não mapeia a entidade e conta a quantidade objeto diretamente do banco de dados<br/>
	 * <br/>
	 */
	@Override
	public long countFilter(ParamFieldValues paramFieldValues) {
		//Add description entity
		String comandoJpa = ClauseCountUtils.generateClauseSelectCount(JpaUtils.attributeId(getClassEntity()))+" ";
		comandoJpa += ClauseFromUtils.generateClauseFrom(getClassEntity())+" ";
		//Add restrição
		comandoJpa += ClauseWhereUtils.generateClauseWhere(getClassEntity(), paramFieldValues);
		TypedQuery<Long> query = getEntityManager().createQuery(comandoJpa, Long.class);
		//Usa Cache
		query = CachedUtils.createQueryCache(getClassEntity(), query);
		// Counts the id attribute. Values are bound after the cache setting, using the same
		// paramFieldValues that produced the WHERE clause.
		ValueWhereUtils.addValueParam(query, paramFieldValues);
		return query.getSingleResult();
	}

	@Override
	public long countFilter(ISearch<E> pesquisa) {
		//Add description entity
		String comandoJpa = ClauseCountUtils.generateClauseSelectCount(JpaUtils.attributeId(getClassEntity()))+" ";
		comandoJpa += ClauseFromUtils.generateClauseFrom(getClassEntity())+" ";
		//Add restrição
		comandoJpa += pesquisa.generateClauseWhere();
		TypedQuery<Long> query = getEntityManager().createQuery(comandoJpa, Long.class);
		//Usa Cache
		query = CachedUtils.createQueryCache(getClassEntity(), query);
		// The same search object supplies both the WHERE clause and its values, which keeps
		// parameter names consistent.
		pesquisa.addValueFilterSearch(query);
		return query.getSingleResult();
	}
	
	/**
	 * ## Comportamento técnico
	 * Força o uso do cache para efetuar as contagens
	 * 
	 */
	@Override
	public long countFilterCache(ParamFieldValues paramFieldValues) {
		//Add description entity
		String comandoJpa = ClauseCountUtils.generateClauseSelectCount(JpaUtils.attributeId(getClassEntity()))+" ";
		comandoJpa += ClauseFromUtils.generateClauseFrom(getClassEntity())+" ";
		//Add restrição
		comandoJpa += ClauseWhereUtils.generateClauseWhere(getClassEntity(), paramFieldValues);
		TypedQuery<Long> query = getEntityManager().createQuery(comandoJpa, Long.class);
		//Usa Cache
		query = CachedUtils.forceCache(query);
		ValueWhereUtils.addValueParam(query, paramFieldValues);
		return query.getSingleResult();
	}
	
	/**
	 * ## Comportamento técnico
	 * Use o countFilter
	 * 
	 */
	public boolean existsFilter(ParamFieldValues paramFieldValues){
		// Runs a full count, and any count above zero means true.
		return countFilter(paramFieldValues)>0;
	}

	public boolean existsFilter(String attribute, Object value){
		return countFilter(ParamFieldValueBuilder.newInstance().addFieldValueEqual(attribute, value).build())>0;
	}

	/**
	 * ## Comportamento técnico
	 * Use o countFilter
	 * 
	 */
	public boolean existsUniqueFilter(ParamFieldValues paramFieldValues){
		// True only for exactly one match. Zero or several matches both return false.
		return countFilter(paramFieldValues)==1;
	}

	public boolean existsUniqueFilter(String attribute, Object value){
		return existsUniqueFilter(ParamFieldValueBuilder.newInstance().addFieldValueEqual(attribute, value).build());
	}
	

	@Override
	public E find(Long id) {
		return getEntityManager().find(getClassEntity(), id);
	}

	@Override
	public E find(Long id, MapParamValue mapParamValue) {
		// The MapParamValue entries are passed to find as JPA properties (hints).
		return getEntityManager().find(getClassEntity(), id, mapParamValue);
	}

	@Override
	public E find(Long id, LockModeType lockModeType) {
		return getEntityManager().find(getClassEntity(), id, lockModeType);
	}

	@Override
	public E find(Long id, LockModeType lockModeType, MapParamValue mapParamValue) {
		return getEntityManager().find(getClassEntity(), id, lockModeType, mapParamValue);
	}

	/**
	 * ## Comportamento técnico
	 * Trás somente os campos definidos no EntityGraph (fetchgraph).<br/>
	 * <br/>
	 */
	@Override
	public E findWithFetchGraph(Long id, String graphName) {
		return getEntityManager().find(getClassEntity(), id, getMapFetchGraph(graphName));
	}

	/**
	 * ## Comportamento técnico
	 * Usa o EntityGraph como loadgraph.<br/>
	 * <br/>
	 */
	@Override
	public E findWithLoadGraph(Long id, String graphName) {
		return getEntityManager().find(getClassEntity(), id, getMapLoadGraph(graphName));
	}
	
	/**
	 * Habilita os filtros do Hibernate ("tenant" e "logicExclusion"), quando definidos,
	 * antes da execução das querys
	 */
	@Override
	@Transactional(value = Transactional.TxType.MANDATORY)
	public EntityManager getEntityManager() {
		// Runs on every call, so every query built through this method has the filters applied.
		// Each filter is enabled only if the session factory defines it.
		if(entityManager.unwrap(Session.class).getSessionFactory().getDefinedFilterNames().contains(Constant.TENANT)){
			// The tenant id comes from a fresh CDI lookup of MultiTenant on each call, not from
			// the injected multiTenant field.
			entityManager.unwrap(Session.class).enableFilter(Constant.TENANT).setParameter("tenantId",CdiUtils.getInstanceReference(MultiTenant.class).get());		
		}
		if(entityManager.unwrap(Session.class).getSessionFactory().getDefinedFilterNames().contains(Constant.LOGIC_EXCLUSION)){
			entityManager.unwrap(Session.class).enableFilter(Constant.LOGIC_EXCLUSION);		
		}
		return entityManager;
	}

	@Inject
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	@Override
	public Collection<E> searchAll() {
		String comandoJpa = ClauseFromUtils.generateClauseFrom(getClassEntity(), true)+" ";
		TypedQuery<E> query = getEntityManager().createQuery(comandoJpa, getClassEntity());
		query = CachedUtils.createQueryCache(getClassEntity(), query);
		// Executa a pesquisa
		return query.getResultList();
	}
	
	@Override
	public Collection<IBaseEntity> searchAllFilter(Class<? extends IBaseEntity> clazz, MapParamValue mapParamValue, boolean caseSensitive) {
		String aliasEntidade = JpaUtils.aliasEntity(clazz);
		//Add description entity
		StringBuilder comandoJpa = new StringBuilder(ClauseFromUtils.generateClauseFrom(clazz, true)+" ");
		//Os nomes dos argumentos devem ser atributos da entidade
		for (String attributeName : mapParamValue.keySet()) {
			// ManagedType.getAttribute throws IllegalArgumentException for unknown names. This
			// check rejects any key that is not an entity attribute before keys are concatenated
			// into the JPQL.
			getEntityManager().getMetamodel().managedType(clazz).getAttribute(attributeName);
		}
		//Montar a SQL a partir do argumentos do método
		String where = mapParamValue.entrySet().stream().map(l -> (caseSensitive ? "" : "LOWER(")+aliasEntidade+"."+l.getKey()+(caseSensitive ? "" : ")")+" = "+(caseSensitive ? "" : "LOWER(")+":"+l.getKey()+(caseSensitive ? "" : ")")).collect(Collectors.joining(" AND "));
		if (!where.isEmpty()) {
			comandoJpa.append("WHERE".concat(" ").concat(where));
		}
		TypedQuery<IBaseEntity> query = getEntityManager().createQuery(comandoJpa.toString(), IBaseEntity.class);
		query = CachedUtils.createQueryCache(clazz, query);
		for (Map.Entry<String, Object> keyValue : mapParamValue.entrySet()) {
			// Parameter names equal the attribute names used in the WHERE built above.
			query.setParameter(keyValue.getKey(), keyValue.getValue());
		}
		return query.getResultList();
	}

	@Override
	public Collection<IBaseEntity> searchAllFilter(Class<? extends IBaseEntity> clazz, MapParamValue mapParamValue) {
		// Defaults to a case-sensitive comparison.
		return searchAllFilter(clazz, mapParamValue, true);
	}

	
	@Override
	public Collection<E> searchAllFilter(ParamFieldValues paramFieldValues, String attributteOrderBy, OrderType orderType) {
		String comandoJpa = ClauseFromUtils.generateClauseFrom(getClassEntity(), true)+" ";
		//Add restrição
		comandoJpa += ClauseWhereUtils.generateClauseWhere(getClassEntity(), paramFieldValues) + " ";
		//Add Order by
		comandoJpa += ClauseOrderByUtils.generateClauseOrderBy(getClassEntity(), attributteOrderBy, orderType);
		TypedQuery<E> query = getEntityManager().createQuery(comandoJpa, getClassEntity());
		//Usa Cache
		query = CachedUtils.createQueryCache(getClassEntity(), query);
		ValueWhereUtils.addValueParam(query, paramFieldValues);
		//Pesquisar resultados
		return query.getResultList();
	}
	
	@Override
	public Collection<E> searchAllFilter(ISearch<E> pesquisa) {
		// Start 0 with quantity 0 means no row limit in searchAllFilterWithPaginator, so every
		// match is returned. This overwrites the caller's search object.
		pesquisa.setInicio(0);
		pesquisa.setQuantidade(0);
		return searchAllFilterWithPaginator(pesquisa).getLista();
	}
	
	public Collection<E> searchAllFilter(String attributte, Object value) {
		return searchAllFilter(attributte, value, true);
	}

	public Collection<E> searchAllFilter(String attributte, Object value, boolean caseSensitive) {
		return searchAllFilter(attributte, value, null, null, caseSensitive);
	}

	public Collection<E> searchAllFilter(String attributte, Object value, String attributteOrderBy, OrderType orderType, boolean caseSensitive) {
		return searchAllFilter(ParamFieldValueBuilder.newInstance().addFieldValueEqual(attributte, value, caseSensitive).build(), attributteOrderBy, orderType);
	}

	public Collection<E> searchAllFilter(ParamFieldValues paramFieldValues) {
		return searchAllFilter(paramFieldValues, null, null);
	}

	public Collection<E> searchAllFilterOrderBy(String attributte, Object value, String attributteOrderBy) {
		return searchAllFilter(attributte, value, attributteOrderBy, OrderType.ASC, true);
	}

	public Collection<E> searchAllFilterOrderBy(String attributte, Object value, String attributteOrderBy, OrderType orderType) {
		return searchAllFilter(attributte, value, attributteOrderBy, orderType, true);
	}
	
	public Collection<E> searchAllOrderBy(String attributteOrderBy) {
		return searchAllOrderBy(attributteOrderBy, OrderType.ASC);
	}
	
	/**
	 * ## Comportamento técnico
	 * Pesquisa paginada conforme os filtros e a ordenação da pesquisa.<br/>
	 * <br/>
	 */
	@Override
	public IPaginator<E> searchAllFilterWithPaginator(ISearch<E> pesquisa) {
		IPaginator<E> paginacao = new Paginator<>();
		// inicializar o início conforme informado
		paginacao.setInicio(pesquisa.getInicio());
		// obter a total de objetos
		paginacao.setTotal(countFilter(pesquisa));
		// rectify whether the start is greater than or equal to the total
		if (paginacao.getInicio() >= paginacao.getTotal() && pesquisa.getQuantidade()>0) {
			// Moves the start to the first row of the last page. Example: total 25, page size 10
			// gives 20. With total 30 the result is 30, which the next block then corrects.
			paginacao.setInicio((paginacao.getTotal() / pesquisa.getQuantidade()) * pesquisa.getQuantidade());
		}
		// Example: total 30, size 10 gives start 30, which becomes 30 - 10 = 20. With total 0 and
		// size 10, start becomes -10 and is clamped to 0 below. With size 0 this reduces start to
		// total.
		if(paginacao.getInicio() == paginacao.getTotal()){
			paginacao.setInicio(paginacao.getTotal()-pesquisa.getQuantidade());
			if(paginacao.getInicio()<0){
				paginacao.setInicio(0);
			}
		}
		// Add description entity
		String comandoJpa = ClauseFromUtils.generateClauseFrom(getClassEntity(), true)+" ";
		// Add restriction
		comandoJpa += pesquisa.generateClauseWhere()+" ";
		//Add Order by
		comandoJpa += pesquisa.generateClauseOrderBy();
		//Criar comando a consulta
		TypedQuery<E> query = getEntityManager().createQuery(comandoJpa, getClassEntity());
		query = CachedUtils.createQueryCache(getClassEntity(), query);
		//Pesquisa pelo inicio
		query = query.setFirstResult((int) paginacao.getInicio());
		//Limite para consulta
		if(pesquisa.getQuantidade()>0){
			// A quantity of 0 or less applies no limit.
			query = query.setMaxResults(pesquisa.getQuantidade());
		}
		//parametros
		pesquisa.addValueFilterSearch(query);
		//Incluir análise de EntityGraph se já estiver definido na entidade
		ArchEntityGraphSearchList archEntityGraphSearchList = getClassEntity().getAnnotation(ArchEntityGraphSearchList.class);
		if(archEntityGraphSearchList != null){
			// Applies the named graph declared on the entity class as a fetchgraph to every
			// paginated search of that entity.
			query = query.setHint(HINT_FETCHGRAPH, getEntityManager().getEntityGraph(archEntityGraphSearchList.name()));
		}
		//Executa a query
		List<E> listaEntidade = query.getResultList();
		// Atributos da paginação
		paginacao.setQuantidade(listaEntidade.size());
		paginacao.setLista(listaEntidade);
		return paginacao;
	}
	
	@Override
	public Collection<E> searchAllOrderBy(String attributteOrderBy, OrderType orderType) {
		CriteriaBuilder builder = getEntityManager().getCriteriaBuilder();
		CriteriaQuery<E> criteriaQuery = builder.createQuery(getClassEntity());
		Root<E> root = criteriaQuery.from(getClassEntity());
		criteriaQuery.select(root);
		// A null or empty attribute leaves the order unspecified. Any orderType other than ASC,
		// including null, sorts descending.
		if (attributteOrderBy != null && !attributteOrderBy.isEmpty()) {
			if (OrderType.ASC.equals(orderType))
				criteriaQuery.orderBy(builder.asc(root.get(attributteOrderBy)));
			else
				criteriaQuery.orderBy(builder.desc(root.get(attributteOrderBy)));
		}
		// Executa a query
		TypedQuery<E> query = getEntityManager().createQuery(criteriaQuery);
		query = CachedUtils.createQueryCache(getClassEntity(), query);
		return query.getResultList();
	}
	
	@Override
	public E searchUniqueFilter(String attributte, Object value) {
		return searchUniqueFilter(ParamFieldValueBuilder.newInstance().addFieldValueEqual(attributte, value).build());
	}

	@Override
	public E searchUniqueFilter(Predicate predicate) {
		CriteriaBuilder builder = getEntityManager().getEntityManagerFactory().getCriteriaBuilder();
		CriteriaQuery<E> criteria = builder.createQuery(getClassEntity());
		Root<E> root = criteria.from(getClassEntity());
		criteria.select(root);
		criteria.where(predicate);
		// Executa a query
		TypedQuery<E> query = getEntityManager().createQuery(criteria);
		query = CachedUtils.createQueryCache(getClassEntity(), query);
		// Throws NoResultException for no match and NonUniqueResultException for more than one.
		return query.getSingleResult();
	}
	
	/**
	 * ## Comportamento técnico
	 * Pesquisa um único resultado conforme os filtros.<br/>
	 * <br/>
	 */
	@Override
	public E searchUniqueFilter(ParamFieldValues paramFieldValues) {
		// Add description entity
		String comandoJpa = ClauseFromUtils.generateClauseFrom(getClassEntity(), true)+" ";
		//Add restrição
		comandoJpa += ClauseWhereUtils.generateClauseWhere(getClassEntity(), paramFieldValues);
		TypedQuery<E> query = getEntityManager().createQuery(comandoJpa, getClassEntity());
		//Usa Cache
		query = CachedUtils.createQueryCache(getClassEntity(), query);
		ValueWhereUtils.addValueParam(query, paramFieldValues);
		// Same single-result rule: exactly one row, otherwise JPA throws.
		return query.getSingleResult();
	}

	/**
	 * ## Comportamento técnico
	 * Inicializa as coleções lazy da entidade encontrada
	 * <br/>
	 * ## Quando usar
	 * Pesquisar por atributo e inicializar listas<br/>
	 * <br/>
	 */
	@Override
	public E searchUniqueFilterAndInitializeCollections(String attribute, Object value) {
		// searchUniqueFilter throws rather than returning null when nothing matches.
		E entity = searchUniqueFilter(attribute, value);
		InitializeUtils.initializeCollectionLazy(entity);
		return entity;
	}

	/**
	 * ## Comportamento técnico
	 * Utiliza o TypedQuery para retornar o mapeamento de um objeto.<br/>
	 * 
	 */
	@Override
	public E searchWithJpaqlSingleResult(String jpaql, MapParamValue mapParamValue){
		// The jpaql text is used as given and must select the managed entity type. Its parameter
		// names must match the map keys.
		TypedQuery<E> query = getEntityManager().createQuery(jpaql, getClassEntity());
		//Força o uso do cache
		query = CachedUtils.forceCache(query);
		ValueWhereUtils.addValueParam(query, mapParamValue);
		return query.getSingleResult();
	}
	
	@Override
	public Collection<E> searchWithJpaqlResultList(String jpaql, MapParamValue mapParamValue) {
		TypedQuery<E> query = getEntityManager().createQuery(jpaql, getClassEntity());
		//Força o uso do cache
		query = CachedUtils.forceCache(query);
		ValueWhereUtils.addValueParam(query, mapParamValue);
		return query.getResultList();
	}

	/**
	 * ## Comportamento técnico
	 * Inicializa as coleções lazy da entidade encontrada pelo id
	 * <br/>
	 * ## Quando usar
	 * Pesquisar por id e inicializar listas<br/>
	 * <br/>
	 */
	@Override
	public E searchUniqueFilterIdAndInitializeCollections(Long id) {
		// find returns null when no row has this id, and that null is passed on to the
		// initializer.
		E entity = find(id);
		InitializeUtils.initializeCollectionLazy(entity);
		//return object initialized
		return entity;
	}
	
	/**
	 * Multi Tenant
	 */
	@Override
	public MultiTenant getMultiTenant() {
		return multiTenant;
	}
	/**
	 * Enviar informações do usuário para Criar/Atualizar/Restaurar
	 */
	@Override
	public UserInformation getUserInformation() {
		return userInformation;
	}
	/**
	 * Usado para escrever operações dinâmicas avançadas. 
	 * Não faz parte da Application Program Interface ( API )
	 */
	public String getIdDynamic() {
		return idDynamic;
	}
	/**
	 * Usado para escrever operações dinâmicas avançadas. 
	 * Não faz parte da Application Program Interface ( API )
	 */
	@Override
	public void setIdDynamic(String idDynamic) {
		this.idDynamic = idDynamic;
	}
	
	private Map<String, Object> getMapFetchGraph(String graphName) {
		Map<String, Object> map = new HashMap<>();
        // getEntityGraph throws IllegalArgumentException when no graph has this name.
        map.put(HINT_FETCHGRAPH, getEntityManager().getEntityGraph(graphName));
        return map;
    }

    private Map<String, Object> getMapLoadGraph(String graphName) {
    	Map<String, Object> map = new HashMap<>();
        // Unlike the fetchgraph map, attributes not in this graph keep their mapped fetch type.
        map.put(HINT_LOADGRAPH, getEntityManager().getEntityGraph(graphName));
        return map;
    }

}
