/*
 * Orders content proposals alphabetically by label, ignoring case, for sorting proposal arrays.
 */
package org.zenlevik.designer.ui.contentassist;

import java.util.Comparator;

import org.eclipse.jface.fieldassist.IContentProposal;

public class ProposalComparator implements Comparator<IContentProposal> {

	public int compare(IContentProposal arg0, IContentProposal arg1) {	
		return arg0.getLabel().compareToIgnoreCase(arg1.getLabel());		
	}

}
