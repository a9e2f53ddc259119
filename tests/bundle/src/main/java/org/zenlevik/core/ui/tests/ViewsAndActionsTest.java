package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.intro.IIntroManager;
import org.eclipse.ui.navigator.CommonNavigator;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.service.Service;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.util.NatureUtils;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.ui.dialogs.ProjectFileSelectionDialog;
import org.zenlevik.core.ui.initialization.UninstallDSL;
import org.zenlevik.designer.ui.generator.GenerateGettersAndSettersAction;
import org.zenlevik.designer.ui.generator.GenerateJob;
import org.zenlevik.designer.ui.intro.ZenlevikIntroPart;
import org.zenlevik.designer.ui.variables.selection.VariableFilterFactory;
import org.zenlevik.designer.ui.variables.selection.ZenlevikElementTreeViewerComposite;

/** Variables view, getters and setters, Show Welcome command in the Help menu, Uninstall DSL, file picker. */
class ViewsAndActionsTest {

	/** A saved service "Billing" in the models folder with the variable "total" (text). */
	private static VariableDeclaration serviceVariable(IProject project) throws Exception {
		Service service = Models.create(project, "", CommonZenlevikTypes.SERVICE, "Billing");
		VariableDeclaration variable = ZenlevikModelFactory.createInstance(VariableDeclaration.class);
		variable.setName("total");
		variable.setDataType(PrimitiveType.TEXT.getPrimitiveDataType());
		@SuppressWarnings("unchecked")
		EList<Object> variables = (EList<Object>) service.eGet(service.eClass().getEStructuralFeature("variables"));
		variables.add(variable);
		service.save();
		return variable;
	}

	@Test
	void variablesViewShowsTheVariablesOfTheModelSelectedInTheExplorer() throws Exception {
		IProject project = Models.project("variablesView");
		VariableDeclaration variable = serviceVariable(project);
		IContainer service = Models.file(variable.getRootCore()).getParent();
		List<String> labels = Ui.call(() -> {
			IViewPart view = Ui.page().showView("org.zenlevik.designer.ui.variables.VariablesView");
			// the explorer shows a service as its folder
			((CommonNavigator) Ui.page().showView("org.eclipse.ui.navigator.ProjectExplorer")).selectReveal(new StructuredSelection(service));
			return Arrays.stream(variablesTree(view.getSite().getShell()).getItems()).map(TreeItem::getText).toList();
		});
		assertEquals(1, labels.size());
		assertTrue(labels.get(0).startsWith("total"), labels.get(0));
		// a variable filter of no path lets every variable through
		assertTrue(VariableFilterFactory.getVariablePathFilter(null).selectExact(variable));
	}

	/** The tree of the first variable tree composite under the control. */
	private static Tree variablesTree(Control control) {
		if (control instanceof ZenlevikElementTreeViewerComposite composite) {
			return composite.getTree();
		}
		for (Control child : control instanceof Composite composite ? composite.getChildren() : new Control[0]) {
			Tree tree = variablesTree(child);
			if (tree != null) {
				return tree;
			}
		}
		return null;
	}

	@Test
	void gettersAndSettersAreCreatedForAVariable() throws Exception {
		IProject project = Models.project("gettersSetters");
		VariableDeclaration variable = serviceVariable(project);
		Ui.run(() -> {
			GenerateGettersAndSettersAction delegate = new GenerateGettersAndSettersAction();
			delegate.selectionChanged(new Action() {}, new StructuredSelection(variable));
			delegate.run(new Action() {});
			return null;
		});
		try {
			for (String name : new String[] { "getTotal", "setTotal" }) {
				assertEquals(1, PersistenceManager.getProvider().getSearchProvider()
						.findByNameAndType(name, CommonZenlevikTypes.SWOPERATION).stream()
						.filter(o -> o.getReference().getIProject().equals(project)).count(), name);
			}
		} finally {
			// the generation the action schedules for the new operations ends within this test
			GenerationTest.join(GenerateJob.class);
		}
	}

	@Test
	void welcomeInTheHelpMenuShowsTheIntro() {
		Ui.run(() -> {
			MenuItem help = Arrays.stream(Ui.page().getWorkbenchWindow().getShell().getMenuBar().getItems())
					.filter(i -> i.getText().replace("&", "").equals("Help")).findFirst().get();
			help.getMenu().notifyListeners(SWT.Show, new Event());
			MenuItem welcome = Arrays.stream(help.getMenu().getItems()).filter(i -> i.getData() instanceof IContributionItem item
					&& "org.zenlevik.designer.ui.showWelcome.menu".equals(item.getId())).findFirst().get();
			help.getMenu().notifyListeners(SWT.Hide, new Event());
			welcome.notifyListeners(SWT.Selection, new Event());
			IIntroManager intros = PlatformUI.getWorkbench().getIntroManager();
			assertInstanceOf(ZenlevikIntroPart.class, intros.getIntro());
			intros.closeIntro(intros.getIntro());
			return null;
		});
	}

	@Test
	void uninstallRemovesTheBuildersTheTagsAndTheModelsFolder() throws Exception {
		IProject project = Models.project("uninstall");
		IProjectDescription description = project.getDescription();
		List<String> natures = new java.util.ArrayList<>(Arrays.asList(description.getNatureIds()));
		natures.add(JavaCore.NATURE_ID);
		description.setNatureIds(natures.toArray(new String[0]));
		project.setDescription(description, null);
		IFolder src = project.getFolder("src");
		src.create(true, true, null);
		JavaCore.create(project).setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()) },
				project.getFullPath().append("bin"), null);
		NatureUtils.addBuilder(project, "com.zenlevik.integration.java.spring.codetomodel.builder", null, null);
		IFile java = src.getFile("Billing.java");
		java.create(new ByteArrayInputStream(("@ModelReference [models/Billing.service]\npublic class Billing {\n"
				+ "\t@ModelCoreReference [models/Billing.service] int total;\n}\n").getBytes(StandardCharsets.UTF_8)), true, null);

		Ui.run(() -> {
			UninstallDSL delegate = new UninstallDSL();
			Action action = new Action() {};
			delegate.setActivePart(action, Ui.page().showView("org.eclipse.ui.navigator.ProjectExplorer"));
			delegate.selectionChanged(action, new StructuredSelection(project));
			assertTrue(action.isEnabled());
			press("Remove Zenlevik Capability", "Remove");
			delegate.run(action);
			return null;
		});
		for (int i = 0; i < 200 && project.getFolder("models").exists(); i++) {
			Thread.sleep(50);
		}
		assertFalse(project.getFolder("models").exists());
		assertArrayEquals(new String[] { JavaCore.BUILDER_ID },
				Arrays.stream(project.getDescription().getBuildSpec()).map(ICommand::getBuilderName).toArray());
		String text = new String(java.getContents().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals("\npublic class Billing {\n\t int total;\n}\n", text);
	}

	@Test
	void filePickerGivesTheChosenFileAsAPathUnderItsWebRoot() throws Exception {
		IProject project = Models.project("filePicker");
		IFolder web = project.getFolder("web");
		web.create(true, true, null);
		web.getFolder("css").create(true, true, null);
		IFile css = web.getFile("css/site.css");
		css.create(new ByteArrayInputStream(new byte[0]), true, null);
		String path = Ui.call(() -> {
			ProjectFileSelectionDialog dialog = new ProjectFileSelectionDialog(Ui.page().getWorkbenchWindow().getShell(), web);
			dialog.setPathFormat(ProjectFileSelectionDialog.DefaultWebRootPathFormat);
			assertEquals(IStatus.ERROR, dialog.validate(new Object[] { css.getParent() }).getSeverity());
			dialog.setInitialSelection(css);
			dialog.setBlockOnOpen(false);
			dialog.open();
			Ui.find(dialog.getShell(), Button.class, "OK").notifyListeners(SWT.Selection, new Event());
			return dialog.getSelectedFilePath(true);
		});
		assertEquals("/css/site.css", path);
	}

	/** Presses the button of the dialog with the given title once it is open (from the UI thread's event loop). */
	private static void press(String title, String button) {
		Display display = Display.getCurrent();
		display.asyncExec(() -> {
			for (Shell shell : display.getShells()) {
				if (title.equals(shell.getText())) {
					Ui.find(shell, Button.class, button).notifyListeners(SWT.Selection, new Event());
					return;
				}
			}
			press(title, button);
		});
	}
}
