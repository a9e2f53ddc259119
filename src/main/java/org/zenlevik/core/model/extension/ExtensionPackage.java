package org.zenlevik.core.model.extension;

import org.zenlevik.core.model.impl.ZenlevikEPackage;

/**
 * The EMF package of the core extensions (/model/extension.ecore).
 */
public class ExtensionPackage extends ZenlevikEPackage {

	public static final ExtensionPackage eINSTANCE = new ExtensionPackage();

	private ExtensionPackage() {
		super("extension.ecore"); //$NON-NLS-1$
	}
}
