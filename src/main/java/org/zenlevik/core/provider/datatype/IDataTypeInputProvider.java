package org.zenlevik.core.provider.datatype;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.zenlevik.core.model.data.DataType;

/**
 * Makes data type inputs from a selection and gives back the data types once the inputs are
 * completed.
 */
public interface IDataTypeInputProvider {

	/** Takes the selected objects the data types come from. */
	void setInput(Object[] inputs);

	/** @return whether the selected objects are all of the kind this provider reads */
	boolean isHomogenous(Object[] inputs);

	List<IDataTypeInput> getDataTypeInputs();

	void setDataTypeInputs(List<IDataTypeInput> dataTypeInputs);

	void setProgressMonitor(IProgressMonitor monitor);

	/** @return the data types with the choices of the inputs applied */
	List<DataType> getDataTypes();

	void setDataTypes(List<DataType> dataTypes);
}
