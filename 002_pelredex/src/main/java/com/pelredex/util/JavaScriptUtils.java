/*
 * Sends feedback to the browser by building JavaScript calls as strings and handing them to the
 * PrimeFaces RequestContext of the current request. Header messages use toastr toasts: each
 * two-argument toast method first removes any visible toast, then shows the new one, then calls
 * the page's hideMessageProcess(true). Body popups and the processing indicator call page
 * functions of the same names, passing texts from the message bundle. Every text placed inside a
 * quoted argument goes through escapeJs first. The Exception overload of showMessageHeaderError
 * picks which messages to show by walking the exception's cause chain.
 */
package com.pelredex.util;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.exception.BaseException;

import java.util.List;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolationException;

import org.primefaces.context.RequestContext;

public final class JavaScriptUtils {

	private JavaScriptUtils() {
		super();
	}

	/**
	 * This needs a current PrimeFaces request. The script is added to that response and runs later
	 * in the browser, so the caller neither waits for it nor sees its result.
	 */
	public static void execute(final String javaScript) {
		RequestContext.getCurrentInstance().execute(javaScript);
	}

	private static String escapeJs(final String value) {
		String texto = String.valueOf(value);
		StringBuilder sb = new StringBuilder(texto.length());
		for (char c : texto.toCharArray()) {
			switch (c) {
			case '\\':
				sb.append("\\\\");
				break;
			case '\'':
				sb.append("\\'");
				break;
			case '"':
				sb.append("\\\"");
				break;
			case '<':
				sb.append("\\u003C");
				break;
			case '>':
				sb.append("\\u003E");
				break;
			default:
				if (c < 0x20 || c == 0x2028 || c == 0x2029) {
					sb.append(String.format("\\u%04X", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	public static void hideMessageHeader() {
		execute("$('.toast').hide('slow', function() { $(this).remove(); });");
	}

	public static void showMessageHeaderError(final String mensagem) {
		showMessageHeaderError("", mensagem);
	}

	public static void showMessageHeaderError(final String titulo, final String mensagem) {
		
		hideMessageHeader();
		// toastr takes the message first and the title second, which is why the arguments appear
		// in this order.
		execute("toastr.error('" + escapeJs(mensagem) + "' , '" + escapeJs(titulo) + "');");
		hideMessageProcess(true);
	}

	public static void showMessageHeaderWarning(final String mensagem) {
		showMessageHeaderWarning("", mensagem);
	}

	public static void showMessageHeaderWarning(final String titulo, final String mensagem) {
		
		hideMessageHeader();
		execute(" toastr.warning('" + escapeJs(mensagem) + "' , '" + escapeJs(titulo) + "');");
		hideMessageProcess(true);
	}

	public static void showMessageHeaderInformation(final String mensagem) {
		showMessageHeaderInformation("", mensagem);
	}

	public static void showMessageHeaderInformation(final String titulo, final String mensagem) {
		
		hideMessageHeader();
		execute("toastr.info('" + escapeJs(mensagem) + "' , '" + escapeJs(titulo) + "');");
		hideMessageProcess(true);
	}

	public static void showMessageHeaderSuccess(final String mensagem) {
		
		hideMessageHeader();
		showMessageHeaderSuccess("", mensagem);
		hideMessageProcess(true);
	}

	public static void showMessageHeaderSuccess(final String titulo, final String mensagem) {
		
		hideMessageHeader();
		execute("toastr.success('" + escapeJs(mensagem) + "' , '" + escapeJs(titulo) + "');");
		hideMessageProcess(true);
	}

	public static void showMessageHeaderError(final List<Exception> erros) {

		String msgErros = "";
		
		for (Exception e : erros) {

			if (!msgErros.isEmpty()) {
				msgErros += "<br/>";
			}
			
			msgErros += e.getMessage();
		}

		showMessageHeaderError("", msgErros);
	}

	/**
	 * The checks run in order and the first match wins: a ConstraintViolationException, either
	 * this exception itself or two causes down; then a BaseException cause with a non-empty list;
	 * then a BaseException two causes down; then this exception as a BaseException with a
	 * non-empty list. Anything else shows the cause's message if there is a cause, otherwise its
	 * own message. The stack trace goes to standard error first.
	 */
	public static void showMessageHeaderError(final Exception be) {
		
		be.printStackTrace();
		
		/** EXCECOES DE JPA */
		if (ConstraintViolationException.class.isAssignableFrom(be.getClass())) {
			showMessageHeaderError(((ConstraintViolationException) be).getConstraintViolations().stream().map(e -> e.getMessage()).collect(Collectors.joining("<br/>")));
			return;
		}

		/** EXCECOES DE JPA */
		if (be.getCause() != null && be.getCause().getCause() != null
				&& ConstraintViolationException.class.isAssignableFrom(be.getCause().getCause().getClass())) {

			showMessageHeaderError(((ConstraintViolationException) be.getCause().getCause()).getConstraintViolations()
					.stream().map(e -> e.getMessage()).collect(Collectors.joining("<br/>")));
			return;
		}

		if (be.getCause() != null && BaseException.class.isAssignableFrom(be.getCause().getClass())
				&& !((BaseException) be.getCause()).getListaExcecao().isEmpty()) {

			showMessageHeaderError(((BaseException) be.getCause()).getListaExcecao());
			return;
		}

		if (be.getCause() != null && be.getCause().getCause() != null
				&& BaseException.class.isAssignableFrom(be.getCause().getCause().getClass())) {

			// This call resolves to this same Exception overload, so the inner BaseException goes
			// through the whole chain of checks again.
			showMessageHeaderError((BaseException) be.getCause().getCause());
			return;
		}

		if (BaseException.class.isAssignableFrom(be.getClass()) && ((BaseException) be).getListaExcecao().size() > 0) {

			showMessageHeaderError(((BaseException) be).getListaExcecao());
			return;
		}

		// A BaseException with an empty list also ends up here.
		showMessageHeaderError("", be.getCause() == null ? be.getMessage() : be.getCause().getMessage());
	}

	/**
	 * Chama a popup de mensagem success
	 */
	public static void showMessageBodySuccessNoRedirect() {
		showMessageBodySuccessNoRedirect(BundleUtils.messageBundle("message.procedimentoRealizadoSucesso"), "");
	}

	public static void showMessageBodySuccessNoRedirect(final String title) {
		showMessageBodySuccessNoRedirect(title, "");
	}

	public static void showMessageBodySuccessNoRedirect(String title, String message) {
		
		// A null title falls back to the success bundle text and a null message to an empty
		// string. The last two popup arguments always come from the bundle.
		if (title == null) {
			title = BundleUtils.messageBundle("message.procedimentoRealizadoSucesso");
		}

		if (message == null) {
			message = "";
		}

		String js = "showMessageBodySuccessNoRedirect('" + escapeJs(title) + "', '" + escapeJs(message) + "', '"
				+ escapeJs(BundleUtils.messageBundle("label.cancelado")) + "', '" + escapeJs(BundleUtils.messageBundle("message.voltaParaSistema")) + "')";
		
		execute(js);
	}

	public static void showMessageBodySuccessRedirect(final String title, final String pageReturn) {
		showMessageBodySuccessRedirect(title, "", pageReturn);
	}

	/**
	 * Chama a popup de mensagem success com redirecionamento de uma determinada
	 * pagina
	 * 
	 * @param pageReturn
	 */
	public static void showMessageBodySuccessRedirect(String title, String message, String pageReturn) {
		
		if (title == null) {
			title = BundleUtils.messageBundle("message.procedimentoRealizadoSucesso");
		}

		if (message == null) {
			message = "";
		}

		// pageReturn goes first and is not checked, so a null value reaches the page as the text
		// "null" through escapeJs.
		String js = "showMessageBodySuccessRedirect('" + escapeJs(pageReturn) + "', '" + escapeJs(title) + "', '" + escapeJs(message) + "', '"
				+ escapeJs(BundleUtils.messageBundle("label.cancelado")) + "', '" + escapeJs(BundleUtils.messageBundle("message.voltaParaSistema")) + "')";
		
		execute(js);
	}

	/**
	 * Chama a popup de mensagem success com redirecionamento de uma determinada
	 * pagina
	 * 
	 * @param pageReturn
	 */
	public static void showMessageBodySuccessRedirect(final String pageReturn) {
		showMessageBodySuccessRedirect(BundleUtils.messageBundle("message.procedimentoRealizadoSucesso"), pageReturn);
	}

	/**
	 * Chama a popup de mensagem warning sem redirecionamento de uma determinada
	 * pagina
	 * 
	 * @param messageWarning
	 */
	public static void showMessageBodyWarningNoRedirect(final String messageWarning) {
		
		String js = "showMessageBodyWarningNoRedirect('" + escapeJs(messageWarning) + "', '"
				+ escapeJs(BundleUtils.messageBundle("message.procedimentoRealizadoErro")) + "', '"
				+ escapeJs(BundleUtils.messageBundle("label.cancelado")) + "', '" + escapeJs(BundleUtils.messageBundle("message.voltaParaSistema")) + "')";
		
		execute(js);
	}

	/**
	 * Chama a popup de mensagem warning com redirecionamento de uma determinada
	 * pagina
	 * 
	 * @param pageReturn
	 */
	public static void showMessageBodyWarningRedirect(final String pageReturn) {
		
		// Only the page address comes from the caller; the other four arguments are bundle texts.
		String js = "showMessageBodyWarningRedirect('" + escapeJs(pageReturn) + "', '"
				+ escapeJs(BundleUtils.messageBundle("message.procedimentoAdvertencia")) + "', '"
				+ escapeJs(BundleUtils.messageBundle("message.procedimentoRealizadoAdvertencia")) + "', '"
				+ escapeJs(BundleUtils.messageBundle("label.cancelado")) + "', '" + escapeJs(BundleUtils.messageBundle("message.voltaParaSistema")) + "')";
		
		execute(js);
	}

	/**
	 * Chama a popup de mensagem error sem redirecionamento de uma determinada
	 * pagina
	 */
	public static void showMessageBodyErrorNoRedirect(final String messageErro) {
		
		String js = "showMessageBodyErrorNoRedirect('" + escapeJs(messageErro) + "', '"
				+ escapeJs(BundleUtils.messageBundle("message.procedimentoRealizadoErro")) + "', '"
				+ escapeJs(BundleUtils.messageBundle("label.cancelado")) + "', '" + escapeJs(BundleUtils.messageBundle("message.voltaParaSistema")) + "')";
		
		execute(js);
	}

	/**
	 * Chama a popup de mensagem error com redirecionamento de uma determinada
	 * pagina
	 */
	public static void showMessageBodyErrorRedirect(final String pageReturn) {
		
		// As with the warning redirect, only the page address comes from the caller and the other
		// four arguments are bundle texts.
		String js = "showMessageBodyErrorRedirect('" + escapeJs(pageReturn) + "', '"
				+ escapeJs(BundleUtils.messageBundle("message.procedimentoErro")) + "', '"
				+ escapeJs(BundleUtils.messageBundle("message.procedimentoRealizadoErro")) + "', '"
				+ escapeJs(BundleUtils.messageBundle("label.cancelado")) + "', '" + escapeJs(BundleUtils.messageBundle("message.voltaParaSistema")) + "')";
		
		execute(js);
	}

	public static void hideMessageProcess(final boolean closePopup) {
		// The boolean is concatenated as the literal true or false, so it needs no escaping.
		execute("hideMessageProcess(" + closePopup + ");");
	}

	public static void showMessageProcess(final boolean hideButton) {
		
		// The waiting label comes from the bundle and is escaped, while hideButton is passed as a
		// bare boolean literal.
		execute("showMessageProcess(" + hideButton + ", '" + escapeJs(BundleUtils.messageBundle("label.aguardeProcessando"))
				+ "');");
	}

	public static void showMessageProcessReturnLastPage() {
		execute("showMessageProcessReturnLastPage();");
	}
}
