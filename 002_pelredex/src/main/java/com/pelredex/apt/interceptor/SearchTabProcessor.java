/*
 * Validates the search-field configuration nested inside ArchSearchTab annotations. For each tab
 * on each annotated element, four member arrays are walked in turn. Every entry is dispatched to
 * the ProcessorUtils validator for its kind, always with the annotated element as the location
 * rather than the tab. The processor emits nothing of its own and leaves the annotation unclaimed.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.annotation.ArchSearchFieldCombobox;
import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa;
import com.pelredex.annotation.ArchSearchTab;
import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes(value = {
		"com.pelredex.annotation.ArchSearchTab"
})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SearchTabProcessor extends AbstractProcessor {

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ArchSearchTab.class)
				.stream()
				.forEach(element -> {
					ArchSearchTab[] anotacoes = element.getAnnotationsByType(ArchSearchTab.class);
					// An element may carry several tabs; each tab is walked through all four
					// arrays before the next one starts.
					for (ArchSearchTab anotacao : anotacoes) {

						// The order is fields, checkboxes, command-JPA comboboxes, then
						// comboboxes. Any of the four arrays may be empty, and it is then simply
						// skipped.
						for (ArchSearchField searchField : anotacao.searchFields()) {
							ProcessorUtils.validaSearchField(processingEnv, element, searchField);
						}
						for (ArchSearchFieldCheckbox searchField : anotacao.searchFieldCheckboxes()) {
							ProcessorUtils.validaSearchFieldCheckbox(processingEnv, element, searchField);
						}
						for (ArchSearchFieldComboboxCommandJpa searchField : anotacao.searchFieldComboboxCommandJpas()) {
							ProcessorUtils.validaSearchFieldComboboxCommandJpa(processingEnv, element, searchField);
						}
						for (ArchSearchFieldCombobox searchField : anotacao.searchFieldComboboxes()) {
							ProcessorUtils.validaSearchFieldCombobox(processingEnv, element, searchField);
						}
					}
				});
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}

}
