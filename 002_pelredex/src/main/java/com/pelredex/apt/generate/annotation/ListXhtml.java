/*
 * Writes, once, the Facelets list page for one entity name into the page folder. The constructor
 * keeps the cleaned name, a second form from getNomeSemCaracterEspecialMinusculo used only in
 * bundle keys, and the target file lista<Name>.xhtml. It also creates the page folder when that
 * folder is absent. create builds the markup line by line and saves it, returning at once if the
 * file exists. The page fills a list template with a title, a filter panel and a data table, the
 * last two bound to lista<Name>Action.
 */
package com.pelredex.apt.generate.annotation;

import com.pelredex.util.FileUtils;
import com.pelredex.util.LogUtils;

import java.io.File;
import java.io.IOException;

import javax.lang.model.element.Element;

import static com.pelredex.apt.generate.annotation.Utils.addCode;

final class ListXhtml {

    private String nomeSemCaracterEspecial;
    private String nomeSemCaracterEspecialMinusculo;
    private File fileListXhtml;

    ListXhtml(Element element, String nome, String nameSubPackage) {

        this.nomeSemCaracterEspecial = Utils.getNomeSemCaracterEspecial(nome);
        this.nomeSemCaracterEspecialMinusculo = Utils.getNomeSemCaracterEspecialMinusculo(nome);

        File folder = new File(Utils.getPathPage(element, nameSubPackage));
        if (!folder.exists())
            folder.mkdir();

        this.fileListXhtml = new File(Utils.getPathPage(element, nameSubPackage) + "lista" + this.nomeSemCaracterEspecial + ".xhtml");

    }

    /**
     * The four flags can only add attributes. Each false flag appends its hide attribute to the
     * data table tag, and a true flag adds nothing.
     */
    void create(boolean allowInsert, boolean allowClone, boolean allowChange, boolean allowDelete) {

        if (this.fileListXhtml.exists()) {
            return;
        }

        StringBuilder sbListaXhtml = new StringBuilder();
        addCode(sbListaXhtml, "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\"");
        addCode(sbListaXhtml, "\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
        addCode(sbListaXhtml, "<html");
        addCode(sbListaXhtml, "\txmlns=\"http://www.w3.org/1999/xhtml\"");
        addCode(sbListaXhtml, "\txmlns:ui=\"http://xmlns.jcp.org/jsf/facelets\"");
        addCode(sbListaXhtml, "\txmlns:a=\"http://jarch.com.br/ui\"");
        addCode(sbListaXhtml, "\txmlns:e=\"http://jarch.com.br/ui/extension\">");
        addCode(sbListaXhtml, "<ui:composition template=\"/paginas/templates/templateListaV2.xhtml\">");
        addCode(sbListaXhtml, "\t<ui:define name=\"panelBodyTemplateLista\">");
        addCode(sbListaXhtml, "\t\t<e:form>");
        addCode(sbListaXhtml, "\t\t\t<e:divTitle");
        // Bundle keys such as label.<form> use the second name form. Bean references and component
        // ids use the cleaned name.
        addCode(sbListaXhtml, "\t\t\t\ttitle=\"#{a:bundle('label.lista')} - #{a:bundle('label." + this.nomeSemCaracterEspecialMinusculo + "')}\"");
        addCode(sbListaXhtml, "\t\t\t\tdescription=\"#{a:bundle('label.manter')} #{a:bundle('label." + this.nomeSemCaracterEspecialMinusculo + "')}\"/>");
        addCode(sbListaXhtml, "\t\t\t<e:divListFilter");
        addCode(sbListaXhtml, "\t\t\t\ttitle=\"#{a:bundle('label.filtro')} - #{a:bundle('label." + this.nomeSemCaracterEspecialMinusculo + "')}\"");
        // The bean name lista<Name>Action follows the class name Lista<Name>Action written by
        // ListAction, with a lower-case first letter.
        addCode(sbListaXhtml, "\t\t\t\tactionList=\"#{lista" + this.nomeSemCaracterEspecial + "Action}\"");
        // This update target must equal the data table id written on the next line. Both are
        // listEntityDataTable plus the cleaned name, so the filter refreshes that table.
        addCode(sbListaXhtml, "\t\t\t\tupdate=\"@form:listEntityDataTable" + this.nomeSemCaracterEspecial + "\"/>");
        addCode(sbListaXhtml, "\t\t\t<e:divListDatatable id=\"listEntityDataTable" + this.nomeSemCaracterEspecial + "\"");
        addCode(sbListaXhtml, "\t\t\t\ttitle=\"#{a:bundle('label.lista')} - #{a:bundle('label." + this.nomeSemCaracterEspecialMinusculo + "')}\"");
        // Example with name Pedido, allowInsert true, allowClone false, allowChange true and
        // allowDelete false: the line ends actionList="#{listaPedidoAction}" hideClone="true"
        // hideDelete="true" />.
        addCode(sbListaXhtml, "\t\t\t\tactionList=\"#{lista" + this.nomeSemCaracterEspecial + "Action}\" " + (allowInsert ? "" : "hideInsert=\"true\" ") + (allowClone ? "" : "hideClone=\"true\" ") + (allowChange ? "" : "hideChange=\"true\" ") + (allowDelete ? "" : "hideDelete=\"true\" ") + "/>");
        addCode(sbListaXhtml, "\t\t</e:form>");
        addCode(sbListaXhtml, "\t</ui:define>");
        addCode(sbListaXhtml, "</ui:composition>");
        addCode(sbListaXhtml, "</html>");

        try {
            FileUtils.save(this.fileListXhtml, sbListaXhtml.toString());

        } catch (IOException e) {
            LogUtils.generate(e);
        }


    }

}
