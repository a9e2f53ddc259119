package org.zenlevik.core.model.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.osgi.util.NLS;
import org.zenlevik.core.model.registry.ZenlevikType;

/**
 * The names shown to users of the model's types and enumeration values (messages.properties: key
 * "ZenlevikType_&lt;type&gt;" for a type, "&lt;enumeration class&gt;_&lt;value name&gt;" for a value).
 */
public class ModelMessages extends NLS {

	private static final String BUNDLE_NAME = "org.zenlevik.core.model.util.messages"; //$NON-NLS-1$

	public static String ZenlevikType_ACTIONMAPPING;

	public static String ZenlevikType_SWOPERATION;

	public static String ZenlevikType_WEBCONTROLLER;

	static {
		NLS.initializeMessages(BUNDLE_NAME, ModelMessages.class);
	}

	private ModelMessages() {
	}

	/**
	 * @param object a ZenlevikType or an enumeration value
	 * @return its name for users; the type's short id or the value's literal when there is none
	 */
	public static String getString(Object object) {
		String fallback;
		String key;
		if (object instanceof ZenlevikType) {
			String id = ((ZenlevikType) object).getId();
			fallback = id.substring(id.lastIndexOf('.') + 1);
			key = "ZenlevikType_" + fallback; //$NON-NLS-1$
		} else if (object instanceof Enumerator) {
			fallback = ((Enumerator) object).getLiteral();
			key = object.getClass().getSimpleName() + "_" + ((Enumerator) object).getName(); //$NON-NLS-1$
		} else {
			return String.valueOf(object);
		}
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME, java.util.Locale.getDefault(), ModelMessages.class.getClassLoader())
					.getString(key);
		} catch (MissingResourceException e) {
			return fallback;
		}
	}
}
