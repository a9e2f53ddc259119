/*
 * Builds display labels for variable paths, fields, declarations and related model elements.
 * getText starts from the inherited text for the element and then adds extra parts. Root elements
 * get their type and a collection marker. Other model elements get the same parts, plus a
 * bracketed web URL when the element is an operation. Two shared instances differ only in whether
 * images are included.
 */
package org.zenlevik.designer.ui.variables;

import org.eclipse.emf.common.util.Enumerator;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.data.Cardinality;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.data.Relationship;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.type.BeanType;
import org.zenlevik.core.model.type.IType;
import org.zenlevik.core.model.type.PrimitiveDataType;
import org.zenlevik.core.model.util.ModelMessages;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.model.variable.Constant;
import org.zenlevik.core.model.variable.ITypeHolder;
import org.zenlevik.core.model.variable.IVariablePathRoot;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.model.web.WebController;
import org.zenlevik.core.ui.providers.ZenlevikElementLabelProvider;
import org.zenlevik.ui.ZenlevikUIConstants;

/**
 * <p>Label provider for any type that represents a path to a variable such as 
 * {@link org.zenlevik.core.model.variable.VariablePath},
 * {@link org.zenlevik.core.model.data.Field} or 
 * {@link org.zenlevik.core.model.variable.VariableDeclaration}.</p>
 */
public class VariablePathLabelProvider extends ZenlevikElementLabelProvider implements ZenlevikUIConstants {

	/** Shared instance of VariablePathLabelProvider with images */
	public static final VariablePathLabelProvider DEFAULT_INSTANCE = new VariablePathLabelProvider(true);
	
	/** Shared instance of VariablePathLabelProvider with no images */
	public static final VariablePathLabelProvider NO_IMAGES_INSTANCE = new VariablePathLabelProvider(false);

	/**
	 * Goes between the element text and its type, e.g. "count" becomes "count - " before the type
	 * name.
	 */
	private static final String SEPARATOR = " - ";
	/**
	 * Marker appended after the type for collection-valued elements, e.g. "items - Text [] ".
	 */
	private static final String COLLECTION_INDICATOR = " [] ";
	private static final String PATH_SEPARATOR_BEGIN = " (";
	private static final String PATH_SEPARATOR_END = ") ";
	
	/**
	 * Protected constructor to ensure only a single instance is created by default.
	 */
	protected VariablePathLabelProvider() {
		this(true);
	}
	
	/**
	 * Protected constructor to ensure only a single instance is created by default.
	 */
	protected VariablePathLabelProvider(boolean includeImages) {
		super(includeImages);
	}
	
	/**
	 * @param element the item (variable path) to create the label from.
	 * @return a string in the form: variable name - property - sub-property - etc
	 */
	@Override
	public String getText(Object element) {
		// Starts from the inherited text; elements that are neither path roots nor model elements
		// keep it unchanged.
		StringBuilder label = new StringBuilder(super.getText(element));
		
		// Checked first, so an element that is both a path root and a model element is labelled as
		// a root and never gets a description.
		if (element instanceof IVariablePathRoot) {
			buildRootElementLabel(element, label);
		}
		else if (element instanceof IZenlevikElement) {
			buildChildElementLabel(element, label);
		}

		return label.toString();
	}

	public void buildRootElementLabel(Object element, StringBuilder label) {
		appendType((IZenlevikElement) element, label);
		appendCollectionIndicator((IZenlevikElement) element, label);
	}

	public void buildChildElementLabel(Object element, StringBuilder label) {
		appendType((IZenlevikElement) element, label);
		appendCollectionIndicator((IZenlevikElement) element, label);
		appendDescription((IZenlevikElement) element, label);
	}
	
	/**
	 * Only operations can add a description; for every other element description stays null and
	 * the label is unchanged.
	 */
	private void appendDescription(IZenlevikElement element, StringBuilder label) {
		String description = null;
		
		if (element instanceof Operation) {
			description = getDescriptionForOperation((Operation) element);
		}
		//TODO: why only a description for operations? Are there things that we don't describe with a description here?
		if (description == null) {
			return;
		}
		
		// An empty description still adds brackets, so an operation with no matching URL ends with
		// " () ".
		label.append(PATH_SEPARATOR_BEGIN);
		label.append(description);
		label.append(PATH_SEPARATOR_END);
	}

	private String getDescriptionForOperation(Operation operation) {
		Container parent = null;
		
		try {
			// If reading the parent fails, parent stays null and the method falls through to
			// return "".
			parent = operation.getParent();
		} catch (PersistenceException e) {
			//TODO: handle this better
			e.printStackTrace();
		}
		
		if (parent instanceof WebController) {
			WebController controller = (WebController) parent;
			
			// Returns the URL of the first action mapping that points to this operation.
			for (Object next : controller.getActionMappings()) {
				ActionMapping mapping = (ActionMapping) next;
				if (ModelUtils.representSameObject(operation, mapping.getOperation())) {
					return mapping.getUrl();
				}
			}
		}
		
		return ""; //$NON-NLS-1$
	}

	private void appendType(IZenlevikElement element, StringBuilder label) {
		// we don't need the type for a data type - nothing good comes from displaying it.
		if (element instanceof DataType) {
			return;
		}
		
		// variable declarations and constants show the name of their declared type
		if (element instanceof VariableDeclaration || element instanceof Constant) {
			label.append(SEPARATOR);
			IType type = ((ITypeHolder) element).getDataType();
			// Primitive types use their localized name; bean types use the bean's type name; any
			// other type leaves just the separator.
			if (type instanceof PrimitiveDataType) {
				label.append(ModelMessages.getString((Enumerator) (Object) ((PrimitiveDataType) type).getType()));
			}
			else if (type instanceof BeanType) {
				label.append(getBeanName((BeanType) type));
			}
		}
		else if (element instanceof Field) {
			label.append(SEPARATOR);
			// The field's primitive type is always shown through its localized message.
			label.append(ModelMessages.getString((Enumerator) (Object) ((Field) element).getDataType().getType()));
		}
		else if (element instanceof Relationship) {
			label.append(SEPARATOR);
			label.append(((Relationship) element).getTargetDataType().getDisplayString());
		}
		else if (element instanceof DataStore) {
			label.append(SEPARATOR);
			// Display strings of all non-null data types are appended one after another, with no
			// separator between them.
			for (DataType nextType : ((DataStore) element).getDataTypes()) {
				if (nextType != null) {
					label.append(nextType.getDisplayString());
				}
			}
		}
		else if (element instanceof VariablePath) {
			label.append(SEPARATOR);
			// For a path, the type shown is the type at the end of the path.
			IType type = ((VariablePath) element).getEndType();
			if (type instanceof BeanType) {
				label.append(((BeanType) type).getType().getName());
			}
			else if (type instanceof PrimitiveDataType) {
				label.append(((PrimitiveDataType) type).getType().getName());
			}
		}
	}

	private void appendCollectionIndicator(IZenlevikElement element, StringBuilder label) {
		boolean isCollection = false;

		// Declarations and fields use their own collection flag, relationships count as
		// collections when their cardinality is MANY, and paths use the path's flag.
		if (element instanceof VariableDeclaration && ((VariableDeclaration) element).isCollection()) {
			isCollection = true;
		}
		else if (element instanceof Field && ((Field) element).isCollection()) {
			isCollection = true;
		}
		else if (element instanceof Relationship && ((Relationship) element).getCardinality() == Cardinality.MANY) {
			isCollection = true;
		}
		else if (element instanceof VariablePath && ((VariablePath) element).isCollection()) {
			isCollection = true;
		}
		
		if (isCollection) {
			label.append(COLLECTION_INDICATOR);
		}
	}
	
	private String getBeanName(BeanType type) {
		try {
			// Any failure while reading the bean's type yields an empty name, so the label still
			// renders.
			return type.getType().getName();
		} catch (Exception e) {
			// try to return something reasonable rather than crash
			return "";
		}
	}
}
