package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.generation.CollectionPropertyGenerationModel;
import org.zenlevik.core.generation.util.CollectionTypeUtils;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.type.CollectionType;
import org.zenlevik.core.model.type.ComplexDataType;
import org.zenlevik.core.model.type.PrimitiveType;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.model.web.RequestMappingInput;
import org.zenlevik.core.model.web.RequestMappingInputType;
import org.zenlevik.core.model.web.WebController;
import org.zenlevik.core.ui.dialogs.CollectionTypeDialog;
import org.zenlevik.core.ui.navigator.ModelPackage;
import org.zenlevik.designer.ui.controls.CollectionTypeComposite;
import org.zenlevik.designer.ui.navigator.NavigatorUtils;
import org.zenlevik.designer.ui.webcontroller.springmvc.SpringMVCUtils;

/** The collection-type dialog and chooser, the Spring MVC helpers and the navigator selection helpers. */
class ChoosersAndHelpersTest {

	@Test
	void collectionTypeDialogReturnsACopyOfThePropertyWithTheChosenCollection() throws Exception {
		Operation operation = Models.create(Models.project("collectionDialog"), "", CommonZenlevikTypes.SWOPERATION, "list");
		VariableDeclaration input = input(operation, "ids", PrimitiveType.INTEGER.getPrimitiveDataType());
		input.eSet(input.eClass().getEStructuralFeature("collectionType"), CollectionType.SET);
		CollectionTypeDialog dialog = Ui.call(() -> {
			CollectionTypeDialog d = new CollectionTypeDialog(Ui.page().getWorkbenchWindow().getShell());
			d.setModel(input);
			d.setBlockOnOpen(false);
			d.open();
			return d;
		});
		Ui.run(() -> {
			Shell shell = dialog.getShell();
			List<Button> radios = Ui.all(shell, Button.class).stream().filter(b -> (b.getStyle() & SWT.RADIO) != 0).toList();
			assertTrue(Ui.find(shell, Button.class, "Set").getSelection(), "the property's collection type is not shown");
			radios.forEach(b -> b.setSelection(false));
			// blank custom types refuse OK until a predefined collection is chosen again
			Button custom = Ui.find(shell, Button.class, "Custom");
			custom.setSelection(true);
			custom.notifyListeners(SWT.Selection, new Event());
			for (Text text : Ui.all(shell, Text.class)) {
				text.setText("");
				text.notifyListeners(SWT.FocusOut, new Event());
			}
			assertFalse(Ui.find(shell, Button.class, IDialogConstants.OK_LABEL).isEnabled(), "blank custom types are accepted");
			custom.setSelection(false);
			Button list = Ui.find(shell, Button.class, "List");
			list.setSelection(true);
			list.notifyListeners(SWT.Selection, new Event());
			assertTrue(Ui.find(shell, Button.class, IDialogConstants.OK_LABEL).isEnabled());
			Dialogs.press(shell, IDialogConstants.OK_LABEL);
			return null;
		});
		assertEquals(CollectionType.LIST, dialog.getModel().getCollectionType());
		assertEquals("java.util.List", CollectionTypeUtils.getInterfaceType(dialog.getModel()));
		assertEquals(CollectionType.SET, input.getCollectionType(), "the dialog changed the original property");
	}

	@Test
	void collectionChooserSetsTheProjectsDefaultCollectionThroughTheEditingDomain() throws Exception {
		IProject project = Models.project("collectionChooser");
		DataType customer = Models.create(project, "", CommonZenlevikTypes.DATATYPE, "Customer");
		IZenlevikElement projectModel = customer.getProject();
		EditingDomain domain = new AdapterFactoryEditingDomain(new ComposedAdapterFactory(), new BasicCommandStack());
		Ui.run(() -> {
			Shell shell = new Shell(Ui.page().getWorkbenchWindow().getShell());
			shell.setLayout(new FillLayout());
			try {
				CollectionTypeComposite<IZenlevikElement> chooser = new CollectionTypeComposite<>(shell, SWT.NONE, false);
				chooser.setEditingDomain(domain);
				chooser.setModel(projectModel);
				assertTrue(Ui.find(shell, Button.class, "Ordered Set").getSelection());
				Button sortedSet = Ui.find(shell, Button.class, "Sorted Set");
				sortedSet.setSelection(true);
				sortedSet.notifyListeners(SWT.Selection, new Event());
				assertEquals("java.util.SortedSet", CollectionTypeUtils.getDefaultInterfaceType(customer));
				assertEquals("java.util.TreeSet", CollectionTypeUtils.getDefaultImplementationType(customer));
				domain.getCommandStack().undo();
				assertEquals("java.util.Set", CollectionTypeUtils.getDefaultInterfaceType(customer));
				// an array writes no collection classes
				Button array = Ui.find(shell, Button.class, "Array");
				array.setSelection(true);
				array.notifyListeners(SWT.Selection, new Event());
				assertEquals("", projectModel.getExtrinsic(CollectionPropertyGenerationModel.class).getInterfaceRawType());
				domain.getCommandStack().undo();

				// a stored pair of no built-in choice shows as custom, with the fields open
				CollectionTypeUtils.setCustomCollectionType(projectModel, "java.util.TreeSet", "java.util.Collection");
				CollectionTypeComposite<IZenlevikElement> again = new CollectionTypeComposite<>(shell, SWT.NONE, false);
				again.setModel(projectModel);
				List<Button> customs = Ui.all(shell, Button.class).stream().filter(b -> "Custom".equals(b.getText())).toList();
				assertTrue(customs.get(customs.size() - 1).getSelection());
				List<Text> texts = Ui.all(shell, Text.class);
				Text interfaceText = texts.get(texts.size() - 2);
				assertEquals("java.util.Collection", interfaceText.getText());
				assertTrue(interfaceText.isEnabled());
			} finally {
				shell.dispose();
			}
			return null;
		});
	}

	@Test
	void springMvcHelperMapsAnOperationAndItsInputsAndGivesTheRoleUp() throws Exception {
		IProject project = Models.project("springMvc");
		DataType customer = Models.create(project, "shop", CommonZenlevikTypes.DATATYPE, "Customer");
		Models.create(project, "shop", CommonZenlevikTypes.WEBCONTROLLER, "Orders");
		Operation operation = Models.create(project, "shop.Orders", CommonZenlevikTypes.SWOPERATION, "place");
		input(operation, "quantity", PrimitiveType.INTEGER.getPrimitiveDataType());
		ComplexDataType customerType = ZenlevikModelFactory.createInstance(ComplexDataType.class);
		customerType.setType(customer);
		input(operation, "customer", customerType);
		EditingDomain domain = new AdapterFactoryEditingDomain(new ComposedAdapterFactory(), new BasicCommandStack());
		SpringMVCUtils utils = new SpringMVCUtils(domain);

		WebController controller = SpringMVCUtils.getController(operation.getInputs().get(0));
		assertEquals("Orders", controller.getName());
		ActionMapping mapping = utils.makeRequestMapping(operation);
		assertEquals("/shop/Orders/place.html", mapping.getUrl());
		List<?> methods = mapping.getRequestMethods();
		assertEquals(List.of("GET", "POST"), methods.stream().map(String::valueOf).toList());
		assertSame(mapping, utils.getRequestMapping(operation));
		utils.makeRequestMappingInputs(mapping);
		utils.makeRequestMappingInputs(mapping);
		assertEquals(2, mapping.getInputMappings().size());
		RequestMappingInput quantity = mapping.getInputMappings().get(0);
		assertEquals("quantity", quantity.getInput().getName());
		assertEquals(RequestMappingInputType.REQUESTPARAM, quantity.getMappedAs());
		assertEquals(RequestMappingInputType.MODELATTRIBUTE, mapping.getInputMappings().get(1).getMappedAs());

		// an operation has one web role: an init binder replaces its mapping
		utils.makeInitBinder(operation);
		assertNull(utils.getRequestMapping(operation));
		assertEquals(1, controller.getInitBinders().size());
		while (domain.getCommandStack().canUndo()) {
			domain.getCommandStack().undo();
		}
		assertTrue(controller.getActionMappings().isEmpty() && controller.getInitBinders().isEmpty());
	}

	@Test
	void navigatorSelectionGivesTheCoresBelowAPackageOrContainerAndTheirProject() throws Exception {
		IProject project = Models.project("navigatorSelection");
		Core customer = Models.create(project, "shop", CommonZenlevikTypes.DATATYPE, "Customer");
		Core orders = Models.create(project, "shop", CommonZenlevikTypes.SERVICE, "Orders");
		Core place = Models.create(project, "shop.Orders", CommonZenlevikTypes.SWOPERATION, "place");
		Models.create(project, "other", CommonZenlevikTypes.DATATYPE, "Elsewhere");
		ModelPackage shop = ModelPackage.getModelPackage(project.getFolder("models/shop"));

		List<ICoreReference> cores = NavigatorUtils.getSelectedCores(new StructuredSelection(shop), true);
		assertEquals(List.of("Customer", "Orders", "place"), cores.stream().map(r -> r.getName()).sorted().toList());
		cores = NavigatorUtils.getSelectedCores(new StructuredSelection(orders.getReference()), true);
		assertEquals(List.of("Orders", "place"), cores.stream().map(r -> r.getName()).sorted().toList());

		assertSame(project, NavigatorUtils.getSelectedProject(new StructuredSelection(shop)));
		assertSame(project, NavigatorUtils.getSelectedProject(new StructuredSelection(place.getReference())));
		assertEquals(Models.file(customer), NavigatorUtils.getResource(new StructuredSelection(customer.getReference())));
		assertTrue(NavigatorUtils.isZenlevikModelSelection(new StructuredSelection(Models.file(customer))));
		assertFalse(NavigatorUtils.isZenlevikModelSelection(new StructuredSelection(project.getFile(".project"))));
	}

	static VariableDeclaration input(Operation operation, String name, org.zenlevik.core.model.type.IType type) {
		VariableDeclaration input = ZenlevikModelFactory.createInstance(VariableDeclaration.class);
		input.setName(name);
		input.setDataType(type);
		operation.getInputs().add(input);
		return input;
	}
}
