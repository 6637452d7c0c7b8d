/*
 * Generates <Name>Facade.java, an empty subclass of CrudFacade typed on <Name>Entity and
 * I<Name>Manager. The constructor fixes the paths and package, and create writes the file only if
 * neither the Facade nor the Fachada file exists yet.
 */
package com.pelredex.apt.generate.annotation;

import com.pelredex.util.FileUtils;
import com.pelredex.util.LogUtils;

import java.io.File;
import java.io.IOException;

import javax.lang.model.element.Element;

final class Facade {

    private File fileFacade;

    /**
     * This file is only checked for existence; nothing is ever written to it.
     */
    private File fileFachada;

    private String namePackage;

    private String nomeSemCaracterEspecial;

    Facade(final Element element, final String name, final String nameSubPackage) {

        nomeSemCaracterEspecial = Utils.getNomeSemCaracterEspecial(name);

        final File folder = new File(Utils.getPathSource(element, nameSubPackage));
        // mkdir creates only the last path element, and its result is not checked.
        if (!folder.exists())
            folder.mkdir();

        fileFacade = new File(Utils.getPathSource(element, nameSubPackage) + nomeSemCaracterEspecial + "Facade.java");

        fileFachada = new File(Utils.getPathSource(element, nameSubPackage) + nomeSemCaracterEspecial + "Fachada.java");

        namePackage = Utils.getPackage(element, nameSubPackage);

    }

    void create() {

        if (fileFacade.exists() || fileFachada.exists())
            return;

        final StringBuilder sbFacade = new StringBuilder();

        Utils.addCode(sbFacade, "package " + namePackage + ";");

        Utils.addLineBlank(sbFacade);

        Utils.addCode(sbFacade, "import com.pelredex.crud.facade.CrudFacade;");

        Utils.addLineBlank(sbFacade);

        Utils.addCode(sbFacade,
                "public class " + nomeSemCaracterEspecial + "Facade extends CrudFacade<" + nomeSemCaracterEspecial + "Entity, I" + nomeSemCaracterEspecial + "Manager> {");

        Utils.addLineBlank(sbFacade);

        Utils.addCode(sbFacade, "}");

        // A write failure is logged and not rethrown.
        try {
            FileUtils.save(fileFacade, sbFacade.toString());
        } catch (IOException e) {
            LogUtils.generate(e);
        }
    }
}
