/*
 * Turns the logic annotations found on one annotated element into generated project files.
 * generate reads every JArchLogicCrud, JArchLogicMasterDetail and JArchLogicMasterSubDetail on the
 * element. For each one whose created() is false it runs eight steps in a fixed order: entity,
 * manager interface and class, facade, observer, actions, pages, package-info and bundle. Each
 * step is a private method gated by its own boolean flag on the annotation, and it hands the work
 * to single-purpose writer classes built from the same element. The three annotation kinds share
 * these writers and differ only in the DataAction method called and in which annotation is passed
 * to Entity, DataXhtml, PackageInfo and Bundle.
 */
package com.pelredex.apt.generate.annotation;

import com.pelredex.annotation.JArchLogicCrud;
import com.pelredex.annotation.JArchLogicMasterDetail;
import com.pelredex.annotation.JArchLogicMasterSubDetail;

import java.util.Arrays;

import javax.lang.model.element.Element;

public class GenerateFromAnnotation {

    /**
     * The element given to every writer; the writers compute source paths, page paths and package
     * names from it together with the sub-package taken from the annotation.
     */
    private Element element;

    public GenerateFromAnnotation(Element element) {
        this.element = element;
    }

    /**
     * Processes the kinds in turn: Crud first, then MasterDetail, then MasterSubDetail. IManager,
     * Manager, Observer, ListAction and ListXhtml return early when their target file already
     * exists. A second annotation with the same master name and sub-package therefore adds nothing
     * for those files, and rerunning the processor keeps earlier output and any hand edits to it.
     */
    public void generate() {

        // If the annotation type is repeatable, this also returns instances held in its container.
        // An element with two JArchLogicCrud annotations then yields an array of two, and both are
        // processed in array order.
        JArchLogicCrud[] jArchCreateCruds = this.element.getAnnotationsByType(JArchLogicCrud.class);

        if (jArchCreateCruds != null && jArchCreateCruds.length > 0) {

            // Annotations with created() true are skipped entirely, so none of their eight steps
            // runs. For the others the steps run strictly in the listed order, each one deciding
            // on its own flag whether to write anything.
            Arrays.stream(jArchCreateCruds).filter(a -> !a.created()).forEach(annotação -> {

                this.createEntitysCrud(annotação);
                this.createManagersCrud(annotação);
                this.createFacadeCrud(annotação);
                this.createObserverCrud(annotação);
                this.createActionsCrud(annotação);
                this.createXhtmlsCrud(annotação);
                this.createPackageInfoCrud(annotação);
                this.updateBundleCrud(annotação);
            });

        }

        JArchLogicMasterDetail[] jArchCreateMasterDetails = this.element.getAnnotationsByType(JArchLogicMasterDetail.class);

        if (jArchCreateMasterDetails != null && jArchCreateMasterDetails.length > 0) {

            // Same pipeline as the Crud branch. The only call that differs is in
            // createActionsMasterDetail, which passes the whole annotation to
            // DataAction.createMasterDetail.
            Arrays.stream(jArchCreateMasterDetails).filter(a -> !a.created()).forEach(annotação -> {

                this.createEntitysMasterDetail(annotação);
                this.createManagersMasterDetail(annotação);
                this.createFacadeMasterDetail(annotação);
                this.createObserverMasterDetail(annotação);
                this.createActionsMasterDetail(annotação);
                this.createXhtmlsMasterDetail(annotação);
                this.createPackageInfoMasterDetail(annotação);
                this.updateBundleMasterDetail(annotação);

            });

        }

        JArchLogicMasterSubDetail[] jArchCreateMasterDetailSubDetails = this.element.getAnnotationsByType(JArchLogicMasterSubDetail.class);

        if (jArchCreateMasterDetailSubDetails != null && jArchCreateMasterDetailSubDetails.length > 0) {

            // Same pipeline again. Here the actions step calls
            // DataAction.createMasterDetailSubDetail with the annotation.
            Arrays.stream(jArchCreateMasterDetailSubDetails).filter(a -> !a.created()).forEach(annotação -> {

                this.createEntityMasterSubDetail(annotação);
                this.createManagersMasterSubDetail(annotação);
                this.createFacadeMasterSubDetail(annotação);
                this.createObserverMasterSubDetail(annotação);
                this.createActionsMasterSubDetail(annotação);
                this.createXhtmlsMasterSubDetail(annotação);
                this.createPackageInfoMasterSubDetail(annotação);
                this.updateBundleMasterSubDetail(annotação);

            });

        }


    }

    private void updateBundleMasterDetail(JArchLogicMasterDetail annotação) {

        if (annotação.updateBundle()) {
            // Bundle receives the whole annotation and is the only step that calls update rather
            // than create.
            new Bundle(element, annotação).update();
        }

    }

    private void createPackageInfoMasterDetail(JArchLogicMasterDetail annotação) {

        if (annotação.packageInfo()) {
            new PackageInfo(element, annotação).create();
        }

    }

    private void createXhtmlsMasterDetail(JArchLogicMasterDetail annotação) {

        if (annotação.xhtml()) {
            // ListXhtml is built from the master name and receives the four allow flags one by
            // one, while DataXhtml receives the whole annotation. Both pages are written only when
            // xhtml() is true.
            new ListXhtml(element, annotação.master().name(), annotação.nameSubPackage()).create(annotação.allowInsert(), annotação.allowClone(), annotação.allowChange(), annotação.allowDelete());
            new DataXhtml(element, annotação).create();
        }

    }

    private void createActionsMasterDetail(JArchLogicMasterDetail annotação) {

        if (annotação.action()) {
            new ListAction(element, annotação.master().name(), annotação.nameSubPackage()).create();
            // DataAction is the one writer whose entry method depends on the annotation kind. The
            // Crud path calls createCrud with no argument, while this path gives
            // createMasterDetail the annotation.
            new DataAction(element, annotação.master().name(), annotação.nameSubPackage()).createMasterDetail(annotação);
        }

    }

    private void createObserverMasterDetail(JArchLogicMasterDetail annotação) {

        if (annotação.observer()) {
            new Observer(element, annotação.master().name(), annotação.nameSubPackage()).create();
        }

    }

    private void createFacadeMasterDetail(JArchLogicMasterDetail annotação) {

        if (annotação.facade()) {
            new Facade(element, annotação.master().name(), annotação.nameSubPackage()).create();
        }

    }

    private void createManagersMasterDetail(JArchLogicMasterDetail annotação) {

        if (annotação.manager()) {
            // The interface writer runs before the class writer. Both take master().name() as the
            // base name and nameSubPackage as the target sub-package, so the class and the
            // interface it implements land in the same package.
            new IManager(element, annotação.master().name(), annotação.nameSubPackage()).create();
            new Manager(element, annotação.master().name(), annotação.nameSubPackage()).create();
        }

    }

    private void createEntitysMasterDetail(JArchLogicMasterDetail annotação) {

        if (annotação.entity()) {
            // Entity gets the whole annotation rather than only the master name, unlike the
            // manager, facade, observer and list writers.
            new Entity(element, annotação).create();
        }

    }

    private void updateBundleMasterSubDetail(JArchLogicMasterSubDetail annotação) {

        if (annotação.updateBundle()) {
            new Bundle(element, annotação).update();
        }

    }

    private void createPackageInfoMasterSubDetail(JArchLogicMasterSubDetail annotação) {

        if (annotação.packageInfo()) {
            new PackageInfo(element, annotação).create();
        }

    }

    private void createXhtmlsMasterSubDetail(JArchLogicMasterSubDetail annotação) {

        if (annotação.xhtml()) {
            new ListXhtml(element, annotação.master().name(), annotação.nameSubPackage()).create(annotação.allowInsert(), annotação.allowClone(), annotação.allowChange(), annotação.allowDelete());
            new DataXhtml(element, annotação).create();
        }

    }

    private void createActionsMasterSubDetail(JArchLogicMasterSubDetail annotação) {

        if (annotação.action()) {
            new ListAction(element, annotação.master().name(), annotação.nameSubPackage()).create();
            // Only this call differs from the MasterDetail actions step.
            new DataAction(element, annotação.master().name(), annotação.nameSubPackage()).createMasterDetailSubDetail(annotação);
        }

    }

    private void createObserverMasterSubDetail(JArchLogicMasterSubDetail annotação) {

        if (annotação.observer()) {
            new Observer(element, annotação.master().name(), annotação.nameSubPackage()).create();
        }

    }

    private void createFacadeMasterSubDetail(JArchLogicMasterSubDetail annotação) {

        if (annotação.facade()) {
            new Facade(element, annotação.master().name(), annotação.nameSubPackage()).create();
        }

    }

    private void createManagersMasterSubDetail(JArchLogicMasterSubDetail annotação) {

        if (annotação.manager()) {
            new IManager(element, annotação.master().name(), annotação.nameSubPackage()).create();
            new Manager(element, annotação.master().name(), annotação.nameSubPackage()).create();
        }

    }

    private void createEntityMasterSubDetail(JArchLogicMasterSubDetail annotação) {

        if (annotação.entity()) {
            new Entity(element, annotação).create();
        }

    }

    private void updateBundleCrud(JArchLogicCrud annotação) {

        if (annotação.updateBundle()) {
            new Bundle(element, annotação).update();
        }

    }

    private void createPackageInfoCrud(JArchLogicCrud annotação) {

        if (annotação.packageInfo()) {
            new PackageInfo(element, annotação).create();
        }

    }

    private void createXhtmlsCrud(JArchLogicCrud annotação) {

        if (annotação.xhtml()) {
            new ListXhtml(element, annotação.master().name(), annotação.nameSubPackage()).create(annotação.allowInsert(), annotação.allowClone(), annotação.allowChange(), annotação.allowDelete());
            new DataXhtml(element, annotação).create();
        }

    }

    private void createActionsCrud(JArchLogicCrud annotação) {

        if (annotação.action()) {
            new ListAction(element, annotação.master().name(), annotação.nameSubPackage()).create();
            // The Crud variant of the data action needs no annotation values beyond the name and
            // sub-package already passed to the constructor.
            new DataAction(element, annotação.master().name(), annotação.nameSubPackage()).createCrud();
        }

    }

    private void createObserverCrud(JArchLogicCrud annotação) {

        if (annotação.observer()) {
            new Observer(element, annotação.master().name(), annotação.nameSubPackage()).create();
        }

    }

    private void createFacadeCrud(JArchLogicCrud annotação) {

        if (annotação.facade()) {
            new Facade(element, annotação.master().name(), annotação.nameSubPackage()).create();
        }

    }

    private void createManagersCrud(JArchLogicCrud annotação) {

        if (annotação.manager()) {
            new IManager(element, annotação.master().name(), annotação.nameSubPackage()).create();
            new Manager(element, annotação.master().name(), annotação.nameSubPackage()).create();
        }

    }

    private void createEntitysCrud(JArchLogicCrud annotação) {

        if (annotação.entity()) {
            // Runs first in the pipeline for each Crud annotation; like every step, it is skipped
            // when its flag is false.
            new Entity(element, annotação).create();
        }

    }
}
