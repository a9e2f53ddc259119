/*
 * Edits the validation class name and validation method name of an ActionMapping in a three-column
 * form of link, text field and select button. The select buttons open Java selection dialogs
 * limited to the project's web project, and write the choice through a SetCommand on the command
 * stack, so it can be undone and flows back into the bound text fields. setModel must be called
 * after each model change: it rebinds the fields, hands the model to the class link and enables or
 * disables every control. The method link opens the chosen validator method, or the class itself,
 * in a Java editor.
 */
package org.zenlevik.designer.ui.webcontroller.actionmappings;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.ZenlevikElement;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.model.web.WebPackage;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.dialogs.JavaTypeSelectionDialog;
import org.zenlevik.core.ui.dialogs.MethodSelectionDialog;
import org.zenlevik.core.ui.util.UIModelUtils;
import org.zenlevik.designer.ui.controls.JavaTypeLink;
import org.zenlevik.eclipse.util.jdt.JDTUtils;
import org.zenlevik.integration.java.generation.util.GenerationSpecificationUtils;
import org.zenlevik.ui.SWTResourceManager;
import org.zenlevik.ui.WidgetIdentifier;
import org.zenlevik.ui.controls.EMFDataBindingComposite;

class ValidationDetails extends EMFDataBindingComposite {

	/**
	 * Fully qualified interface name the class selection dialog is given and shows in its message.
	 */
	public static final String VALIDATION_INTERFACE = "org.springframework.validation.Validator"; //$NON-NLS-1$

	/**
	 * Keys attached with WidgetIdentifier so each control can be looked up by a fixed ID.
	 */
	private static final String VALIDATOR_CLASS_FIELD_ID = "ValidatorClassField"; //$NON-NLS-1$
	private static final String VALIDATOR_CLASS_SELECT_BUTTON_ID = "ValidatorClassSelectButton"; //$NON-NLS-1$
	private static final String VALIDATOR_METHOD_FIELD_ID = "ValidatorMethodField"; //$NON-NLS-1$
	private static final String VALIDATOR_METHOD_SELECT_BUTTON_ID = "ValidatorMethodSelectButton"; //$NON-NLS-1$
	private JavaTypeLink validationClassLink;
	private Text classField;
	private Button selectClassButton;
	private Hyperlink validationMethodLink;
	private Text methodField;
	private Button selectMethodButton;

	/**
	 * Constructor
	 */
	public ValidationDetails(Composite parent) {
		super(parent, SWT.NONE);
	}
	
	/**
	 * @see org.zenlevik.ui.controls.EMFDataBindingComposite#initContents()
	 */
	@Override
	protected void initContents() {
		// Three columns make each row link, text field, select button.
		GridLayout mainLayout = new GridLayout(3, false);
		this.setLayout(mainLayout);
		
		// One factory is applied to both text fields so they fill and take the spare width, while
		// links and buttons keep their default size.
		GridDataFactory fieldGridData = GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false);
		
		// Constructed subclass of Hyperlink to allow easier binding/unbinding
		validationClassLink = new JavaTypeLink(this, SWT.NONE);
		validationClassLink.setText(org.zenlevik.designer.ui.webcontroller.Messages.URLMappingDetails_ValidationClassLabel);
		validationClassLink.setToolTipText(org.zenlevik.designer.ui.webcontroller.Messages.URLMappingDetails_ValidationClassLabel_tooltip);
		validationClassLink.setUnderlined(true);
		validationClassLink.setClassNameFeature(WebPackage.eINSTANCE.getActionMapping_ValidationClassName());

		classField = new Text(this, SWT.BORDER);
		fieldGridData.applyTo(classField);
		WidgetIdentifier.setID(classField, VALIDATOR_CLASS_FIELD_ID);
		
		selectClassButton = new Button(this, SWT.PUSH);
		selectClassButton.setText(org.zenlevik.designer.ui.webcontroller.Messages.URLMappingDetails_SelectLabel);
		selectClassButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				selectValidationClass();
			}
		});
		WidgetIdentifier.setID(selectClassButton, VALIDATOR_CLASS_SELECT_BUTTON_ID);
		
		// This link is a plain Hyperlink with no model of its own; when activated it reads the
		// names from this composite's model.
		validationMethodLink = new Hyperlink(this, SWT.NONE);
		validationMethodLink.setText(org.zenlevik.designer.ui.webcontroller.Messages.URLMappingDetails_ValidationMethodLabel);
		validationMethodLink.setToolTipText(org.zenlevik.designer.ui.webcontroller.Messages.URLMappingDetails_ValidationMethodLabel_tooltip);
		validationMethodLink.setUnderlined(true);
		validationMethodLink.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent anEvent) {
				openValidatorMethod();
			}
		});

		methodField = new Text(this, SWT.BORDER);
		fieldGridData.applyTo(methodField);
		WidgetIdentifier.setID(methodField, VALIDATOR_METHOD_FIELD_ID);
		
		selectMethodButton = new Button(this, SWT.PUSH);
		selectMethodButton.setText(org.zenlevik.designer.ui.webcontroller.Messages.URLMappingDetails_SelectLabel);
		selectMethodButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				selectValidationMethod();
			}
		});
		WidgetIdentifier.setID(selectMethodButton, VALIDATOR_METHOD_SELECT_BUTTON_ID);
	}
	
	@Override
	public void setModel(EObject model) {
		// super.setModel runs first so bindFields sees the new model, and the old bindings are
		// disposed before new ones are made so no field stays bound to the previous mapping.
		super.setModel(model);
		disposeBindings();
		bindFields();
		// Set model on custom Composite
		validationClassLink.setModel((ZenlevikElement)model);
		// A null model disables every control, including the links.
		setAllEnabled(model != null);
	}
	
	/**
	 * Binds the validation fields and their enablement to the current model
	 */
	protected void bindFields() {
		// With no model no bindings are made and the controls stay as setAllEnabled left them.
		if (getModel() != null) {
			bindTextControlToModel(classField, 7);
			bindTextControlToModel(methodField, 8);
			
			// All six controls share one enablement binding key, so the class row and method row
			// turn on and off together.
			bindEnablementToModel(validationClassLink, 9);
			bindEnablementToModel(classField, 9);
			bindEnablementToModel(selectClassButton, 9);

			bindEnablementToModel(validationMethodLink, 9);
			bindEnablementToModel(methodField, 9);
			bindEnablementToModel(selectMethodButton, 9);
		}
	}
	
	/**
	 * @see org.zenlevik.ui.controls.EMFDataBindingComposite#setAllEnabled(boolean)
	 */
	@Override
	public void setAllEnabled(boolean enabled) {
		super.setAllEnabled(enabled);
		// Links get a separate colour while disabled; passing null when enabled puts back their
		// default foreground.
		Color linkTextColor = null;
		if (!enabled) {
			linkTextColor = SWTResourceManager.getColor(33);
		}
		validationClassLink.setForeground(linkTextColor);
		validationMethodLink.setForeground(linkTextColor);
	}

	/**
	 * Uses only the dialog's first result; a cancelled dialog or empty result leaves the model
	 * unchanged.
	 */
	protected void selectValidationClass() {
		Project modelingProject = ModelUtils.getProject(getModel());
		IProject webProject = UIModelUtils.getWebProject(modelingProject);
		JavaTypeSelectionDialog dialog = new JavaTypeSelectionDialog(getShell(), false, webProject.getName(), VALIDATION_INTERFACE);
		dialog.setTitle(org.zenlevik.designer.ui.webcontroller.Messages.URLMappingDetails_validationClassSelectDialog_title);
		String message = NLS.bind(org.zenlevik.designer.ui.webcontroller.Messages.URLMappingDetails_validationClassSelectDialog_message, VALIDATION_INTERFACE);
		dialog.setMessage(message);
		if (dialog.open() == Window.OK) {
			Object object = dialog.getFirstResult();
			if (object != null) {
				String typeName = ((IType) object).getFullyQualifiedName();
				// Goes through the command stack rather than setting the attribute directly, so
				// the change is undoable and reaches classField through its binding.
				getCommandStack().execute(SetCommand.create(getEditingDomain(), getModel(), WebPackage.eINSTANCE.getActionMapping_ValidationClassName(), typeName));
			}
		}
	}

	/**
	 * Let the user pick the validation method of the selected validation class
	 */
	protected void selectValidationMethod() {
		// retrieve the data needed to initiate the dialog
		String signature = null;
		IType type = null;
		String projectName;
		// The method list comes from the class already named in the model, so a null, empty or
		// whitespace-only name ends the method without a dialog.
		String className = getModel().getValidationClassName();

		if (StringUtils.isBlank(className)) return;

		Project modelingProject = ModelUtils.getProject(getModel());
		IProject webProject = UIModelUtils.getWebProject(modelingProject);
		projectName = webProject.getName();
		try {
			// If getType returns null, there is no class to choose a method from.
			type = JDTUtils.getType(projectName, className, false);
			// A class name that does not resolve to a type in the web project also ends without a
			// dialog.
			if (type == null) return;
			
			// Preselect the validate method in the dialog
			for (IMethod method : type.getMethods()) {
				if (method.getElementName().equals("validate")) { //$NON-NLS-1$
					signature = JDTUtils.normalizeSignature(method, false);
					break;
				}
			}
		}
		catch (JavaModelException ex) {
			// A Java model failure is logged and no dialog is shown.
			ZenlevikCoreUIPlugin.getDefault().logError(
					"Error getting Java class/method in project " + projectName, ex); //$NON-NLS-1$
			return;
		}

		MethodSelectionDialog dialog = new MethodSelectionDialog(getShell(), type, signature);
		dialog.setTitle(org.zenlevik.designer.ui.webcontroller.Messages.URLMappingDetails_validationMethodSelectDialog_title);
		if (dialog.open() == Window.OK) {
			Object[] result = dialog.getResult();
			// Only the method name is stored, not its signature, so overloads of one name end up
			// as the same value.
			if (result != null && result.length > 0) {
				String methodName = ((IMethod) result[0]).getElementName();
				getCommandStack().execute(SetCommand.create(
						getEditingDomain(),
						getModel(),
						WebPackage.eINSTANCE.getActionMapping_ValidationMethodName(),
						methodName));
			}
		}
	}
	
	/**
	 * Open the associated Java editor for the validation method
	 */
	protected void openValidatorMethod() {
		// Opens each method whose name matches the stored one, or the type itself when no method
		// name is set; an empty class name or a type that cannot be resolved does nothing.
		String validationClassName = getModel().getValidationClassName();
		String validationMethodName = getModel().getValidationMethodName();
		IType type;
		try {
			if (validationClassName != null && validationClassName.length() > 0) {
				type = GenerationSpecificationUtils.getTypeForClassName(getModel(), validationClassName, false);
				if (type != null) {
					if (validationMethodName != null && validationMethodName.length() > 0) {
						for (IMethod method : type.getMethods()) {
							if (method.getElementName().equals(validationMethodName)) {
								JavaUI.openInEditor(method);
							}
						}
					}
					else {
						JavaUI.openInEditor(type);
					}
				}
			}
		} catch (CoreException e) {
			String message = NLS.bind("Could not open Java editor for method {0}.{1}", validationClassName, validationMethodName); //$NON-NLS-1$
			ZenlevikCoreUIPlugin.getDefault().logError(message, (Throwable) null);
		}
	}
	
	/**
	 * @see org.zenlevik.ui.controls.EMFDataBindingComposite#getModel()
	 */
	@Override
	public ActionMapping getModel() {
		return (ActionMapping) super.getModel();
	}

}
