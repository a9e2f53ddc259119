package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.context.ContextFactory;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.type.ComplexDataType;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.util.ModelMessages;
import org.zenlevik.core.ui.dialogs.JavaTypeSelectionDialog;
import org.zenlevik.core.ui.dialogs.MethodSelectionDialog;
import org.zenlevik.core.ui.dialogs.ProjectFileSelectionDialog;
import org.zenlevik.core.ui.dialogs.ZenlevikTypeSelectionDialog;
import org.zenlevik.core.ui.wizards.ResourceAndContainerGroup;
import org.zenlevik.core.ui.wizards.ResourceSelectionGroup;
import org.zenlevik.designer.ui.controls.ZenlevikElementChooserFactory;

/** The model element selection dialogs list what the contributed providers find, and return the pick. */
class SelectionDialogsTest {

	@Test
	void typeDialogOffersTheProjectsBeansAndPrimitivesAndReturnsATypeOfThePickedBean() throws Exception {
		IProject project = Models.project("typeDialog");
		DataType customer = Models.create(project, "shop", CommonZenlevikTypes.DATATYPE, "Customer");
		Models.create(Models.project("typeDialogOther"), "", CommonZenlevikTypes.DATATYPE, "Stranger");
		ZenlevikTypeSelectionDialog dialog = open(() -> new ZenlevikTypeSelectionDialog(shell(), ContextFactory.createBeanContext(customer), false));
		String text = ModelMessages.getString(PrimitiveType.TEXT);
		List<String> items = waitForItems(dialog, list -> list.contains("Customer") && list.contains(text));
		assertFalse(items.contains("Stranger"), "a data type of another project is offered: " + items);
		assertTrue(Ui.call(() -> Arrays.stream(Ui.all(dialog.getShell(), Table.class).get(0).getItems())
				.allMatch(item -> item.getImage() != null)), "a type is shown without its image");

		pick(dialog, "Customer");
		assertEquals(Window.OK, dialog.getReturnCode());
		ComplexDataType type = (ComplexDataType) dialog.getResult()[0];
		assertEquals("Customer", type.getType().getName());
	}

	@Test
	void switchingAProviderOffOrTypingAPatternSearchesTheProvidersAgain() throws Exception {
		IProject project = Models.project("typeDialogFilter");
		DataType customer = Models.create(project, "", CommonZenlevikTypes.DATATYPE, "Customer");
		Models.create(project, "", CommonZenlevikTypes.DATATYPE, "Order");
		ZenlevikTypeSelectionDialog dialog = open(() -> new ZenlevikTypeSelectionDialog(shell(), ContextFactory.createModelAndJavaContext(customer, CommonZenlevikTypes.DATATYPE), false));
		String text = ModelMessages.getString(PrimitiveType.TEXT);
		try {
			waitForItems(dialog, list -> list.contains("Order") && list.contains(text));
			Ui.run(() -> {
				Action primitives = providerActions(dialog).get("org.zenlevik.core.model.provider.type.PrimitiveTypeProvider");
				primitives.setChecked(false);
				primitives.run();
				return null;
			});
			waitForItems(dialog, list -> list.equals(List.of("Customer", "Order")));
			Ui.run(() -> {
				Ui.all(dialog.getShell(), Text.class).get(0).setText("Cu*");
				return null;
			});
			waitForItems(dialog, list -> list.equals(List.of("Customer")));
		} finally {
			Ui.run(dialog::close);
		}
	}

	@Test
	void exceptionAndOperationChoosersReturnTheModelObjectPicked() throws Exception {
		IProject project = Models.project("exceptionDialog");
		Models.create(project, "shop", CommonZenlevikTypes.SERVICE, "Orders");
		Operation operation = Models.create(project, "shop.Orders", CommonZenlevikTypes.SWOPERATION, "place");
		Core refused = Models.create(project, "shop", CommonZenlevikTypes.EXCEPTION, "Refused");
		Models.create(project, "shop", CommonZenlevikTypes.EXCEPTION, "Late");

		SelectionDialog exceptions = open(() -> ZenlevikElementChooserFactory.createChooser(shell(), false, "",
				ContextFactory.createModelAndJavaContext(operation, CommonZenlevikTypes.EXCEPTION)));
		waitForItems(exceptions, list -> list.equals(List.of("Late", "Refused")));
		pick(exceptions, "Refused");
		assertEquals(EcoreUtil.getURI(refused), EcoreUtil.getURI((Core) exceptions.getResult()[0]));

		SelectionDialog operations = open(() -> ZenlevikElementChooserFactory.createChooser(shell(), false, "",
				ContextFactory.createProjectContext(operation, CommonZenlevikTypes.SWOPERATION)));
		waitForItems(operations, list -> list.equals(List.of("place")));
		pick(operations, "place");
		assertEquals(EcoreUtil.getURI(operation), EcoreUtil.getURI((Core) operations.getResult()[0]));
	}

	@Test
	void projectFileDialogReturnsThePickedFileAsAPathUnderItsRootAndRefusesAFolder() throws Exception {
		IProject project = Models.project("fileDialog");
		IFolder css = project.getFolder("web/css");
		project.getFolder("web").create(true, true, null);
		css.create(true, true, null);
		IFile file = css.getFile("site.css");
		file.create(new ByteArrayInputStream(new byte[0]), true, null);
		ProjectFileSelectionDialog dialog = Ui.call(() -> {
			ProjectFileSelectionDialog d = new ProjectFileSelectionDialog(shell(), project.getFolder("web"));
			d.setPathFormat(ProjectFileSelectionDialog.DefaultWebRootPathFormat);
			d.setInitialSelections(css);
			d.setBlockOnOpen(false);
			d.open();
			return d;
		});
		Ui.run(() -> {
			Button ok = dialog.getOkButton();
			assertFalse(ok.isEnabled(), "a folder can be chosen");
			Method viewer = ElementTreeSelectionDialog.class.getDeclaredMethod("getTreeViewer");
			viewer.setAccessible(true);
			((TreeViewer) viewer.invoke(dialog)).setSelection(StructuredSelection.EMPTY);
			assertFalse(ok.isEnabled(), "nothing can be chosen");
			((TreeViewer) viewer.invoke(dialog)).setSelection(new StructuredSelection(file), true);
			assertTrue(ok.isEnabled());
			ok.notifyListeners(SWT.Selection, new Event());
			return null;
		});
		assertEquals(file, dialog.getSelectedFile());
		assertEquals("/css/site.css", dialog.getSelectedFilePath(true));
	}

	@Test
	void resourceGroupShowsTheFilesOfItsLastExtensionAndTakesTheNameOfAChosenOne() throws Exception {
		IProject project = Models.project("resourceGroup");
		IFile page = project.getFile("page.xml");
		page.create(new ByteArrayInputStream(new byte[0]), true, null);
		Ui.run(() -> {
			Shell shell = new Shell(shell());
			try {
				ResourceAndContainerGroup group = new ResourceAndContainerGroup(shell, "Name:");
				group.setResourceExtension("txt");
				group.setResourceExtension("xml");
				Ui.all(shell, ResourceSelectionGroup.class).get(0).setSelectedResource(page);
				assertEquals("page.xml", group.getResourceName(false));
			} finally {
				shell.dispose();
			}
			return null;
		});
	}

	@Test
	void javaTypeDialogOffersTheImplementationsOfTheBaseTypeAndTheMethodDialogTheirMethods() throws Exception {
		IProject project = Models.project("javaTypes");
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		IJavaProject java = JavaCore.create(project);
		java.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(project.getFullPath().append("src")) }, null);
		project.getFolder("src").create(true, true, null);
		IFolder p = project.getFolder("src/p");
		p.create(true, true, null);
		String[][] sources = { { "Validator", "public interface Validator { boolean validate(Object o); }" },
				{ "OrderValidator", "public class OrderValidator implements Validator { public boolean validate(Object o) { return true; } void hidden() {} }" },
				{ "Other", "public class Other { }" } };
		for (String[] source : sources) {
			p.getFile(source[0] + ".java").create(new ByteArrayInputStream(("package p; " + source[1]).getBytes()), true, null);
		}
		JavaTypeSelectionDialog types = open(() -> {
			// titled as its caller titles it: the JDT dialog sets the shell text from the title
			JavaTypeSelectionDialog d = new JavaTypeSelectionDialog(shell(), false, "javaTypes", "p.Validator");
			d.setTitle("Validator");
			return d;
		});
		waitForItems(types, list -> list.size() == 1 && list.get(0).startsWith("OrderValidator"));
		pick(types, Ui.call(() -> Ui.all(types.getShell(), Table.class).get(0).getItem(0).getText()));
		org.eclipse.jdt.core.IType type = (org.eclipse.jdt.core.IType) types.getFirstResult();
		assertEquals("p.OrderValidator", type.getFullyQualifiedName());

		MethodSelectionDialog methods = open(() -> new MethodSelectionDialog(shell(), type));
		waitForItems(methods, list -> list.size() == 1 && list.get(0).startsWith("validate"));
		pick(methods, Ui.call(() -> Ui.all(methods.getShell(), Table.class).get(0).getItem(0).getText()));
		assertEquals("validate", ((IMethod) methods.getResult()[0]).getElementName());
	}

	interface DialogMaker<D> {
		D make() throws Exception;
	}

	/** Makes the dialog on the UI thread and opens it without blocking. */
	static <D extends org.eclipse.jface.window.Window> D open(DialogMaker<D> maker) {
		return Ui.call(() -> {
			D dialog = maker.make();
			dialog.setBlockOnOpen(false);
			dialog.open();
			return dialog;
		});
	}

	static Shell shell() {
		return Ui.page().getWorkbenchWindow().getShell();
	}

	/** Waits until the texts of the dialog's list satisfy the condition, and gives them back. */
	static List<String> waitForItems(org.eclipse.jface.window.Window dialog, Predicate<List<String>> condition) throws InterruptedException {
		List<String> items = null;
		for (int i = 0; i < 300; i++) {
			items = Ui.call(() -> Arrays.stream(Ui.all(dialog.getShell(), Table.class).get(0).getItems()).map(TableItem::getText).toList());
			if (condition.test(items)) {
				return items;
			}
			Thread.sleep(100);
		}
		Ui.run(dialog::close);
		throw new AssertionError("the list shows " + items);
	}

	/** Selects the item of that text and presses OK. */
	static void pick(org.eclipse.jface.window.Window dialog, String text) {
		Ui.run(() -> {
			Table table = Ui.all(dialog.getShell(), Table.class).get(0);
			for (int index = 0; index < table.getItemCount(); index++) {
				if (text.equals(table.getItem(index).getText())) {
					table.setSelection(index);
					table.notifyListeners(SWT.Selection, new Event());
				}
			}
			Ui.find(dialog.getShell(), Button.class, IDialogConstants.OK_LABEL).notifyListeners(SWT.Selection, new Event());
			return null;
		});
	}

	@SuppressWarnings("unchecked")
	static Map<String, Action> providerActions(Object dialog) throws ReflectiveOperationException {
		Field field = dialog.getClass().getDeclaredField("typeProviderActions");
		field.setAccessible(true);
		return (Map<String, Action>) field.get(dialog);
	}
}
