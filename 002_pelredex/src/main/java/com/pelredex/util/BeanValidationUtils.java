package com.pelredex.util;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.exception.ValidationException;

import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.validation.Configuration;
import javax.validation.ConstraintViolation;
import javax.validation.MessageInterpolator;
import javax.validation.Validation;
import javax.validation.Validator;

/**
 * Bean Validation (javax.validation) das entidades, antes dos observers de validacao. As chaves
 * <code>{...}</code> das mensagens que existem nos bundles (BundleUtils) sao lidas deles.
 */
public final class BeanValidationUtils {

	private static final Pattern CHAVE = Pattern.compile("\\{([^{}]+)\\}");

	private static Validator validator;

	private BeanValidationUtils() {
		super();
	}

	/**
	 * Valida a entidade; com violacoes lanca ValidationException com uma mensagem por violacao.
	 *
	 * @param entity entidade
	 * @param groups grupos de validacao (nenhum: Default)
	 */
	public static <E> void validation(E entity, Class<?>... groups) {
		Set<ConstraintViolation<E>> violations = getValidator().validate(entity, groups);
		if (!violations.isEmpty()) {
			ValidationException validationException = new ValidationException(
					violations.stream().map(ConstraintViolation::getMessage).collect(Collectors.joining("<br/>")));
			violations.forEach(violation -> validationException.adiciona(violation.getMessage()));
			throw validationException;
		}
	}

	private static synchronized Validator getValidator() {
		if (validator == null) {
			Configuration<?> configuration = Validation.byDefaultProvider().configure();
			configuration.messageInterpolator(new BundleMessageInterpolator(configuration.getDefaultMessageInterpolator()));
			validator = configuration.buildValidatorFactory().getValidator();
		}
		return validator;
	}

	/**
	 * Troca as chaves dos bundles e passa o resultado ao interpolador padrao.
	 */
	private static final class BundleMessageInterpolator implements MessageInterpolator {

		private final MessageInterpolator padrao;

		BundleMessageInterpolator(MessageInterpolator padrao) {
			this.padrao = padrao;
		}

		@Override
		public String interpolate(String messageTemplate, Context context) {
			return padrao.interpolate(resolve(messageTemplate), context);
		}

		@Override
		public String interpolate(String messageTemplate, Context context, Locale locale) {
			return padrao.interpolate(resolve(messageTemplate), context, locale);
		}

		private static String resolve(String messageTemplate) {
			Matcher matcher = CHAVE.matcher(messageTemplate);
			StringBuffer sb = new StringBuffer();
			while (matcher.find()) {
				String valor = BundleUtils.messageBundle(matcher.group(1));
				matcher.appendReplacement(sb, Matcher.quoteReplacement(valor.equals(matcher.group(1)) ? matcher.group() : valor));
			}
			matcher.appendTail(sb);
			return sb.toString();
		}
	}

}
