/*
 * SWT field for entering a view name as variable text, offering three ways to fill it besides
 * typing: the inherited variable selection button, a dialog listing the project's view aliases,
 * and a file dialog rooted at the project's web root folder. Both dialogs wrap the choice in a new
 * VariableText and push it into the text field. A redirect checkbox sits beside the buttons and is
 * bound to the model feature given by setRedirectFeature, which has to be set before a non-null
 * model is bound.
 */
package org.zenlevik.designer.ui.webcontroller.springmvc;

import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.context.ContextFactory;
import org.zenlevik.core.model.context.IModelContext;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.model.variable.VariableText;
import org.zenlevik.core.model.web.ViewAlias;
import org.zenlevik.core.ui.dialogs.ProjectFileSelectionDialog;
import org.zenlevik.core.ui.dialogs.ZenlevikObjectSelectionDialog;
import org.zenlevik.designer.ui.controls.ZenlevikElementSelectionField;
import org.zenlevik.designer.ui.webcontroller.Messages;
import org.zenlevik.ui.WidgetIdentifier;
import org.zenlevik.ui.util.EclipseUIUtils;

/**
 * Composite providing functionality to select a view from the existing defined
 * views, or select a JSP
 */
public class ViewSelectionComposite extends ZenlevikElementSelectionField {

    /**
     * These identifiers are attached to the JSP and view mapping buttons through WidgetIdentifier
     * so the buttons can be found by ID.
     */
    private static final String JSP_BUTTON_ID = "JSPButton";
    private static final String VIEW_MAPPING_BUTTON_ID = "ViewMappingButton";

    /**
     * The checkbox's selection is bound to the model feature held in redirectFeature, separately
     * from the text field's value.
     */
    private Button redirectCheckbox;
    private EStructuralFeature redirectFeature;

    private Button jspButton;
    private Button viewMappingButton;

    /**
     * With this constructor setRedirectFeature must be called before a model is set, or the
     * assertion in initDataBinding fails.
     */
    public ViewSelectionComposite(Composite parent, int style) {
        super(parent, style, 1024, CommonZenlevikTypes.VARIABLETEXT);
    }

    public ViewSelectionComposite(Composite parent, int style, EStructuralFeature redirectFeature) {
        this(parent, style);
        setRedirectFeature(redirectFeature);
    }

    public void setRedirectFeature(EStructuralFeature modelFeature) {
        redirectFeature = modelFeature;
    }

    /*
     * overriding create button so that we can add the "redirect" checkbox, and
     * other buttons
     */
    @Override
    protected void createButton(Composite parent) {
        // Two columns: the redirect checkbox on the left and, aligned to the end, a row with the
        // inherited variable button followed by the view mapping and JSP buttons; all margins are
        // zero.
        Composite bottomRow = new Composite(parent, SWT.NONE);
        final GridLayout bottomRowLayout = new GridLayout(2, false);
        bottomRowLayout.marginWidth = 0;
        bottomRowLayout.marginHeight = 0;
        bottomRow.setLayout(bottomRowLayout);
        bottomRow.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        redirectCheckbox = new Button(bottomRow, SWT.CHECK);
        redirectCheckbox.setText(Messages.ViewSelectionComposite_RedirectOption_label);

        Composite buttonsContainer = new Composite(bottomRow, SWT.NONE);
        buttonsContainer.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
        final RowLayout buttonsLayout = new RowLayout();
        buttonsLayout.marginTop = 0;
        buttonsLayout.marginRight = 0;
        buttonsLayout.marginLeft = 0;
        buttonsLayout.marginBottom = 0;
        buttonsContainer.setLayout(buttonsLayout);
        // The inherited button is created inside the row container instead of the given parent,
        // then relabeled for variable selection.
        super.createButton(buttonsContainer);// create default (variable
        // selection) button
        setButtonText(Messages.ViewSelectionComposite_variableButton_label);
        setButtonToolTip(Messages.ViewSelectionComposite_variableButton_tooltip);

        viewMappingButton = new Button(buttonsContainer, SWT.NONE);
        viewMappingButton.setText(Messages.ViewSelectionComposite_viewMappingButton_label);
        viewMappingButton.setToolTipText(Messages.ViewSelectionComposite_viewMappingButton_tooltip);
        viewMappingButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                selectViewAlias();
            }
        });
        WidgetIdentifier.setID(viewMappingButton, VIEW_MAPPING_BUTTON_ID);

        jspButton = new Button(buttonsContainer, SWT.NONE);
        jspButton.setText(Messages.ViewSelectionComposite_jspButton_label);
        jspButton.setToolTipText(Messages.ViewSelectionComposite_jspButton_tooltip);
        jspButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                selectJSP();
            }
        });
        WidgetIdentifier.setID(jspButton, JSP_BUTTON_ID);
    }

    @Override
    public void setModel(EObject model) {
        super.setModel(model);
        // The controls are disabled while no model is set, since both dialogs read the project
        // from the model.
        setAllEnabled(model != null);
    }

    /*
     * overriding to bind added redirect checkbox, call Assert.isNotNull to
     * ensure redirectFeature is set
     */
    @Override
    protected void initDataBinding() {
        // The redirect binding is made only when a model is set; its feature ID is looked up in
        // the model's class, so redirectFeature has to belong to that class.
        super.initDataBinding();
        if (getModel() != null) {
            Assert.isNotNull(redirectFeature, "redirectFeature must be set before setting the model"); //$NON-NLS-1$
            bindSelectControlToModel(redirectCheckbox, getModel().eClass().getFeatureID(redirectFeature));
        }
    }

    /**
     * On OK the chosen file path becomes the text of a new VariableText that replaces the field's
     * selection; cancelling leaves the field unchanged.
     */
    protected void selectJSP() {
        ProjectFileSelectionDialog dialog = ProjectFileSelectionDialog.getWebRootFolderInstance(getShell(),
                getProject());
        dialog.setMessage(Messages.ViewSelectionComposite_selectJSPDialog_message);
        dialog.setTitle(Messages.ViewSelectionComposite_selectJSPDialog_title);

        if (dialog.open() == IDialogConstants.OK_ID) {
            // set value to selected JSP file
            VariableText newValue = (VariableText) ZenlevikModelFactory.createInstance(CommonZenlevikTypes.VARIABLETEXT);
            newValue.setText(dialog.getSelectedFilePath(true));
            getTextField().setSelection(newValue, true);
        }
    }

    protected Project getProject() {
        // The model is cast to a Zenlevik element, so this is meant for a model that is set and is a
        // Zenlevik element.
        return ModelUtils.getProject((IZenlevikElement) getModel());
    }

    /**
     * The dialog lists the view aliases in the project's context; on OK the chosen alias's URL
     * becomes the text, and cancelling changes nothing.
     */
    protected void selectViewAlias() {
        IModelContext context = ContextFactory.createViewAliasContext(getProject());
        ZenlevikObjectSelectionDialog dialog = new ZenlevikObjectSelectionDialog(getShell(), context, false);

        if (dialog.open() == IDialogConstants.OK_ID) {
            // set value to selected ViewAlias URL
            ViewAlias selectedAlias = (ViewAlias) dialog.getSelectedObject();
            VariableText newValue = (VariableText) ZenlevikModelFactory.createInstance(CommonZenlevikTypes.VARIABLETEXT);
            newValue.setText(selectedAlias.getUrl());
            getTextField().setSelection(newValue, true);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Applies the state through EclipseUIUtils.setAllEnabled on this composite instead of the
        // default SWT behaviour.
        EclipseUIUtils.setAllEnabled(this, enabled);
    }

}

// EOF
