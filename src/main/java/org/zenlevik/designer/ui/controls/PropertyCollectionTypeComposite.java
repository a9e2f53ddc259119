/*
 * Connects the collection type editor to Property models. The widgets edit a copy of the property.
 * getCollectionType reports the built-in collection type unless the generation model holds a
 * custom implementation type and a custom interface type together. populateModel writes the widget
 * choices back to the working copy, and a selected custom option takes precedence over the
 * built-in buttons.
 */
package org.zenlevik.designer.ui.controls;

import org.apache.commons.lang.StringUtils;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.generation.CollectionPropertyGenerationModel;
import org.zenlevik.core.generation.util.CollectionTypeUtils;
import org.zenlevik.core.model.bean.Property;
import org.zenlevik.core.model.type.CollectionType;

/**
 * PropertyCollectionTypeComposite provides an implementation of a
 * CollectionTypeComposite for model objects of type Property.
 *
 */
public class PropertyCollectionTypeComposite extends CollectionTypeComposite<Property> {
    /**
     * Constructor for the PropertyCollectionTypeComposite
     * 
     * @param aParentComposite
     * @param aStyle
     */
    public PropertyCollectionTypeComposite(Composite aParentComposite, int aStyle) {
        super(aParentComposite, aStyle);
    }

    /**
     * Sets the working model. This implementation clones the input
     * model for editing and sets that as the working model
     * 
     * @param aModel
     */
    protected void setWorkingModel(Property aModel) {
        // EcoreUtil.copy makes a deep copy, so edits made through the widgets change only the
        // working model and not the property that was passed in.
        super.setWorkingModel( (Property)EcoreUtil.copy( aModel ) );
    }

    /**
     * Returns the CollectionType set on the Property working model,
     * or null when a custom collection type is set
     * 
     * @return CollectionType
     */
    protected CollectionType getCollectionType() {
    	// First check for a custom collection type
    	CollectionPropertyGenerationModel genModel = getGenModel();
    	String customImplType = null;
    	String customInterfaceType = null;
		CollectionType collectionType = null;
    	// getGenModel may return null, and then both custom types stay null and count as blank.
    	if (genModel != null) {
    		customImplType = genModel.getImplementationRawType();
        	customInterfaceType = genModel.getInterfaceRawType();	
        }
    	
    	// Only when both custom types are non-blank is null returned. For example, an
    	// implementation type of "java.util.ArrayList" with a blank interface type still gives the
    	// property's own collection type.
    	if (StringUtils.isBlank(customImplType) || StringUtils.isBlank(customInterfaceType)) {
	    	collectionType = ((Property) getWorkingModel()).getCollectionType();
			// If nothing is set, ordered set is the default
			if (collectionType == null) {
				// A property with no collection type set is reported as ORDEREDSET.
				collectionType = CollectionType.ORDEREDSET;
			}
    	}
    	return collectionType;
    }

    /**
     * populateModel takes the current selections of the 
     * widgets and ensures that the resulting Collection Type 
     * is stored on the model appropriately.
     */
    protected void populateModel() {
        CollectionType collectionType = null;
        // The following states the precedence of the collection 
        // types when there are multiple ways that the type can 
        // be found
        if (getCustomCollectionButton().getSelection()) {
            // When the custom button is selected, the implementation and interface texts are
            // stored, and the built-in buttons are ignored.
            CollectionTypeUtils.setCustomCollectionTypeForProperty(
                    (Property)getWorkingModel(), getImplementationTypeText(), getInterfaceTypeText());
        } else {
	        // The first selected button wins, checked in the order list, set, sorted set, ordered
	        // set, array. If none is selected, null is passed to setCollectionTypeForProperty.
	        if (getListButton().getSelection()) {
	            collectionType = CollectionType.LIST;
	        } else if ( getSetButton().getSelection() ) {
	            collectionType = CollectionType.SET;
	        } else if ( getSortedSetButton().getSelection() ) {
	            collectionType = CollectionType.SORTEDSET;
	        } else if ( getOrderedSetButton().getSelection() ) {
	            collectionType = CollectionType.ORDEREDSET;
	        } else if (getArrayButton().getSelection()){
                collectionType = CollectionType.ARRAY;
            }
	        CollectionTypeUtils.setCollectionTypeForProperty( (Property)getWorkingModel(), collectionType);
       }
    }
}
