/*
 * Builds the text control subclass for a Zenlevik type and applies the common settings: element
 * type, multiple-selection flag, initial text and, when a form toolkit is given, toolkit styling.
 */
package org.zenlevik.designer.ui.controls;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;

/**
 * Chooses the text control subclass matching a Zenlevik type.
 */
public class ZenlevikElementTextControlFactory {

	/**
	 * This is equivalent to:
	 * ZenlevikElementTextControlFactory.createZenlevikElementTextControl(parent,
	 * "", style, null, false, elementype).
	 */
	public static ZenlevikElementTextControl createZenlevikElementTextControl(Composite parent, int style,
			ZenlevikType elementype) {
		// Short form: empty text, no toolkit, single selection.
		return createZenlevikElementTextControl(parent, "", style, null,
				false, elementype);
	}
	
	/**
	 * Creates the text control matching the given Zenlevik type and initializes
	 * it with the given value.
	 */

	public static ZenlevikElementTextControl createZenlevikElementTextControl(
			Composite parent, String value, int style, FormToolkit toolkit,
			boolean allowsMultipleSelections, ZenlevikType zenlevikType) {

		ZenlevikElementTextControl control;

		// The three variable types are matched first; any other type goes to CoreControl when its
		// descriptor is core, else to the base class. The type must not be null, since
		// getDescriptor is called on it.
		if (CommonZenlevikTypes.VARIABLEPATH.equals(zenlevikType)) {
			control = new VariablePathControl(parent, style);
		} else if (CommonZenlevikTypes.VARIABLETEXT.equals(zenlevikType)) {
			control = new VariableTextControl(parent, style);
		} else if (CommonZenlevikTypes.STATEMENTBLOCK.equals(zenlevikType)) {
			control = new StatementBlockControl(parent, style);
		} else if (zenlevikType.getDescriptor().isCore()) {
			control = new CoreControl(parent, style);
		} else {
			control = new ZenlevikElementTextControl(parent, style);
		}

		// Set after construction, so subclass constructors cannot see the type or the
		// multiple-selection flag yet.
		control.setZenlevikElementType(zenlevikType);
		control.setAllowsMultipleSelections(allowsMultipleSelections);
		control.setText(value);
		if (toolkit != null) {
			control.adaptWith(toolkit);
		}

		return control;
	}
}
