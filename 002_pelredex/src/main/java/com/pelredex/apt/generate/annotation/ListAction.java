/*
 * Writes, once, the list-screen action class for one entity name. Construction fixes the cleaned
 * name, the package and the target file Lista<Name>Action.java, creating the source folder when it
 * is absent. create assembles the source and saves it, skipping any file that already exists. The
 * generated class extends CrudListAction over <Name>Entity and <Name>Facade and names
 * dados<Name>.jsf as its data page.
 */
package com.pelredex.apt.generate.annotation;

import com.pelredex.util.FileUtils;
import com.pelredex.util.LogUtils;

import java.io.File;
import java.io.IOException;

import javax.lang.model.element.Element;

import static com.pelredex.apt.generate.annotation.Utils.addCode;
import static com.pelredex.apt.generate.annotation.Utils.addLineBlank;

final class ListAction {

    private String nomeSemCaracterEspecial;
    private String namePackage;
    private File fileListAction;

    ListAction(Element element, String nome, String nameSubPackage) {

        this.nomeSemCaracterEspecial = Utils.getNomeSemCaracterEspecial(nome);

        File folder = new File(Utils.getPathSource(element, nameSubPackage));
        if (!folder.exists())
            folder.mkdir();

        this.fileListAction = new File(Utils.getPathSource(element, nameSubPackage) + "Lista" + this.nomeSemCaracterEspecial + "Action.java");

        this.namePackage = Utils.getPackage(element, nameSubPackage);
    }

    void create() {

        // Existing files are never overwritten, so edits made to a generated action survive later
        // runs of the processor.
        if (this.fileListAction.exists()) {
            return;
        }

        StringBuilder sbListAction = new StringBuilder();
        addCode(sbListAction, "package " + this.namePackage + ";");
        addLineBlank(sbListAction);
        addCode(sbListAction, "import com.pelredex.annotation.ArchViewScoped;");
        addCode(sbListAction, "import com.pelredex.crud.action.CrudListAction;");
        addLineBlank(sbListAction);
        addCode(sbListAction, "@ArchViewScoped");
        // The type arguments are built from the same cleaned name, so the class refers to the
        // entity and facade named after it, e.g. PedidoEntity and PedidoFacade.
        addCode(sbListAction, "public class Lista" + this.nomeSemCaracterEspecial + "Action extends CrudListAction<" + this.nomeSemCaracterEspecial + "Entity, " + this.nomeSemCaracterEspecial + "Facade> {");
        addLineBlank(sbListAction);
        addCode(sbListAction, "\t@Override");
        addCode(sbListAction, "\tpublic String getPageData() {");
        // The page literal comes from the same cleaned name as the class, so for Pedido the
        // generated getPageData returns "dadosPedido.jsf".
        addCode(sbListAction, "\t\treturn \"dados" + this.nomeSemCaracterEspecial + ".jsf\";");
        addCode(sbListAction, "\t}");
        addCode(sbListAction, "}");

        try {
            FileUtils.save(this.fileListAction, sbListAction.toString());

        } catch (IOException e) {
            LogUtils.generate(e);
        }


    }

}
