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

        File esse = new File(Utils.getPathSource(element, nameSubPackage));
        if (!esse.exists())
            esse.mkdir();

        this.fileIManager = new File(Utils.getPathSource(element, nameSubPackage) + "I" + this.nomeSemCaracterEspecial + "Manager.java");

        this.namePackage = Utils.getPackage(element, nameSubPackage);
    }

    public void create() {

        if (this.fileIManager.exists()) {
            return;
        }

        StringBuilder sbFacade = new StringBuilder();
        addCode(sbFacade, "package " + this.namePackage + ";");
        addLineBlank(sbFacade);
        addCode(sbFacade, "import com.pelredex.crud.manager.ICrudManager;");
        addLineBlank(sbFacade);
        addCode(sbFacade, "public interface I" + this.nomeSemCaracterEspecial + "Manager extends ICrudManager<" + this.nomeSemCaracterEspecial + "Entity> {");
        addLineBlank(sbFacade);
        addCode(sbFacade, "}");

        try {
            FileUtils.save(this.fileIManager, sbFacade.toString());

        } catch (IOException e) {
            LogUtils.generate(e);
        }


    }

}
