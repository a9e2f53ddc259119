package org.zenlevik.core.validation;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Checks the URL of a URL mapping (a servlet-relative request mapping such as "/orders/list.htm",
 * which may hold URI template variables and wildcards): it must be given, start with '/' and hold
 * no white space and no character that cannot stand in a URL path.
 */
public class MappedURLValidator {

	private static final String INVALID_CHARACTERS = "\"<>\\^`|#?"; //$NON-NLS-1$

	/** @return OK, or an ERROR status with the message for the user */
	public static IStatus validateURL(String url) {
		if (url == null || url.trim().length() == 0) {
			return ModelNameValidation.error(Messages.MappedURLValidator_emptyURL);
		}
		if (!url.startsWith("/")) { //$NON-NLS-1$
			return ModelNameValidation.error(Messages.MappedURLValidator_noLeadingSlash);
		}
		for (char c : url.toCharArray()) {
			if (Character.isWhitespace(c) || INVALID_CHARACTERS.indexOf(c) >= 0) {
				return ModelNameValidation.error(NLS.bind(Messages.MappedURLValidator_invalidCharacter, String.valueOf(c)));
			}
		}
		return Status.OK_STATUS;
	}
}
