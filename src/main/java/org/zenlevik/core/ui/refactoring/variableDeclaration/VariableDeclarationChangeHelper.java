package org.zenlevik.core.ui.refactoring.variableDeclaration;

import org.apache.commons.lang.StringUtils;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.ui.ZenlevikUIConstants;

/**
 * Use this class to help perform the document change
 */

public class VariableDeclarationChangeHelper extends AbstractChangeHelper implements ZenlevikUIConstants
{
	private VariableDeclaration	variableDeclaration;

	/**
	 * @param variableDeclaration
	 */
	public VariableDeclarationChangeHelper(VariableDeclaration variableDeclaration)
	{
		this.variableDeclaration = variableDeclaration;
	}

	/**
	 * Provide the derived references parent field name after it has been changed
	 * @return the newName
	 */
	public String getNewVariableName(VariablePath variablePath, String oldVariableName, String newName)
	{
		// Find the segment number that we want to replace (eg 0 => Parent.Name, 1 => Name)
		int segmentIndex = 0;
		// 0 when the declaration is the path root, otherwise one plus the index of the matching
		// relationship; a path with two relationships where the second matches gives 2.
		segmentIndex = getChangedSegment(variablePath);

		// StringUtils.split drops empty tokens, so "a..b" becomes two segments and is rejoined as
		// "a.b".
		String[] segments = StringUtils.split(oldVariableName, ".");
		// An index past the last segment leaves the old text unchanged instead of throwing.
		if (segmentIndex < segments.length)
		{
			segments[segmentIndex] = newName; // Replace the segment (field name or static variable name or ## prefix)
		}
		String newVariableName = StringUtils.join(segments, "."); // Re-assemble the dot-separated text

		return newVariableName;
	}

	/**
	 * @return the initial segment to change (0,1,2...0,1,2...) in eg '## .Parent.name'
	 */
	public int getChangedSegment(VariablePath variablePath)
	{
		int segment = 0;

		// Returns 0 when the declaration is the path root; otherwise counts relationships from 1
		// and returns the position of the first match.
		if (!ModelUtils.representSameObject(variableDeclaration, variablePath.getRoot()))
		{
			for (Property r : variablePath.getOrderedRelationships())
			{
				segment++;
				if (ModelUtils.representSameObject(variableDeclaration, r))
				{
					return segment;
				}
			}
			// When no relationship matches, the result is one past the relationship count, which
			// later leaves the name unchanged if the text has no segment there.
			++segment;

		}

		return segment;
	}

	@Override
	public String getZenlevikElementName()
	{
		return variableDeclaration.getName();
	}

	@Override
	public IZenlevikElement getZenlevikElement()
	{
		return variableDeclaration;
	}

}
