package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ltk.core.refactoring.CheckConditionsOperation;
import org.eclipse.ltk.core.refactoring.PerformRefactoringOperation;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.DeleteRefactoring;
import org.eclipse.ltk.core.refactoring.participants.MoveRefactoring;
import org.eclipse.ltk.core.refactoring.participants.RenameRefactoring;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.undo.WorkspaceUndoUtil;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.generation.generator.Generator;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.data.DataStore;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.persistence.PersistenceUtils;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.model.variable.VariablePath;
import org.zenlevik.core.model.variable.VariableText;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.model.web.WebController;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.navigator.ModelPackage;
import org.zenlevik.core.ui.refactoring.core.RefactoringManager;
import org.zenlevik.core.ui.refactoring.datastore.DataStoreRefactoringProvider;
import org.zenlevik.core.ui.refactoring.move.ZenlevikDeleteProcessor;
import org.zenlevik.core.ui.refactoring.move.ZenlevikMoveInfo;
import org.zenlevik.core.ui.refactoring.move.ZenlevikMoveProcessor;
import org.zenlevik.core.ui.refactoring.rename.ZenlevikRenameInfo;
import org.zenlevik.core.ui.refactoring.rename.ZenlevikRenameProcessor;
import org.zenlevik.designer.ui.navigator.CopyModelAction;
import org.zenlevik.designer.ui.navigator.DeleteModelAction;
import org.zenlevik.designer.ui.navigator.Messages;
import org.zenlevik.designer.ui.navigator.OpenZenlevikContainerAction;
import org.zenlevik.designer.ui.navigator.PasteModelAction;
import org.zenlevik.designer.ui.navigator.RenameZenlevikCoreAction;

/** Rename, move, copy and paste, delete of model objects with their consumers. */
class RefactoringTest {

	private static final String DT = "." + CommonZenlevikTypes.DATATYPE.getDescriptor().getFileExtension();

	/** A data store in the package that refers to the given data types. */
	static DataStore store(IProject project, String modelPackage, String name, DataType... types) throws Exception {
		DataStore store = (DataStore) ZenlevikModelFactory.createInstance(CommonZenlevikTypes.DATASTORE);
		store.getDataTypes().addAll(List.of(types));
		PersistenceUtils.create(store, project.getFolder("models/" + modelPackage.replace('.', '/')).getFullPath(),
				CommonZenlevikTypes.DATASTORE.getDescriptor().isContainer() ? name
						: name + "." + CommonZenlevikTypes.DATASTORE.getDescriptor().getFileExtension());
		return store;
	}

	/** The data types of the store as read afresh from its file. */
	static List<DataType> reloaded(DataStore store) {
		IFile file = Models.file(store);
		DataStore fresh = (DataStore) ModelUtils.createEditingDomain().getResourceSet()
				.getResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true), true).getContents().get(0);
		return fresh.getDataTypes();
	}

	static void perform(org.eclipse.ltk.core.refactoring.Refactoring refactoring) throws Exception {
		PerformRefactoringOperation operation = new PerformRefactoringOperation(refactoring, CheckConditionsOperation.ALL_CONDITIONS);
		Ui.run(() -> {
			ResourcesPlugin.getWorkspace().run(operation, null);
			return null;
		});
		assertFalse(operation.getConditionStatus().hasFatalError(), operation.getConditionStatus().toString());
	}

	@Test
	void renameActionRenamesTheFileAndTheConsumersFollow() throws Exception {
		IProject project = Models.project("refrename");
		DataType customer = Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		DataStore store = store(project, "com.acme", "Store", customer);
		RenameZenlevikCoreAction action = Ui.call(() -> new RenameZenlevikCoreAction(Ui.page()));
		Ui.run(() -> {
			action.selectionChanged(new StructuredSelection(customer.getReference()));
			return null;
		});
		assertTrue(action.isEnabled());
		Dialogs.answer(action::run, shell -> {
			Ui.find(shell, Text.class, "Customer").setText("Client");
			Dialogs.finish(shell);
		});
		assertTrue(project.getFile("models/com/acme/Client" + DT).exists());
		assertFalse(project.getFile("models/com/acme/Customer" + DT).exists());
		DataType target = reloaded(store).get(0);
		assertFalse(target.eIsProxy());
		assertEquals("Client", target.getName());
	}

	@Test
	void renameWizardRefusesInvalidAndTakenNames() throws Exception {
		IProject project = Models.project("refrenamerules");
		DataType customer = Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Order");
		RenameZenlevikCoreAction action = Ui.call(() -> new RenameZenlevikCoreAction(Ui.page()));
		Ui.run(() -> {
			action.selectionChanged(new StructuredSelection(customer.getReference()));
			return null;
		});
		Dialogs.answer(action::run, shell -> {
			Text name = Ui.find(shell, Text.class, "Customer");
			Button finish = Ui.find(shell, Button.class, IDialogConstants.OK_LABEL);
			name.setText("Order");
			assertFalse(finish.isEnabled());
			name.setText("1 bad name");
			assertFalse(finish.isEnabled());
			name.setText("Client");
			assertTrue(finish.isEnabled());
			Dialogs.press(shell, IDialogConstants.CANCEL_LABEL);
		});
		assertTrue(Models.file(customer).exists());
	}

	@Test
	void moveKeepsConsumersResolvableAndRefusesATakenName() throws Exception {
		IProject project = Models.project("refmove");
		DataType customer = Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		Models.create(project, "com.other", CommonZenlevikTypes.DATATYPE, "Order");
		Models.create(project, "com.taken", CommonZenlevikTypes.DATATYPE, "Customer");
		DataStore store = store(project, "com.acme", "Store", customer);
		ZenlevikMoveInfo info = new ZenlevikMoveInfo(customer.getReference());
		RefactoringStatus refused = info.isDestinationContainerReferenceValid(ReferenceAdapterUtils.getKey(project.getFolder("models/com/taken")));
		assertTrue(refused.hasFatalError());
		info.setDestinationContainerReference(ReferenceAdapterUtils.getKey(project.getFolder("models/com/other")));
		perform(new MoveRefactoring(new ZenlevikMoveProcessor(info)));
		assertTrue(project.getFile("models/com/other/Customer" + DT).exists());
		assertFalse(project.getFile("models/com/acme/Customer" + DT).exists());
		DataType target = reloaded(store).get(0);
		assertFalse(target.eIsProxy());
		assertEquals("Customer", target.getName());
	}

	/** A paste action on the target, with the model object copied to the clipboard. */
	static PasteModelAction copy(Clipboard clipboard, Core core, Object target) {
		return Ui.call(() -> {
			Shell shell = Ui.page().getWorkbenchWindow().getShell();
			PasteModelAction paste = new PasteModelAction(shell, clipboard);
			CopyModelAction copy = new CopyModelAction(shell, clipboard, paste);
			copy.selectionChanged(new StructuredSelection(core.getReference()));
			copy.run();
			paste.selectionChanged(new StructuredSelection(target));
			assertTrue(paste.isEnabled());
			return paste;
		});
	}

	@Test
	void copyAndPasteOnAnotherPackageNode() throws Exception {
		IProject project = Models.project("refcopy");
		DataType customer = Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		Models.create(project, "com.other", CommonZenlevikTypes.DATATYPE, "Order");
		ModelPackage other = ModelPackage.getModelPackage(project.getFolder("models/com/other"));
		Clipboard clipboard = Ui.call(() -> new Clipboard(Display.getDefault()));
		PasteModelAction paste = copy(clipboard, customer, other);
		Ui.run(() -> {
			paste.run();
			clipboard.dispose();
			return null;
		});
		assertTrue(project.getFile("models/com/other/Customer" + DT).exists());
		assertTrue(Models.file(customer).exists());
		Object[] nodes = Ui.call(() -> ((ITreeContentProvider) ModelTreeTest.explorer().getContentProvider()).getChildren(other));
		assertTrue(Arrays.stream(nodes).anyMatch(n -> "Customer".equals(((ICoreReference) n).getName())));
	}

	@Test
	void pasteOnItsOwnPackageNodeOrOnItselfAsksForTheNameOfTheCopy() throws Exception {
		IProject project = Models.project("refcopyname");
		DataType customer = Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		ModelPackage acme = ModelPackage.getModelPackage(project.getFolder("models/com/acme"));
		Clipboard clipboard = Ui.call(() -> new Clipboard(Display.getDefault()));
		List<IStatus> logged = new ArrayList<>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		ZenlevikCoreUIPlugin.getLogger().addLogListener(listener);
		Dialogs.answer(copy(clipboard, customer, acme)::run, shell -> Dialogs.press(shell, IDialogConstants.CANCEL_LABEL));
		ZenlevikCoreUIPlugin.getLogger().removeLogListener(listener);
		assertTrue(logged.isEmpty(), logged.toString());
		for (Object target : List.of(acme, customer.getReference())) {
			String name = target == acme ? "Client" : "Buyer";
			Dialogs.answer(copy(clipboard, customer, target)::run, shell -> {
				Ui.find(shell, Text.class, "CopyOfCustomer").setText(name);
				Dialogs.press(shell, IDialogConstants.OK_LABEL);
			});
			assertTrue(project.getFile("models/com/acme/" + name + DT).exists(), name);
		}
		Ui.run(() -> {
			clipboard.dispose();
			return null;
		});
	}

	@Test
	void deleteActionDeletesTheFileAndIsUndone() throws Exception {
		IProject project = Models.project("refdelete");
		DataType customer = Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		IFile file = Models.file(customer);
		DeleteModelAction action = Ui.call(() -> new DeleteModelAction(Ui.page().getWorkbenchWindow().getShell()));
		Ui.run(() -> {
			action.selectionChanged(new StructuredSelection(customer.getReference()));
			return null;
		});
		// closing the question deletes nothing
		Dialogs.answer(action::run, Shell::close);
		Job.getJobManager().join(Messages.DeleteAction_DeletingResources, null);
		assertTrue(file.exists());
		Dialogs.answer(action::run, shell -> Dialogs.press(shell, "Delete"));
		Job.getJobManager().join(Messages.DeleteAction_DeletingResources, null);
		assertFalse(file.exists());
		IOperationHistory history = PlatformUI.getWorkbench().getOperationSupport().getOperationHistory();
		Ui.run(() -> history.undo(WorkspaceUndoUtil.getWorkspaceUndoContext(), null, null));
		assertTrue(file.exists());
	}

	@Test
	void deleteOnAPackageNodeAsksAboutItsObjectsAndRemovesTheirJava() throws Exception {
		IProject project = Models.project("refdeletepackage");
		Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		Models.create(project, "com.acme", CommonZenlevikTypes.SERVICE, "Pricing");
		Generator.getGeneratorForProject(project).generate(null, true, null);
		IFile java = project.getFile("src/com/acme/Customer.java");
		assertTrue(java.exists());
		DeleteModelAction action = Ui.call(() -> new DeleteModelAction(Ui.page().getWorkbenchWindow().getShell()));
		Ui.run(() -> {
			action.selectionChanged(new StructuredSelection(ModelPackage.getModelPackage(project.getFolder("models/com/acme"))));
			return null;
		});
		String question = NLS.bind(Messages.DeleteAction_DeleteFilesConfirmation, 2);
		List<String> asked = new ArrayList<>();
		Dialogs.answer(action::run, shell -> {
			Ui.all(shell, Label.class).forEach(label -> asked.add(label.getText()));
			Dialogs.press(shell, "Delete");
		});
		Job.getJobManager().join(Messages.DeleteAction_DeletingResources, null);
		assertTrue(asked.contains(question), asked.toString());
		assertFalse(project.getFolder("models/com/acme").exists());
		assertFalse(java.exists());
	}

	@Test
	void deleteOnAPackageNodeWithChildPackagesDeletesItsOwnFilesOnly() throws Exception {
		IProject project = Models.project("refdeletepackages");
		DataType customer = Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		DataType address = Models.create(project, "com.acme.sub", CommonZenlevikTypes.DATATYPE, "Address");
		IFile notes = project.getFile("models/com/acme/notes.txt");
		notes.create(new ByteArrayInputStream(new byte[0]), true, null);
		DeleteModelAction action = Ui.call(() -> new DeleteModelAction(Ui.page().getWorkbenchWindow().getShell()));
		Ui.run(() -> {
			action.selectionChanged(new StructuredSelection(ModelPackage.getModelPackage(project.getFolder("models/com/acme"))));
			return null;
		});
		Dialogs.answer(action::run, shell -> Dialogs.press(shell, "Delete"));
		Job.getJobManager().join(Messages.DeleteAction_DeletingResources, null);
		assertFalse(Models.file(customer).exists());
		assertFalse(notes.exists());
		assertTrue(Models.file(address).exists());
	}

	@Test
	void deleteProcessorDeletesTheCoreFilesAndItsUndoBringsThemBack() throws Exception {
		IProject project = Models.project("refdeleteprocessor");
		DataType customer = Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		IFile file = Models.file(customer);
		PerformRefactoringOperation operation = new PerformRefactoringOperation(
				new DeleteRefactoring(new ZenlevikDeleteProcessor(List.<IReference>of(customer.getReference()))),
				CheckConditionsOperation.ALL_CONDITIONS);
		ResourcesPlugin.getWorkspace().run(operation, null);
		assertFalse(file.exists());
		operation.getUndoChange().perform(new NullProgressMonitor());
		assertTrue(file.exists());
	}

	@Test
	void dataTypeMovesBetweenDataStores() throws Exception {
		IProject project = Models.project("refdatastore");
		DataType customer = Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		DataStore first = store(project, "com.acme", "First", customer);
		DataStore second = store(project, "com.acme", "Second");
		DataStoreRefactoringProvider provider = new DataStoreRefactoringProvider(second.getReference(), List.of(customer), true);
		assertTrue(provider.isRefactoringRequired());
		Dialogs.answer(() -> RefactoringManager.getInstance().performRefactoring(provider, false), Dialogs::finish);
		assertTrue(reloaded(first).isEmpty());
		assertEquals("Customer", reloaded(second).get(0).getName());
	}
	@Test
	void openContainerActionOpensTheFileOfAContainerFolder() throws Exception {
		IProject project = Models.project("refopen");
		Core service = Models.create(project, "com.acme", CommonZenlevikTypes.SERVICE, "Billing");
		IContainer folder = ReferenceAdapterUtils.toContainer(service.getReference());
		Ui.run(() -> {
			IEditorDescriptor text = PlatformUI.getWorkbench().getEditorRegistry().findEditor("org.eclipse.ui.DefaultTextEditor");
			OpenZenlevikContainerAction action = new OpenZenlevikContainerAction(Ui.page(), text);
			action.selectionChanged(new StructuredSelection(folder.getParent()));
			action.selectionChanged(new StructuredSelection(Models.file(service)));
			assertFalse(action.isEnabled());
			action.selectionChanged(new StructuredSelection(folder));
			assertTrue(action.isEnabled());
			action.run();
			assertEquals(Models.file(service), Ui.page().getActiveEditor().getEditorInput().getAdapter(IFile.class));
			Ui.page().closeAllEditors(false);
			return null;
		});
	}

	@Test
	@SuppressWarnings("unchecked")
	void renamingAVariableRewritesTheVariableTextsThatUseIt() throws Exception {
		IProject project = Models.project("refvariable");
		WebController controller = Models.create(project, "com.acme", CommonZenlevikTypes.WEBCONTROLLER, "Shop");
		VariableDeclaration customer = ZenlevikModelFactory.createInstance(VariableDeclaration.class);
		customer.setName("customer");
		((List<Object>) controller.eGet(controller.eClass().getEStructuralFeature("variables"))).add(customer);
		VariablePath path = ZenlevikModelFactory.createInstance(VariablePath.class);
		path.setRoot(customer);
		VariableText view = ZenlevikModelFactory.createInstance(VariableText.class);
		view.setText("/views/${customer}.jsp");
		view.getVariablePaths().add(path);
		ActionMapping mapping = ZenlevikModelFactory.createInstance(ActionMapping.class);
		mapping.eSet(mapping.eClass().getEStructuralFeature("view"), view);
		controller.getActionMappings().add(mapping);
		controller.save();
		// as RefactoringUpdateValueStrategy hands it over when the name is edited in the controller's editor
		ZenlevikRenameInfo info = new ZenlevikRenameInfo(customer.getReference());
		info.setFeature(customer.eClass().getEStructuralFeature("name"));
		info.setLocalReferences(List.of(path.getReference()));
		info.setNewName("client");
		perform(new RenameRefactoring(new ZenlevikRenameProcessor(info)));
		IFile file = Models.file(controller);
		WebController fresh = (WebController) ModelUtils.createEditingDomain().getResourceSet()
				.getResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true), true).getContents().get(0);
		VariableText text = (VariableText) fresh.getActionMappings().get(0).eGet(mapping.eClass().getEStructuralFeature("view"));
		assertEquals("/views/${client}.jsp", text.getText());
		assertEquals("client", ((VariableDeclaration) text.getVariablePaths().get(0).getRoot()).getName());
	}

	@Test
	void renameActionRenamesTheGeneratedJava() throws Exception {
		DataType customer = GenerationTest.customer("refrenamejava");
		IProject project = customer.getReference().getIProject();
		// a model project is a Java project (as the new project wizard makes it), with its generated sources in src and
		// the JRE: without it the Java build marks the sources with errors, and the Java rename stops at a problems dialog
		IProjectDescription description = project.getDescription();
		String[] natures = Arrays.copyOf(description.getNatureIds(), description.getNatureIds().length + 1);
		natures[natures.length - 1] = JavaCore.NATURE_ID;
		description.setNatureIds(natures);
		project.setDescription(description, null);
		JavaCore.create(project).setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(project.getFullPath().append("src")),
				JavaCore.newContainerEntry(IPath.fromOSString("org.eclipse.jdt.launching.JRE_CONTAINER")) }, null);
		Generator.getGeneratorForProject(project).generate(null, true, null);
		assertTrue(project.getFile("src/com/acme/Customer.java").exists());
		RenameZenlevikCoreAction action = Ui.call(() -> new RenameZenlevikCoreAction(Ui.page()));
		Ui.run(() -> {
			action.selectionChanged(new StructuredSelection(customer.getReference()));
			return null;
		});
		Dialogs.answer(action::run, shell -> {
			Ui.find(shell, Text.class, "Customer").setText("Client");
			Dialogs.finish(shell);
		});
		IFile java = project.getFile("src/com/acme/Client.java");
		assertTrue(java.exists());
		assertFalse(project.getFile("src/com/acme/Customer.java").exists());
		String source = new String(java.getContents().readAllBytes(), java.getCharset());
		assertTrue(source.contains("class Client"), source);
		assertTrue(source.contains("Client.datatype]") && !source.contains("Customer.datatype"), source);
	}
}
