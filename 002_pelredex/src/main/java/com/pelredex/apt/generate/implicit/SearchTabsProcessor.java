/*
 * Validates every search field nested in each tab of an ArchSearchTabs container. For each element
 * carrying the container, each tab in value() has its four arrays walked in this order: plain
 * fields, comboboxes, JPA command comboboxes, then checkboxes. That order differs from the one
 * used for a single ArchSearchTab. Each entry goes to the matching Utils validation method with
 * the processing environment, and the element rather than the tab is what gets passed on.
 */
package com.pelredex.apt.generate.implicit;

import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.annotation.ArchSearchFieldCombobox;
import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa;
import com.pelredex.annotation.ArchSearchTab;
import com.pelredex.annotation.ArchSearchTabs;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes(value = "com.pelredex.annotation.ArchSearchTabs")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class  SearchTabsProcessor extends AbstractProcessor { 

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		
		Set<? extends Element> set = roundEnv.getElementsAnnotatedWith(ArchSearchTabs.class);
		
		set.stream()
		   .forEach(element -> {
		   
			   // The array holds each ArchSearchTabs present on the element, so the outer loop
			   // runs once per container found.
			   ArchSearchTabs[] listaSearchTabs = element.getAnnotationsByType(ArchSearchTabs.class);
			   
			   for (ArchSearchTabs searchTabs : listaSearchTabs) {
				   
				   // Tabs are visited in their declared order, and within a tab all fields of one
				   // kind are checked before the next kind starts.
				   for (ArchSearchTab searchTab : searchTabs.value()) {
				   
				       for (ArchSearchField searchField : searchTab.searchFields()) {
					       Utils.validSearchField(processingEnv, element, searchField);
				       }
				   
				       for (ArchSearchFieldCombobox searchField : searchTab.searchFieldComboboxes()) {
					       Utils.validSearchFieldCombobox(processingEnv, element, searchField);
				       }

				       for (ArchSearchFieldComboboxCommandJpa searchField : searchTab.searchFieldComboboxCommandJpas()) {
					       Utils.validSearchFieldComboboxCommandJpa(processingEnv, element, searchField);
				       }

				       for (ArchSearchFieldCheckbox searchField : searchTab.searchFieldCheckboxes()) {
					       Utils.validSearchFieldCheckbox(processingEnv, element, searchField);
				       }
				   }
			   }
		});
		
		// False leaves the container unclaimed for other processors.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}
}
