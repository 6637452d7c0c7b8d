/*
 * Validates the search tabs wrapped in an ArchSearchTabs container. For every container on an
 * element, each tab inside it has its fields, comboboxes, command-JPA comboboxes and checkboxes
 * passed to the matching ProcessorUtils validator. The annotated element, not the tab, is given as
 * the location for every check. SearchTabProcessor does the same for a single ArchSearchTab, but
 * visits the four arrays in a different order.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.annotation.ArchSearchFieldCombobox;
import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa;
import com.pelredex.annotation.ArchSearchTab;
import com.pelredex.annotation.ArchSearchTabs;
import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes(value = {
		"com.pelredex.annotation.ArchSearchTabs"
})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SearchTabsProcessor extends AbstractProcessor {

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ArchSearchTabs.class)
				.stream()
				.forEach(element -> {
					// Every container instance that getAnnotationsByType returns is walked.
					ArchSearchTabs[] listaSearchTabs = element.getAnnotationsByType(ArchSearchTabs.class);
					for (ArchSearchTabs searchTabs : listaSearchTabs) {
						// The three nested loops run container, then tab, then entry; an empty
						// value() or member array simply produces no calls.
						for (ArchSearchTab searchTab : searchTabs.value()) {
							for (ArchSearchField searchField : searchTab.searchFields()) {
								ProcessorUtils.validaSearchField(processingEnv, element, searchField);
							}
							for (ArchSearchFieldCombobox searchField : searchTab.searchFieldComboboxes()) {
								ProcessorUtils.validaSearchFieldCombobox(processingEnv, element, searchField);
							}
							for (ArchSearchFieldComboboxCommandJpa searchField : searchTab.searchFieldComboboxCommandJpas()) {
								ProcessorUtils.validaSearchFieldComboboxCommandJpa(processingEnv, element, searchField);
							}
							for (ArchSearchFieldCheckbox searchField : searchTab.searchFieldCheckboxes()) {
								ProcessorUtils.validaSearchFieldCheckbox(processingEnv, element, searchField);
							}
						}
					}
				});
		// False keeps ArchSearchTabs unclaimed.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}

}
