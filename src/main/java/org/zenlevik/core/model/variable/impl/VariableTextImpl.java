package org.zenlevik.core.model.variable.impl;

import org.eclipse.emf.common.util.EList;
import org.zenlevik.core.model.impl.ZenlevikElementImpl;
import org.zenlevik.core.model.variable.VariableText;
import org.zenlevik.core.model.variable.VariablePackage;
import org.zenlevik.core.model.variable.VariablePath;

/**
 * A text that may hold variable expressions (its text is the display string).
 */
public class VariableTextImpl extends ZenlevikElementImpl implements VariableText {

	public VariableTextImpl() {
		super(VariablePackage.eINSTANCE.getVariableText());
	}

	public String getText() {
		return (String) get("text"); //$NON-NLS-1$
	}

	public void setText(String text) {
		set("text", text); //$NON-NLS-1$
	}

	public EList<VariablePath> getVariablePaths() {
		return list("variablePaths"); //$NON-NLS-1$
	}

	@Override
	public String getDisplayString() {
		return getText();
	}
}
