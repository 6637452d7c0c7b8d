/*
 * Validates the search field definitions nested inside ArchSearchTab annotations. Each round,
 * every element carrying the annotation has each of its ArchSearchTab instances read. The tab's
 * four arrays are then walked in a fixed order: plain fields, checkboxes, JPA command comboboxes,
 * then comboboxes. Every entry goes to the matching Utils validation method, along with the
 * processing environment and the element that carries the tab.
 */
package com.pelredex.apt.generate.implicit;

import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.annotation.ArchSearchFieldCombobox;
import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa;
import com.pelredex.annotation.ArchSearchTab;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes(value = "com.pelredex.annotation.ArchSearchTab")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SearchTabProcessor extends AbstractProcessor {

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		
		Set<? extends Element> set = roundEnv.getElementsAnnotatedWith(ArchSearchTab.class);
		
		set.stream()
		   .forEach(element -> {
		   
			   ArchSearchTab[] anotacoes = element.getAnnotationsByType(ArchSearchTab.class);
			   
			   // An empty array in any of the four members just skips its loop, so a tab with no
			   // fields causes no validation calls.
			   for (ArchSearchTab anotacao : anotacoes) {
				   
				   for (ArchSearchField searchField : anotacao.searchFields()) {
					   Utils.validSearchField(processingEnv, element, searchField);
				   }
				   
				   for (ArchSearchFieldCheckbox searchField : anotacao.searchFieldCheckboxes()) {
					   Utils.validSearchFieldCheckbox(processingEnv, element, searchField);
				   }
				   
				   for (ArchSearchFieldComboboxCommandJpa searchField : anotacao.searchFieldComboboxCommandJpas()) {
					   Utils.validSearchFieldComboboxCommandJpa(processingEnv, element, searchField);
				   }

				   for (ArchSearchFieldCombobox searchField : anotacao.searchFieldComboboxes()) {
					   Utils.validSearchFieldCombobox(processingEnv, element, searchField);
				   }
			   }
		});
		
		// Returning false leaves ArchSearchTab unclaimed for other processors.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Overrides the RELEASE_8 annotation with the newest version the compiler supports.
		return SourceVersion.latestSupported();
	}
}
