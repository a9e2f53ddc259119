/*
 * Rename helper for a relationship: it finds the relationship's segment in a dotted variable name
 * from its position among the path's ordered relationships, and replaces only that segment.
 */
package org.zenlevik.core.ui.refactoring.variableDeclaration;

import org.apache.commons.lang.StringUtils;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.data.Relationship;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.ui.ZenlevikUIConstants;

public class RelationshipChangeHelper extends AbstractChangeHelper implements ZenlevikUIConstants {

	private Relationship relationship;
	
	public RelationshipChangeHelper(Relationship relationship) {
		this.relationship = relationship;
	}
	
	public String getNewVariableName(VariablePath variablePath, String oldVariableName, String newName) {
		// Counting starts at 1 because segment 0 is the root variable. For
		// "order.customer.address" with relationships [customer, address], renaming address stops
		// at index 2 and yields "order.customer.newName".
		int index = 1;
		for (Property variablePathRelationship : variablePath.getOrderedRelationships()) {
			if (variablePathRelationship.getReference().equals(relationship.getReference())) {
				break;
			}
			index++;
		}
	    String[] variableParts = oldVariableName.split("\\.");
	    // If the relationship is not found, index ends one past the relationship count; any index
	    // outside the split name raises a RuntimeException built from the three message parts.
	    if (index != 0 && index < variableParts.length) {
	    	variableParts[index] = newName;
	    	return StringUtils.join(variableParts, ".");
	    } else {
	    	throw new RuntimeException(Messages.RelationshipChangeHelper_cantRenameVarSegment1 + oldVariableName + 
	    			Messages.RelationshipChangeHelper_cantRenameVarSegment2 + relationship.getName() 
	    			+ Messages.RelationshipChangeHelper_cantRenameVarSegment3);
	    }
	}

	public String getZenlevikElementName() {
		return relationship.getName();
	}

	@Override
	public IZenlevikElement getZenlevikElement() {
		return relationship;
	}

}
