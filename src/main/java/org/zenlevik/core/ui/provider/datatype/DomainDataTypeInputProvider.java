/*
 * Collects DataType model objects from a selection, wraps them as DomainDataTypeInput objects, and
 * writes chosen primary keys back to them. setInput or setDataTypes fills the data type list and
 * clears the cached inputs, and getDataTypeInputs then builds the wrappers on demand. getDataTypes
 * matches each data type to its input and queues primary-key commands on the shared
 * CoreManipulator. It then saves all cores and dereferences the references again.
 */
package org.zenlevik.core.ui.provider.datatype;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.Field;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;
import org.zenlevik.core.ui.navigator.ModelPackage;
import org.zenlevik.core.ui.util.CoreManipulator;
import org.zenlevik.ui.emf.EnhancedChangeCommand;

public class DomainDataTypeInputProvider implements IDataTypeInputProvider{

	/**
	 * Loads cores for references, and holds the commands queued by getDataTypes until saveAllCores
	 * writes them.
	 */
	private CoreManipulator coreManipulator = new CoreManipulator();

	private List<IDataTypeInput> dataTypeInputs;
	private List<DataType> dataTypes;


	/**
	 * Each call replaces the data type list and drops the cached inputs. Files resolve to their
	 * own reference, containers to their project's reference (nothing if the project has no
	 * model), and model packages to their leaf's reference; other objects are ignored.
	 */
	public void setInput(Object[] inputs) {
		Object[] selection = inputs;
		dataTypeInputs = null;
		dataTypes = new ArrayList<DataType>();

		for(Object object: selection){
			if (object instanceof IFile) {
				IFile fileObject = (IFile) object;
				ICoreReference coreReference = ReferenceAdapterUtils.getKey(fileObject);

				dataTypes.addAll(getDataTypesFromCoreReference(coreReference));
			} else if (object instanceof IContainer) {
				IContainer containerObject = (IContainer) object;
				Project project = ModelUtils.getProject(containerObject.getProject());

				if (project != null) {
					dataTypes.addAll(getDataTypesFromCoreReference(project.getReference()));
				}
			} else if (object instanceof ModelPackage) {
				ModelPackage modelPackage = (ModelPackage) object;
				dataTypes.addAll(getDataTypesFromCoreReference(modelPackage.getLeaf().getReference()));
			}
		}
	}

	/**
	 * A container reference yields every DATATYPE child that getChildren(true, ...) finds. A plain
	 * reference yields itself only if its type is DATATYPE, and null yields an empty list. Any
	 * exception is rethrown as a RuntimeException.
	 */
	protected List<DataType> getDataTypesFromCoreReference(ICoreReference coreReference) {
		List<DataType> childDataTypes = new ArrayList<DataType>();

		try {
			if (coreReference != null) {
				if (coreReference.isContainer()) {
	
					Set<ICoreReference> coreReferences = coreReference.getChildren(true, new ZenlevikType[] {CommonZenlevikTypes.DATATYPE});

					for (ICoreReference reference : coreReferences) {
						/* Get the core */
						childDataTypes.add((DataType) coreManipulator.getCore(reference));
					}
	
					return childDataTypes;
				}
	
				if (coreReference.getType().equals(CommonZenlevikTypes.DATATYPE)) {
						childDataTypes.add((DataType) coreManipulator.getCore(coreReference));
				}
			}
			return childDataTypes;
		} catch (Exception e) {
			throw new RuntimeException("Error getting data types:", e);
		}
	}	

	public List<IDataTypeInput> getDataTypeInputs() {
		// Built from dataTypes in the same order; setDataTypeInputs can replace it.
		if(dataTypeInputs == null){
			dataTypeInputs = new ArrayList<IDataTypeInput>();

			for(DataType dataType: dataTypes){
				dataTypeInputs.add(new DomainDataTypeInput(dataType));
			}
		}
		return dataTypeInputs;
	}

	public void setDataTypeInputs(List<IDataTypeInput> dataTypeInputs) {
		this.dataTypeInputs = dataTypeInputs;
	}

	public void setProgressMonitor(IProgressMonitor monitor) {
		/*
		 * There is no reason for this because
		 * the model manipulator use file save 
		 */
	}

	/**
	 * Expects dataTypeInputs to be filled, by getDataTypeInputs or setDataTypeInputs. Only data
	 * types that representSameObject matches to an input are returned, and each match gets its
	 * named fields flagged as primary keys.
	 */
	public List<DataType> getDataTypes() {
		List<ICoreReference> coreReferences = new ArrayList<ICoreReference>();
		List<DataType> reloadedDataTypes = new ArrayList<DataType>();

		for(DataType dataType: dataTypes){
			for(IDataTypeInput input: dataTypeInputs){
				if (ModelUtils.representSameObject(dataType, (DataType) input.getOriginal())) {
					//We will reload the data types later on in order to return up to date objects
					coreReferences.add(dataType.getReference());

					if (input.getPrimaryKeyColumnNames() != null && input.getPrimaryKeyColumnNames().size() > 0) {
						for (String primaryKeyColumnName : input.getPrimaryKeyColumnNames()) {
							// A name with no matching field is skipped without error.
							final Field field = dataType.getField(primaryKeyColumnName);
							if (field != null) {
								EnhancedChangeCommand command = new EnhancedChangeCommand(dataType) {
									@Override
									protected void doExecute() {
										field.setPrimaryKey(true);
									}
								};
								
								coreManipulator.addCommand(dataType.getReference(), command);
							}
						}
					}
				}
			}
		}
		
		// Runs before reloading, so the dereferenced objects carry the new primary key flags.
		coreManipulator.saveAllCores(true);
		
		for(ICoreReference coreReference: coreReferences){
			try {
				reloadedDataTypes.add((DataType)coreReference.dereference());
			} catch (PersistenceException e) {
				// A data type that fails to reload is printed and left out of the result.
				e.printStackTrace();
			}
		}
		
		return reloadedDataTypes;
	}

	public void setDataTypes(List<DataType> dataTypes) {
		dataTypeInputs = null;
		this.dataTypes = dataTypes;
	}

	/**
	 * True only when every input is an IFile whose reference has type DATATYPE. An empty array
	 * gives false, because the flag starts false and the loop never sets it.
	 */
	public boolean isHomogenous(Object[] inputs) {
		boolean homogenousFlag = false;

		for(Object object: inputs){
			if(!(object instanceof IFile)){
				homogenousFlag = false;
				break;
			}

			ICoreReference reference = ReferenceAdapterUtils.getKey((IFile)object);
			if(reference == null || reference.getType() != CommonZenlevikTypes.DATATYPE){
				homogenousFlag = false;
				break;
			}

			homogenousFlag = true;

		}
		return homogenousFlag;
	}

}
