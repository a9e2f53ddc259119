package org.zenlevik.core.model.web.impl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.service.impl.BeanContainerImpl;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.model.web.InitBinder;
import org.zenlevik.core.model.web.ModelAttribute;
import org.zenlevik.core.model.web.WebController;
import org.zenlevik.core.model.web.WebPackage;

/**
 * A web controller; its operations are the operation cores in its folder.
 */
public class WebControllerImpl extends BeanContainerImpl implements WebController {

	private static final WebPackage P = WebPackage.eINSTANCE;

	public WebControllerImpl() {
		super(P.getWebController());
	}

	@SuppressWarnings("unchecked")
	public EList<ActionMapping> getActionMappings() {
		return (EList<ActionMapping>) eGet(P.getWebController_ActionMappings());
	}

	public ActionMapping getControllerRequestMapping() {
		return (ActionMapping) eGet(P.getWebController_ControllerRequestMapping());
	}

	@SuppressWarnings("unchecked")
	public EList<InitBinder> getInitBinders() {
		return (EList<InitBinder>) eGet(P.getWebController_InitBinders());
	}

	@SuppressWarnings("unchecked")
	public EList<ModelAttribute> getModelAttributes() {
		return (EList<ModelAttribute>) eGet(P.getWebController_ModelAttributes());
	}

	public List<Operation> getOperations() throws PersistenceException {
		List<Operation> operations = new ArrayList<Operation>();
		for (ICoreReference reference : getChildrenReferences(false, new ZenlevikType[] { CommonZenlevikTypes.SWOPERATION }))
			operations.add((Operation) load(reference));
		return operations;
	}
}
