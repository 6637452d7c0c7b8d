package com.pelredex.bundle;

import com.pelredex.cdi.CdiUtils;
import com.pelredex.tenant.MultiTenant;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Mensagens dos bundles: primeiro o da aplicacao (<code>bundle/bundle_&lt;locale&gt;.properties</code>,
 * onde os processadores gravam os labels), depois o do framework
 * (<code>/bundle/bundleJarch_&lt;idioma&gt;.properties</code>). O locale e o do cliente da sessao
 * (MultiTenant: o padrao da JVM com o id do cliente como variante) ou, sem CDI, o padrao da JVM;
 * na falta da chave nele, vale pt_BR.
 */
public final class BundleUtils {

	/** Bundle da aplicacao. */
	private static final String BUNDLE_APLICACAO = "bundle.bundle";

	/** Bundle do framework. */
	private static final String BUNDLE_FRAMEWORK = "bundle.bundleJarch";

	/** Locale do framework. */
	private static final Locale PT_BR = new Locale("pt", "BR");

	private BundleUtils() {
		super();
	}

	/**
	 * Recupera a mensagem da chave.
	 *
	 * @param key chave
	 * @return mensagem, ou a propria chave quando nao existe
	 */
	public static String messageBundle(String key) {
		List<Locale> locales = Arrays.asList(locale(), PT_BR);
		for (String baseName : Arrays.asList(BUNDLE_APLICACAO, BUNDLE_FRAMEWORK)) {
			for (Locale locale : locales) {
				ResourceBundle bundle = getBundle(baseName, locale);
				if (bundle != null && bundle.containsKey(key)) {
					return bundle.getString(key);
				}
			}
		}
		return key;
	}

	/**
	 * Recupera a mensagem da chave, trocando <code>{0}</code>, <code>{1}</code>... pelos
	 * parametros.
	 *
	 * @param key chave
	 * @param params parametros
	 * @return mensagem formatada
	 */
	public static String messageBundle(String key, Object... params) {
		return MessageFormat.format(messageBundle(key), params);
	}

	private static Locale locale() {
		try {
			return CdiUtils.getInstanceReference(MultiTenant.class).getLocale();
		} catch (RuntimeException ex) {
			return Locale.getDefault();
		}
	}

	private static ResourceBundle getBundle(String baseName, Locale locale) {
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		try {
			return ResourceBundle.getBundle(baseName, locale,
					classLoader == null ? BundleUtils.class.getClassLoader() : classLoader,
					ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
		} catch (MissingResourceException ex) {
			return null;
		}
	}

}
