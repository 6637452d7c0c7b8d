/*
 * Writes, once, a CDI observer class for one entity name. The constructor sets the cleaned name,
 * the package and the file <Name>Observer.java, creating the source folder when it is absent.
 * create writes the source unless that file already exists.
 */
package com.pelredex.apt.generate.annotation;

import com.pelredex.util.FileUtils;
import com.pelredex.util.LogUtils;

import java.io.File;
import java.io.IOException;

import javax.lang.model.element.Element;

import static com.pelredex.apt.generate.annotation.Utils.addCode;
import static com.pelredex.apt.generate.annotation.Utils.addLineBlank;

final class Observer {

    private String nomeSemCaracterEspecial;
    private String namePackage;
    private File fileObserver;

    Observer(Element element, String nome, String nameSubPackage) {

        this.nomeSemCaracterEspecial = Utils.getNomeSemCaracterEspecial(nome);

        File folder = new File(Utils.getPathSource(element, nameSubPackage));
        if (!folder.exists())
            folder.mkdir();

        this.fileObserver = new File(Utils.getPathSource(element, nameSubPackage) + this.nomeSemCaracterEspecial + "Observer.java");

        this.namePackage = Utils.getPackage(element, nameSubPackage);
    }

    void create() {

        // Returning early on an existing file keeps hand edits. The folder check in the
        // constructor still runs every time an Observer is built.
        if (this.fileObserver.exists()) {
            return;
        }

        StringBuilder sbObserver = new StringBuilder();
        addCode(sbObserver, "package " + this.namePackage + ";");
        addLineBlank(sbObserver);
        addCode(sbObserver, "import com.pelredex.annotation.ArchEventLoadCrud;");
        addCode(sbObserver, "import com.pelredex.jpa.util.InitializeUtils;");
        addLineBlank(sbObserver);
        addCode(sbObserver, "import javax.enterprise.event.Observes;");
        addLineBlank(sbObserver);
        addCode(sbObserver, "public class " + this.nomeSemCaracterEspecial + "Observer {");
        addLineBlank(sbObserver);
        // The generated method observes events qualified with ArchEventLoadCrud whose payload is
        // the <Name>Entity. It passes that entity to InitializeUtils.initializeCollectionLazy; for
        // name Pedido the parameter type is PedidoEntity.
        addCode(sbObserver, "\tprivate void loadCrud(@Observes @ArchEventLoadCrud " + this.nomeSemCaracterEspecial + "Entity entity) {");
        addCode(sbObserver, "\t\tInitializeUtils.initializeCollectionLazy(entity);");
        addCode(sbObserver, "\t}");
        addCode(sbObserver, "}");

        try {
            FileUtils.save(this.fileObserver, sbObserver.toString());

        } catch (IOException e) {
            LogUtils.generate(e);
        }

    }

}
