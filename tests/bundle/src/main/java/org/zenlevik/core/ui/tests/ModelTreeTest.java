package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonDropAdapterAssistant;
import org.eclipse.ui.navigator.CommonNavigator;
import org.eclipse.ui.navigator.CommonViewer;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.ZenlevikSettings;
import org.zenlevik.core.model.Folder;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.service.Service;
import org.zenlevik.core.ui.navigator.ModelPackage;
import org.zenlevik.core.ui.navigator.ModelsContentProvider;
import org.zenlevik.core.ui.navigator.ZenlevikDropAssistant;
import org.zenlevik.core.ui.parentAdapters.DataTypeParent;
import org.zenlevik.core.ui.parentAdapters.ZenlevikServiceOperationParent;
import org.zenlevik.designer.ui.navigator.ZenlevikNewWizardActionGroup;

/** The model tree in the Project Explorer, the folder decorator, parent adapters, drop. */
class ModelTreeTest {

	static CommonViewer explorer() throws Exception {
		CommonNavigator navigator = (CommonNavigator) Ui.page().showView("org.eclipse.ui.navigator.ProjectExplorer");
		return navigator.getCommonViewer();
	}

	@Test
	void projectExplorerShowsPackagesAndModelObjects() throws Exception {
		IProject project = Models.project("navtree");
		Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		Ui.run(() -> {
			CommonViewer viewer = explorer();
			ITreeContentProvider content = (ITreeContentProvider) viewer.getContentProvider();
			ICoreReference projectNode = (ICoreReference) Arrays.stream(content.getChildren(project))
					.filter(c -> c instanceof ICoreReference).findFirst().orElseThrow();
			assertEquals(CommonZenlevikTypes.PROJECT, projectNode.getType());
			ModelPackage acme = (ModelPackage) Arrays.stream(content.getChildren(projectNode))
					.filter(c -> c instanceof ModelPackage p && "com.acme".equals(p.getDisplayString())).findFirst().orElseThrow();
			Object[] objects = content.getChildren(acme);
			assertEquals(1, objects.length);
			assertEquals("Customer", ((ICoreReference) objects[0]).getName());
			assertEquals("Customer", ((ILabelProvider) viewer.getLabelProvider()).getText(objects[0]));
			assertInstanceOf(Folder.class, Platform.getAdapterManager().getAdapter(acme, Folder.class));
			return null;
		});
	}

	@Test
	void aDisposedModelsProviderNoLongerFollowsTheDSLSetting() throws Exception {
		IProject project = Models.project("navsettings");
		Ui.run(() -> {
			Shell shell = new Shell(Ui.page().getWorkbenchWindow().getShell());
			AtomicInteger refreshes = new AtomicInteger();
			TreeViewer viewer = new TreeViewer(shell) {
				@Override
				public void refresh() {
					refreshes.incrementAndGet();
				}
			};
			ModelsContentProvider provider = new ModelsContentProvider();
			viewer.setContentProvider(provider);
			viewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
			ZenlevikSettings.getInstance().setProperty(project, "hide.dsl", "false");
			int seen = refreshes.get();
			assertTrue(seen > 0);
			provider.dispose();
			ZenlevikSettings.getInstance().setProperty(project, "hide.dsl", "true");
			assertEquals(seen, refreshes.get());
			shell.dispose();
			return null;
		});
	}

	/** The context menu of the node in the Project Explorer: its items, with the items of its sub-menus. */
	static List<IContributionItem> menu(CommonViewer viewer, Object node) {
		viewer.setSelection(new StructuredSelection(node), true);
		assertFalse(viewer.getSelection().isEmpty());
		Menu menu = viewer.getTree().getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		List<IContributionItem> items = new ArrayList<>();
		for (MenuItem item : menu.getItems()) {
			items.add((IContributionItem) item.getData());
			if (item.getMenu() != null) {
				item.getMenu().notifyListeners(SWT.Show, new Event());
				Arrays.stream(item.getMenu().getItems()).filter(i -> i.getData() instanceof IContributionItem)
						.forEach(i -> items.add((IContributionItem) i.getData()));
			}
		}
		menu.notifyListeners(SWT.Hide, new Event());
		return items;
	}

	@Test
	void packageNodeMenuOffersNewCopyPasteDeleteAndMove() throws Exception {
		IProject project = Models.project("navmenu");
		DataType customer = Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		ModelPackage acme = ModelPackage.getModelPackage(project.getFolder("models/com/acme"));
		Ui.run(() -> {
			CommonViewer viewer = explorer();
			viewer.expandToLevel(project, 3);
			// each once: on the package node, and on a data type node, where the navigator's resource actions apply too
			for (Object node : List.of(acme, customer.getReference())) {
				List<String> entries = menu(viewer, node).stream()
						.map(i -> i instanceof ActionContributionItem a ? a.getAction().getText() : i.getId()).toList();
				for (String entry : List.of(ZenlevikNewWizardActionGroup.NEW_MENU_ID, "&Copy", "&Paste", "Delete", "Move...", "Rename...")) {
					assertEquals(1, Collections.frequency(entries, entry), entry + " in " + entries);
				}
			}
			assertTrue(menu(viewer, acme).stream().anyMatch(i -> i instanceof ActionContributionItem a && "Data Type".equals(a.getAction().getText())));
			return null;
		});
	}

	@Test
	void folderDecoratorDecoratesServiceFoldersOnly() throws Exception {
		IProject project = Models.project("navdecorator");
		Service service = Models.create(project, "com.acme", CommonZenlevikTypes.SERVICE, "Orders");
		IFolder serviceFolder = (IFolder) Models.file(service).getParent();
		Ui.run(() -> {
			ILabelDecorator decorator = PlatformUI.getWorkbench().getDecoratorManager()
					.getLabelDecorator("org.zenlevik.designer.ui.folderdecorator");
			Image base = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
			Image decorated = decorator.decorateImage(base, serviceFolder);
			assertNotNull(decorated);
			decorated.dispose();
			assertNull(decorator.decorateImage(base, serviceFolder.getParent()));
			return null;
		});
	}

	@Test
	void parentAdaptersFollowWhatAContainerCanHold() throws Exception {
		IProject project = Models.project("navparents");
		DataType customer = Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		Service service = Models.create(project, "com.acme", CommonZenlevikTypes.SERVICE, "Orders");
		IFolder acme = project.getFolder("models/com/acme");
		assertNotNull(Platform.getAdapterManager().getAdapter(acme, DataTypeParent.class));
		assertNull(Platform.getAdapterManager().getAdapter(customer.getReference(), DataTypeParent.class));
		assertNotNull(Platform.getAdapterManager().getAdapter(service.getReference(), ZenlevikServiceOperationParent.class));
		assertNull(Platform.getAdapterManager().getAdapter(acme, ZenlevikServiceOperationParent.class));
	}

	@Test
	void dropOfAModelObjectOnAPackageOpensTheMoveWizard() throws Exception {
		IProject project = Models.project("navdrop");
		DataType customer = Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		DataType invoice = Models.create(project, "com.acme", CommonZenlevikTypes.DATATYPE, "Invoice");
		Models.create(project, "com.other", CommonZenlevikTypes.DATATYPE, "Order");
		ICoreReference target = ReferenceAdapterUtils.getKey(project.getFolder("models/com/other"));
		ZenlevikDropAssistant assistant = Ui.call(() -> {
			TransferData type = LocalSelectionTransfer.getTransfer().getSupportedTypes()[0];
			LocalSelectionTransfer.getTransfer().setSelection(new StructuredSelection(customer.getReference()));
			CommonDropAdapterAssistant[] assistants = explorer().getNavigatorContentService().getDnDService()
					.findCommonDropAdapterAssistants(target, type);
			ZenlevikDropAssistant found = (ZenlevikDropAssistant) Arrays.stream(assistants)
					.filter(a -> a instanceof ZenlevikDropAssistant).findFirst().orElseThrow();
			assertTrue(found.validateDrop(target, DND.DROP_LINK, type).isOK());
			// an ordinary drag moves
			assertTrue(found.validateDrop(target, DND.DROP_MOVE, type).isOK());
			assertFalse(found.validateDrop(customer.getReference(), DND.DROP_LINK, type).isOK());
			return found;
		});
		Dialogs.answer(() -> assistant.handleDrop(null, null, target), shell -> {
			assertNotNull(Ui.find(shell, Label.class, "Choose the destination of Customer:"));
			Dialogs.press(shell, IDialogConstants.CANCEL_LABEL);
		});
		assertTrue(Models.file(customer).exists());
		// a drop of two objects moves both, each through its own wizard
		Ui.call(() -> {
			LocalSelectionTransfer.getTransfer().setSelection(new StructuredSelection(List.of(customer.getReference(), invoice.getReference())));
			return null;
		});
		Dialogs.answer(() -> assistant.handleDrop(null, null, target), Dialogs::finish, Dialogs::finish);
		for (String name : List.of("Customer", "Invoice")) {
			assertTrue(project.getFolder("models/com/other").getFile(name + "." + CommonZenlevikTypes.DATATYPE.getDescriptor().getFileExtension()).exists(), name);
		}
	}
}
