package org.zenlevik.core.model.provider.type;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.zenlevik.core.model.context.IModelAndJavaContext;
import org.zenlevik.core.model.provider.ProviderUtils;
import org.zenlevik.core.model.type.IType;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.util.ModelMessages;

/**
 * Offers the model's primitive types, whatever the context, each as a new primitive data type
 * matched on its shown name.
 */
public class PrimitiveTypeProvider implements ZenlevikTypeProvider {

	public Collection<? extends IType> getTypes(IModelAndJavaContext context, String pattern, IProgressMonitor monitor) {
		List<IType> types = new ArrayList<IType>();
		for (PrimitiveType type : PrimitiveType.VALUES) {
			if (ProviderUtils.matches(pattern, ModelMessages.getString(type)))
				types.add(type.getPrimitiveDataType());
		}
		return types;
	}
}
