package org.zenlevik.designer.ui.contentassist;

import java.util.List;

/**
 * Base interface for Content Proposers. 
 */
public interface ContentProposer {
    /**
     * Return the list of applicable proposals for the given term.
     * 
     * @param currentTerm the term preceding the cursor position in the field
     * @return the list of <code>TypeContentProposal</code>s that represent proposals 
     * for assisting the client in completing the field content.  Should not return <code>null</code>.
     */
    public List<TypeContentProposal> getProposals(String currentTerm);    
}
