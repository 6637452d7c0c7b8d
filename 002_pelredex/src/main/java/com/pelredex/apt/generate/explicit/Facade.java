/*
 * Generates a facade class source that extends CrudFacade, typed by an entity class and a manager
 * interface derived from the same cleaned name. The constructor resolves the source folder,
 * creating its last level if it is missing, both candidate file names and the package. create then
 * writes NFacade.java unless NFacade.java or NFachada.java already exists.
 */
package com.pelredex.apt.generate.explicit;

import com.pelredex.util.FileUtils;
import com.pelredex.util.LogUtils;

import java.io.File;
import java.io.IOException;

import javax.lang.model.element.Element;

final class Facade {

    private File fileFacade;
    private File fileFachada;
    private String namePackage;
    private String nomeSemCaracterEspecial;

    Facade(Element element, String name, String nameSubPackage) {

        nomeSemCaracterEspecial = Utils.getNameNoCharEspecial(name);

        File folder = new File(Utils.getPathSource(element, nameSubPackage));

        if (!folder.exists()) {
            folder.mkdir();
        }

        fileFacade = new File(Utils.getPathSource(element, nameSubPackage) + nomeSemCaracterEspecial + "Facade.java");
        fileFachada = new File(Utils.getPathSource(element, nameSubPackage) + nomeSemCaracterEspecial + "Fachada.java");
        namePackage = Utils.getPackage(element, nameSubPackage);
    }

    void create() {

        if (Utils.isFileExistsClientOrWeb(fileFacade) || Utils.isFileExistsClientOrWeb(fileFachada)) {
            return;
        }

        StringBuilder sbFacade = new StringBuilder();
        Utils.addCode(sbFacade, "package " + namePackage + ";");
        Utils.addLineBlank(sbFacade);
        Utils.addCode(sbFacade, "import com.pelredex.crud.facade.CrudFacade;");
        Utils.addLineBlank(sbFacade);
        // For cleaned name N this emits "class NFacade extends CrudFacade<NEntity, INManager>".
        // Only CrudFacade is imported, so NEntity and INManager must resolve within namePackage.
        Utils.addCode(sbFacade, "public class " + nomeSemCaracterEspecial + "Facade extends CrudFacade<" + nomeSemCaracterEspecial + "Entity, I" + nomeSemCaracterEspecial + "Manager> {");
        Utils.addLineBlank(sbFacade);
        Utils.addCode(sbFacade, "}");

        // An IOException is logged and not rethrown.
        try {
            FileUtils.save(fileFacade, sbFacade.toString());
        } catch (IOException e) {
            LogUtils.generate(e);
        }
    }
}
