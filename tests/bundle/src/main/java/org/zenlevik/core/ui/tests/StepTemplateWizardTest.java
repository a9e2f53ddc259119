package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.step.descriptor.InitializerDescriptor;
import org.zenlevik.core.step.descriptor.PropertiesSectionDescriptor;
import org.zenlevik.core.step.descriptor.StepDescriptor;
import org.zenlevik.core.step.descriptor.StepImageDescriptor;
import org.zenlevik.designer.ui.step.wizard.CustomStepTemplateWizard;
import org.zenlevik.designer.ui.step.wizard.StepRegistryWizardPage;

/** The custom step template wizard, as PDE's extension editor starts it on a plug-in project. */
class StepTemplateWizardTest {

	@Test
	void wizardWritesTheStepExtensionsAndGeneratesTheStepJava() throws Exception {
		IProject project = pluginProject("stepPlugin");
		IFile pluginXml = project.getFile("plugin.xml");
		Object model = model(project);
		List<IStatus> logged = new ArrayList<>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		Ui.run(() -> {
			WizardDialog dialog = open(project, model);
			StepRegistryWizardPage page = (StepRegistryWizardPage) dialog.getCurrentPage();
			addStep(dialog, "Greeting");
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
			// an initializer added as the child of another goes under it
			Tree steps = Ui.all((Control) page.getControl(), Tree.class).get(0);
			TreeItem stepItem = Arrays.stream(steps.getItem(0).getItems()).filter(i -> i.getData() == step).findFirst().orElseThrow();
			Event expand = new Event();
			expand.item = stepItem;
			steps.notifyListeners(SWT.Expand, expand);
			steps.setSelection(stepItem.getItem(0));
			menu(steps, "Add Initializer");
			menu(steps, "Add Initializer", "As Child");
			List<InitializerDescriptor> initializers = step.getDiagramDescriptor().getCanvasNode().getInitializers();
			assertEquals(1, initializers.size());
			assertEquals(1, initializers.get(0).getInitializers().size());
			// "New steps only" shows the step added here
			for (String policy : List.of("Steps of this plug-in", "New steps only")) {
				Button radio = Ui.find(dialog.getShell(), Button.class, policy);
				radio.setSelection(!radio.getSelection());
				radio.notifyListeners(SWT.Selection, null);
			}
			assertEquals(step, steps.getItem(0).getItem(0).getData());
			nameClasses(step, "step.plugin");
			// on the palette page a new group with two tools shows the default image and logs nothing
			Ui.find(dialog.getShell(), Button.class, IDialogConstants.NEXT_LABEL).notifyListeners(SWT.Selection, null);
			Tree palette = Ui.all((Control) dialog.getCurrentPage().getControl(), Tree.class).get(0);
			palette.setSelection(palette.getItem(0));
			Platform.addLogListener(listener);
			for (String button : List.of("Add Group", "Add Tool", "Add Tool")) {
				Ui.find(dialog.getShell(), Button.class, button).notifyListeners(SWT.Selection, null);
				assertEquals(16, palette.getSelection()[0].getImage().getBounds().width, button);
			}
			// deleting a tool selects the next one, and a group deleted together with its tool goes quietly
			TreeItem added = palette.getSelection()[0];
			List<TreeItem> tools = Arrays.asList(added.getParentItem().getItems());
			palette.setSelection(tools.get(tools.indexOf(added) - 1));
			Ui.find(palette.getParent(), Button.class, "Delete").notifyListeners(SWT.Selection, null);
			assertEquals(added.getData(), palette.getSelection()[0].getData());
			palette.setSelection(new TreeItem[] { added.getParentItem(), added });
			Ui.find(palette.getParent(), Button.class, "Delete").notifyListeners(SWT.Selection, null);
			palette.setSelection(palette.getItem(0));
			for (String button : List.of("Add Group", "Add Tool")) {
				Ui.find(dialog.getShell(), Button.class, button).notifyListeners(SWT.Selection, null);
			}
			Platform.removeLogListener(listener);
			Ui.find(dialog.getShell(), Button.class, IDialogConstants.FINISH_LABEL).notifyListeners(SWT.Selection, null);
			return null;
		});
		assertEquals(List.of(), logged);
		model.getClass().getMethod("save").invoke(model);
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

	@Test
	void templateOfANewPluginProjectCompletesWithTwoStepsAndItsPagesShowTheStepIcons() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("stepNew");
		if (project.exists()) {
			project.delete(true, true, null);
		}
		InstanceScope.INSTANCE.getNode("org.eclipse.ui.ide").put("SWITCH_PERSPECTIVE_ON_PROJECT_CREATION", "never");
		Ui.run(() -> {
			// File > New > Plug-in Project, with the template
			IWorkbenchWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry().findWizard("org.eclipse.pde.ui.NewProjectWizard").createWizard();
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			WizardDialog dialog = new WizardDialog(Ui.page().getWorkbenchWindow().getShell(), wizard);
			dialog.setBlockOnOpen(false);
			dialog.open();
			Ui.all(dialog.getShell(), Text.class).get(0).setText("stepNew");
			Button next = Ui.find(dialog.getShell(), Button.class, IDialogConstants.NEXT_LABEL);
			next.notifyListeners(SWT.Selection, null);
			next.notifyListeners(SWT.Selection, null);
			Button useTemplate = Ui.find(dialog.getShell(), Button.class, "&Create a plug-in using a template");
			useTemplate.setSelection(true);
			useTemplate.notifyListeners(SWT.Selection, null);
			Table templates = Ui.all(dialog.getShell(), Table.class).get(0);
			templates.setSelection(Arrays.stream(templates.getItems()).map(TableItem::getText).toList().indexOf("Custom Step Template"));
			templates.notifyListeners(SWT.Selection, null);
			next.notifyListeners(SWT.Selection, null);
			addStep(dialog, "Greeting");
			addStep(dialog, "Farewell");
			for (StepDescriptor step : ((StepRegistryWizardPage) dialog.getCurrentPage()).getLocalStepDescriptors()) {
				nameClasses(step, "stepnew");
			}
			assertTrue(NewWizardsTest.press(dialog.getShell(), IDialogConstants.FINISH_LABEL));
			return null;
		});
		assertTrue(project.hasNature("org.eclipse.jet.jet2Nature"));
		String xml = read(project.getFile("plugin.xml"));
		assertTrue(xml.contains("point=\"org.zenlevik.core.stepRegistry\"") && xml.contains("point=\"org.zenlevik.core.paletteRegistry\""), xml);
		assertTrue(read(project.getFile("src/stepnew/model/Farewell.java")).contains("public interface Farewell"));
		assertTrue(read(project.getFile("src/stepnew/sections/GreetingSection.java")).contains("class GreetingSection extends StepPropertySection"));
		// the step pages, opened on the new plug-in, show the step icons copied into it
		Object model = Platform.getBundle("org.eclipse.pde.core").loadClass("org.eclipse.pde.core.plugin.PluginRegistry")
				.getMethod("findModel", IProject.class).invoke(null, project);
		Ui.run(() -> {
			WizardDialog dialog = open(project, model);
			StepRegistryWizardPage page = (StepRegistryWizardPage) dialog.getCurrentPage();
			assertEquals(2, page.getLocalStepDescriptors().size());
			for (StepDescriptor step : page.getLocalStepDescriptors()) {
				for (StepImageDescriptor icon : List.of(step.getDiagramDescriptor().getSmallImage(), step.getDiagramDescriptor().getLargeImage())) {
					Image image = page.getImage(icon);
					assertEquals(icon == step.getDiagramDescriptor().getSmallImage() ? 16 : 32, image.getBounds().width, icon.getLocation());
					image.dispose();
				}
			}
			dialog.close();
			return null;
		});
	}

	/** The editable model of plugin.xml, as PDE's manifest editor hands it to its extension wizards. */
	private static Object model(IProject project) throws Exception {
		Class<?> modelClass = Platform.getBundle("org.eclipse.pde.core").loadClass("org.eclipse.pde.internal.core.plugin.WorkspacePluginModel");
		Object model = modelClass.getConstructor(IFile.class, boolean.class).newInstance(project.getFile("plugin.xml"), false);
		modelClass.getMethod("load").invoke(model);
		return model;
	}

	/** Opens the registered wizard on the plug-in project and its model, as PDE's extension editor does. */
	private static WizardDialog open(IProject project, Object model) throws Exception {
		CustomStepTemplateWizard wizard = (CustomStepTemplateWizard) registeredWizard().createExecutableExtension("class");
		CustomStepTemplateWizard.class.getMethod("init", IProject.class, Platform.getBundle("org.eclipse.pde.core")
				.loadClass("org.eclipse.pde.core.plugin.IPluginModelBase")).invoke(wizard, project, model);
		WizardDialog dialog = new WizardDialog(Ui.page().getWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/** Presses Add Step on the step page and answers the dialog asking for the step's name. */
	private static void addStep(WizardDialog dialog, String name) {
		Display.getCurrent().asyncExec(() -> {
			for (Shell shell : Display.getCurrent().getShells()) {
				if (shell.getData() instanceof InputDialog) {
					Ui.find(shell, Text.class, "").setText(name);
					Ui.find(shell, Button.class, IDialogConstants.OK_LABEL).notifyListeners(SWT.Selection, null);
				}
			}
		});
		Ui.find(dialog.getShell(), Button.class, "Add Step").notifyListeners(SWT.Selection, null);
	}

	/** Shows the tree's context menu and chooses the item at the end of the path of labels. */
	private static void menu(Tree tree, String... path) {
		Menu menu = tree.getMenu();
		MenuItem item = null;
		for (String label : path) {
			Menu shown = menu;
			shown.notifyListeners(SWT.Show, new Event());
			item = Arrays.stream(shown.getItems()).filter(i -> label.equals(i.getText())).findFirst()
					.orElseThrow(() -> new AssertionError(label + " not in " + Arrays.stream(shown.getItems()).map(MenuItem::getText).toList()));
			menu = item.getMenu();
		}
		item.notifyListeners(SWT.Selection, new Event());
	}

	/** Names the step's model interface and its property section classes in the package, after the step's title. */
	private static void nameClasses(StepDescriptor step, String javaPackage) {
		step.getModelDescriptor().setModelClassName(javaPackage + ".model." + step.getTitle());
		PropertiesSectionDescriptor section = step.getDiagramDescriptor().getPropertiesSheetDescriptor().getPropertiesTabDescriptors().get(0)
				.getPropertiesSectionDescriptors().get(0);
		section.setSectionClassName(javaPackage + ".sections." + step.getTitle() + "Section");
		section.setFilterClassName(javaPackage + ".sections." + step.getTitle() + "Filter");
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
