/*
 * Writes, once, a Java source file declaring an empty manager interface for one entity name. The
 * constructor derives the cleaned name, the target package and the file I<Name>Manager.java,
 * creating the source folder if it is absent. create then builds the text and saves it unless the
 * file already exists. For a cleaned name Pedido it writes interface IPedidoManager extending
 * ICrudManager<PedidoEntity>.
 */
package com.pelredex.apt.generate.annotation;

import com.pelredex.util.FileUtils;
import com.pelredex.util.LogUtils;

import java.io.File;
import java.io.IOException;

import javax.lang.model.element.Element;

import static com.pelredex.apt.generate.annotation.Utils.addCode;
import static com.pelredex.apt.generate.annotation.Utils.addLineBlank;

final class IManager {

    private String nomeSemCaracterEspecial;
    private String namePackage;
    private File fileIManager;

    IManager(Element element, String nome, String nameSubPackage) {

        this.nomeSemCaracterEspecial = Utils.getNomeSemCaracterEspecial(nome);

        File folder = new File(Utils.getPathSource(element, nameSubPackage));
        if (!folder.exists())
            folder.mkdir();

        // The file name is appended straight to the path string. The file ends up inside the
        // folder only if getPathSource returns a path ending in a separator.
        this.fileIManager = new File(Utils.getPathSource(element, nameSubPackage) + "I" + this.nomeSemCaracterEspecial + "Manager.java");

        this.namePackage = Utils.getPackage(element, nameSubPackage);
    }

    public void create() {

        if (this.fileIManager.exists()) {
            return;
        }

        StringBuilder sbIManager = new StringBuilder();
        addCode(sbIManager, "package " + this.namePackage + ";");
        addLineBlank(sbIManager);
        addCode(sbIManager, "import com.pelredex.crud.manager.ICrudManager;");
        addLineBlank(sbIManager);
        addCode(sbIManager, "public interface I" + this.nomeSemCaracterEspecial + "Manager extends ICrudManager<" + this.nomeSemCaracterEspecial + "Entity> {");
        addLineBlank(sbIManager);
        addCode(sbIManager, "}");

        try {
            FileUtils.save(this.fileIManager, sbIManager.toString());

        } catch (IOException e) {
            LogUtils.generate(e);
        }


    }

}
