/*
 * Writes a Java enum source file for a form field whose type is an enum, named from the field's
 * attribute with its first letter capitalised plus "Type". Nothing is written when that file
 * already exists or the field is not an enum type. The generated enum has three fixed constants,
 * each pairing a code with a bundle key, plus getters, a lookup by code and a method returning all
 * constants as an ArrayList.
 */
package com.pelredex.apt.generate.explicit;

import com.pelredex.apt.generate.FieldForm;
import com.pelredex.util.FileUtils;
import com.pelredex.util.LogUtils;

import java.io.File;
import java.io.IOException;

final class Enum {

    /**
     * Only the static create method is used, so no instances are made.
     */
    private Enum() {

    }

    static void create(File folder, String namePackage, FieldForm fieldForm) {

        // Attribute "status" gives "Status", so the file is StatusType.java in the given folder;
        // an empty attribute makes substring throw StringIndexOutOfBoundsException.
        String name = fieldForm.getAtributo().substring(0, 1).toUpperCase() + fieldForm.getAtributo().substring(1);
        String nameEnum = name + "Type";
        File fileEnum = new File(folder.getAbsolutePath(), nameEnum + ".java");

        // An existing file is never overwritten, and both checks return silently.
        if (Utils.isFileExistsClientOrWeb(fileEnum)) {
            return;
        }

        if (!fieldForm.getTipo().isEnum()) {
            return;
        }

        StringBuilder sbEnum = new StringBuilder();
        Utils.addCode(sbEnum, "package " + namePackage + ";");
        Utils.addLineBlank(sbEnum);
        Utils.addCode(sbEnum, "import com.pelredex.bundle.BundleUtils;");
        Utils.addCode(sbEnum, "import java.util.ArrayList;");
        Utils.addCode(sbEnum, "import java.util.Arrays;");
        Utils.addCode(sbEnum, "import java.util.Collection;");
        Utils.addCode(sbEnum, "import java.util.stream.Collectors;");
        Utils.addLineBlank(sbEnum);
        Utils.addCode(sbEnum, "public enum " + nameEnum + " {");
        Utils.addCode(sbEnum, "\tPREENCHA_TIPO1(\"TP1\", \"label.tipo1\"), PREENCHA_TIPO2(\"TP2\", \"label.tipo2\"), PREENCHA_TIPO3(\"TP3\", \"label.tipo3\");");
        Utils.addLineBlank(sbEnum);
        Utils.addCode(sbEnum, "\tprivate final String sigla;");
        Utils.addCode(sbEnum, "\tprivate final String descricao;");

        Utils.addLineBlank(sbEnum);
        Utils.addCode(sbEnum, "\t" + nameEnum + "(String sigla, String descricao) {");
        Utils.addCode(sbEnum, "\t\tthis.sigla = sigla;");
        Utils.addCode(sbEnum, "\t\tthis.descricao = descricao;");
        Utils.addCode(sbEnum, "\t}");

        Utils.addLineBlank(sbEnum);
        Utils.addCode(sbEnum, "\tpublic String getSigla () {");
        Utils.addCode(sbEnum, "\t\treturn sigla;");
        Utils.addCode(sbEnum, "\t}");
        Utils.addLineBlank(sbEnum);
        Utils.addCode(sbEnum, "\tpublic String getDescricao () {");
        // The generated getter treats descricao as a bundle key and resolves it on every call.
        Utils.addCode(sbEnum, "\t\treturn BundleUtils.messageBundle(descricao);");
        Utils.addCode(sbEnum, "\t}");

        Utils.addLineBlank(sbEnum);
        Utils.addCode(sbEnum, "\tpublic static " + nameEnum + " siglaParaEnumerado (String sigla){");
        // The generated lookup returns null when no constant has the given code, including when
        // the argument is null.
        Utils.addCode(sbEnum, "\t\treturn Arrays.stream(values()).filter(m -> m.getSigla().equals(sigla)).findAny().orElse(null);");
        Utils.addCode(sbEnum, "\t}");

        Utils.addLineBlank(sbEnum);
        Utils.addCode(sbEnum, "\tpublic static Collection<" + nameEnum + "> getCollection() {");
        Utils.addCode(sbEnum, "\t\treturn Arrays.stream(values()).collect(Collectors.toCollection(ArrayList::new));");
        Utils.addCode(sbEnum, "\t}");

        Utils.addCode(sbEnum, "}");

        // A save failure is logged and not rethrown.
        try {
            FileUtils.save(fileEnum, sbEnum.toString());
        } catch (IOException e) {
            LogUtils.generate(e);
        }
    }
}
