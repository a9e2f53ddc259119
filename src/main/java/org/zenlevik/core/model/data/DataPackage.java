package org.zenlevik.core.model.data;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.zenlevik.core.model.impl.ZenlevikEPackage;

/**
 * The EMF package of data types, data stores and named queries (/model/data.ecore).
 */
public class DataPackage extends ZenlevikEPackage {

	public static final DataPackage eINSTANCE = new DataPackage();

	/** The features named by callers as constants. */
	public interface Literals {
		EReference RELATIONSHIP__TARGET_DATA_TYPE = eINSTANCE.getRelationship_TargetDataType();

		EReference RELATIONSHIP__REVERSE_RELATIONSHIP = eINSTANCE.getRelationship_ReverseRelationship();
	}

	private DataPackage() {
		super("data.ecore"); //$NON-NLS-1$
	}

	public EClass getDataStore() {
		return eClass("DataStore"); //$NON-NLS-1$
	}

	public EClass getDataType() {
		return eClass("DataType"); //$NON-NLS-1$
	}

	public EClass getField() {
		return eClass("Field"); //$NON-NLS-1$
	}

	public EClass getRelationship() {
		return eClass("Relationship"); //$NON-NLS-1$
	}

	public EClass getNamedQuery() {
		return eClass("NamedQuery"); //$NON-NLS-1$
	}

	public EReference getDataStore_DataTypes() {
		return reference("DataStore", 0); //$NON-NLS-1$
	}

	public EReference getDataType_Fields() {
		return reference("DataType", 0); //$NON-NLS-1$
	}

	public EReference getDataType_Relationships() {
		return reference("DataType", 1); //$NON-NLS-1$
	}

	public EReference getField_DataType() {
		return reference("Field", 0); //$NON-NLS-1$
	}

	public EAttribute getField_PrimaryKey() {
		return attribute("Field", 1); //$NON-NLS-1$
	}

	public EReference getNamedQuery_Inputs() {
		return reference("NamedQuery", 0); //$NON-NLS-1$
	}

	public EReference getNamedQuery_Outputs() {
		return reference("NamedQuery", 1); //$NON-NLS-1$
	}

	public EAttribute getRelationship_Cardinality() {
		return attribute("Relationship", 0); //$NON-NLS-1$
	}

	public EReference getRelationship_TargetDataType() {
		return reference("Relationship", 1); //$NON-NLS-1$
	}

	public EReference getRelationship_ReverseRelationship() {
		return reference("Relationship", 2); //$NON-NLS-1$
	}
}
