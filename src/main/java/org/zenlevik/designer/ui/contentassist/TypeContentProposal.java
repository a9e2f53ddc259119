package org.zenlevik.designer.ui.contentassist;

import org.eclipse.jface.fieldassist.IContentProposal;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.registry.ZenlevikType;

/**
 * This class represents a TypeContentProposal. A TypeContentProposal is a proposal for content assist that 
 * is of a specific Zenlevik Type.
 */
public class TypeContentProposal implements IContentProposal {
    
    private String label;
    private String content;
    private String description;
    private IZenlevikElement zenlevikElement;
    private ZenlevikType type;

    /**
     * Constructs this Content Proposal with a label of a Zenlevik element, content to be added,
     * description for the label, the type it represents and the Actual element it represents
     * @param label
     * @param content
     * @param description
     * @param type
     * @param zenlevikElement
     */
    public TypeContentProposal(String label, String content, String description, ZenlevikType type, IZenlevikElement zenlevikElement) {        
      this.label = label;
      this.content = content;
      this.description = description;
      // Null for variable proposals, so selection receivers must accept a null element.
      this.zenlevikElement = zenlevikElement; //can be null if we are proposing for Variables
      this.type = type;
    }

    /**
     * @return the content to be inserted when this proposal is accepted.
     */
    public String getContent() {
      return content;
    }
    
    /** 
     * @see org.eclipse.jface.fieldassist.IContentProposal#getCursorPosition()
     */
    public int getCursorPosition() {
        // The caret is placed after the inserted content; with null content it stays at 0.
        if (content != null) {
            return content.length();
        }
        return 0;
    }

    /** 
     * @see org.eclipse.jface.fieldassist.IContentProposal#getDescription()
     */
    public String getDescription() {
        return description;
    }

    /** 
     * @see org.eclipse.jface.fieldassist.IContentProposal#getLabel()
     */
	public String getLabel() {
        return label;
    }
	
    /** 
     * @see org.eclipse.jface.fieldassist.IContentProposal#getLabel()
     */
	@Override
    public String toString() {
        return label;
    }

	public IZenlevikElement getZenlevikElement() {
	  return zenlevikElement;
	}

	public void setZenlevikElement(IZenlevikElement zenlevikElement) {
	  this.zenlevikElement = zenlevikElement;
	}

	public ZenlevikType getType() {
	  return type;
	}

	public void setType(ZenlevikType type) {
	  this.type = type;
	}
}
