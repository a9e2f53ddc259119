/*
 * Concrete participant for variable-text references: it looks for consumers of the variable path
 * type and creates a VariableTextChange for each participant found.
 */
package org.zenlevik.core.ui.refactoring.variableDeclaration;

import com.ibm.icu.text.MessageFormat;

import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;

public class VariableTextRenameRefactoringParticipant extends VariablePathRenameRefactoringParticipant
{
	@Override
	protected VariablePathChange createChange()
	{
		return new VariableTextChange();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getMessage()
	{
		// The composite's label uses the helper's element name, so initialize must already have
		// set the helper.
		return MessageFormat.format(org.zenlevik.core.ui.refactoring.Messages.VariableDeclarationRenameRefactoringParticipant_updateDerivedReferencesTo_0_inActionSteps, new String[] { getHelper().getZenlevikElementName() });

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ZenlevikType getZenlevikType()
	{
		return CommonZenlevikTypes.VARIABLEPATH;
	}
}
