package org.zenlevik.core.ui.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.stream.Stream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiPageSelectionProvider;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.zenlevik.core.model.data.DataType;
import org.zenlevik.designer.ui.datatype.editor.DataTypeFormEditor;
import org.zenlevik.designer.ui.validator.ValidationUtils;

/**
 * Quick fixes: plugin.xml offers each validation problem its resolutions, and running one
 * through the editor of the model file, saving and validating again clears the problem. The editors'
 * licence check refuses, so the model files are opened in a data type editor that does what
 * CoreObjectEditor.init does after the check, registered for this test only.
 */
public class QuickFixTest {

	private static final String EDITOR = "org.zenlevik.core.ui.tests.quickFixEditor";

	/** The data type editor, initialized as CoreObjectEditor.init does behind the licence check. */
	public static class Editor extends DataTypeFormEditor {
		@Override
		public void init(IEditorSite site, IEditorInput input) throws PartInitException {
			setSite(site);
			setInput(input);
			site.setSelectionProvider(new MultiPageSelectionProvider(this));
			setInputWithNotify(input);
			try {
				loadFile();
			} catch (CoreException e) {
				throw new PartInitException(e.getStatus());
			}
			setPartName(getTabTitle());
		}
	}

	@AfterEach
	void closeEditors() {
		Ui.run(() -> Ui.page().closeAllEditors(false));
	}

	@Test
	void connectingTheOppositeRelationshipClearsTheBidirectionalProblem() throws Exception {
		ValidationTest.Broken model = validated("quickFixConnect");
		run(model, "bidirectionalRelationship", "Connect the opposite relationship", Models.file(model.order));
		assertEquals("orders", saved(Models.file(model.order)).getRelationship("customer").getReverseRelationship().getName());
	}

	@Test
	void disconnectingTheOppositeRelationshipClearsTheBidirectionalProblem() throws Exception {
		ValidationTest.Broken model = validated("quickFixDisconnect");
		run(model, "bidirectionalRelationship", "Disconnect the opposite relationship", model.file);
		assertNull(saved(model.file).getRelationship("orders").getReverseRelationship());
	}

	@Test
	void removingTheInitialValueClearsTheInvalidInitialValueProblem() throws Exception {
		ValidationTest.Broken model = validated("quickFixInitialValue");
		run(model, "invalidInitialValue", "Remove the invalid initial value", model.file);
	}

	/** The broken models in a new project, validated, with the test editor as the editor of their files. */
	private static ValidationTest.Broken validated(String name) throws Exception {
		registerEditor();
		IProject project = Models.project(name);
		ValidationTest.Broken model = ValidationTest.Broken.create(project);
		IDE.setDefaultEditor(model.file, EDITOR);
		IDE.setDefaultEditor(Models.file(model.order), EDITOR);
		validate(project);
		return model;
	}

	/**
	 * Runs the resolution with the label of the problem's marker (checking that the marker gets the
	 * resolutions of its problem alone), saves the edited file's editor, validates again and checks
	 * that the problem is gone.
	 */
	private static void run(ValidationTest.Broken model, String problem, String label, IFile edited) throws Exception {
		IMarker[] markers = ValidationTest.markers(model.file, problem);
		assertEquals(1, markers.length);
		Ui.run(() -> {
			IMarkerResolution[] resolutions = IDE.getMarkerHelpRegistry().getResolutions(markers[0]);
			String[] expected = problem.equals("invalidInitialValue") ? new String[] { "Remove the invalid initial value" }
					: new String[] { "Connect the opposite relationship", "Disconnect the opposite relationship" };
			assertArrayEquals(expected, Stream.of(resolutions).map(IMarkerResolution::getLabel).sorted().toArray());
			Stream.of(resolutions).filter(r -> r.getLabel().equals(label)).findFirst().orElseThrow().run(markers[0]);
			IEditorPart editor = Ui.page().findEditor(new FileEditorInput(edited));
			assertEquals(Editor.class, editor.getClass());
			editor.doSave(new NullProgressMonitor());
			return null;
		});
		validate(model.file.getProject());
		assertEquals(0, ValidationTest.markers(model.file, problem).length);
	}

	/** @return the data type as saved in the file, read in a resource set of its own */
	private static DataType saved(IFile file) {
		return (DataType) new ResourceSetImpl().getResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true), true)
				.getContents().get(0);
	}

	private static void validate(IProject project) throws Exception {
		Ui.run(() -> {
			ValidationUtils.validate(new StructuredSelection(project));
			return null;
		});
		ValidationTest.joinValidation();
	}

	/** Adds the test editor to the extension registry, once, and waits for the workbench to know it. */
	private static synchronized void registerEditor() throws Exception {
		if (PlatformUI.getWorkbench().getEditorRegistry().findEditor(EDITOR) != null) {
			return;
		}
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		String xml = "<plugin><extension point=\"org.eclipse.ui.editors\"><editor id=\"" + EDITOR + "\" name=\"Quick fix test editor\" class=\""
				+ Editor.class.getName() + "\"/></extension></plugin>";
		// the registry takes contributions that are not persisted with its temporary user token
		Object token = registry.getClass().getMethod("getTemporaryUserToken").invoke(registry);
		registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				ContributorFactoryOSGi.createContributor(Platform.getBundle("org.zenlevik.core.ui.tests")), false, null, null, token);
		for (int i = 0; i < 100 && PlatformUI.getWorkbench().getEditorRegistry().findEditor(EDITOR) == null; i++) {
			Thread.sleep(100);
		}
	}
}
