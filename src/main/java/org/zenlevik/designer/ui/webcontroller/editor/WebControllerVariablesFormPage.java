/*
 * Variables page for the web controller editor that differs from VariablesFormPage only in its
 * help context and in using a WebControllerVariablesTable.
 */
package org.zenlevik.designer.ui.webcontroller.editor;

import org.eclipse.swt.SWT;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.designer.ui.variables.VariablesFormPage;
import org.zenlevik.designer.ui.variables.VariablesTable;

public class WebControllerVariablesFormPage extends VariablesFormPage {

	public WebControllerVariablesFormPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
		setHelpContextID("org.zenlevik.core.doc.H317"); //$NON-NLS-1$
	}

	@Override
	protected VariablesTable createVariablesTable(Section section) {
		// The superclass calls this to build the table it places inside the given section.
		return new WebControllerVariablesTable(section, SWT.NULL);
	}

}
