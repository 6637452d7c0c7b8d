/*
 * Writes, once, the manager class for one entity name into the source folder. The constructor
 * derives the cleaned name, the package and the file <Name>Manager.java, creating the folder if it
 * is absent. create saves the text unless the file exists. The class extends
 * CrudManager<<Name>Entity> and implements I<Name>Manager, so it relies on the interface that
 * IManager writes for the same name and sub-package.
 */
package com.pelredex.apt.generate.annotation;

import com.pelredex.util.FileUtils;
import com.pelredex.util.LogUtils;

import java.io.File;
import java.io.IOException;

import javax.lang.model.element.Element;

import static com.pelredex.apt.generate.annotation.Utils.addCode;
import static com.pelredex.apt.generate.annotation.Utils.addLineBlank;

final class Manager {

    private String nomeSemCaracterEspecial;
    private String namePackage;
    private File fileManager;

    Manager(Element element, String nome, String nameSubPackage) {

        this.nomeSemCaracterEspecial = Utils.getNomeSemCaracterEspecial(nome);

        File folder = new File(Utils.getPathSource(element, nameSubPackage));
        if (!folder.exists())
            folder.mkdir();

        this.fileManager = new File(Utils.getPathSource(element, nameSubPackage) + this.nomeSemCaracterEspecial + "Manager.java");

        this.namePackage = Utils.getPackage(element, nameSubPackage);
    }

    void create() {

        if (this.fileManager.exists()) {
            return;
        }

        StringBuilder sbManager = new StringBuilder();
        addCode(sbManager, "package " + this.namePackage + ";");
        addLineBlank(sbManager);
        addCode(sbManager, "import com.pelredex.crud.manager.CrudManager;");
        addLineBlank(sbManager);
        addCode(sbManager, "public class " + this.nomeSemCaracterEspecial + "Manager extends CrudManager<" + this.nomeSemCaracterEspecial + "Entity> implements I" + this.nomeSemCaracterEspecial + "Manager {");
        addLineBlank(sbManager);
        addCode(sbManager, "}");

        try {
            FileUtils.save(this.fileManager, sbManager.toString());

        } catch (IOException e) {
            // A failed save is passed to LogUtils.generate and not rethrown. create returns
            // normally and the caller goes on to its next step.
            LogUtils.generate(e);
        }

    }

}
