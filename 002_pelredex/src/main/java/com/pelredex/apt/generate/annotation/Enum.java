/*
 * Writes a <Attribute>Type enum source file for a form field whose declared type is an enum. It
 * has only a static entry point, and the enum name comes from upper-casing the first letter of the
 * field's attribute: for example, "status" gives StatusType in StatusType.java inside the given
 * folder. Each enum gets three fixed constants, accessors, a lookup by code and a collection
 * getter.
 */
package com.pelredex.apt.generate.annotation;

import com.pelredex.apt.generate.FieldForm;
import com.pelredex.util.FileUtils;
import com.pelredex.util.LogUtils;

import java.io.File;
import java.io.IOException;

final class Enum {

    private Enum() {
    }

    static void create(final File folder, final String namePackage, final FieldForm fieldForm) {

        // substring(0, 1) throws if the attribute name is empty.
        final String name = fieldForm.getAtributo().substring(0, 1).toUpperCase() + fieldForm.getAtributo().substring(1);

        final String nameEnum = name + "Type";

        File fileEnum = new File(folder.getAbsolutePath(),
                nameEnum + ".java");
        
        // The file check comes before the type check, so an existing file is left untouched even
        // for a non-enum field.
        if (fileEnum.exists())
            return;

        if (!fieldForm.getTipo().isEnum())
            return;

        final StringBuilder sbEnum = new StringBuilder();
        Utils.addCode(sbEnum, "package "+ namePackage +";");

        Utils.addLineBlank(sbEnum);

        Utils.addCode(sbEnum, "import com.pelredex.bundle.BundleUtils;");
        Utils.addCode(sbEnum, "import java.util.ArrayList;");
        Utils.addCode(sbEnum, "import java.util.Arrays;");
        Utils.addCode(sbEnum, "import java.util.Collection;");
        Utils.addCode(sbEnum, "import java.util.stream.Collectors;");
        Utils.addLineBlank(sbEnum);
        Utils.addCode(sbEnum, "public enum " + nameEnum + " {");
        // Three fixed constants are written, each pairing a short code with a bundle key.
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
        // The description is looked up through BundleUtils on each call, so the stored value is
        // the key and not the text.
        Utils.addCode(sbEnum, "\t\treturn BundleUtils.messageBundle(descricao);");
        Utils.addCode(sbEnum, "\t}");
        Utils.addLineBlank(sbEnum);
        Utils.addCode(sbEnum, "\tpublic static " + nameEnum + " siglaParaEnumerado (String sigla){");
        // Returns null when no constant has the given code.
        Utils.addCode(sbEnum, "\t\treturn Arrays.stream(values()).filter(m -> m.getSigla().equals(sigla)).findAny().orElse(null);");
        Utils.addCode(sbEnum, "\t}");
        Utils.addLineBlank(sbEnum);
        Utils.addCode(sbEnum, "\tpublic static Collection<" + nameEnum + "> getCollection() {");
        Utils.addCode(sbEnum, "\t\treturn Arrays.stream(values()).collect(Collectors.toCollection(ArrayList::new));");
        Utils.addCode(sbEnum, "\t}");
        Utils.addCode(sbEnum, "}");
        
        // A write failure is logged and not rethrown.
        try {
            FileUtils.save(fileEnum, sbEnum.toString());
        } catch (IOException e) {
            LogUtils.generate(e);
        }
    }
}
