package org.zenlevik.core.ui.contentassist;

import org.eclipse.jface.text.Document;

/**
 * An in-memory text document holding a copy of a compilation unit's source, to which Java
 * completion proposals are applied outside any editor.
 */
public class SimpleDocument extends Document
{
	public SimpleDocument(String contents)
	{
		super(contents);
	}
}
