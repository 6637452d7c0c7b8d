package com.pelredex.crud.action;

import java.util.Collection;

import javax.faces.component.UIComponent;
import javax.faces.component.UISelectItems;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

/**
 * Conversor dos combobox do filtro (<code>e:divListFilter</code>): o valor enviado volta a ser o item da lista
 * (<code>f:selectItems</code>) cujo texto é o mesmo. Registrado em META-INF/faces-config.xml como
 * <code>jarch.SelectItems</code>.
 */
public class SelectItemsConverter implements Converter<Object> {

	@Override
	public Object getAsObject(FacesContext context, UIComponent component, String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		for (final UIComponent child : component.getChildren()) {
			if (child instanceof UISelectItems && ((UISelectItems) child).getValue() instanceof Collection) {
				for (final Object item : (Collection<?>) ((UISelectItems) child).getValue()) {
					if (value.equals(getAsString(context, component, item))) {
						return item;
					}
				}
			}
		}
		return null;
	}

	@Override
	public String getAsString(FacesContext context, UIComponent component, Object value) {
		return value == null ? "" : value.toString();
	}

}
