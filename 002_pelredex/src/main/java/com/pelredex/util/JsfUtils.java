package com.pelredex.util;

import com.pelredex.exception.BaseException;
import com.pelredex.type.FieldType;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;
import javax.validation.ConstraintViolationException;

import org.primefaces.context.RequestContext;

/**
 * Utilitarios de JSF: redirecionamento, sessao, parametros, mensagens e componentes da view.
 */
public final class JsfUtils {

	private static final Locale PT_BR = new Locale("pt", "BR");

	private JsfUtils() {
		super();
	}

	private static ExternalContext getExternalContext() {
		return FacesContext.getCurrentInstance().getExternalContext();
	}

	/**
	 * Caminho de contexto da aplicacao, ex.: <code>/app</code>.
	 *
	 * @return caminho
	 */
	public static String getContextPath() {
		return getExternalContext().getRequestContextPath();
	}

	/**
	 * Redireciona para a url (relativa a pagina atual), tambem em requisicoes ajax.
	 *
	 * @param url
	 */
	public static void redirect(String url) {
		try {
			getExternalContext().redirect(url);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Sessao http atual, criada quando nao existe.
	 *
	 * @return sessao
	 */
	public static HttpSession getSession() {
		return (HttpSession) getExternalContext().getSession(true);
	}

	/**
	 * Adiciona um parametro de retorno da requisicao ajax do PrimeFaces.
	 *
	 * @param name
	 * @param value
	 */
	public static void addCallbackParam(String name, Object value) {
		RequestContext.getCurrentInstance().addCallbackParam(name, value);
	}

	/**
	 * Parametro da requisicao; null fora de uma requisicao JSF.
	 *
	 * @param name
	 * @return valor
	 */
	public static String getParameterRequest(String name) {
		if (FacesContext.getCurrentInstance() == null) {
			return null;
		}
		return getExternalContext().getRequestParameterMap().get(name);
	}

	/**
	 * Adiciona a(s) mensagem(ns) de erro da excecao: uma por violacao de Bean Validation (na
	 * excecao ou duas causas abaixo), uma por item da lista de uma BaseException (na causa, duas
	 * causas abaixo ou na propria), senao a mensagem da causa ou da excecao.
	 *
	 * @param excecao
	 */
	public static void addMessageError(Exception excecao) {
		LogUtils.generate(excecao);
		FacesContext context = FacesContext.getCurrentInstance();
		for (String mensagem : getMessages(excecao)) {
			context.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, mensagem, mensagem));
		}
		context.validationFailed();
	}

	private static List<String> getMessages(Throwable excecao) {
		List<String> mensagens = new ArrayList<>();
		Throwable causa = excecao.getCause();
		Throwable causaCausa = causa == null ? null : causa.getCause();
		if (excecao instanceof ConstraintViolationException || causaCausa instanceof ConstraintViolationException) {
			ConstraintViolationException cve = (ConstraintViolationException) (excecao instanceof ConstraintViolationException ? excecao : causaCausa);
			cve.getConstraintViolations().forEach(violation -> mensagens.add(violation.getMessage()));
		} else if (causa instanceof BaseException && !((BaseException) causa).getListaExcecao().isEmpty()) {
			((BaseException) causa).getListaExcecao().forEach(e -> mensagens.add(e.getMessage()));
		} else if (causaCausa instanceof BaseException) {
			return getMessages(causaCausa);
		} else if (excecao instanceof BaseException && !((BaseException) excecao).getListaExcecao().isEmpty()) {
			((BaseException) excecao).getListaExcecao().forEach(e -> mensagens.add(e.getMessage()));
		} else {
			mensagens.add(causa == null ? excecao.getMessage() : causa.getMessage());
		}
		return mensagens;
	}

	/**
	 * Grava o atributo na sessao.
	 *
	 * @param name
	 * @param value
	 */
	public static void setAttributeSession(String name, Object value) {
		getExternalContext().getSessionMap().put(name, value);
	}

	/**
	 * Grava o atributo na sessao.
	 *
	 * @param name
	 * @param value
	 */
	public static void setAtributoSessao(String name, Object value) {
		setAttributeSession(name, value);
	}

	/**
	 * Recupera o atributo da sessao.
	 *
	 * @param name
	 * @return valor
	 */
	public static Object getAtributoSessao(String name) {
		return getExternalContext().getSessionMap().get(name);
	}

	/**
	 * Recupera o atributo da aplicacao.
	 *
	 * @param name
	 * @return valor
	 */
	public static Object getAttributeAplication(String name) {
		return getExternalContext().getApplicationMap().get(name);
	}

	/**
	 * Caminho real no disco da pasta web informada, terminado com separador.
	 *
	 * @param folder
	 * @return caminho
	 */
	public static String getPath(String folder) {
		String path = getExternalContext().getRealPath("/" + folder);
		return path == null ? "" : path + File.separator;
	}

	/**
	 * Indica se existe na view um componente com o id informado.
	 *
	 * @param id
	 * @return true quando existe
	 */
	public static boolean existsComponentId(String id) {
		return findComponent(FacesContext.getCurrentInstance().getViewRoot(), id) != null;
	}

	/**
	 * Client id do componente da view com o id informado.
	 *
	 * @param id
	 * @return client id, ou null quando nao existe
	 */
	public static String findComponentClientId(String id) {
		UIComponent component = findComponent(FacesContext.getCurrentInstance().getViewRoot(), id);
		return component == null ? null : component.getClientId();
	}

	private static UIComponent findComponent(UIComponent base, String id) {
		if (id.equals(base.getId())) {
			return base;
		}
		Iterator<UIComponent> children = base.getFacetsAndChildren();
		while (children.hasNext()) {
			UIComponent component = findComponent(children.next(), id);
			if (component != null) {
				return component;
			}
		}
		return null;
	}

	/**
	 * Formata o valor da celula como a tabela de dados o mostra: nulo vazio, datas, valores
	 * (pt_BR), booleanos, enumerados (descricao) e entidades (descricao do lookup).
	 *
	 * @param fieldType tipo do campo
	 * @param value valor
	 * @return texto
	 */
	public static String formatColumnDataTable(FieldType fieldType, Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Date) {
			String pattern = fieldType == FieldType.DATA_HORA ? "dd/MM/yyyy HH:mm" : fieldType == FieldType.COMPETENCIA ? "MM/yyyy" : "dd/MM/yyyy";
			return new SimpleDateFormat(pattern, PT_BR).format((Date) value);
		}
		if (value instanceof LocalDate || value instanceof LocalDateTime || value instanceof YearMonth) {
			String pattern = value instanceof LocalDateTime ? "dd/MM/yyyy HH:mm" : value instanceof YearMonth ? "MM/yyyy" : "dd/MM/yyyy";
			return DateTimeFormatter.ofPattern(pattern, PT_BR).format((TemporalAccessor) value);
		}
		if (value instanceof BigDecimal || value instanceof Double || value instanceof Float) {
			return new DecimalFormat("#,##0.00", new DecimalFormatSymbols(PT_BR)).format(value);
		}
		if (value instanceof Boolean) {
			return (Boolean) value ? "Sim" : "Não";
		}
		Method descricao = value instanceof Enum ? ReflectionUtils.getMethod(value.getClass(), "getDescricao")
				: ReflectionUtils.getMethod(value.getClass(), "getDescriptionLookup");
		if (descricao != null) {
			try {
				return String.valueOf(ReflectionUtils.executeMethod(value, descricao));
			} catch (ReflectiveOperationException ex) {
				LogUtils.generate(ex);
			}
		}
		return value.toString();
	}

}
