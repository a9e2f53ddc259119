/*
 * Change created once per JSP file by the JSP rename participant. perform walks the consumers
 * looking for variable paths. It then turns each entry of its reference-keyed maps into a
 * side-effect command that sets a statement block's text feature. These commands are queued on the
 * shared participant rather than applied directly.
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
import org.zenlevik.core.model.variable.StatementBlock;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.core.ui.refactoring.CoreParticipant;

public class JSPFileChange extends VariablePathChange {

	public Change perform(IProgressMonitor pm) throws CoreException
	{
		Map<IReference, StatementBlock> statementBlocks = new HashMap<IReference, StatementBlock>();
		Map<IReference, String> statementBlockChanges = new HashMap<IReference, String>();
		
		
		
		StatementBlock statementBlock = null;
		String changedText = null;
		for (IZenlevikElement consumer : getConsumers()) {
			if(consumer instanceof VariablePath) {
				// Do something with consumers here.
			}
		}
		
		for(IReference statementBlockReference : statementBlockChanges.keySet())
		{
			statementBlock = statementBlocks.get(statementBlockReference);
			changedText = statementBlockChanges.get(statementBlockReference);
			// The text feature is looked up by name on the block's EClass, and the command is
			// added to the participant's side-effect list; perform then returns null, so LTK gets
			// no undo change.
			CoreParticipant.SideEffectCommand command = getParticipant().new SideEffectCommand(statementBlock, ((EObject) statementBlock).eClass().getEStructuralFeature("text"), changedText);
			getParticipant().getSideEffectCommands().add(command);
		}
		
		return null;
	}
	
}
