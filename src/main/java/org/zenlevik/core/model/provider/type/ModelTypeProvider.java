package org.zenlevik.core.model.provider.type;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.bean.Bean;
import org.zenlevik.core.model.context.IModelAndJavaContext;
import org.zenlevik.core.model.provider.ProviderUtils;
import org.zenlevik.core.model.type.ComplexDataType;
import org.zenlevik.core.model.type.IType;

/**
 * Offers the model's beans in the context (data types, and the conversations, services and web
 * controllers where the context holds them) as types: a new complex type referring to each bean,
 * which the caller may put in place as the type of a variable.
 */
public class ModelTypeProvider implements ZenlevikTypeProvider {

	public Collection<? extends IType> getTypes(IModelAndJavaContext context, String pattern, IProgressMonitor monitor) {
		List<IType> types = new ArrayList<IType>();
		for (Bean bean : ProviderUtils.getElements(context, Bean.class, pattern)) {
			ComplexDataType type = ZenlevikModelFactory.createInstance(ComplexDataType.class);
			type.setType(bean);
			types.add(type);
		}
		return types;
	}
}
