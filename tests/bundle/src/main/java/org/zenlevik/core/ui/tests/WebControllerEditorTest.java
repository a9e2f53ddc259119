package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.model.Project;
import org.zenlevik.core.model.impl.ZenlevikEPackage;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.web.ActionMapping;
import org.zenlevik.core.model.web.WebController;
import org.zenlevik.core.ui.dialogs.ProjectFileSelectionDialog;
import org.zenlevik.core.ui.forms.CoreObjectEditor;
import org.zenlevik.designer.ui.webcontroller.editor.WebControllerEditor;
import org.zenlevik.designer.ui.webcontroller.editor.WebControllerTree;
import org.zenlevik.designer.ui.webcontroller.springmvc.Messages;
import org.zenlevik.integration.java.generation.specs.ArtifactCategoryMapping;
import org.zenlevik.integration.java.generation.specs.ArtifactTypeMapping;
import org.zenlevik.integration.java.generation.specs.GenerationSpecifications;

/**
 * The Spring MVC page of the web controller editor, opened behind the licence check of
 * CoreObjectEditor.init; and the view picker on the web root that the web project factory
 * and the project's generation specifications give.
 */
class WebControllerEditorTest {

	@Test
	void requestMappingEditedThroughTheSpringMvcPage() throws Exception {
		onOperation("webMapping", (editor, model, page) -> {
			click(Ui.find(page, Button.class, Messages.RequestMappingComposite_CheckboxTitle0));
			assertEquals(1, model.getActionMappings().size());
			ActionMapping mapping = model.getActionMappings().get(0);
			assertEquals("list", mapping.getOperation().getName());
			// the request methods are named, as this bundle does not see the Spring type
			List<?> methods = mapping.getRequestMethods();
			assertEquals("[GET, POST]", methods.toString());
			Text url = Ui.all(Ui.find(page, Button.class, Messages.RequestMappingComposite_CheckboxTitle0).getParent(), Text.class).get(0);
			url.setText("/shop/items");
			click(Ui.find(page, Button.class, "PUT"));
			assertEquals("/shop/items", mapping.getUrl());
			assertEquals("[GET, POST, PUT]", methods.toString());
			assertTrue(editor.isDirty());
			editor.doSave(new NullProgressMonitor());
			IFile file = ((FileEditorInput) editor.getEditorInput()).getFile();
			assertTrue(new String(Files.readAllBytes(file.getLocation().toFile().toPath()), StandardCharsets.UTF_8).contains("/shop/items"));
		});
	}

	@Test
	void anOperationTakesOneSpringMvcRoleAtATime() throws Exception {
		onOperation("webRoles", (editor, model, page) -> {
			click(Ui.find(page, Button.class, Messages.RequestMappingComposite_CheckboxTitle0));
			click(Ui.find(page, Button.class, Messages.ModelAttributeComposite_nameInstructions0));
			assertEquals(0, model.getActionMappings().size());
			assertEquals("list", model.getModelAttributes().get(0).getOperation().getName());
			click(Ui.find(page, Button.class, Messages.InitBinderComposite_initBinderCheckboxTitle));
			assertEquals(0, model.getModelAttributes().size());
			assertEquals("list", model.getInitBinders().get(0).getOperation().getName());
			click(Ui.find(page, Button.class, Messages.InitBinderComposite_initBinderCheckboxTitle));
			assertEquals(0, model.getInitBinders().size());
		});
	}

	private interface Steps {
		void run(CoreObjectEditor editor, WebController model, Control page) throws Exception;
	}

	/** Opens the editor of a new controller "Shop" on the Spring MVC page with its operation "list" selected in the tree, and runs the steps. */
	private static void onOperation(String projectName, Steps steps) throws Exception {
		IProject project = Models.project(projectName);
		WebController controller = Models.create(project, "com.acme", CommonZenlevikTypes.WEBCONTROLLER, "Shop");
		Models.create(project, "com.acme.Shop", CommonZenlevikTypes.SWOPERATION, "list");
		Ui.run(() -> {
			WebControllerEditor editor = new WebControllerEditor();
			try (FormEditorsTest.Opened opened = FormEditorsTest.open(editor, Models.file(controller))) {
				editor.setActivePage("urlMappingsPage");
				Control page = editor.getActivePageInstance().getPartControl();
				TreeViewer tree = (TreeViewer) Ui.all(page, WebControllerTree.class).get(0).getViewer();
				WebController model = (WebController) editor.getModel();
				tree.setSelection(new StructuredSelection(((ITreeContentProvider) tree.getContentProvider()).getChildren(model)[0]), true);
				steps.run(editor, model, page);
			}
			return null;
		});
	}

	@Test
	void viewPickerListsTheWebRootAndReturnsThePathPicked() throws Exception {
		IProject project = Models.project("webPicker");
		IFile jsp = project.getFile("WebContent/pages/index.jsp");
		project.getFolder("WebContent").create(true, true, null);
		project.getFolder("WebContent/pages").create(true, true, null);
		jsp.create(new java.io.ByteArrayInputStream(new byte[0]), true, null);
		specifications(project, "${project}", null);
		assertEquals("/pages/index.jsp", pick(project, jsp, "pages"));
	}

	@Test
	void viewPickerFollowsTheWebProjectAndFolderOfTheSpecifications() throws Exception {
		IProject project = Models.project("webPickerMapped");
		IProject site = Models.project("webPickerSite");
		IFile page = site.getFile("site/home.jsp");
		site.getFolder("site").create(true, true, null);
		page.create(new java.io.ByteArrayInputStream(new byte[0]), true, null);
		specifications(site, "${project}", "site");
		specifications(project, "webPickerSite", "site");
		assertEquals("/home.jsp", pick(project, page, "home.jsp"));
	}

	/** Saves the project's generation specifications: the "web" category in the given project, web files in the folder (default when null). */
	private static void specifications(IProject project, String webProject, String folder) throws Exception {
		GenerationSpecifications specifications = Models.create(project, "", CommonZenlevikTypes.GENERATIONSPECIFICATIONS, project.getName());
		ArtifactCategoryMapping web = ZenlevikEPackage.create(ArtifactCategoryMapping.class);
		web.eSet(web.eClass().getEStructuralFeature("id"), "web");
		web.setProject(webProject);
		specifications.getCategoryMappings().add(web);
		if (folder != null) {
			ArtifactTypeMapping type = ZenlevikEPackage.create(ArtifactTypeMapping.class);
			type.eSet(type.eClass().getEStructuralFeature("artifactTypeId"), "web.application");
			type.setFolder(folder);
			specifications.getTypeMappings().add(type);
		}
		specifications.save();
	}

	/** Opens the view picker of the project's model, checks it lists the web root's members, picks the file, presses OK and gives the path. */
	private static String pick(IProject project, IFile file, String... members) throws Exception {
		Project model = (Project) ReferenceAdapterUtils.getKey(project.getFolder("models").getFile(".container.project")).dereference();
		return Ui.call(() -> {
			ProjectFileSelectionDialog dialog = ProjectFileSelectionDialog.getWebRootFolderInstance(Ui.page().getWorkbenchWindow().getShell(), model);
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				Method viewer = ElementTreeSelectionDialog.class.getDeclaredMethod("getTreeViewer");
				viewer.setAccessible(true);
				TreeViewer tree = (TreeViewer) viewer.invoke(dialog);
				Tree widget = tree.getTree();
				assertEquals(List.of(members), Arrays.stream(widget.getItems()).map(TreeItem::getText).toList());
				tree.expandAll();
				tree.setSelection(new StructuredSelection(file), true);
				click(Ui.find(dialog.getShell(), Button.class, IDialogConstants.OK_LABEL));
				assertEquals(IDialogConstants.OK_ID, dialog.getReturnCode());
				return dialog.getSelectedFilePath(true);
			} finally {
				dialog.close();
			}
		});
	}

	/** Clicks the button (a check box changes its state first). */
	private static void click(Button button) {
		if ((button.getStyle() & SWT.CHECK) != 0) {
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
	}
}
