package org.zenlevik.core.model.bean.impl;

import org.zenlevik.core.model.bean.BeanPackage;
import org.zenlevik.core.model.bean.TextualMethodImplementation;
import org.zenlevik.core.model.impl.ZenlevikElementImpl;

/**
 * A method implemented in Java source.
 */
public class TextualMethodImplementationImpl extends ZenlevikElementImpl implements TextualMethodImplementation {

	public TextualMethodImplementationImpl() {
		super(BeanPackage.eINSTANCE.getTextualMethodImplementation());
	}

	public String getId() {
		return (String) get("id"); //$NON-NLS-1$
	}
}
