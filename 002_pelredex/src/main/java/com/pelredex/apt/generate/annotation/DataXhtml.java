/*
 * Generates the JSF data-entry page for an annotated CRUD, master-detail or master-sub-detail
 * element. A constructor stores the one annotation it receives and calls configure, which derives
 * the master names, the action bean name and both candidate file paths. create then builds the
 * whole page in a StringBuilder and saves it once. The master fields go in a divDataMaster block,
 * each detail becomes a tab, and each sub-detail is nested as an inner tab view inside its
 * detail's tab. generateXhtmlFromFields lays out each field list as one panelGrid per row number.
 */
package com.pelredex.apt.generate.annotation;

import com.pelredex.annotation.JArchLogicCrud;
import com.pelredex.annotation.JArchLogicMasterDetail;
import com.pelredex.annotation.JArchLogicMasterSubDetail;
import com.pelredex.apt.generate.FieldForm;
import com.pelredex.type.FieldType;
import com.pelredex.util.FileUtils;
import com.pelredex.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.lang.model.element.Element;

final class DataXhtml {

    /**
     * These are expression fragments combined in create: the master form binds to "entity", while
     * a detail with cleaned name X binds to "dataDetailX.entity" and its data object
     * "dataDetailX".
     */
    public static final String ENTITY = "entity";
    public static final String DATA_DETAIL = "dataDetail";
    public static final String DOT_ENTITY = ".entity";

    /**
     * Exactly one of these three is non-null, because each constructor sets only its own; create
     * decides which sections to emit by testing them for null.
     */
    private JArchLogicCrud jArchLogicCrud;
    private JArchLogicMasterDetail jArchLogicMasterDetail;
    private JArchLogicMasterSubDetail jArchLogicMasterSubDetail;

    /**
     * This file is only checked for existence, while the page itself is written to fileDadosXhtml.
     */
    private File fileDataXhtml;
    private File fileDadosXhtml;
    private String nameMaster;
    private String nameMasterSemCaracterEspecial;
    private String nameMasterSemCaracterEspecialMinusculo;
    private String nameAction;

    /**
     * Each constructor records its annotation and passes the master's name and sub-package to
     * configure, so every name and path is set before create is called.
     */
    DataXhtml(Element element, JArchLogicCrud jArchLogicCrud) {
        this.jArchLogicCrud = jArchLogicCrud;
        configure(element, jArchLogicCrud.master().name(), jArchLogicCrud.nameSubPackage());
    }

    DataXhtml(Element element, JArchLogicMasterDetail jArchLogicMasterDetail) {
        this.jArchLogicMasterDetail = jArchLogicMasterDetail;
        configure(element, jArchLogicMasterDetail.master().name(), jArchLogicMasterDetail.nameSubPackage());
    }

    DataXhtml(Element element, JArchLogicMasterSubDetail jArchLogicMasterSubDetail) {
        this.jArchLogicMasterSubDetail = jArchLogicMasterSubDetail;
        configure(element, jArchLogicMasterSubDetail.master().name(), jArchLogicMasterSubDetail.nameSubPackage());
    }

    void create() {

        // Either file name counts as existing, so a page written under the older "Data" name is
        // never overwritten by the "dados" page written below.
        if (Utils.isFileExistsClientOrWeb(fileDataXhtml) || Utils.isFileExistsClientOrWeb(fileDadosXhtml)) {
            return;
        }

        // The page is assembled fully in memory and written in a single save at the end, so an
        // exception raised while building leaves no partial file.
        StringBuilder sbDadosXhtml = new StringBuilder();

        Utils.addCode(sbDadosXhtml, "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
        Utils.addCode(sbDadosXhtml, "<html xmlns=\"http://www.w3.org/1999/xhtml\"");
        Utils.addCode(sbDadosXhtml, "\txmlns:f=\"http://xmlns.jcp.org/jsf/core\"");
        Utils.addCode(sbDadosXhtml, "\txmlns:h=\"http://xmlns.jcp.org/jsf/html\"");
        Utils.addCode(sbDadosXhtml, "\txmlns:ui=\"http://xmlns.jcp.org/jsf/facelets\"");
        Utils.addCode(sbDadosXhtml, "\txmlns:a=\"http://jarch.com.br/ui\"");
        Utils.addCode(sbDadosXhtml, "\txmlns:e=\"http://jarch.com.br/ui/extension\">");
        Utils.addCode(sbDadosXhtml, "<ui:composition template=\"/paginas/templates/templateDadosV2.xhtml\">");
        Utils.addCode(sbDadosXhtml, "\t<ui:define name=\"panelBodyTemplateDados\">");
        Utils.addCode(sbDadosXhtml, "\t\t<e:form>");
        Utils.addCode(sbDadosXhtml, "\t\t\t<e:divTitle");
        // The EL prefix here is nameAction from configure: "dados" + the cleaned name + "Action".
        Utils.addCode(sbDadosXhtml, "\t\t\t\ttitle=\"#{e:bundle('label." + nameMasterSemCaracterEspecialMinusculo + "')} - #{" + nameAction + ".labelAction}\"");
        Utils.addCode(sbDadosXhtml, "\t\t\t\tdescription=\"#{e:bundle('label.manter')} #{e:bundle('label." + nameMasterSemCaracterEspecialMinusculo + "')}\"/>");
        Utils.addCode(sbDadosXhtml, "\t\t\t<e:divDataMaster");
        Utils.addCode(sbDadosXhtml, "\t\t\t\ttitle=\"#{e:bundle('label." + nameMasterSemCaracterEspecialMinusculo + "')}\"");
        Utils.addCode(sbDadosXhtml, "\t\t\t\tactionData=\"#{" + nameAction + "}\">");

        // Only one of these three blocks runs, and each renders the master fields with the
        // "entity" binding and an empty dataDetail.
        if (jArchLogicCrud != null) {
            Utils.addCode(sbDadosXhtml, generateXhtmlFromFieldsMaster(nameMaster, Utils.getListFieldForm(jArchLogicCrud.master().fields()), ENTITY, ""));
        }

        if (jArchLogicMasterDetail != null) {
            Utils.addCode(sbDadosXhtml, generateXhtmlFromFieldsMaster(nameMaster, Utils.getListFieldForm(jArchLogicMasterDetail.master().fields()), ENTITY, ""));
        }

        if (jArchLogicMasterSubDetail != null) {
            Utils.addCode(sbDadosXhtml, generateXhtmlFromFieldsMaster(nameMaster, Utils.getListFieldForm(jArchLogicMasterSubDetail.master().fields()), ENTITY, ""));
        }


        // Detail sections follow the closed master block and stay inside the same e:form.
        Utils.addCode(sbDadosXhtml, "\t\t\t</e:divDataMaster>");

        //Detail Master/Detail
        if (jArchLogicMasterDetail != null) {

            // This call is paired with addCloseDivDataDetail after the tab view, and the pair must
            // stay together so that validateBean and divDataDetail nest correctly.
            addDivDataDetail(sbDadosXhtml);

            Utils.addCode(sbDadosXhtml, "\t\t\t\t\t<a:tabView>");

            // One tab is emitted per detail, in declared order. For a detail with cleaned name X,
            // the tab id is tabX, its body id is tabBodyX, its entity expression is
            // dataDetailX.entity and its data object is nameAction.dataDetailX. The title's update
            // attribute targets tabBodyX. Ids are built only from the cleaned name, so two details
            // whose names clean to the same string get the same ids.
            Arrays.stream(jArchLogicMasterDetail.details()).forEach(d -> {

                String nameSemCaracterEspecial = Utils.getNomeSemCaracterEspecial(d.name());
                String nameSemCaracterEspecialMinusculo = Utils.getNomeSemCaracterEspecialMinusculo(d.name());
                String entity = DATA_DETAIL + nameSemCaracterEspecial + DOT_ENTITY;
                String dataDetail = DATA_DETAIL + nameSemCaracterEspecial;
                String actionDataDetail = nameAction + "." + dataDetail;

                Utils.addCode(sbDadosXhtml, "\t\t\t\t\t\t<a:tab id=\"tab" + nameSemCaracterEspecial + "\">\n" +
                        "\t\t\t\t\t\t\t<f:facet name=\"title\">\n" +
                        "\t\t\t\t\t\t\t\t<e:tabTitle title=\"#{e:bundle('label." + nameSemCaracterEspecialMinusculo + "')}\" entityParent=\"#{" + nameAction + ".entity" + "}\" dataDetail=\"#{" + actionDataDetail + "}\" idTab=\"tab" + nameSemCaracterEspecial + "\" update=\"#{a:component('tabBody" + nameSemCaracterEspecial + "')}\" hideInsert=\"#{" + nameAction + ".blockedDetail}\"/>\n" +
                        "\t\t\t\t\t\t\t</f:facet>\n" +
                        "\t\t\t\t\t\t\t<e:tabBody id=\"tabBody" + nameSemCaracterEspecial + "\" actionData=\"#{" + nameAction + "}\" dataDetail=\"#{" + actionDataDetail + "}\" idTab=\"tab" + nameSemCaracterEspecial + "\">");

                Utils.addCode(sbDadosXhtml, generateXhtmlFromFieldsDetail(d.name(), Utils.getListFieldForm(d.fields()), entity, dataDetail));

                Utils.addCode(sbDadosXhtml, "\t\t\t\t\t\t\t</e:tabBody>");
                Utils.addCode(sbDadosXhtml, "\t\t\t\t\t\t</a:tab>");
            });

            Utils.addCode(sbDadosXhtml, "\t\t\t\t\t</a:tabView>");

            addCloseDivDataDetail(sbDadosXhtml);
        }

        //Master/SubDetail
        if (jArchLogicMasterSubDetail != null) {

            // The outer structure matches the master/detail branch; the difference is the
            // sub-detail views nested inside each detail's tab body.
            addDivDataDetail(sbDadosXhtml);

            Utils.addCode(sbDadosXhtml, "\t\t\t\t\t<a:tabView>");

            Arrays.stream(jArchLogicMasterSubDetail.details()).forEach(detalhe -> {

                String nameSemCaracterEspecial = Utils.getNomeSemCaracterEspecial(detalhe.name());
                String nameSemCaracterEspecialMinusculo = Utils.getNomeSemCaracterEspecialMinusculo(detalhe.name());
                String entity = DATA_DETAIL + nameSemCaracterEspecial + DOT_ENTITY;
                String dataDetail = DATA_DETAIL + nameSemCaracterEspecial;
                String actionDataDetail = nameAction + "." + dataDetail;

                Utils.addCode(sbDadosXhtml, "\t\t\t\t\t\t<a:tab id=\"tab" + nameSemCaracterEspecial + "\">\n" +
                        "\t\t\t\t\t\t\t<f:facet name=\"title\">\n" +
                        "\t\t\t\t\t\t\t\t<e:tabTitle title=\"#{e:bundle('label." + nameSemCaracterEspecialMinusculo + "')}\" entityParent=\"#{" + nameAction + ".entity" + "}\" dataDetail=\"#{" + actionDataDetail + "}\" idTab=\"tab" + nameSemCaracterEspecial + "\" update=\"#{a:component('tabBody" + nameSemCaracterEspecial + "')}\" hideInsert=\"#{" + nameAction + ".blockedDetail}\"/>\n" +
                        "\t\t\t\t\t\t\t</f:facet>\n" +
                        "\t\t\t\t\t\t\t<e:tabBody id=\"tabBody" + nameSemCaracterEspecial + "\" actionData=\"#{" + nameAction + "}\" dataDetail=\"#{" + actionDataDetail + "}\" idTab=\"tab" + nameSemCaracterEspecial + "\">");

                Utils.addCode(sbDadosXhtml, generateXhtmlFromFieldsDetail(detalhe.name(), Utils.getListFieldForm(detalhe.fields()), entity, dataDetail));

                // Each sub-detail gets its own one-column panelGrid holding a single-tab tabView
                // inside the parent detail's tabBody. Its entityParent and dataDetailParent point
                // at the enclosing detail's data object (nameAction.dataDetailX), not at the
                // master, while hideInsert still reads the master action's blockedDetail.
                Arrays.stream(detalhe.subDetails()).forEach(subDetalhe -> {

                    String nameSubDetalheSemCaracterEspecial = Utils.getNomeSemCaracterEspecial(subDetalhe.name());
                    String nameSubDetalheSemCaracterEspecialMinusculo = Utils.getNomeSemCaracterEspecialMinusculo(subDetalhe.name());
                    String entitySubDetalhe = DATA_DETAIL + nameSubDetalheSemCaracterEspecial + DOT_ENTITY;
                    String dataDetailSubDetalhe = DATA_DETAIL + nameSubDetalheSemCaracterEspecial;
                    String actionDataDetailSubDetalhe = nameAction + "." + dataDetailSubDetalhe;

                    Utils.addCode(sbDadosXhtml, "\t\t\t\t\t\t\t\t<a:panelGrid columns=\"1\">\n" +
                            "\t\t\t\t\t\t\t\t\t<a:tabView>\n" +
                            "\t\t\t\t\t\t\t\t\t\t<a:tab id=\"tab" + nameSubDetalheSemCaracterEspecial + "\">\n" +
                            "\t\t\t\t\t\t\t\t\t\t\t<f:facet name=\"title\">\n" +
                            "\t\t\t\t\t\t\t\t\t\t\t\t<e:tabTitle title=\"#{e:bundle('label." + nameSubDetalheSemCaracterEspecialMinusculo + "')}\" entityParent=\"#{" + actionDataDetail + ".entity" + "}\" dataDetail=\"#{" + actionDataDetailSubDetalhe + "}\" idTab=\"tab" + nameSubDetalheSemCaracterEspecial + "\" update=\"#{a:component('tabBody" + nameSubDetalheSemCaracterEspecial + "')}\" hideInsert=\"#{" + nameAction + ".blockedDetail}\"/>\n" +
                            "\t\t\t\t\t\t\t\t\t\t\t</f:facet>\n" +
                            "\t\t\t\t\t\t\t\t\t\t\t<e:tabBody id=\"tabBody" + nameSubDetalheSemCaracterEspecial + "\" actionData=\"#{" + nameAction + "}\" dataDetail=\"#{" + actionDataDetailSubDetalhe + "}\" idTab=\"tab" + nameSubDetalheSemCaracterEspecial + "\" dataDetailParent=\"#{" + actionDataDetail + "}\">");

                    Utils.addCode(sbDadosXhtml, generateXhtmlFromFieldsSubDetail(subDetalhe.name(), Utils.getListFieldForm(subDetalhe.fields()), entitySubDetalhe, dataDetailSubDetalhe));

                    Utils.addCode(sbDadosXhtml, "\t\t\t\t\t\t\t\t\t\t\t</e:tabBody>");
                    Utils.addCode(sbDadosXhtml, "\t\t\t\t\t\t\t\t\t\t</a:tab>");
                    Utils.addCode(sbDadosXhtml, "\t\t\t\t\t\t\t\t\t</a:tabView>");
                    Utils.addCode(sbDadosXhtml, "\t\t\t\t\t\t\t\t</a:panelGrid>");
                });

                // The detail tab is closed only after all of its sub-details, so they stay inside
                // the detail's tab body.
                Utils.addCode(sbDadosXhtml, "\t\t\t\t\t\t\t</e:tabBody>");
                Utils.addCode(sbDadosXhtml, "\t\t\t\t\t\t</a:tab>");
            });

            Utils.addCode(sbDadosXhtml, "\t\t\t\t\t</a:tabView>");

            addCloseDivDataDetail(sbDadosXhtml);
        }

        // Closes the header's open tags, innermost first.
        Utils.addCode(sbDadosXhtml, "\t\t</e:form>");
        Utils.addCode(sbDadosXhtml, "\t</ui:define>");
        Utils.addCode(sbDadosXhtml, "</ui:composition>");
        Utils.addCode(sbDadosXhtml, "</html>");

        // An IOException is logged and swallowed, and create returns normally, so the caller
        // cannot tell that the page was not written.
        try {
            FileUtils.save(fileDadosXhtml, sbDadosXhtml.toString());
        } catch (IOException e) {
            LogUtils.generate(e);
        }
    }

    /**
     * Closes the tags in the reverse order of addDivDataDetail: divDataDetail first, then
     * validateBean.
     */
    private void addCloseDivDataDetail(StringBuilder sbDadosXhtml) {
        Utils.addCode(sbDadosXhtml, "\t\t\t\t</e:divDataDetail>");
        Utils.addCode(sbDadosXhtml, "\t\t\t</f:validateBean>");
    }

    /**
     * Opens a region with JSF bean validation disabled for every nested component, then the detail
     * container titled from the label.manutencaoDetalhe bundle key.
     */
    private void addDivDataDetail(StringBuilder sbDadosXhtml) {
        Utils.addCode(sbDadosXhtml, "\t\t\t<f:validateBean disabled=\"true\">");
        Utils.addCode(sbDadosXhtml, "\t\t\t\t<e:divDataDetail title=\"#{e:bundle('label.manutencaoDetalhe')}\">");
    }

    /**
     * The three wrappers differ only in the TabXhtmlType they pass, which generateXhtmlFromFields
     * uses solely for its tabs() indentation.
     */
    private String generateXhtmlFromFieldsMaster(String name, List<FieldForm> formFields, String entity, String dataDetail) {
        return generateXhtmlFromFields(TabXhtmlType.MASTER, name, formFields, entity, dataDetail);
    }

    private String generateXhtmlFromFieldsDetail(String name, List<FieldForm> formFields, String entity, String dataDetail) {
        return generateXhtmlFromFields(TabXhtmlType.DETAIL, name, formFields, entity, dataDetail);
    }

    private String generateXhtmlFromFieldsSubDetail(String name, List<FieldForm> formFields, String entity, String dataDetail) {
        return generateXhtmlFromFields(TabXhtmlType.SUBDETAIL, name, formFields, entity, dataDetail);
    }

    /**
     * Lays the fields out row by row. For each row number from 1 to the highest getRownDataXhtml,
     * the fields with isAddView and that row are sorted by getColumnDataXhtml and wrapped in one
     * panelGrid. The grid's column count equals the number of those fields. Example: visible
     * fields at (row 1, col 2), (1, 1) and (3, 1) give a two-column grid with the col-1 field
     * first, nothing for row 2, and a one-column grid for row 3.
     */
    private String generateXhtmlFromFields(TabXhtmlType tabXhtmlType, String name, List<FieldForm> formFields, String entity, String dataDetail) {

        // This is a reference comparison: the master calls pass the nameMaster field itself, so
        // they get true, and the flag is handed on to getTagXhtml.
        boolean master = name == nameMaster;

        StringBuilder result = new StringBuilder();

        // The highest row also counts fields that isAddView hides. An empty list gives 0, so the
        // loop is skipped and an empty string is returned; fields with row 0 or below are never
        // output.
        int maiorLinha = formFields.stream().mapToInt(FieldForm::getRownDataXhtml).max().orElse(0);

        for (int linha = 1; linha <= maiorLinha; linha++) {

            // This is an effectively final copy of the loop counter, so the filter lambda can
            // capture it.
            int linhaComparacao = linha;
            List<FieldForm> formFieldsOrderByRowColumn = formFields.stream().filter(FieldForm::isAddView)
                    .filter(c -> c.getRownDataXhtml() == linhaComparacao)
                    .sorted(Comparator.comparing(FieldForm::getColumnDataXhtml))
                    .collect(Collectors.toList());

            if (!formFieldsOrderByRowColumn.isEmpty()) {

                String tabsDentro = tabXhtmlType.tabs();

                result.append(tabsDentro).append("<a:panelGrid columns=\"" + formFieldsOrderByRowColumn.size() + "\">\n");
                String fechandoTagPanelGrid = tabsDentro + "</a:panelGrid>";
                // Children are indented one tab deeper than the grid, while the closing tag, built
                // just before this, keeps the outer indent.
                tabsDentro += "\t";

                for (FieldForm campoForm : formFieldsOrderByRowColumn) {

                    result.append(tabsDentro);
                    result.append("<h:panelGroup>\n");

                    // Fields of type ENTIDADE get no label or line break, only the tag from
                    // getTagXhtml. Number-typed fields also get the outputlabel-inputnumber style
                    // class on their label.
                    if (!FieldType.ENTIDADE.equals(campoForm.getTipo())) {
                        result.append(tabsDentro).append("\t<a:outputLabel value=\"" + campoForm.getBundleJsf() + "\" for=\"" + campoForm.getGenerateId(nameMaster, dataDetail) + "\" ");
                        if (campoForm.getTipo().isNumber()) {
                            result.append("styleClass=\"outputlabel-inputnumber\"");
                        }
                        result.append("/>\n");
                        result.append(tabsDentro).append("\t<br/>\n");
                    }
                    result.append(tabsDentro).append("\t");
                    result.append(campoForm.getTagXhtml(master, nameAction, nameMasterSemCaracterEspecial, dataDetail, entity, tabsDentro));
                    result.append(tabsDentro).append("</h:panelGroup>\n");
                }

                result.append(fechandoTagPanelGrid + "\n");
            }

        }

        return result.toString();
    }

    /**
     * Sets every derived name and both file paths, all of which create reads. For a master whose
     * getNomeSemCaracterEspecial form is N and whose getNomeSemCaracterEspecialMinusculo form is
     * m, the action is dadosNAction, the existence check also covers mData.xhtml, and the page is
     * written to dadosN.xhtml under the sub-package's page path.
     */
    private void configure(Element element, String nameMaster, String nameSubPackage) {
        this.nameMaster = nameMaster;
        nameMasterSemCaracterEspecial = Utils.getNomeSemCaracterEspecial(nameMaster);
        nameMasterSemCaracterEspecialMinusculo = Utils.getNomeSemCaracterEspecialMinusculo(nameMaster);
        nameAction = "dados" + nameMasterSemCaracterEspecial + "Action";

        File folder = new File(Utils.getPathPage(element, nameSubPackage));

        // The folder is created with mkdir, which makes only the final directory level.
        if (!folder.exists()) {
            folder.mkdir();
        }

        fileDataXhtml = new File(Utils.getPathPage(element, nameSubPackage) + nameMasterSemCaracterEspecialMinusculo + "Data.xhtml");
        fileDadosXhtml = new File(Utils.getPathPage(element, nameSubPackage) + "dados" + nameMasterSemCaracterEspecial + ".xhtml");
    }
}
