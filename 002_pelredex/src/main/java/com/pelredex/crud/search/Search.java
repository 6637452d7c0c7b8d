/*
 * Holds the search state for an entity type E: filter fields keyed by attribute name or id, paging
 * numbers, and ordering attributes with one direction. createFields runs after injection and can
 * run again with a screen class. It fills the filters from the field factories, adds ordering from
 * the entity's @ArchOrderBy, and drops visible filters that the screen's @ArchSearchFieldShow does
 * not list. Callers then set values, conditions or where-clause parameters by id.
 * generateClauseWhere writes a JPQL WHERE text from the active filters, and addValueFilterSearch
 * binds their parameters to a Query, so both must agree on which filters they skip. The layout
 * helpers place visible filters on a grid of tabs, rows and 12 column units, and
 * saveLastSearch/restoreLastSearch keep the filters and paging in the JSF session under keys built
 * from a class name.
 */
package com.pelredex.crud.search;

import com.pelredex.annotation.ArchOrderBy;
import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa;
import com.pelredex.annotation.ArchSearchFieldShow;
import com.pelredex.annotation.ArchWhereJpa;
import com.pelredex.jpa.util.ClauseOrderByUtils;
import com.pelredex.jpa.util.JpaUtils;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.type.OrderType;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.persistence.Query;

/**
 * Classe abstrata para pesquisa
 *
 * @param <E> Entity database
 */
public abstract class Search<E> implements ISearch<E>, Serializable {

    /**
     * Offset of the first record to fetch; savePageDataTable sets it to page * quantidade.
     */
    private int inicio;
    private int quantidade;
    /**
     * Record count of the last search; it is kept in the session together with inicio.
     */
    private long total;
    /**
     * Filters keyed by attribute name or id. The by-id methods first check that a key equal to the
     * id exists, then change every entry whose getId equals it, so the lookup needs both a
     * matching key and a matching id.
     */
    private Map<String, FieldSearch> filters = new HashMap<>();
    /**
     * LinkedHashSet keeps the order in which attributes were added and ignores duplicates, and
     * that order goes to ClauseOrderByUtils.
     */
    private Set<String> attributesOrder = new LinkedHashSet<>();
    /**
     * A single direction passed to ClauseOrderByUtils together with all ordering attributes.
     */
    private OrderType ordenacao = OrderType.ASC;

    @PostConstruct
    private void init() {
        // Called with no screen class, so removeNotSearchFieldShow keeps every filter until
        // createFields is called again with one.
        createFields(null);
    }

    @Override
    public final void createFields(Class<?> classAction) {
        // Clearing first makes each call rebuild the filters from scratch; attributesOrder is not
        // cleared, but its set ignores attributes it already holds.
        filters.clear();
        FieldSearchFactory.addSearchField(classAction, classEntity(), filters);
        CheckBoxFieldSearchFactory.createFieldSearch(classAction, classEntity(), filters);
        ComboBoxFieldSearchFactory.createFieldSearch(classAction, classEntity(), filters);
        ComboBoxCommandJpaFieldSearchFactory.createFieldSearch(classAction, classEntity(), filters);
        // Registers the filter under the key "codeLookup", which addCodeLookup and clearCodeLookup
        // read.
        LookupFieldSearchFactory.createFieldSearch(classEntity(), "codeLookup", filters);
        WhereJpaFieldSearchFactory.createFieldSearch(classEntity(), filters);

        // adiciona campos ordenador da classe de entidade
        addOrderbyFromEntity();

        // remove os filtros visiveis nao listados em @ArchSearchFieldShow da classe da tela
        removeNotSearchFieldShow(classAction);
    }

    @Override
    public int getInicio() {
        return inicio;
    }

    @Override
    public void setInicio(int inicio) {
        this.inicio = inicio;
    }

    @Override
    public int getQuantidade() {
        return quantidade;
    }

    @Override
    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    @Override
    public long getTotal() {
        return total;
    }

    @Override
    public void setTotal(long total) {
        this.total = total;
    }

    @Override
    public void addAttributeOrder(String atributo) {
        attributesOrder.add(atributo);
    }

    @Override
    public OrderType getOrdenacao() {
        return ordenacao;
    }

    @Override
    public void setOrdenacao(OrderType ordenacao) {
        this.ordenacao = ordenacao;
    }

    @Override
    public final Set<String> getAttributesOrder() {
        return attributesOrder;
    }

    @Override
    public final void addCodeLookup(Object conteudo) {
        // Requires an entry under "codeLookup"; without one, get returns null and the next line
        // throws NullPointerException.
        FieldSearch fieldSearch = filters.get("codeLookup");
        fieldSearch.setValue(conteudo);
        filters.put("codeLookup", fieldSearch);
    }

    @Override
    public final void clearCodeLookup() {
        FieldSearch fieldSearch = filters.get("codeLookup");
        fieldSearch.setValue(null);
        filters.put("codeLookup", fieldSearch);
    }

    @Override
    public final FieldSearch newSearchField(FieldType fieldType, String attributte, Object value) {
        // Falls back to Object when the name is neither a field of the entity nor the entity
        // alias.
        Class<?> clazzAttribute = Object.class;
        Field fieldAttribute = ReflectionUtils.getField(classEntity(), attributte, false);
        // A name equal to the entity alias is a filter on the whole entity, so its class is the
        // entity class itself.
        if (fieldAttribute == null
                && JpaUtils.aliasEntity(classEntity()).equals(attributte)) {
            clazzAttribute = classEntity();
        } else if (fieldAttribute != null) {
            clazzAttribute = fieldAttribute.getType();
        }
        // An existing filter keeps all its settings and only its value is replaced.
        FieldSearch fieldSearch = filters.get(attributte);
        if (fieldSearch == null) {
            // A new filter is hidden, uses EQUAL and has its id equal to the attribute, so
            // setValue and getFieldSearch with the same name find it, and clearFilter and
            // getDescriptionFilter skip it because it is hidden.
            filters.put(attributte, FieldSearch.createInstance()
                    .withAnnotation(ArchSearchField.class)
                    .withClassAttribute(clazzAttribute)
                    .withType(fieldType)
                    .withAttribute(attributte)
                    .withId(attributte)
                    .withHide(true)
                    .withVisibleCondition(false)
                    .withCondition(ConditionSearchType.EQUAL));
            fieldSearch = filters.get(attributte);
        }
        fieldSearch.setValue(value);
        filters.put(attributte, fieldSearch);
        return fieldSearch;
    }

    /**
     * Entries are sorted by row, then by column, with null counted as 0, and the attribute name is
     * used when there is no description. For example, row 1 col 2 "Cidade" and row 1 col 1 "Nome"
     * give "Nome: x; Cidade: y".
     */
    @Override
    public String getDescriptionFilter() {
        // Visible filters holding a value, as "<descricao>: <value>", joined by "; ".
        return filters
                .values()
                .stream()
                .filter(f -> !f.isOculto() && f.isAddedValue())
                .sorted(Comparator.comparing((FieldSearch f) -> f.getLinha() == null ? 0 : f.getLinha())
                        .thenComparing(f -> f.getColuna() == null ? 0 : f.getColuna()))
                .map(f -> (f.getDescricao() == null ? f.getAtributo() : f.getDescricao()) + ": " + f.getValue())
                .collect(Collectors.joining("; "));
    }

    @Override
    public final void setValue(String fieldOrId, Object value) {
        // If the key exists but no entry has that id, nothing changes and nothing is logged; if
        // several entries share the id, all of them get the value.
        if (filters.get(fieldOrId) != null) {
            filters
                    .entrySet()
                    .stream()
                    .filter(p -> p.getValue().getId().equals(fieldOrId))
                    .peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ID: " + f.getValue().getId()))
                    .forEach(c -> c.getValue().withValue(value));
        } else {
            LogUtils.warning("FIELD/ID: "
                    + fieldOrId
                    + " NÃO LOCALIZADO PARA @ArchSearchField"
                    + "  ***** " + fieldOrId + " FILTRO NÃO ADICIONADO *****");
        }
    }

    @Override
    public final void setDescriptionValueForId(String id, String description, Object value) {
        // Value and description are set together on each entry that has the id, using the same
        // key-then-id rule as setValue.
        if (filters.get(id) != null) {
            filters
                    .entrySet()
                    .stream()
                    .filter(p -> p.getValue().getId().equals(id))
                    .peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ID: " + f.getValue().getId()))
                    .forEach(c -> {
                        c.getValue().withValue(value);
                        c.getValue().withDescription(description);
                    });
        } else {
            LogUtils.warning("ID: "
                    + id
                    + " NÃO LOCALIZADO PARA @ArchSearchField"
                    + "  ***** " + id + " FILTRO NÃO ADICIONADO *****");
        }
    }

    @Override
    public final void addParamArchWhereJpa(String id, String namedParameter, Object valueParameter) {
        // The single parameter is wrapped in a one-entry map and handed to the map overload, so
        // the field's value becomes that map and replaces any map set before.
        if (filters.get(id) != null) {
            Map<String, Object> mapValues = new HashMap<>();
            mapValues.put(namedParameter, valueParameter);
            this.addParamArchWhereJpa(id, mapValues);
        } else {
            LogUtils.warning("ID: "
                    + id
                    + " NÃO LOCALIZADO PARA @ArchWhereJpa"
                    + "  ***** " + id + " FILTRO NÃO ADICIONADO *****");
        }
    }

    @Override
    public final void addParamArchWhereJpa(String id, Map<String, Object> values) {
        // The map becomes the filter's value; for @ArchWhereJpa fields, addValueFilterSearch binds
        // each entry of that map as a named parameter.
        if (filters.get(id) != null) {
            filters
                    .entrySet()
                    .stream()
                    .filter(p -> p.getValue().getId().equals(id))
                    .peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ID: " + f.getValue().getId()))
                    .forEach(c -> c.getValue().setValue(values));
        } else {
            LogUtils.warning("ID: "
                    + id
                    + " NÃO LOCALIZADO PARA @ArchWhereJpa"
                    + "  ***** " + id + " FILTRO NÃO ADICIONADO *****");
        }
    }

    @Override
    public final void activeAndAddParamArchWhereJpa(String id, String nameParam, Object valueParam) {
        // Activating the filter and adding the parameter both look up the id, so an unknown id
        // logs two warnings.
        this.activeArchWhereJpa(id);
        this.addParamArchWhereJpa(id, nameParam, valueParam);
    }

    @Override
    public final void activeAndAddParamsArchWhereJpa(String id, Map<String, Object> paramsFilter) {
        this.activeArchWhereJpa(id);
        this.addParamArchWhereJpa(id, paramsFilter);
    }

    @Override
    public final void activeArchWhereJpa(String id) {
        // Only active filters are written by generateClauseWhere and bound by
        // addValueFilterSearch.
        if (filters.get(id) != null) {
            filters
                    .entrySet()
                    .stream()
                    .filter(p -> p.getValue().getId().equals(id))
                    .peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ID: " + f.getValue().getId()))
                    .forEach(c -> c.getValue().ativo());
        } else {
            LogUtils.warning("ID: "
                    + id
                    + " NÃO LOCALIZADO PARA @ArchWhereJpa"
                    + "  ***** " + id + " FILTRO NÃO ADICIONADO *****");
        }
    }

    @Override
    public final void deactiveArchWhereJpa(String id) {
        // An inactive filter keeps its value and parameters; it is only skipped when the clause is
        // written and when parameters are bound.
        if (filters.get(id) != null) {
            filters
                    .entrySet()
                    .stream()
                    .filter(p -> p.getValue().getId().equals(id))
                    .peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ID: " + f.getValue().getId()))
                    .forEach(c -> c.getValue().inativo());
        } else {
            LogUtils.warning("ID: "
                    + id
                    + " NÃO LOCALIZADO PARA @ArchWhereJpa"
                    + "  ***** " + id + " FILTRO NÃO ADICIONADO *****");
        }
    }

    @Override
    public final void changeCondition(String id, ConditionSearchType condicao) {
        // The new condition changes the operator that generateClauseWhere writes; DIFFERENT on a
        // collection value turns IN into NOT IN.
        if (filters.get(id) != null) {
            filters
                    .entrySet()
                    .stream()
                    .filter(p -> p.getValue().getId().equals(id))
                    .peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ID: " + f.getValue().getId()))
                    .forEach(c -> c.getValue().setCondicao(condicao));
        } else {
            LogUtils.warning("ID: "
                    + id
                    + " NÃO LOCALIZADO PARA @ArchSearchField"
                    + "  ***** " + id + " FILTRO NÃO ADICIONADO *****");
        }
    }

    @Override
    public final void removeFiltro(String attributte) {
        // Removes by key only; other entries that share the same id stay.
        filters.remove(attributte);
    }

    @Override
    public final Map<String, FieldSearch> getFilters() {
        // The map cannot be changed through this view, but the FieldSearch objects it returns are
        // the live ones.
        return Collections.unmodifiableMap(filters);
    }

    @Override
    public final List<FieldSearch> orderedRowColumn(String aba, Integer linha) {
        // Visible filters of one tab and row, sorted by column so they can be laid out left to
        // right.
        return this.filtersVisible()
                .entrySet()
                .stream()
                .map(m -> m.getValue())
                .filter(f -> f.getTabName().equals(aba) && f.getLinha().equals(linha))
                .sorted(Comparator.comparing(FieldSearch::getColuna))
                .collect(Collectors.toList());
    }

    @Override
    public final void clearFilter() {
        // Only visible filters marked clearable are reset. A checkbox that carries a where clause
        // keeps its value, because that value decides whether the clause is applied.
        filters
                .entrySet()
                .stream()
                .filter(f -> f.getValue().isClearValueByAction()
                        && !f.getValue().isOculto()
                        && (!f.getValue().tipoCheckbox() || f.getValue().getWhereJpa().isEmpty()))
                .forEach(f -> f.getValue().setValue(null));
    }

    @Override
    public final Integer columns(String aba, Integer linha) {
        // A null or 0 row takes the full width of 12 units.
        if ((linha == null) || (linha == 0)) {
            return 12;
        }
        Integer retorno = 0;
        for (String atributo : this.filtersVisible().keySet()) {
            FieldSearch filtroParaPesquisa = this.filtersVisible().get(atributo);
            if (filtroParaPesquisa.getTabName().equals(aba)
                    && filtroParaPesquisa.getLinha().equals(linha)) {
                retorno++;
                if (linha == 0) {
                    return 12 / retorno;
                }
            }
        }
        // Integer division over the filters in the row: 5 filters give 12 / 5 = 2, and a row with
        // none gives 12.
        return (12 / ((retorno == 0) ? 1 : retorno));
    }

    @Override
    public final Integer quantidadeLinhas() {
        // Counts distinct row numbers across all tabs; each visible filter's row is unboxed, so
        // none may be null.
        return (int) this.filtersVisible()
                .entrySet()
                .stream()
                .mapToInt(f -> f.getValue().getLinha())
                .distinct()
                .count();
    }

    @Override
    public final Integer maxRow(String tabName) {
        // Highest row number in the tab, or 0 when the tab has no visible filter.
        return this.filtersVisible()
                .entrySet()
                .stream()
                .filter(c -> c.getValue().getTabName().equals(tabName))
                .mapToInt(f -> f.getValue().getLinha())
                .max()
                .orElse(0);
    }

    @Override
    public final List<String> abas() {
        // Sorting by tab order before distinct lists each tab at the position of its lowest tab
        // order.
        return filtersVisible()
                .entrySet()
                .stream()
                .sorted(Comparator.comparingInt(f -> f.getValue().getTabOrder()))
                .map(c -> c.getValue().getTabName())
                .distinct()
                .collect(Collectors.toList());
    }

    @Override
    public final void orderByDesc(String attributeDesc) {
        // An attribute already in the set keeps its earlier position, and the direction switches
        // to DESC for the whole ordering.
        this.attributesOrder.add(attributeDesc);
        this.ordenacao = OrderType.DESC;
    }

    @Override
    public final Class<E> classEntity() {
        // Resolves E through ReflectionUtils from the runtime class, asking for generic argument
        // 0; this happens on every call.
        return ReflectionUtils.getGenericClass(this.getClass(), 0);
    }

    @Override
    public void addValueFilterSearch(Query query) {
        // Skips filters by the same rules generateClauseWhere uses for null, inactive and
        // unchecked checkbox-with-clause filters, so no parameter is bound for a clause that was
        // left out.
        for (String atributo : filters.keySet()) {
            FieldSearch fieldSearch = filters.get(atributo);
            if ((fieldSearch == null)
                    || (!fieldSearch.isAtivo())
                    || ((fieldSearch.getAnotacao() == ArchSearchFieldCheckbox.class)
                            && (!fieldSearch.getWhereJpa().isEmpty())
                            && (Boolean.FALSE.equals(fieldSearch.getValue())))) {
                continue;
            } else if ((fieldSearch.conteudoAdicionado())
                    && (fieldSearch.getAnotacao() == ArchWhereJpa.class)
                    && (Map.class.isAssignableFrom(fieldSearch.getValue().getClass()))) {
                // An @ArchWhereJpa filter holding a map binds each entry as a named parameter of
                // its own clause.
                Map<String, Object> parametros = (Map<String, Object>) fieldSearch.getValue();
                for (String nameParametro : parametros.keySet()) {
                    query.setParameter(nameParametro, parametros.get(nameParametro));
                }
            } else {
                // Extra parameters added through addParamValueWhereJpaId are bound first.
                fieldSearch
                        .getValueWhereJpa()
                        .entrySet()
                        .stream()
                        .forEach(p -> query.setParameter(p.getKey(), p.getValue()));
                // Binds the main parameter only if the query declares it, because
                // generateClauseWhere leaves out filters without a value; JPA rejects setParameter
                // for a name the query lacks.
                if (query.getParameters().stream().anyMatch(p -> p.getName().equals(fieldSearch.getParametroJpaql()))) {
                    query.setParameter(fieldSearch.getParametroJpaql(), fieldSearch.conteudoTratadoComoParametroJpaql());
                }
            }
        }
    }

    @Override
    public void addParamValueWhereJpaId(String id, String nameParam, Object valueParam) {
        if (filters.get(id) != null) {
            filters
                    .entrySet()
                    .stream()
                    .filter(p -> p.getValue().getId().equals(id))
                    .peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ATRIBUTO: " + f.getValue().getAtributo()))
                    .forEach(c -> c.getValue().addParamValueWhereJpa(nameParam, valueParam));
        } else {
            LogUtils.warning("ID: "
                    + id
                    + " NÃO LOCALIZADO PARA @ArchSearchField"
                    + "  ***** " + id + " FILTRO NÃO ADICIONADO *****");
        }
    }

    @Override
    public void removeParamValueWhereJpaId(String id, String nameParam) {
        // Removes one named parameter from the where-clause parameters of each entry with the id,
        // so addValueFilterSearch no longer binds it.
        if (filters.get(id) != null) {
            filters
                    .entrySet()
                    .stream()
                    .filter(p -> p.getValue().getId().equals(id))
                    .peek(f -> LogUtils.generate("CHAVE: " + f.getKey() + " ATRIBUTO: " + f.getValue().getAtributo()))
                    .forEach(c -> c.getValue().removeParamValueWhereJpa(nameParam));
        } else {
            LogUtils.warning("ID: "
                    + id
                    + " NÃO LOCALIZADO PARA @ArchSearchField"
                    + "  ***** " + id + " FILTRO NÃO ADICIONADO *****");
        }
    }

    @Override
    public String generateClauseWhere() {
        // Each fragment starts with "AND " and ends with a space. For example "AND a = :x AND b =
        // :y " becomes "WHERE a = :x AND b = :y " once the leading four characters are cut.
        String comandoJpa = "";
        for (String campoFiltro : filters.keySet()) {
            FieldSearch fieldSearch = filters.get(campoFiltro);
            // Skips filters that are null or inactive. It also skips those with no value and
            // either no clause or a clause with a named parameter: a clause with no ':' is fixed
            // text and is added even without a value. Unchecked or null checkboxes and null
            // comboboxes are skipped, as are checkbox fields with a clause whose value is FALSE.
            if ((fieldSearch == null)
                    || (!fieldSearch.isAtivo())
                    || ((!fieldSearch.conteudoAdicionado())
                    && ((fieldSearch.getWhereJpa().isEmpty()) || (fieldSearch.getWhereJpa().contains(":"))))
                    || ((fieldSearch.tipoCheckbox())
                    && ((fieldSearch.getValue() == null) || (!(Boolean) fieldSearch.getValue())))
                    || ((fieldSearch.tipoCombobox()) && (fieldSearch.getValue() == null))
                    || ((fieldSearch.getAnotacao() == ArchSearchFieldCheckbox.class)
                    && (!fieldSearch.getWhereJpa().isEmpty())
                    && (Boolean.FALSE.equals(fieldSearch.getValue())))) {
                continue;
            } else if ((fieldSearch.getAnotacao() == ArchSearchFieldComboboxCommandJpa.class)
                    && (fieldSearch.getValue() != null)
                    && (!fieldSearch.getValue().toString().isEmpty())) {
                comandoJpa += "AND " + fieldSearch.getValue().toString().concat(" ");
            } else if (!fieldSearch.getWhereJpa().isEmpty()) {
                comandoJpa += "AND " + fieldSearch.getWhereJpa().concat(" ");
            } else {
                // The alias prefix is left out when the attribute is the alias itself, as with a
                // whole-entity filter from newSearchField.
                String prefixo = (fieldSearch.getAtributo().equals(JpaUtils.aliasEntity(classEntity()))) ? "" : JpaUtils.aliasEntity(classEntity()) + ".";
                // A collection value becomes IN (:param), or NOT IN when the condition is
                // DIFFERENT.
                if (fieldSearch.conteudoEhColecao()) {
                    String condicaoStr = (fieldSearch.getCondicao().equals(ConditionSearchType.DIFFERENT)) ? "NOT IN" : "IN";
                    comandoJpa += "AND " + prefixo
                            + fieldSearch.getAtributo()
                            + " "
                            + condicaoStr
                            + " (:"
                            + fieldSearch.getParametroJpaql()
                            + ") ";
                } else if (fieldSearch.tipoEntidade()) {
                    comandoJpa += "AND " + prefixo
                            + fieldSearch.getAtributo()
                            + " = :"
                            + fieldSearch.getParametroJpaql()
                            + " ";
                } else if (fieldSearch.tipoComboboxCommandJpa()) {
                    comandoJpa += "AND " + fieldSearch.getValue() + " ";
                } else {
                    // Both CONTAINS and NOT_CONTAINS compare the attribute in lower case.
                    if ((fieldSearch.getCondicao().equals(ConditionSearchType.CONTAINS))
                            || (fieldSearch.getCondicao().equals(ConditionSearchType.NOT_CONTAINS))) {
                        comandoJpa += "AND LOWER(" + prefixo + fieldSearch.getAtributo() + ")";
                    } else if ((fieldSearch.tipoDatas())
                            && (fieldSearch.getClassAttribute() == LocalDateTime.class)
                            && (fieldSearch.getCondicao().equals(ConditionSearchType.EQUAL))) {
                        // the day of a date and time is compared with the day searched
                        comandoJpa += "AND CAST(" + prefixo + fieldSearch.getAtributo() + " AS date)";
                    } else {
                        comandoJpa += "AND " + prefixo + fieldSearch.getAtributo();
                    }
                    // Appends the condition's JPQL operator and the named parameter that
                    // addValueFilterSearch binds.
                    comandoJpa += " "
                            .concat(fieldSearch.getCondicao().getJpql())
                            .concat(" :")
                            .concat(fieldSearch.getParametroJpaql())
                            .concat(" ");
                }
            }
        }
        // With no applicable filter the result is an empty string, so callers can append it
        // without a check.
        if (!comandoJpa.isEmpty()) {
            comandoJpa = "WHERE " + comandoJpa.substring(4);
        }
        return comandoJpa;
    }

    @Override
    public String generateClauseOrderBy() {
        return ClauseOrderByUtils.generateClauseOrderBy(classEntity(), attributesOrder, ordenacao);
    }

    @Override
    public void savePageDataTable(int page) {
        // Page 0 starts at record 0; page 2 with 10 per page starts at 20.
        this.inicio = page * this.quantidade;
    }

    @Override
    public final void saveLastSearch(Class<?> classe) {
        // The three session keys are "session.<class name>." followed by lastFilter, recnoStart
        // and recnoTotal, which restoreLastSearch reads back.
        JsfUtils.setAtributoSessao("session." + classe.getName() + ".lastFilter", this.filters);
        JsfUtils.setAtributoSessao("session." + classe.getName() + ".recnoStart", this.inicio);
        JsfUtils.setAtributoSessao("session." + classe.getName() + ".recnoTotal", this.total);
    }

    @Override
    public final void restoreLastSearch(Class<?> classe) {
        // The saved entries are put over the current map; filters that are not in the saved map
        // remain as they are.
        Map<String, FieldSearch> filtroSalvo = (Map<String, FieldSearch>) JsfUtils.getAtributoSessao("session."
                + classe.getName()
                + ".lastFilter");
        // inicio was stored as an int and total as a long, so the autoboxed Integer and Long casts
        // match.
        Integer registroInicio = (Integer) JsfUtils.getAtributoSessao("session." + classe.getName() + ".recnoStart");
        Long totalRegistro = (Long) JsfUtils.getAtributoSessao("session." + classe.getName() + ".recnoTotal");
        if (filtroSalvo != null) {
            filtroSalvo
                    .forEach((atributo, filtroParaPesquisa) -> {
                        this.filters.put(atributo, filtroParaPesquisa);
                    });
        }
        if (registroInicio != null) {
            this.inicio = registroInicio;
        }
        if (totalRegistro != null) {
            this.total = totalRegistro;
        }
    }

    @Override
    public boolean isNullValue(String attributteOrId) {
        // A missing key and a filter with no value both count as null.
        return filters.get(attributteOrId) == null
                || !filters.get(attributteOrId).conteudoAdicionado();
    }

    @Override
    public boolean isNotNullValue(String attributteOrId) {
        return !this.isNullValue(attributteOrId);
    }

    @Override
    public Object getValue(String attributteOrId) {
        // Unlike isNullValue, an unknown key throws NullPointerException here.
        return filters.get(attributteOrId).getValue();
    }

    @Override
    public FieldSearch getFieldSearch(String fieldOrId) {
        // Returns null for an unknown key after logging, so callers must check the result.
        FieldSearch fieldSearch = filters.get(fieldOrId);
        if (fieldSearch == null) {
            LogUtils.warning("FIELD/ID: "
                    + fieldOrId
                    + " NÃO LOCALIZADO PARA @ArchSearchField"
                    + "  ***** " + fieldOrId + " FILTRO NÃO ADICIONADO *****");
        }
        return fieldSearch;
    }

    /**
     * Adiciona campos ordenador pela classe de entidade
     */
    private void addOrderbyFromEntity() {
        // Without the annotation the ordering is left unchanged.
        ArchOrderBy archOrderBy = classEntity().getAnnotation(ArchOrderBy.class);
        if (archOrderBy == null) {
            return;
        }
        Arrays.stream(archOrderBy.attributes())
              .forEach(a -> this.addAttributeOrder(a));

        // The annotation's direction replaces whatever direction was set before.
        this.ordenacao = archOrderBy.order();
    }

    private Map<String, FieldSearch> filtersVisible() {
        // Builds a new map on every call, so the callers that loop over it work on a copy.
        return filters
                .entrySet()
                .stream()
                .filter(p -> !p.getValue().isOculto())
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    /**
     * Remove os filtros visiveis nao listados em @ArchSearchFieldShow da classe da tela
     *
     * @param classAction classe da tela
     */
    private void removeNotSearchFieldShow(Class<?> classAction) {
        // With no screen class, as in init, all filters are kept.
        if (classAction == null) {
            return;
        }
        ArchSearchFieldShow archSearchFieldShow = classAction.getAnnotation(ArchSearchFieldShow.class);
        if (archSearchFieldShow == null) {
            return;
        }
        List<String> listaRemover = new ArrayList<>();
        // Only visible filters can be removed; hidden ones always stay.
        for (String atributo : this.filtersVisible().keySet()) {
            boolean mostra = false;
            for (String campoTela : archSearchFieldShow.attributeOrId()) {
                // Listing "data" in the annotation also keeps the keys "data1" and "data2".
                if (atributo.equals(campoTela)
                        || atributo.equals(campoTela + "1")
                        || atributo.equals(campoTela + "2")) {
                    mostra = true;
                    break;
                }
            }
            if (!mostra) {
                listaRemover.add(atributo);
            }
        }
        // The keys are removed only after the loop has finished collecting them.
        for (String atributo : listaRemover) {
            this.removeFiltro(atributo);
        }
    }

}
