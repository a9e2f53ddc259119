package org.zenlevik.core.model.web;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.zenlevik.core.model.impl.ZenlevikEPackage;

/**
 * The EMF package of the web model (web controllers, URL mappings, conversations), described by
 * /model/web.ecore.
 */
public class WebPackage extends ZenlevikEPackage {

	public static final WebPackage eINSTANCE = new WebPackage();

	private WebPackage() {
		super("web.ecore"); //$NON-NLS-1$
	}

	public EClass getActionMapping() {
		return eClass("ActionMapping"); //$NON-NLS-1$
	}

	public EAttribute getActionMapping_Url() {
		return attribute("ActionMapping", 2); //$NON-NLS-1$
	}

	public EReference getActionMapping_View() {
		return reference("ActionMapping", 5); //$NON-NLS-1$
	}

	public EReference getActionMapping_BindingErrorView() {
		return reference("ActionMapping", 6); //$NON-NLS-1$
	}

	public EAttribute getActionMapping_ValidationClassName() {
		return attribute("ActionMapping", 7); //$NON-NLS-1$
	}

	public EAttribute getActionMapping_ValidationMethodName() {
		return attribute("ActionMapping", 8); //$NON-NLS-1$
	}

	public EAttribute getActionMapping_ViewIsRedirect() {
		return attribute("ActionMapping", 10); //$NON-NLS-1$
	}

	public EAttribute getActionMapping_BindingErrorViewIsRedirect() {
		return attribute("ActionMapping", 11); //$NON-NLS-1$
	}

	public EReference getActionMapping_Operation() {
		return reference("ActionMapping", 12); //$NON-NLS-1$
	}

	public EReference getActionMapping_Variable() {
		return reference("ActionMapping", 13); //$NON-NLS-1$
	}

	public EReference getActionMapping_InputMappings() {
		return reference("ActionMapping", 14); //$NON-NLS-1$
	}

	public EAttribute getActionMapping_RequestMethods() {
		return attribute("ActionMapping", 15); //$NON-NLS-1$
	}

	public EClass getRequestMappingInput() {
		return eClass("RequestMappingInput"); //$NON-NLS-1$
	}

	public EReference getRequestMappingInput_Input() {
		return reference("RequestMappingInput", 0); //$NON-NLS-1$
	}

	public EAttribute getRequestMappingInput_MappedAs() {
		return attribute("RequestMappingInput", 1); //$NON-NLS-1$
	}

	public EAttribute getRequestMappingInput_Required() {
		return attribute("RequestMappingInput", 2); //$NON-NLS-1$
	}

	public EAttribute getRequestMappingInput_Value() {
		return attribute("RequestMappingInput", 3); //$NON-NLS-1$
	}

	public EClass getInitBinder() {
		return eClass("InitBinder"); //$NON-NLS-1$
	}

	public EReference getInitBinder_Operation() {
		return reference("InitBinder", 0); //$NON-NLS-1$
	}

	public EClass getModelAttribute() {
		return eClass("ModelAttribute"); //$NON-NLS-1$
	}

	public EReference getModelAttribute_Operation() {
		return reference("ModelAttribute", 0); //$NON-NLS-1$
	}

	public EReference getModelAttribute_Variable() {
		return reference("ModelAttribute", 1); //$NON-NLS-1$
	}

	public EAttribute getModelAttribute_Value() {
		return attribute("ModelAttribute", 2); //$NON-NLS-1$
	}

	public EClass getWebController() {
		return eClass("WebController"); //$NON-NLS-1$
	}

	public EReference getWebController_Variables() {
		return reference("WebController", 0); //$NON-NLS-1$
	}

	public EReference getWebController_ActionMappings() {
		return reference("WebController", 1); //$NON-NLS-1$
	}

	public EReference getWebController_ControllerRequestMapping() {
		return reference("WebController", 2); //$NON-NLS-1$
	}

	public EReference getWebController_InitBinders() {
		return reference("WebController", 3); //$NON-NLS-1$
	}

	public EReference getWebController_ModelAttributes() {
		return reference("WebController", 4); //$NON-NLS-1$
	}

	public EClass getConversation() {
		return eClass("Conversation"); //$NON-NLS-1$
	}

	public EReference getConversation_Variables() {
		return reference("Conversation", 0); //$NON-NLS-1$
	}

	public EClass getViewAlias() {
		return eClass("ViewAlias"); //$NON-NLS-1$
	}

	public EAttribute getViewAlias_View() {
		return attribute("ViewAlias", 0); //$NON-NLS-1$
	}

	public EAttribute getViewAlias_Url() {
		return attribute("ViewAlias", 1); //$NON-NLS-1$
	}

	public EClass getWebApplication() {
		return eClass("WebApplication"); //$NON-NLS-1$
	}

	public EReference getWebApplication_ViewAliases() {
		return reference("WebApplication", 0); //$NON-NLS-1$
	}
}
