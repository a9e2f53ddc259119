/*
 * Text control for picking a Core element: Core elements are shown by their display path, and
 * typed text is resolved back to an element. getSelectedObject trusts the selection held by
 * ZenlevikElementTextControl while the text still matches it. Otherwise it searches the persistence
 * provider by the last dotted segment and takes the element whose display path equals the text,
 * ignoring case.
 */
package org.zenlevik.designer.ui.controls;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.persistence.PersistenceManager;

public class CoreControl extends ZenlevikElementTextControl {

	public CoreControl(Composite parent, int style) {
		super(parent, style);
	}
	
	@Override
	public String convertZenlevikElementToText(IZenlevikElement zenlevikElement) {
		if (zenlevikElement instanceof Core) {
			return zenlevikElement.getDisplayPath();
		}
		else {
			return super.convertZenlevikElementToText(zenlevikElement);
		}
	}
	
	@Override
	public IZenlevikElement getSelectedObject() {
		IZenlevikElement zenlevikElement = null;
		
		// Blank text clears the selection and means nothing is selected.
		if (getTextControl().getText().trim().length() == 0) {
			clearSelection();
			
			return null;
		}

		zenlevikElement = super.getSelectedObject();
		
		// Check to see if it matches what the super class says is the selected text.  
		// If it does, then we're done.
		if (getTextControl().getText().trim().equals(convertZenlevikElementToText(zenlevikElement))) {
			return zenlevikElement;
		}
		else {
			// For example, a.b.Customer yields Customer. Text with no dot yields null, so nothing
			// is returned.
			String name = extractName();
			
			if (name == null) {
				return null;
			}
			
			List<Core> matches = PersistenceManager.getProvider().getSearchProvider().findByNameAndType(name, getZenlevikElementType());
			
			for (Core core : matches) {
				// Compared against the trimmed text, ignoring case; the first match becomes the
				// stored selection. With no match, the superclass result is returned.
				if (core.getDisplayPath().equalsIgnoreCase(getTextControl().getText().trim())) {
					super.setSelectedObject(core);
					zenlevikElement = core;
					break;
				}
			}
			
			return zenlevikElement;
		}
	}
	
	private String extractName() {
		String content = getTextControl().getText().trim();
		String name = null;
		
		if (content.length() > 0) {
			int lastSeparatorPos = content.lastIndexOf("."); //$NON-NLS-1$
			
			if (lastSeparatorPos >= 0 && lastSeparatorPos < content.length()) {
				name = content.substring(lastSeparatorPos + 1);
			}
		}
		
		return name;
	}
	
}
