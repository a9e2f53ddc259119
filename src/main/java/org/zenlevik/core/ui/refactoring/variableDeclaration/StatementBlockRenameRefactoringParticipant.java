/*
 * Rename participant that plugs statement-block handling into the variable-path rename base class.
 * It creates a StatementBlockChange as its change, reports the statement-block type through
 * getZenlevikType, and titles the change with the derived-references message.
 */
package org.zenlevik.core.ui.refactoring.variableDeclaration;

import com.ibm.icu.text.MessageFormat;

import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;

/**
 * The <code>StatementBlockRenameRefactoringParticipant</code> 
 * Renames a unique variable (Constant, Relationship, Field, VariableDeclaration) in all the statement blocks. 
 *
 */
public class StatementBlockRenameRefactoringParticipant extends VariablePathRenameRefactoringParticipant {
	
	public StatementBlockRenameRefactoringParticipant() {
	
	}
	
	@Override
	protected  VariablePathChange createChange() {
		return new StatementBlockChange();
	}
	

	@Override
	protected String getMessage() {
		// The helper's element name fills the message's single placeholder.
		return MessageFormat.format(org.zenlevik.core.ui.refactoring.Messages.VariableDeclarationRenameRefactoringParticipant_updateDerivedReferencesTo_0_inActionSteps,
				new String[]{getHelper().getZenlevikElementName()});
	}

	/* (non-Javadoc)
	 * @see org.zenlevik.core.ui.refactoring.variableDeclaration.VariablePathRenameRefactoringParticipant#getZenlevikType()
	 */
	@Override
	protected ZenlevikType getZenlevikType() {
		return CommonZenlevikTypes.STATEMENTBLOCK;
	}

}
