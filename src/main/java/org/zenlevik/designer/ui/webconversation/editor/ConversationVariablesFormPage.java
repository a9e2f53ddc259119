/*
 * Variables tab of the conversation editor; it reuses the generic variables page and only swaps in
 * a table that creates web variable declarations.
 */
package org.zenlevik.designer.ui.webconversation.editor;

import org.eclipse.swt.SWT;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.designer.ui.variables.VariablesFormPage;
import org.zenlevik.designer.ui.variables.VariablesTable;

/**
 * Web conversation variables form page
 */
public class ConversationVariablesFormPage extends VariablesFormPage
{

    public ConversationVariablesFormPage( FormEditor editor, String id, String title )
    {
        super( editor, id, title );
        this.setHelpContextID( "org.zenlevik.core.doc.H315" ); //$NON-NLS-1$
    }

    @Override
    protected VariablesTable createVariablesTable( Section section )
    {
        // Factory hook overridden to supply the conversation-specific table for the given section.
        return new ConversationVariablesTable( section, SWT.NONE );
    }

}
