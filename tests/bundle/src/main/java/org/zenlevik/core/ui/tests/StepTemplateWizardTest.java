package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.step.descriptor.PropertiesSectionDescriptor;
import org.zenlevik.core.step.descriptor.StepDescriptor;
import org.zenlevik.designer.ui.step.wizard.CustomStepTemplateWizard;
import org.zenlevik.designer.ui.step.wizard.StepRegistryWizardPage;

/** J47: the custom step template wizard, as PDE's extension editor starts it on a plug-in project. */
class StepTemplateWizardTest {

	@Test
	void wizardWritesTheStepExtensionsAndGeneratesTheStepJava() throws Exception {
		IProject project = pluginProject("stepPlugin");
		IFile pluginXml = project.getFile("plugin.xml");
		// the editable model of plugin.xml, as PDE's manifest editor hands it to its extension wizards
		Class<?> modelClass = Platform.getBundle("org.eclipse.pde.core").loadClass("org.eclipse.pde.internal.core.plugin.WorkspacePluginModel");
		Object model = modelClass.getConstructor(IFile.class, boolean.class).newInstance(pluginXml, false);
		modelClass.getMethod("load").invoke(model);
		Ui.run(() -> {
			CustomStepTemplateWizard wizard = (CustomStepTemplateWizard) registeredWizard().createExecutableExtension("class");
			CustomStepTemplateWizard.class.getMethod("init", IProject.class, Platform.getBundle("org.eclipse.pde.core")
					.loadClass("org.eclipse.pde.core.plugin.IPluginModelBase")).invoke(wizard, project, model);
			WizardDialog dialog = new WizardDialog(Ui.page().getWorkbenchWindow().getShell(), wizard);
			dialog.setBlockOnOpen(false);
			dialog.open();
			StepRegistryWizardPage page = (StepRegistryWizardPage) dialog.getCurrentPage();
			// the Add button asks for the step's name in a dialog
			Display.getCurrent().asyncExec(() -> {
				for (Shell shell : Display.getCurrent().getShells()) {
					if (shell.getData() instanceof InputDialog) {
						Ui.find(shell, Text.class, "").setText("Greeting");
						Ui.find(shell, Button.class, IDialogConstants.OK_LABEL).notifyListeners(SWT.Selection, null);
					}
				}
			});
			Ui.find(dialog.getShell(), Button.class, "Add Step").notifyListeners(SWT.Selection, null);
			assertEquals(1, page.getLocalStepDescriptors().size());
			StepDescriptor step = page.getLocalStepDescriptors().get(0);
			assertEquals("Greeting", step.getTitle());
			// the step's panel shows the step and writes what is typed into it
			Label idLabel = Ui.find(dialog.getShell(), Label.class, "Step ID:");
			Control[] row = idLabel.getParent().getChildren();
			Text idField = (Text) row[Arrays.asList(row).indexOf(idLabel) + 1];
			idField.setText("greeting");
			assertEquals("greeting", step.getId());
			Label titleLabel = Ui.find(dialog.getShell(), Label.class, "Title:");
			assertEquals("Greeting", ((Text) row[Arrays.asList(row).indexOf(titleLabel) + 1]).getText());
			step.getModelDescriptor().setModelClassName("step.plugin.model.Greeting");
			PropertiesSectionDescriptor section = step.getDiagramDescriptor().getPropertiesSheetDescriptor().getPropertiesTabDescriptors().get(0)
					.getPropertiesSectionDescriptors().get(0);
			section.setSectionClassName("step.plugin.sections.GreetingSection");
			section.setFilterClassName("step.plugin.sections.GreetingFilter");
			Ui.find(dialog.getShell(), Button.class, IDialogConstants.FINISH_LABEL).notifyListeners(SWT.Selection, null);
			return null;
		});
		modelClass.getMethod("save").invoke(model);
		String xml = new String(pluginXml.getContents().readAllBytes(), pluginXml.getCharset());
		assertTrue(xml.contains("point=\"org.zenlevik.core.stepRegistry\""), xml);
		assertTrue(xml.contains("point=\"org.zenlevik.core.paletteRegistry\""), xml);
		assertTrue(xml.contains("id=\"greeting\"") && xml.contains("label=\"Greeting\"") && xml.contains("class=\"step.plugin.model.Greeting\""), xml);
		assertTrue(xml.contains("class=\"step.plugin.StepPackage\""), xml);
		assertTrue(read(project.getFile("src/step/plugin/model/Greeting.java")).contains("public interface Greeting"));
		assertTrue(read(project.getFile("src/step/plugin/StepPackage.java")).contains("public class StepPackage extends EPackageImpl"));
		assertTrue(read(project.getFile("src/step/plugin/sections/GreetingFilter.java")).contains("toTest instanceof step.plugin.model.Greeting"));
		assertTrue(read(project.getFile("src/step/plugin/sections/GreetingSection.java")).contains("class GreetingSection extends StepPropertySection"));
		assertTrue(project.getFolder("jet2java").exists());
	}

	private static IConfigurationElement registeredWizard() {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.pde.ui.newExtension")) {
			if ("org.zenlevik.designer.ui.step.CustomStepTemplateWizard".equals(element.getAttribute("id"))) {
				return element;
			}
		}
		throw new AssertionError("wizard not registered");
	}

	/** A Java plug-in project with a source folder "src" and a plugin.xml declaring the plug-in step.plugin. */
	private static IProject pluginProject(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (project.exists()) {
			project.delete(true, true, null);
		}
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { JavaCore.NATURE_ID, "org.eclipse.pde.PluginNature" });
		project.setDescription(description, null);
		project.getFolder("src").create(true, true, null);
		JavaCore.create(project).setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(project.getFolder("src").getFullPath()),
				JavaCore.newContainerEntry(IPath.fromOSString("org.eclipse.jdt.launching.JRE_CONTAINER")) }, project.getFolder("bin").getFullPath(), null);
		project.getFile("plugin.xml").create(new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?eclipse version=\"3.4\"?>\n"
				+ "<plugin id=\"step.plugin\" name=\"Step Plugin\" version=\"1.0.0\">\n</plugin>\n").getBytes(StandardCharsets.UTF_8)), true, null);
		return project;
	}

	private static String read(IFile file) throws Exception {
		return new String(file.getContents().readAllBytes(), file.getCharset());
	}
}
