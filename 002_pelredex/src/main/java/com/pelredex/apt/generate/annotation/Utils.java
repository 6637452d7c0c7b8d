package com.pelredex.apt.generate.annotation;

import com.pelredex.annotation.JArchField;
import com.pelredex.apt.generate.FieldForm;
import com.pelredex.util.CaracterUtils;
import com.pelredex.util.ReflectionUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.lang.model.element.Element;

final class Utils {
	
	private static final String SRC_MAIN = "/src/main/";
	private static final String SRC_MAIN_JAVA = SRC_MAIN + "java/";
	
	private Utils(){/*Construtor privado*/}
	
	/**
	 * Método que recupera o caminho do package da classe relacionada ao objeto
	 * {@link Element}.
	 * 
	 * @param element Objeto de referência.
	 * @param nameSubPackage Nome do sub diretorio dos recursos na pasta src/main 
	 * @return Package do caminho realativo a partir do sub-diretorio main
	 */
	static String getPackage(final Element element, final String nameSubPackage){
		// Example: a source path ".../projeto/src/main/java/com/app/" with sub-package "cadastro"
		// becomes ".../src/main/java/com/app/cadastro/", which yields "com.app.cadastro".
		String retorno = getPathSource(element, nameSubPackage);
		
		int posicao = retorno.indexOf("/src/");
		
		// Falls back to Windows separators when the Unix form is absent.
		if (posicao < 0) {
			posicao = retorno.indexOf("\\src\\");
		}
		
		// A match at index 0 counts as no match. Without a src segment the path is returned
		// unchanged. Adding 5 skips the "/src/" marker itself.
		if (posicao > 0) {
			posicao = posicao + 5;
			retorno = retorno.substring(posicao, retorno.length());
			retorno = retorno.replace("\\", ".").replace("/", ".");
			
			// replace drops every "main.java." occurrence, not only the leading one.
			if (retorno.startsWith("main.java.")) {
				retorno = retorno.replace("main.java.", "");
			}
		}
		
		// The trailing "/" from getPathSource has become a dot at this point.
		if(retorno.endsWith(".")){
			retorno = retorno.substring(0, retorno.length()-1);
		}
		
		return retorno;
	}

	/**
	 * Método que recupera o caminho das classes java dentro da pasta
	 * sub-diretorio main.
	 * 
	 * @param element Objeto de referência.
	 * @param nameSubPackage Nome do sub diretorio dos recursos na pasta src/main 
	 * @return Caminho do sub-diretorio java
	 */
	static String getPathSource(final Element element, String nameSubPackage) {
		// Reads the fields "package_info" and then "sourcefile" by name through reflection, so the
		// element's class must declare them.
		final Object packageInfo = ReflectionUtils.getValueByField(element,
				ReflectionUtils.getField(element.getClass(), "package_info"));
		
		final Object sourceFile = ReflectionUtils.getValueByField(packageInfo,
				ReflectionUtils.getField(packageInfo.getClass(), "sourcefile"));
		
		// The directory comes from the file object's text, e.g.
		// "RegularFileObject[/p/src/main/java/com/app/package-info.java]". The wrapper, every "]"
		// and the file name are stripped, and both prefixes are handled the same way.
		final String result = sourceFile.toString();
		
		if (result.startsWith("SimpleFileObject")) {
			return result.replace("SimpleFileObject[", "").replace("]", "").replace("package-info.java", "").
					concat(nameSubPackage).concat("/");
		}
		
		return result.replace("RegularFileObject[", "").replace("]", "").replace("package-info.java", "").
				concat(nameSubPackage).concat("/");
	}

	/**
	 * Método que recupera o caminho do diretório da pasta resources/bundle
	 * referente ao diretório main do projeto.
	 * 
	 * @param element Objeto de referencia relacionado na variavel.
	 * @param nameSubPackage Nome do sub diretorio dos recursos na pasta src/main 
	 * @return Caminho da pasta resources/bundle
	 */
	static String getPathBundle(final Element element, final String nameSubPackage) {
		// Cuts at the "java/" of the last "/src/main/java/", so a "java/" higher up in the path does
		// not count; back-slash separators are read as "/" first. E.g. ".../src/main/java/com/app/cad/"
		// becomes ".../src/main/resources/bundle/".
		final String path = getPathSource(element, nameSubPackage).replace('\\', '/');
		return path.substring(0, path.lastIndexOf(SRC_MAIN_JAVA) + SRC_MAIN.length()).concat("resources/bundle/");
	}
	
	/**
	 * Método que recupera o caminho do diretório das páginas (webapp/paginas)
	 * referente ao diretório main do projeto.
	 * 
	 * @param element Objeto de referencia relacionado na variavel.
	 * @param nameSubPackage Nome do sub diretorio dos recursos na pasta src/main 
	 * @return Caminho da pasta webapp/paginas do sub diretorio
	 */
	static String getPathPage(final Element element, final String nameSubPackage) {
		// Same cut as getPathBundle, then every "-client" in the path becomes "-web". E.g.
		// "/w/app-client/src/main/java/com/x/cad/" with "cad" gives
		// "/w/app-web/src/main/webapp/paginas/cad/".
		final String path = getPathSource(element, nameSubPackage).replace('\\', '/');
		return path.substring(0, path.lastIndexOf(SRC_MAIN_JAVA) + SRC_MAIN.length()).concat("webapp/paginas/").concat(nameSubPackage).concat("/").
				replace("-client", "-web");
	}
	
	/**
	 * Método que verifica se o arquivo existe no projeto web ou no projeto client correspondente.
	 * 
	 * @param file Arquivo com o caminho do projeto web (ver {@link #getPathPage(Element, String)}).
	 * @return true se o arquivo existir em um dos dois projetos.
	 */
	static boolean isFileExistsClientOrWeb(final File file) {
		return file.exists() || new File(file.getPath().replace("-web", "-client")).exists();
	}
	
	/**
	 * Método que remove caracteres especiais do texto passado por parâmetro.
	 * <br/>
	 * 
	 * @param texto Texto a ser tratado.
	 * @return Texto tratado.
	 */
	static String getNomeSemCaracterEspecial(final String texto) {
		if (texto == null || texto.isEmpty()) {
			return "";
		}
		
		return CaracterUtils.somenteLetraOuNumero(CaracterUtils.removeCaracteresEspeciais(texto).replace(" ", ""));
	}
	
	/**
	 * Método que remove caracteres especiais do texto passado por parâmetro e 
	 * transforma primeira letra em minusculo.
	 * <br/>
	 * 
	 * @param texto Texto a ser tratado.
	 * @return Texto tratado.
	 */
	static String getNomeSemCaracterEspecialMinusculo(final String texto) {
		if (texto == null || texto.isEmpty()) {
			return "";
		}

		// The cleaned text must keep at least one character, otherwise substring(0, 1) throws.
		final StringBuilder retorno = new StringBuilder(getNomeSemCaracterEspecial(texto).substring(0, 1).toLowerCase());
		retorno.append(getNomeSemCaracterEspecial(texto).substring(1));
		return retorno.toString();
	}
	
	/**
	 * Método que recupera o nome da classe mapeada.
	 */
	static String getNomeEntity(final String nome) {
		// Spaces are removed before the "Entity" suffix is added, e.g. "Cliente" becomes
		// "ClienteEntity".
		final StringBuilder retorno = new StringBuilder(CaracterUtils.somenteLetraOuNumero(CaracterUtils.removeCaracteresEspeciais(nome).replace(" ", "")));
		retorno.append("Entity");
		return retorno.toString();
	}
	
	/**
	 * Método que recupera o nome da sequence gerada pelo banco de dados.
	 * 
	 * @param tableName Nome da tabela a ser tratado.
	 * @return Nome da sequence no padrão para utilização nas classes mapeadas.
	 */
	static String nameSequence(final String tableName) {
		// Drops the first three characters and all underscores, so tableName needs at least three
		// characters. E.g. "tb_ordem_servico" gives "sq_idordemservico".
		final StringBuilder retorno = new StringBuilder("sq_id");
		retorno.append(tableName.substring(3).replace("_", "").toLowerCase());
		return retorno.toString();
	}
	
	/**
	 * Método que recupera o nome do coluna de identidade da tabela do banco de dados.
	 * 
	 * @param tableName Nome da tabela a ser tratado.
	 * @return Nome do coluna de identidade.
	 */
	static String nameIdColumn(final String tableName) {
		// Same rule as nameSequence, e.g. "tb_ordem_servico" gives "id_ordemservico".
		final StringBuilder retorno = new StringBuilder("id_");
		retorno.append(tableName.substring(3).replace("_", "").toLowerCase());
		return retorno.toString();
	}
	
	/**
	 * Método que acrescenta o código ao buffer seguido de uma quebra de linha.
	 * 
	 * @param builder {@link StringBuilder} que servirá de base.
	 * @param code String com o código a ser gravado no buffer.
	 */
	static void addCode(final StringBuilder builder, final String code){
		// Every call ends a line, so an empty code yields a blank line.
		builder.append(code.concat("\n"));
	}
	
	/**
	 * Método que cria novas linhas em branco no buffer, utilizado para identar as linhas do arquivo.
	 *
	 * @param builder {@link StringBuilder} que servirá de base.
	 */
	static void addLineBlank(final StringBuilder builder){
		builder.append("\n");
	}
		
	/**
	 * Método responsável por gerar uma expressão de linguagem (EL) que recuperará o valor do atributo requirido do {@link JArchField}.
	 */
	static String expressionLanguageRequiredField(final boolean mestre, 
			final String nomeAction, final String dataDetail, final FieldForm campo){
		String atributoEL;
				
		// A required master field becomes the literal "true". A required detail field is resolved
		// at runtime, e.g. "#{acao.itens.required}".
		if (!campo.isObrigatorio()) {
			atributoEL = "false";
		} else if (mestre) {
			atributoEL = campo.isObrigatorio() + "";
		} else {
			atributoEL = "#{" + nomeAction + "." + dataDetail + ".required}";
		}

		return atributoEL;
	}
	
	/**
	 * Método responsável por gerar uma expressão de linguagem (EL) que recuperará o valor do atributo do
	 * {@link JArchField} na entidade da action.
	 */
	static String expressionLanguageValueField(final boolean mestre, 
			final String nomeAction, final String dataDetail, final FieldForm campo){
		String value = "#{";
		value += nomeAction + ".";
		// E.g. a master field gives "#{acao.entity.nome}" and a detail field gives
		// "#{acao.itens.entity.nome}".
		value += (mestre ? "" : dataDetail + ".");
		value += "entity.";
		value += campo.getAtributo() + "}";
		return value;
	}
	
	/**
	 * Método que gera a expressão de linguagem para verificação se o campo encontra-se desabilitado ou bloqueado.
	 */
	static String expressionLanguageDisabled(final boolean mestre, 
			final String nomeAction, final String dataDetail){
		
		String atributoDisable;
		
		if (mestre) {
			atributoDisable = "#{" + nomeAction + ".blockedMaster}";
		} else {
			// A detail field is disabled when either the master or its own detail is blocked.
			atributoDisable = "#{" + nomeAction + ".blockedMaster or " + 
					nomeAction + "." + dataDetail + ".blockedDetail}";
		}
		
		return atributoDisable;
	}
	
	/**
	 * Método que cria uma lista de {@link FieldForm} preenchida a partir do conteúdo da anotação {@link JArchField}
	 */
	static List<FieldForm> getListFieldForm(final JArchField[] fields) {
		// Keeps the annotation order, and an empty array gives an empty list. A width of 0 falls
		// back to the type's default XHTML width.
		return Arrays.stream(fields)
				.map(f -> 
					new FieldForm(f.fieldName(), f.fieldTable(), f.description(), f.type(), f.addView(),
							f.width() == 0 ? f.type().getWidthXhtml() : f.width(), f.rowSearch(), f.columnSearch(), 
							f.spanSearch(), f.rowDataXhtml(), f.columnDataXhtml(), f.required(), f.showDataTable(), f.showSearch())
				).collect(Collectors.toList());
	}

}
