/*
 * Enforces two rules on JPA @ManyToOne elements. Each element goes first through
 * ProcessorUtils.validFilterTenant, then through validWhereLogicExclusionManyToOne, which rejects
 * the mapping when it also carries a Hibernate @Where whose clause is the logic-exclusion
 * constant. The processor also supplies IDE completions for annotation members, taken from
 * ProcessorUtils.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.apt.util.ProcessorUtils;
import com.pelredex.constant.Constant;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Completion;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.persistence.ManyToOne;
import javax.tools.Diagnostic;

import org.hibernate.annotations.Where;

@SupportedAnnotationTypes("javax.persistence.ManyToOne")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ManyToOneProcessor extends AbstractProcessor {

    @Override
    public boolean process(
            final Set<? extends TypeElement> annotations,
            final RoundEnvironment roundEnv) {

        roundEnv.getElementsAnnotatedWith(ManyToOne.class)
                .stream()
                .forEach(element -> {
                    ProcessorUtils.validFilterTenant(this.processingEnv, element);
                    validWhereLogicExclusionManyToOne(this.processingEnv, element);
                });
        return false;
    }

    private static void validWhereLogicExclusionManyToOne(final ProcessingEnvironment processingEnv, final Element element) {
        final Where anotacaoWhere = element.getAnnotation(Where.class);
        if (anotacaoWhere != null && Constant.WHERE_LOGIC_EXCLUSION.equals(anotacaoWhere.clause())) {
            processingEnv.
                    getMessager().printMessage(Diagnostic.Kind.ERROR,
                            "ARCH ERROR: Exclusão lógica não pode conter @ManyToOne, se for uma mapeamento BI-DIRECIONAL "
                            + "remova esse mapeamento tornando UNI-DIRECIONAL ou transforme em exclusão física",
                            element);
        }
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        // This override replaces AbstractProcessor's default, which would read RELEASE_8 from
        // @SupportedSourceVersion, so the compiler's newest version is reported and no
        // source-version mismatch arises when compiling for later releases.
        return SourceVersion.latestSupported();
    }

    /**
     * Ignores the element, annotation, member and typed text, and returns the same ProcessorUtils
     * completion set for every request.
     */
    @Override
    public Iterable<? extends Completion> getCompletions(
            final Element element,
            final AnnotationMirror annotation,
            final ExecutableElement member,
            final String userText) {
        return ProcessorUtils.getCompletionsFilterTenantLogicExclusion();
    }
}
