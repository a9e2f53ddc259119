package org.zenlevik.core.model.context;

import java.util.List;

import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.action.Action;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.service.Operation;

/**
 * The variables in scope while a core is designed: its own variables, for an action those of its
 * operation, and for an operation those of its service or web controller.
 */
public class DesignContext extends VariablesContext {

	private static final ZenlevikType[] TYPES = { CommonZenlevikTypes.VARIABLEPATH };

	public DesignContext(Core core) {
		setModel(core);
	}

	@Override
	public ZenlevikType[] getElementType() {
		return TYPES;
	}

	@Override
	public List<IZenlevikElement> getElements() {
		List<IZenlevikElement> elements = super.getElements();
		try {
			Core core = getModel();
			if (core instanceof Action) {
				core = ((Action) core).getOperation();
				addVariables(core, elements);
			}
			if (core instanceof Operation)
				addVariables(((Operation) core).getIndexedParent(), elements);
		} catch (PersistenceException e) {
			ContainerContext.log(e);
		}
		return elements;
	}
}
