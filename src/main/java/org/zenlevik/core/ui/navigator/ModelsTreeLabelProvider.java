/*
 * Builds tree labels that show operation references as signatures of the form name(inputTypes) :
 * returnType, and hands every other reference to the superclass label. getText dereferences the
 * operation and writes its name and its comma-separated input types. appendReturnType then adds
 * the first output's type, or void. appendTypeLabel formats one variable, so inputs and outputs
 * are labelled the same way. For example, inputs A and a collection of B with no outputs give
 * find(A, Collection<B>) : void.
 */
package org.zenlevik.core.ui.navigator;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.eclipse.emf.common.util.Enumerator;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.type.BeanType;
import org.zenlevik.core.model.type.IType;
import org.zenlevik.core.model.type.PrimitiveDataType;
import org.zenlevik.core.model.util.ModelMessages;
import org.zenlevik.core.model.variable.Output;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.providers.ZenlevikContainerLabelProvider;

/**
 * A label provider for the models tree view.
 */
public class ModelsTreeLabelProvider extends ZenlevikContainerLabelProvider
{  
	@Override
	public String getText(ICoreReference coreReference)
	{
		// Only operation-typed references get a signature; any other type, or a failed
		// dereference, ends at the superclass label below.
		if (CommonZenlevikTypes.SWOPERATION.equals(coreReference.getType()))
		{
			try
			{
				Operation operation = (Operation)coreReference.dereference();
				StringBuilder buffer = new StringBuilder(operation.getName());
				buffer.append('(');
				Iterator<VariableDeclaration> inputs = operation.getInputs().iterator();
				while (inputs.hasNext())
				{
					VariableDeclaration anInput = inputs.next();
					appendTypeLabel(anInput, buffer);
					// The separator is written only when another input follows, so there is no
					// trailing comma, and an operation without inputs renders as name().
					if (inputs.hasNext())
					{
	                    buffer.append(", ");
					}
				}
				buffer.append(')');
				appendReturnType(operation, buffer);
				
				return buffer.toString();
			}
			catch (PersistenceException ex)
			{
				// After logging, control falls through to the superclass label, so the tree still
				// shows the element.
				ZenlevikCoreUIPlugin.getDefault().logError(ex, "Could not dereference core reference {0}",
						coreReference);
			}
		}
		return super.getText(coreReference);
	}

	protected void appendReturnType(Operation operation, StringBuilder buffer)
	{
		buffer.append(" : ");		

        List<Output> outputs = operation.getOutputs();
        // CollectionUtils.isEmpty treats a null list like an empty one, so both render as void;
        // only the first output is ever shown.
        if (CollectionUtils.isEmpty(outputs))
        {
            buffer.append("void");
        }
        else
		{
            appendTypeLabel(outputs.get(0), buffer);
		}
	}

	protected void appendTypeLabel(VariableDeclaration variable, StringBuilder buffer)
	{
		IType type = variable.getType();
		boolean isCollection = variable.isCollection();
		
		// The opening Collection< and the closing > below are guarded by the same flag, so the
		// brackets always match.
		if (isCollection)
		{
			buffer.append("Collection<");
		}
		if (type instanceof PrimitiveDataType)
		{
			buffer.append(ModelMessages.getString((Enumerator)((PrimitiveDataType)type).getType()));
		}
		else if (type instanceof BeanType)
		{
			buffer.append(((BeanType)type).getType().getDisplayString());
		}
		else // fallback to a bean type if available
		{
			// The variable's own bean type is used when its declared type is neither primitive nor
			// bean; without one the label reads <unknown>.
			BeanType beanType = variable.getBeanType();
			if (beanType == null)
			{
				buffer.append("<unknown>"); //$NON-NLS-1$
			}
			else
			{
				buffer.append(beanType.getDisplayString());
			}
		}
		if (isCollection)
		{
			buffer.append('>');
		}
	}
}
