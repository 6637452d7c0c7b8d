package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Configuração da tela de lista do ARCH: ações CRUD permitidas, pesquisa
 * inicial e menus extras.
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
@Inherited
public @interface ArchListActionConfiguration {

	boolean allowInsert() default true;

	boolean allowClone() default true;

	boolean allowChange() default true;

	boolean allowConsult() default true;

	boolean allowDelete() default true;

	/**
	 * Se false, a pesquisa não é feita no PostConstruct.
	 */
	boolean searchAllPosConstruct() default true;

	ArchMenuActionSelected[] menusAcoesSelecionado() default {};

	ArchMenuActionExtra[] menusAcoesExtra() default {};

	ArchMenuReportExtra[] menusRelatoriosExtra() default {};

	ArchMenuDownloadExtra[] menusDownloadsExtra() default {};

}
