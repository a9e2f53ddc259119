/*
 * Rewrites every statement block that consumes the renamed element. perform takes each consumer
 * that is a StatementBlock and asks StatementParser for its new text according to the helper's
 * element type, keeping the result per block reference. Afterwards each changed block becomes a
 * side-effect command that sets its text feature. These commands are queued on the shared
 * participant instead of being applied here.
 */
package org.zenlevik.core.ui.refactoring.variableDeclaration;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.ltk.core.refactoring.Change;
import org.zenlevik.core.expr.design.StatementParser;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.data.Relationship;
import org.zenlevik.core.model.variable.Constant;
import org.zenlevik.core.model.variable.StatementBlock;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;
import org.zenlevik.core.ui.refactoring.CoreParticipant;

public class StatementBlockChange extends VariablePathChange {

	public Change perform(IProgressMonitor pm) throws CoreException
	{
		// Both maps are keyed by block reference, so a block reached through several consumers
		// yields one command carrying the last computed text.
		Map<IReference, StatementBlock> statementBlocks = new HashMap<IReference, StatementBlock>();
		Map<IReference, String> statementBlockChanges = new HashMap<IReference, String>();
		
		// use StatementParser to deal with statement blocks.
		
		StatementBlock statementBlock = null;
		String changedText = null;
		for (IZenlevikElement consumer : getConsumers()) {
			if(consumer instanceof StatementBlock) {
				statementBlock = (StatementBlock)consumer;
				// remember each statement block the first time it is seen
				String currentStatementBlockText = statementBlockChanges.get(statementBlock.getReference());
				// The first time a block's reference is seen, the block object is stored so the
				// second loop can target it.
				if (currentStatementBlockText == null) {
					currentStatementBlockText = statementBlock.getText();
					statementBlocks.put(statementBlock.getReference(), statementBlock);
				}
				// Declarations and constants are replaced through their label text, with their
				// container as context. Relationships and fields go to dedicated parser methods
				// that work from the model element. In all four cases the new name comes from
				// getNewName.
				if (getHelper().getZenlevikElement() instanceof VariableDeclaration) {
					VariableDeclaration variableDeclaration = (VariableDeclaration)getHelper().getZenlevikElement();
					String oldVariableName = ZenlevikElementLabelProvider.NO_IMAGES_INSTANCE.getText(variableDeclaration);
					String newVariableName = getNewName();
					changedText = StatementParser.replaceVariable(statementBlock, oldVariableName, newVariableName, variableDeclaration.eContainer()); // pass context as parameter
				} else if (getHelper().getZenlevikElement() instanceof Constant) {
					Constant constant = (Constant)getHelper().getZenlevikElement();
					String oldVariableName = ZenlevikElementLabelProvider.NO_IMAGES_INSTANCE.getText(constant);
					String newVariableName = getNewName();
					changedText = StatementParser.replaceVariable(statementBlock, oldVariableName, newVariableName, constant.eContainer()); // pass in context as parameter
				} else if (getHelper().getZenlevikElement() instanceof Relationship) {
					Relationship relationship = (Relationship)getHelper().getZenlevikElement();
					String oldVariableName = ZenlevikElementLabelProvider.NO_IMAGES_INSTANCE.getText(relationship);
					String newVariableName = getNewName();
					changedText = StatementParser.replaceRelationship(statementBlock, relationship, newVariableName);
				} else if (getHelper().getZenlevikElement() instanceof Field) {
					Field field = (Field)getHelper().getZenlevikElement();
					String oldVariableName = ZenlevikElementLabelProvider.NO_IMAGES_INSTANCE.getText(field);
					String newVariableName = getNewName();
					changedText = StatementParser.replaceField(statementBlock, field, newVariableName);
				}
				// A null result from the parser records nothing for this block.
				if(changedText!=null)
					statementBlockChanges.put(statementBlock.getReference(), changedText);
			}
		}
		
		for(IReference statementBlockReference : statementBlockChanges.keySet())
		{
			statementBlock = statementBlocks.get(statementBlockReference);
			changedText = statementBlockChanges.get(statementBlockReference);
			// The text feature is looked up by name on the block's EClass, and the command joins
			// the participant's side-effect list.
			CoreParticipant.SideEffectCommand command = getParticipant().new SideEffectCommand(statementBlock, ((EObject) statementBlock).eClass().getEStructuralFeature("text"), changedText);
			getParticipant().getSideEffectCommands().add(command);
		}
		
		// Returning null tells LTK that no undo change is offered here.
		return null;
	}
	
}
