/*
 * Rewrites the text of each variable text that contains an affected variable path, and queues the
 * new text on the participant as side-effect commands instead of editing the model directly.
 * Consumers that are not variable paths, or whose container is not a variable text, are skipped.
 */
package org.zenlevik.core.ui.refactoring.variableDeclaration;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.ltk.core.refactoring.Change;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.context.VariableParser;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.core.model.variable.VariableText;
import org.zenlevik.core.ui.refactoring.CoreParticipant;

public class VariableTextChange extends VariablePathChange
{

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Change perform(IProgressMonitor pm)
		throws CoreException
	{

		// map keeps the VariableText for each reference, and changes keeps the text built so far
		// for that reference, keyed the same way.
		Map<IReference, VariableText> map = new HashMap<IReference, VariableText>();
		Map<IReference, String> changes = new HashMap<IReference, String>();
		VariableText variableText = null;
		for (IZenlevikElement element : getConsumers())
		{
			if (element instanceof VariablePath)
			{
				VariablePath affectedVariablePath = (VariablePath) element;
				// gather up all the changes to the variable text that correspond with all the affected variable paths
				if (affectedVariablePath.eContainer() instanceof VariableText)
				{
					variableText = (VariableText) affectedVariablePath.eContainer();
					String variableTextValue = changes.get(variableText.getReference());
					// The first path seen for a reference starts from the stored text. Later paths
					// in the same text build on the previous replacement, so earlier renames in
					// that text are kept.
					if (variableTextValue == null)
					{
						variableTextValue = variableText.getText();
						map.put(variableText.getReference(), variableText);
					}

					String oldText = getHelper().getOldVariableName(affectedVariablePath);
					String newText = getHelper().getNewVariableName(affectedVariablePath, oldText, getNewName());
					// The helper first gives the path's current name and then its renamed form,
					// and every occurrence of the old name in the accumulated text is swapped for
					// the new one.
					String newVariableText = VariableParser.replaceVariableName(variableTextValue, oldText, newText);
					changes.put(variableText.getReference(), newVariableText);
				}
			}
		}

		for (IReference changedVariableTextRefs : changes.keySet())
		{
			variableText = map.get(changedVariableTextRefs);
			String locString = changes.get(changedVariableTextRefs);
			CoreParticipant.SideEffectCommand command =
					getParticipant().new SideEffectCommand(variableText,
							((EObject) variableText).eClass().getEStructuralFeature("text"),
							locString);
			// One command is queued per changed text, setting its "text" structural feature to the
			// fully accumulated string.
			getParticipant().getSideEffectCommands().add(command);
		}

		// Returning null offers no undo change for this step.
		return null;
	}
}
