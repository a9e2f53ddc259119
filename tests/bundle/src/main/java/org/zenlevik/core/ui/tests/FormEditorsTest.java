package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.SubActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.ZenlevikModelFactory;
import org.zenlevik.core.model.bean.BeanPackage;
import org.zenlevik.core.model.data.DataPackage;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.core.model.data.QuerySyntaxType;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.variable.VariableDeclaration;
import org.zenlevik.core.ui.forms.CoreObjectEditor;
import org.zenlevik.core.ui.forms.ModelObjectFormPage;
import org.zenlevik.core.ui.forms.actions.CoreObjectEditorActionContributor;
import org.zenlevik.core.ui.tables.EditableTable;
import org.zenlevik.designer.ui.datastore.editor.DataStoreFormEditor;
import org.zenlevik.designer.ui.datatype.editor.DataTypeFormEditor;
import org.zenlevik.designer.ui.exception.ExceptionFormEditor;
import org.zenlevik.designer.ui.namedquery.editor.InputsOutputsPage;
import org.zenlevik.designer.ui.namedquery.editor.NamedQueryFormEditor;
import org.zenlevik.designer.ui.namedquery.editor.QueryTextPage;
import org.zenlevik.designer.ui.operation.editor.OperationFormEditor;
import org.zenlevik.designer.ui.project.editor.ProjectFormEditor;
import org.zenlevik.designer.ui.swservice.editor.ZenlevikServiceFormEditor;
import org.zenlevik.designer.ui.webcontroller.editor.WebControllerEditor;
import org.zenlevik.designer.ui.webconversation.editor.ConversationEditor;
import org.zenlevik.ui.WidgetIdentifier;

/**
 * The form editors on the editor framework, the problem markers of the file as
 * form messages and the editor action bar. The licence check at CoreObjectEditor.init
 * refuses, so each editor is opened the way the rest of init and the workbench do it.
 */
class FormEditorsTest {

	private static final String EDITED = "Edited through the page";

	@Test
	void operationEditor() throws Exception {
		IProject project = Models.project("editOperation");
		Models.create(project, "com.acme", CommonZenlevikTypes.SERVICE, "Orders");
		editSaveUndo(Models.create(project, "com.acme.Orders", CommonZenlevikTypes.SWOPERATION, "place"), new OperationFormEditor());
	}

	@Test
	void dataTypeEditor() throws Exception {
		editSaveUndo(Models.create(Models.project("editDataType"), "com.acme", CommonZenlevikTypes.DATATYPE, "Customer"), new DataTypeFormEditor());
	}

	@Test
	void dataStoreEditor() throws Exception {
		editSaveUndo(Models.create(Models.project("editDataStore"), "com.acme", CommonZenlevikTypes.DATASTORE, "Store"), new DataStoreFormEditor());
	}

	@Test
	void namedQueryEditor() throws Exception {
		editSaveUndo(Models.create(Models.project("editQuery"), "com.acme", CommonZenlevikTypes.NAMEDQUERY, "byName"), new NamedQueryFormEditor());
	}

	@Test
	void exceptionEditor() throws Exception {
		editSaveUndo(Models.create(Models.project("editException"), "com.acme", CommonZenlevikTypes.EXCEPTION, "Refused"), new ExceptionFormEditor());
	}

	@Test
	void projectEditor() throws Exception {
		IProject project = Models.project("editProject");
		editSaveUndo(ReferenceAdapterUtils.getKey(project.getFolder("models").getFile(".container.project")).dereference(), new ProjectFormEditor());
	}

	@Test
	void serviceEditor() throws Exception {
		editSaveUndo(Models.create(Models.project("editService"), "com.acme", CommonZenlevikTypes.SERVICE, "Billing"), new ZenlevikServiceFormEditor());
	}

	@Test
	void webControllerEditor() throws Exception {
		editSaveUndo(Models.create(Models.project("editController"), "com.acme", CommonZenlevikTypes.WEBCONTROLLER, "Shop"), new WebControllerEditor());
	}

	@Test
	void conversationEditor() throws Exception {
		editSaveUndo(Models.create(Models.project("editConversation"), "com.acme", CommonZenlevikTypes.CONVERSATION, "Checkout"), new ConversationEditor());
	}

	@Test
	void saveOverAFileChangedOutsideAsksAndKeepsTheFileWhenRefused() throws Exception {
		Core core = Models.create(Models.project("editExternal"), "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		IFile file = Models.file(core);
		Ui.run(() -> {
			try (Opened opened = open(new DataTypeFormEditor(), file)) {
				description(opened.editor).setText(EDITED);
				String before = contents(file);
				file.getLocation().toFile().setLastModified(file.getLocation().toFile().lastModified() + 5000);
				AtomicReference<String> asked = new AtomicReference<>();
				answer(IDialogConstants.NO_LABEL, asked);
				opened.editor.doSave(new NullProgressMonitor());
				assertNotNull(asked.get(), "no question about the external change");
				assertTrue(opened.editor.isDirty());
				assertEquals(before, contents(file));
			}
			return null;
		});
	}

	@Test
	void extensionFileOpensTheProjectItExtendsOnThePageRegisteredForItsExtension() throws Exception {
		IProject project = Models.project("editExtension");
		Core webApplication = Models.create(project, "", CommonZenlevikTypes.WEBAPPLICATION, "editExtension");
		IFile file = Models.file(webApplication);
		assertEquals("org.zenlevik.designer.ui.project.editor.ProjectFormEditor",
				PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(file.getName()).getId());
		Ui.run(() -> {
			try (Opened opened = open(new ProjectFormEditor(), file)) {
				assertInstanceOf(Project.class, opened.editor.getModel());
				assertEquals("editExtension", opened.editor.getModel().getName());
				assertEquals("webAppPage", opened.editor.getActivePageInstance().getId());
			}
			return null;
		});
	}

	@Test
	void markersOfTheFileAppearAsFormMessages() throws Exception {
		Core core = Models.create(Models.project("editMarkers"), "com.acme", CommonZenlevikTypes.DATATYPE, "Customer");
		IFile file = Models.file(core);
		IMarker marker = file.createMarker("org.zenlevik.core.zenlevikValidationProblem");
		marker.setAttribute(IMarker.MESSAGE, "Customer needs a primary key");
		marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
		marker.setAttribute(IMarker.LOCATION, EcoreUtil.getURI(core).toString());
		Ui.run(() -> {
			try (Opened opened = open(new DataTypeFormEditor(), file)) {
				ModelObjectFormPage page = (ModelObjectFormPage) opened.editor.getActivePageInstance();
				assertEquals(IMessageProvider.ERROR, page.getManagedForm().getForm().getMessageType());
				assertEquals("Customer needs a primary key", page.getManagedForm().getForm().getMessage());
			}
			return null;
		});
	}

	@Test
	void theLicenceCheckKeepsTheEditorFromLoading() throws Exception {
		IFile file = Models.file(Models.create(Models.project("editGated"), "com.acme", CommonZenlevikTypes.DATATYPE, "Customer"));
		Ui.run(() -> {
			IEditorPart part;
			try {
				part = IDE.openEditor(Ui.page(), file);
			} catch (PartInitException e) {
				part = null;
			}
			assertFalse(part instanceof CoreObjectEditor editor && editor.getModel() != null);
			Ui.page().closeAllEditors(false);
			return null;
		});
	}

	@Test
	void saveGeneratesThroughTheRegisteredParticipantWhenTheProjectHasNoBuilder() throws Exception {
		DataType customer = GenerationTest.customer("editGenerate");
		IFile java = customer.getReference().getIProject().getFile("src/com/acme/Customer.java");
		assertFalse(java.exists());
		Ui.run(() -> {
			try (Opened opened = open(new DataTypeFormEditor(), Models.file(customer))) {
				description(opened.editor).setText(EDITED);
				opened.editor.doSave(new NullProgressMonitor());
			}
			return null;
		});
		GenerationTest.join(job -> job.getName().startsWith("Generating Java code"));
		assertTrue(java.exists());
	}

	@Test
	void namedQueryKeepsTwoOutputsItsQueryTextAndNativeSqlOverSaveAndReload() throws Exception {
		IFile file = Models.file(Models.create(Models.project("editQueryText"), "com.acme", CommonZenlevikTypes.NAMEDQUERY, "byName"));
		String query = "select c from Customer c where c.name = :name";
		Ui.run(() -> {
			try (Opened opened = open(new NamedQueryFormEditor(), file)) {
				opened.editor.setActivePage("inputsOutputsPage");
				EditableTable outputs = byId(opened.editor.getActivePageInstance().getPartControl(), EditableTable.class, InputsOutputsPage.OUTPUTS_WIDGET_ID);
				outputs.getAddButton().notifyListeners(SWT.Selection, new Event());
				outputs.getAddButton().notifyListeners(SWT.Selection, new Event());
				opened.editor.setActivePage("queryTextPage");
				Control page = opened.editor.getActivePageInstance().getPartControl();
				Ui.all(page, Text.class).get(0).setText(query);
				Ui.find(page, Button.class, QueryTextPage.QUERY_TYPE_JPQL_DISPLAY).setSelection(false);
				Button nativeSql = Ui.find(page, Button.class, QueryTextPage.QUERY_TYPE_JPA_NATIVE_DISPLAT);
				nativeSql.setSelection(true);
				nativeSql.notifyListeners(SWT.Selection, new Event());
				opened.editor.doSave(new NullProgressMonitor());
			}
			try (Opened opened = open(new NamedQueryFormEditor(), file)) {
				Core model = opened.editor.getModel();
				assertEquals(2, ((List<?>) model.eGet(DataPackage.eINSTANCE.getNamedQuery_Outputs())).size());
				assertEquals(query, model.eGet(model.eClass().getEStructuralFeature("queryText")));
				assertEquals(QuerySyntaxType.JPANATIVE, model.eGet(model.eClass().getEStructuralFeature("queryType")));
				opened.editor.setActivePage("queryTextPage");
				Control page = opened.editor.getActivePageInstance().getPartControl();
				assertEquals(query, Ui.all(page, Text.class).get(0).getText());
				assertTrue(Ui.find(page, Button.class, QueryTextPage.QUERY_TYPE_JPA_NATIVE_DISPLAT).getSelection());
			}
			return null;
		});
	}

	@Test
	void aNameMessageLeavesEveryPageOnceTheNameIsFixed() throws Exception {
		IFile file = Models.file(Models.create(Models.project("editQueryName"), "com.acme", CommonZenlevikTypes.NAMEDQUERY, "byName"));
		Ui.run(() -> {
			try (Opened opened = open(new NamedQueryFormEditor(), file)) {
				for (ModelObjectFormPage page : opened.editor.getPages()) {
					opened.editor.setActivePage(page.getId());
				}
				opened.editor.setActivePage("inputsOutputsPage");
				EditingDomain domain = opened.editor.getEditingDomain();
				VariableDeclaration input = ZenlevikModelFactory.createInstance(VariableDeclaration.class);
				input.setName("9lives");
				domain.getCommandStack().execute(AddCommand.create(domain, opened.editor.getModel(), DataPackage.eINSTANCE.getNamedQuery_Inputs(), input));
				assertEquals(IMessageProvider.ERROR, opened.editor.getPages().get(1).getManagedForm().getForm().getMessageType());
				domain.getCommandStack().execute(SetCommand.create(domain, input, BeanPackage.eINSTANCE.getProperty_Name(), "lives"));
				while (Display.getCurrent().readAndDispatch()) {
					// the messages follow the markers
				}
				for (ModelObjectFormPage page : opened.editor.getPages()) {
					assertEquals(IMessageProvider.NONE, page.getManagedForm().getForm().getMessageType(), page.getId());
				}
				// a removed input takes its marker along
				int markers = file.findMarkers("org.zenlevik.core.zenlevikValidationProblem", true, IResource.DEPTH_ZERO).length;
				domain.getCommandStack().execute(SetCommand.create(domain, input, BeanPackage.eINSTANCE.getProperty_Name(), "9lives"));
				assertEquals(markers + 1, file.findMarkers("org.zenlevik.core.zenlevikValidationProblem", true, IResource.DEPTH_ZERO).length);
				domain.getCommandStack().execute(RemoveCommand.create(domain, opened.editor.getModel(), DataPackage.eINSTANCE.getNamedQuery_Inputs(), input));
				assertEquals(markers, file.findMarkers("org.zenlevik.core.zenlevikValidationProblem", true, IResource.DEPTH_ZERO).length);
			}
			return null;
		});
	}

	/**
	 * The driver of each editor: the file's registered editor, the pages on the model, an edit of
	 * the description through the overview page (model changed, editor dirty), save (file written,
	 * clean), undo through the action bar (value back, dirty again).
	 */
	private static void editSaveUndo(Core core, CoreObjectEditor editor) throws Exception {
		core.setDescription("Original");
		core.save();
		IFile file = Models.file(core);
		assertEquals(editor.getClass().getName(), PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(file.getName()).getId());
		Ui.run(() -> {
			try (Opened opened = open(editor, file)) {
				assertEquals(core.getName(), editor.getModel().getName());
				assertFalse(editor.getPages().isEmpty());
				assertEquals(editor.getPages().get(0), editor.getActivePageInstance());
				description(editor).setText(EDITED);
				assertEquals(EDITED, editor.getModel().getDescription());
				assertTrue(editor.isDirty());
				editor.doSave(new NullProgressMonitor());
				assertFalse(editor.isDirty());
				assertTrue(contents(file).contains(EDITED));
				opened.bars.getGlobalActionHandler(ActionFactory.UNDO.getId()).run();
				assertEquals("Original", editor.getModel().getDescription());
				assertEquals("Original", description(editor).getText());
				assertTrue(editor.isDirty());
			}
			return null;
		});
	}

	/** An editor opened behind the licence check, with its action bar contributor; closing disposes both. */
	static final class Opened implements AutoCloseable {
		CoreObjectEditor editor;
		Shell shell;
		IEditorPart host;
		SubActionBars bars;
		CoreObjectEditorActionContributor contributor;

		@Override
		public void close() {
			contributor.dispose();
			editor.dispose();
			shell.dispose();
			Ui.page().closeEditor(host, false);
		}
	}

	/**
	 * Does what CoreObjectEditor.init does after the licence check (FormEditor.init: site, input,
	 * selection provider; then the input, the load and the part name), then creates the part in a
	 * shell (which must log nothing) and joins the contributor to it as the workbench does. The
	 * site is that of a text editor opened on the same file, seen as the site of this editor.
	 */
	static Opened open(CoreObjectEditor editor, IFile file) throws Exception {
		Opened opened = new Opened();
		opened.editor = editor;
		opened.host = IDE.openEditor(Ui.page(), file, "org.eclipse.ui.DefaultTextEditor");
		IEditorSite hostSite = opened.host.getEditorSite();
		opened.contributor = new CoreObjectEditorActionContributor();
		String id = editor.getClass().getName();
		AtomicReference<ISelectionProvider> selection = new AtomicReference<>();
		IEditorSite site = (IEditorSite) Proxy.newProxyInstance(FormEditorsTest.class.getClassLoader(), new Class<?>[] { IEditorSite.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getPart" -> editor;
				case "getId" -> id;
				case "getActionBarContributor" -> opened.contributor;
				case "getSelectionProvider" -> selection.get();
				case "setSelectionProvider" -> {
					selection.set((ISelectionProvider) args[0]);
					yield null;
				}
				case "equals" -> proxy == args[0];
				case "hashCode" -> System.identityHashCode(proxy);
				default -> method.invoke(hostSite, args);
				});
		call(org.eclipse.ui.part.WorkbenchPart.class, editor, "setSite", org.eclipse.ui.IWorkbenchPartSite.class, site);
		call(org.eclipse.ui.part.EditorPart.class, editor, "setInput", org.eclipse.ui.IEditorInput.class, new FileEditorInput(file));
		Constructor<?> provider = Class.forName(FormEditor.class.getName() + "$FormEditorSelectionProvider", true, FormEditor.class.getClassLoader())
				.getDeclaredConstructor(FormEditor.class);
		provider.setAccessible(true);
		site.setSelectionProvider((ISelectionProvider) provider.newInstance(editor));
		call(org.eclipse.ui.part.EditorPart.class, editor, "setInputWithNotify", org.eclipse.ui.IEditorInput.class, editor.getEditorInput());
		call(CoreObjectEditor.class, editor, "loadFile", null, null);
		opened.shell = new Shell(Display.getCurrent());
		opened.shell.setLayout(new FillLayout());
		opened.shell.setSize(1000, 700);
		List<IStatus> logged = new ArrayList<>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		try {
			editor.createPartControl(opened.shell);
		} finally {
			Platform.removeLogListener(listener);
		}
		assertEquals(List.of(), logged, "logged while the editor opened");
		opened.shell.open();
		opened.bars = new SubActionBars(hostSite.getActionBars());
		opened.contributor.init(opened.bars, Ui.page());
		opened.contributor.setActiveEditor(editor);
		return opened;
	}

	private static void call(Class<?> owner, Object target, String name, Class<?> type, Object arg) throws Exception {
		Method method = type == null ? owner.getDeclaredMethod(name) : owner.getDeclaredMethod(name, type);
		method.setAccessible(true);
		if (type == null) {
			method.invoke(target);
		} else {
			method.invoke(target, arg);
		}
	}

	/** The description field of the editor's overview page. */
	private static Text description(CoreObjectEditor editor) {
		editor.setActivePage("overviewPage");
		Text text = byId(editor.getActivePageInstance().getPartControl(), Text.class, "DescriptionField");
		assertNotNull(text, "no description field on " + editor.getActivePageInstance().getId());
		return text;
	}

	private static <C extends Control> C byId(Control control, Class<C> type, String id) {
		if (type.isInstance(control) && id.equals(WidgetIdentifier.getID(control))) {
			return type.cast(control);
		}
		if (control instanceof Composite composite) {
			for (Control child : composite.getChildren()) {
				C found = byId(child, type, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Presses the button of the next dialog that opens, noting its title. */
	private static void answer(String button, AtomicReference<String> title) {
		Display display = Display.getCurrent();
		display.timerExec(200, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					Button found = shell.getData() instanceof org.eclipse.jface.dialogs.Dialog ? Ui.find(shell, Button.class, button) : null;
					if (found != null) {
						title.set(shell.getText());
						found.notifyListeners(SWT.Selection, new Event());
						return;
					}
				}
				display.timerExec(200, this);
			}
		});
	}

	private static String contents(IFile file) throws Exception {
		return new String(Files.readAllBytes(file.getLocation().toFile().toPath()), StandardCharsets.UTF_8);
	}
}
