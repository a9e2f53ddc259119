/*
 * Offers one custom-step template section as a PDE wizard, used both when a new plug-in is created
 * and from the extension editor. The plug-in-creation path goes through init(IFieldData), while
 * the editor path goes through the project/model/selection init, which resolves the selected
 * extension. That extension decides the starting page, and the section is built with this wizard,
 * which exposes plug-in id, package name, model, selection and project through getters.
 * performFinish asks the section to update the model only when a plug-in model was supplied.
 */
package org.zenlevik.designer.ui.step.wizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.pde.core.plugin.IPluginExtension;
import org.eclipse.pde.core.plugin.IPluginModelBase;
import org.eclipse.pde.core.plugin.IPluginObject;
import org.eclipse.pde.ui.IExtensionEditorWizard;
import org.eclipse.pde.ui.IExtensionWizard;
import org.eclipse.pde.ui.IFieldData;
import org.eclipse.pde.ui.templates.ITemplateSection;
import org.eclipse.pde.ui.templates.NewPluginTemplateWizard;
import org.zenlevik.designer.ui.step.CustomStepTemplateSection;

public class CustomStepTemplateWizard extends NewPluginTemplateWizard implements IExtensionEditorWizard, IExtensionWizard {
    /**
     * Copied from Messages once, at class initialization; both init paths apply it as the window
     * title.
     */
    private static String WIZARD_TITLE = Messages.CustomStepTemplateWizard_WIZARD_TITLE;

    private CustomStepTemplateSection templateSection;

    private IPluginModelBase pluginModel;

    private IPluginExtension extension;

    private IPluginObject selection;

    private IProject project;

    public void init(IFieldData data) {
        super.init(data);
        setWindowTitle(WIZARD_TITLE);
    }

    public ITemplateSection[] createTemplateSections() {
        // getStartingPage and performFinish reach the section only through this field, so
        // createTemplateSections must have run before either is called.
        templateSection = new CustomStepTemplateSection(this);
        return new ITemplateSection[] {templateSection};
    }

    public void init(IProject project, IPluginModelBase pluginModel, IStructuredSelection selection) {
        setWindowTitle(WIZARD_TITLE);
        this.project = project;
        this.pluginModel = pluginModel;
        // With a null selection, as from the two-argument init, extension and selection stay null
        // and getStartingPage falls back to the superclass page.
        if (selection != null) {
            if (selection.getFirstElement() instanceof IPluginExtension) {
                this.extension = (IPluginExtension) selection.getFirstElement();
            } else {
                // A non-extension element, such as one nested under an extension, resolves to its
                // enclosing extension; the cast assumes every selected element is an
                // IPluginObject.
                this.extension = findExtension((IPluginObject) selection.getFirstElement());
            }
            this.selection = (IPluginObject) selection.getFirstElement();
        }
    }

    public void init(IProject project, IPluginModelBase pluginModel) {
        init(project, pluginModel, null);
    }

    // Walks up the parent chain to the enclosing extension, if any
    private IPluginExtension findExtension(IPluginObject pluginElement) {
        while (pluginElement != null) {
            if (pluginElement instanceof IPluginExtension) {
                return (IPluginExtension) pluginElement;
            }
            pluginElement = pluginElement.getParent();
        }
        
        return null;
    }

    public IWizardPage getStartingPage() {
        // The point id is compared ignoring case; when a palette registry extension is being
        // edited, the wizard opens directly on the section's page at index 1.
        if (extension != null && extension.getPoint().equalsIgnoreCase("org.zenlevik.core.paletteRegistry")) {
            return templateSection.getPage(1);
        }else {
            return super.getStartingPage();
        }
    }

    public String getPluginId() {
        if (pluginModel != null) {
            // Prefers the existing plug-in's id; without a model, the id comes from the field data
            // of the plug-in creation wizard.
            return pluginModel.getPluginBase().getId();
        }
        return getData().getId();
    }

    public String getPackageName() {
        if (pluginModel != null) {
            // Derived from the plug-in id, lower-cased: "Org.Acme.Steps" becomes "org.acme.steps".
            return pluginModel.getPluginBase().getId().toLowerCase();
        }
        return getData().getId().toLowerCase();
    }

    public IPluginModelBase getPluginModel() {
        return pluginModel;
    }

    /**
     * Without a plugin model there is nothing to update, so finishing succeeds without touching
     * the template section. Errors from updateModel are printed and the wizard stays open.
     */
    public boolean performFinish() {
        try {
            if (pluginModel == null) {
                return true;
            }
            
            templateSection.updateModel();

        } catch (Exception x) {
        	x.printStackTrace();
        	return false;
        }
        return true;
    }

    public IPluginObject getSelection() {
        return selection;
    }

    public void setSelection(IPluginObject selection) {
        this.selection = selection;
    }

    public IProject getProject() {
        return this.project;
    }
}
