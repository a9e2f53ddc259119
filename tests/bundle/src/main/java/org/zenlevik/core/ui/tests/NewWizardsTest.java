package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonNavigator;
import org.junit.jupiter.api.Test;
import org.osgi.framework.FrameworkUtil;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.model.web.WebController;
import org.zenlevik.core.nature.ZenlevikNature;
import org.zenlevik.core.ui.wizards.ResourceAndContainerGroup;
import org.zenlevik.core.ui.wizards.ZenlevikCoreAndContainerGroup;
import org.zenlevik.designer.ui.actions.NewDataTypeActionDelegate;
import org.zenlevik.designer.ui.datastore.wizard.DataTypesSelectionPage;
import org.zenlevik.designer.ui.project.wizard.NewProjectOptionsPage;
import org.zenlevik.designer.ui.project.wizard.ZenlevikProjectWizardPage;

/**
 * Each File > New wizard, opened on a selection in a project of the test, filled in
 * through its widgets and finished, creates its model object where persistence puts it; a refused name keeps
 * the wizard open with the code's message.
 */
class NewWizardsTest {

	@Test
	void dataTypeWizardCreatesTheDataTypeInThePackageTypedAndRevealsIt() throws Exception {
		IProject project = Models.project("wizDataType");
		assertNull(finish("NewDataType", project, "com.acme", "Customer"));
		IFile file = project.getFile("models/com/acme/Customer.datatype");
		assertCore(file, CommonZenlevikTypes.DATATYPE, "Customer");
		assertEquals(ReferenceAdapterUtils.getKey(file), Ui.call(() -> ((CommonNavigator) Ui.page().findView(
				"org.eclipse.ui.navigator.ProjectExplorer")).getCommonViewer().getStructuredSelection().getFirstElement()));
	}

	@Test
	void dataStoreWizardCreatesTheDataStoreWithTheDataTypesCollected() throws Exception {
		IProject project = Models.project("wizDataStore");
		DataType customer = Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		Ui.run(() -> {
			WizardDialog dialog = open("NewDataStore", new StructuredSelection(project));
			byId(dialog.getShell(), ZenlevikCoreAndContainerGroup.PACKAGE_NAME_WIDGET_ID).setText("com.acme");
			byId(dialog.getShell(), ResourceAndContainerGroup.FILE_NAME_WIDGET_ID).setText("Shop");
			press(dialog.getShell(), IDialogConstants.NEXT_LABEL);
			((DataTypesSelectionPage) dialog.getCurrentPage()).getSelectedDataTypes().add(customer);
			return press(dialog.getShell(), IDialogConstants.FINISH_LABEL);
		});
		DataStore shop = assertCore(project.getFile("models/com/acme/Shop.datastore"), CommonZenlevikTypes.DATASTORE, "Shop");
		assertEquals("Customer", shop.getDataTypes().get(0).getName());
	}

	@Test
	void namedQueryWizardCreatesTheQuery() throws Exception {
		IProject project = Models.project("wizQuery");
		assertNull(finish("NewNamedQuery", project, "com.acme", "findAll"));
		assertCore(project.getFile("models/com/acme/findAll.query"), CommonZenlevikTypes.NAMEDQUERY, "findAll");
	}

	@Test
	void exceptionWizardCreatesTheException() throws Exception {
		IProject project = Models.project("wizException");
		assertNull(finish("NewException", project, "com.acme", "NotFound"));
		assertCore(project.getFile("models/com/acme/NotFound.exception"), CommonZenlevikTypes.EXCEPTION, "NotFound");
	}

	@Test
	void serviceWizardCreatesTheServiceFolder() throws Exception {
		IProject project = Models.project("wizService");
		assertNull(finish("NewService", project, "com.acme", "Orders"));
		assertCore(project.getFile("models/com/acme/Orders/.container.service"), CommonZenlevikTypes.SERVICE, "Orders");
	}

	@Test
	void webControllerWizardCreatesTheControllerFolder() throws Exception {
		IProject project = Models.project("wizController");
		assertNull(finish("NewWebController", project, "com.acme", "Shop"));
		assertCore(project.getFile("models/com/acme/Shop/.container.controller"), CommonZenlevikTypes.WEBCONTROLLER, "Shop");
	}

	@Test
	void conversationWizardCreatesTheConversation() throws Exception {
		IProject project = Models.project("wizConversation");
		assertNull(finish("NewConversation", project, "com.acme", "Checkout"));
		assertCore(project.getFile("models/com/acme/Checkout.conversation"), CommonZenlevikTypes.CONVERSATION, "Checkout");
	}

	@Test
	void folderWizardCreatesTheFolderInTheModelsFolder() throws Exception {
		IProject project = Models.project("wizFolder");
		assertNull(finish("NewFolder", project, null, "docs"));
		assertTrue(project.getFolder("models/docs").exists());
	}

	@Test
	void modelPackageWizardOnlyCreatesThePackageFolders() throws Exception {
		IProject project = Models.project("wizPackage");
		assertNull(finish("NewModelPackage", project, "com.acme.orders", null));
		assertEquals(0, project.getFolder("models/com/acme/orders").members().length);
	}

	@Test
	void operationWizardUnderAWebControllerMapsTheOperationInIt() throws Exception {
		IProject project = Models.project("wizOperation");
		WebController shop = Models.create(project, "com.acme", CommonZenlevikTypes.WEBCONTROLLER, "Shop");
		assertNull(finish("NewOperation", Models.file(shop).getParent(), null, "checkout"));
		assertCore(project.getFile("models/com/acme/Shop/checkout/.container.operation"), CommonZenlevikTypes.SWOPERATION, "checkout");
		WebController saved = (WebController) ReferenceAdapterUtils.getKey(Models.file(shop)).dereference();
		ActionMapping mapping = saved.getActionMappings().get(0);
		assertEquals("checkout", mapping.getOperation().getName());
		assertFalse(mapping.getUrl().isEmpty());
	}

	/** A page contributed to the project wizard: it is given the new project's model at finish. */
	public static class ContributedPage extends WizardPage implements ZenlevikProjectWizardPage {

		static Project finished;

		public ContributedPage() {
			super("contributed");
		}

		@Override
		public void createControl(Composite parent) {
			setControl(new Composite(parent, SWT.NONE));
		}

		@Override
		public void performFinish(IProject project, Project zenlevikProject, IProgressMonitor monitor) {
			finished = zenlevikProject;
		}
	}

	@Test
	void projectWizardCreatesTheProjectWithNatureAndModelsFolderAndRunsContributedPages() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("wizProject");
		if (project.exists()) {
			project.delete(true, true, null);
		}
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		Object token = ((ExtensionRegistry) registry).getTemporaryUserToken();
		String xml = "<plugin><extension id=\"wizPage\" point=\"org.zenlevik.ui.projectWizardPage\"><page class=\""
				+ ContributedPage.class.getName() + "\"/></extension></plugin>";
		registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				ContributorFactoryOSGi.createContributor(FrameworkUtil.getBundle(NewWizardsTest.class)), false, null, null, token);
		// as if the user had accepted the switch to the project's perspective once and for all
		InstanceScope.INSTANCE.getNode("org.eclipse.ui.ide").put("SWITCH_PERSPECTIVE_ON_PROJECT_CREATION", "always");
		Ui.run(() -> {
			WizardDialog dialog = open("NewProject", StructuredSelection.EMPTY);
			Ui.find(dialog.getShell(), Text.class, "").setText("wizProject");
			press(dialog.getShell(), IDialogConstants.NEXT_LABEL);
			byId(dialog.getShell(), NewProjectOptionsPage.MODELS_FOLDER_NAME_WIDGET_ID).setText("model");
			press(dialog.getShell(), IDialogConstants.FINISH_LABEL);
			return null;
		});
		registry.removeExtension(registry.getExtension("org.zenlevik.core.ui.tests.wizPage"), token);
		assertTrue(project.hasNature(ZenlevikNature.NATURE_ID));
		assertCore(project.getFile("model/.container.project"), CommonZenlevikTypes.PROJECT, "wizProject");
		assertEquals("wizProject", ContributedPage.finished.getName());
	}

	@Test
	void nameOfAnExistingObjectIsRefusedWithTheGroupsMessage() throws Exception {
		IProject project = Models.project("wizRefused");
		Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		long stamp = project.getFile("models/com/acme/Customer.datatype").getModificationStamp();
		assertEquals("A resource named Customer already exists.", finish("NewDataType", project, "com.acme", "Customer"));
		assertEquals(stamp, project.getFile("models/com/acme/Customer.datatype").getModificationStamp());
		assertEquals(1, project.getFolder("models/com/acme").members().length);
	}

	@Test
	void anEmptiedNameLeavesFinishDisabledWithTheGroupsMessageInEveryWizard() throws Exception {
		IProject project = Models.project("wizEmptyName");
		IResource controller = Models.file(Models.create(project, "com.acme", CommonZenlevikTypes.WEBCONTROLLER, "Shop")).getParent();
		Map<String, String> types = Map.of("NewDataType", "Data Type", "NewDataStore", "Data Store", "NewNamedQuery",
				"Named Query", "NewException", "Exception", "NewService", "Service", "NewWebController", "Web Controller",
				"NewConversation", "Conversation", "NewFolder", "Folder", "NewOperation", "Operation");
		types.forEach((wizard, type) -> assertEquals("The " + type + " name must be specified.", Ui.call(() -> {
			WizardDialog dialog = open(wizard, new StructuredSelection(wizard.equals("NewOperation") ? controller : project));
			Text modelPackage = byId(dialog.getShell(), ZenlevikCoreAndContainerGroup.PACKAGE_NAME_WIDGET_ID);
			if (modelPackage != null) {
				modelPackage.setText("com.acme");
			}
			Text name = byId(dialog.getShell(), ResourceAndContainerGroup.FILE_NAME_WIDGET_ID);
			name.setText("Orders");
			name.setText("");
			String message = press(dialog.getShell(), IDialogConstants.FINISH_LABEL) ? "finished"
					: dialog.getCurrentPage().getErrorMessage();
			dialog.close();
			return message;
		}), wizard));
	}

	@Test
	void newObjectActionOpensNoWizardWhileTheLicenceRefuses() {
		Ui.run(() -> {
			Display display = Display.getCurrent();
			Set<Shell> before = Set.of(display.getShells());
			List<Shell> opened = new ArrayList<>();
			display.asyncExec(() -> Arrays.stream(display.getShells()).filter(s -> !before.contains(s)).forEach(s -> {
				opened.add(s);
				s.close();
			}));
			NewDataTypeActionDelegate delegate = new NewDataTypeActionDelegate();
			delegate.init(Ui.page().getWorkbenchWindow());
			Action action = new Action() {
			};
			action.setId("org.zenlevik.designer.ui.actions.NewDataType");
			delegate.run(action);
			display.readAndDispatch();
			assertEquals(List.of(), opened);
			return null;
		});
	}

	/**
	 * Opens the wizard registered under the id (after "org.zenlevik.designer.ui.wizards.") on the selected
	 * resource as File > New does, types the package (where the page asks for one) and the name, and
	 * presses Finish.
	 *
	 * @return null once the wizard has finished and closed, else the error message it shows (it is closed)
	 */
	static String finish(String wizard, IResource selected, String modelPackage, String name) {
		return Ui.call(() -> {
			WizardDialog dialog = open(wizard, new StructuredSelection(selected));
			Shell shell = dialog.getShell();
			if (modelPackage != null) {
				byId(shell, ZenlevikCoreAndContainerGroup.PACKAGE_NAME_WIDGET_ID).setText(modelPackage);
			}
			if (name != null) {
				byId(shell, ResourceAndContainerGroup.FILE_NAME_WIDGET_ID).setText(name);
			}
			if (press(shell, IDialogConstants.FINISH_LABEL) && shell.isDisposed()) {
				return null;
			}
			String message = dialog.getCurrentPage().getErrorMessage();
			dialog.close();
			return message;
		});
	}

	static WizardDialog open(String id, StructuredSelection selection) throws CoreException {
		IWorkbenchWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry().findWizard("org.zenlevik.designer.ui.wizards." + id).createWizard();
		wizard.init(PlatformUI.getWorkbench(), selection);
		WizardDialog dialog = new WizardDialog(Ui.page().getWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/**
	 * Presses the dialog button with the label, when it is enabled, and fails if a dialog other than a progress
	 * dialog opens on the way (it is closed, so that the test does not hang on it); @return whether it was enabled
	 */
	static boolean press(Shell shell, String label) {
		Button button = Ui.find(shell, Button.class, label);
		if (!button.isEnabled()) {
			return false;
		}
		Display display = shell.getDisplay();
		Set<Shell> known = Set.of(display.getShells());
		List<String> opened = new ArrayList<>();
		Runnable[] closer = new Runnable[1];
		closer[0] = () -> {
			Arrays.stream(display.getShells()).filter(s -> !known.contains(s) && s.isVisible() && !(s.getData() instanceof ProgressMonitorDialog)).forEach(s -> {
				opened.add(s.getText() + ": " + texts(s));
				s.close();
			});
			display.timerExec(500, closer[0]);
		};
		display.timerExec(500, closer[0]);
		try {
			button.notifyListeners(SWT.Selection, new Event());
		} finally {
			display.timerExec(-1, closer[0]);
		}
		assertEquals(List.of(), opened);
		return true;
	}

	private static String texts(Control control) {
		String text = control instanceof Label label ? label.getText() + " " : "";
		if (control instanceof Composite composite) {
			for (Control child : composite.getChildren()) {
				text += texts(child);
			}
		}
		return text;
	}

	/** The text field tagged with the widget id. */
	static Text byId(Control root, String id) {
		if (root instanceof Text && id.equals(root.getData("org.zenlevik.ui.widgetID"))) {
			return (Text) root;
		}
		if (root instanceof Composite composite) {
			for (Control child : composite.getChildren()) {
				Text found = byId(child, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static <C extends Core> C assertCore(IFile file, ZenlevikType type, String name) throws Exception {
		assertTrue(file.exists(), file + " exists");
		Core core = ReferenceAdapterUtils.getKey(file).dereference();
		assertSame(type, core.getZenlevikType());
		assertEquals(name, core.getName());
		return (C) core;
	}
}
