package org.zenlevik.eclipse.util;

/**
 * Where a builder goes in a project's build spec: before or after the builder it is anchored to
 * (a null anchor means at the end).
 */
public class BuilderInsertionPoint
{
	private final String anchoredToBuilder;

	private final boolean insertBeforeAnchor;

	public BuilderInsertionPoint(String anchoredToBuilder, boolean insertBeforeAnchor)
	{
		this.anchoredToBuilder = anchoredToBuilder;
		this.insertBeforeAnchor = insertBeforeAnchor;
	}

	public String getAnchoredToBuilder()
	{
		return anchoredToBuilder;
	}

	public boolean isInsertBeforeAnchor()
	{
		return insertBeforeAnchor;
	}
}
