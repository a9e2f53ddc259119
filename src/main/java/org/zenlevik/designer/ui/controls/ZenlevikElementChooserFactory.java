/*
 * Picks and builds the selection dialog for a model context from the first entry of its element
 * type array. ZenlevikElementChooserButton calls it with multi false and an empty help ID, then
 * opens the result and reads the selection according to the dialog's class. A null context or null
 * type array yields null after a logged warning, and a type not listed here throws.
 */
package org.zenlevik.designer.ui.controls;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.zenlevik.core.model.context.IModelAndJavaContext;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.dialogs.ZenlevikExceptionSelectionDialog;
import org.zenlevik.core.ui.dialogs.ZenlevikObjectSelectionDialog;
import org.zenlevik.core.ui.dialogs.ZenlevikOperationSelectionDialog;
import org.zenlevik.designer.ui.variables.selection.VariablePathSelectionDialog;

/**
 * A Zenlevik Element dialog chooser factory which creates the selection dialog
 * matching the Zenlevik type of a model context.
 */
public class ZenlevikElementChooserFactory {

	/**
	 * @param shell
	 * @param multi
	 * @param helpID
	 * @param context
	 * 
	 * @return the SelectionDialog that corresponds to the Zenlevik type
	 */

	public static SelectionDialog createChooser(
			Shell shell, boolean multi, String helpID, IModelContext context) {

		SelectionDialog chooser = null;

		// Only the first type is consulted, so the array must hold at least one entry.
		if (context != null && context.getElementType() != null) {
			ZenlevikType[] types = context.getElementType();
			ZenlevikType type = types[0];

			// b ORs together the type matches; the nine types below all share the generic object
			// dialog, which honours multi.
			boolean b = false;
			b |= type.equals(CommonZenlevikTypes.DATATYPE);
			b |= type.equals(CommonZenlevikTypes.DATASTORE);
			b |= type.equals(CommonZenlevikTypes.NAMEDQUERY);
			b |= type.equals(CommonZenlevikTypes.ACTION);
			b |= type.equals(CommonZenlevikTypes.CONVERSATION);
			b |= type.equals(CommonZenlevikTypes.ACTIONMAPPING);
			b |= type.equals(CommonZenlevikTypes.WEBCONTROLLER);
			b |= type.equals(CommonZenlevikTypes.VIEWALIAS);
			b |= type.equals(CommonZenlevikTypes.VARIABLEDECLARATION);
			if (b) {				
				chooser = new ZenlevikObjectSelectionDialog(shell, context, multi);			
			} else {
				// b is still false here, so only these three types reach the variable path dialog,
				// which takes no multi flag and is returned at once.
				b |= type.equals(CommonZenlevikTypes.STATEMENTBLOCK);
				b |= type.equals(CommonZenlevikTypes.VARIABLETEXT);
				b |= type.equals(CommonZenlevikTypes.VARIABLEPATH);
				if (b) {					
					VariablePathSelectionDialog d = new VariablePathSelectionDialog(shell, context);
					return d;
				} else if (type.equals(CommonZenlevikTypes.SWOPERATION)) {
					chooser = new ZenlevikOperationSelectionDialog(shell, multi, context);
				} else if (type.equals(CommonZenlevikTypes.EXCEPTION)) {
					// Exception types need the context to also be an IModelAndJavaContext,
					// otherwise the cast fails.
					chooser = new ZenlevikExceptionSelectionDialog(shell, (IModelAndJavaContext) context, multi);
				} else {
					throw new IllegalArgumentException(
							"Invalid ZenlevikType specified: " + context.getElementType());
				}
			}
		} else {
			ZenlevikCoreUIPlugin.getDefault().logWarning(Messages.ZenlevikElementChooserFactory_MissingContextMessage);
		}

		return chooser;
	}
}
