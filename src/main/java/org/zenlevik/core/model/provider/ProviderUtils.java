package org.zenlevik.core.model.provider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.dialogs.SearchPattern;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.context.IModelContext;

/**
 * What the providers of the selection dialogs share: the elements of a model context of one class
 * whose label matches the pattern typed in the dialog, matched as the dialog matches its list (* and
 * ? as wildcards, else a prefix or camel-case match, ignoring case; an empty pattern matches all).
 */
public class ProviderUtils {

	/** @return whether the label matches the pattern (null or empty: always) */
	public static boolean matches(String pattern, String label) {
		SearchPattern matcher = new SearchPattern();
		matcher.setPattern(pattern == null ? "" : pattern); //$NON-NLS-1$
		return label != null && matcher.matches(label);
	}

	/** @return the elements of the context that are of the class and whose display string matches */
	public static <T> List<T> getElements(IModelContext context, Class<T> type, String pattern) {
		List<T> elements = new ArrayList<T>();
		for (IZenlevikElement element : context.getElements()) {
			if (type.isInstance(element) && matches(pattern, element.getDisplayString()))
				elements.add(type.cast(element));
		}
		return elements;
	}
}
