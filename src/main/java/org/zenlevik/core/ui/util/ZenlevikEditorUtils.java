package org.zenlevik.core.ui.util;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.action.ActionMethodImplementation;
import org.zenlevik.core.model.bean.Method;
import org.zenlevik.core.model.bean.MethodImplementation;
import org.zenlevik.core.model.bean.TextualMethodImplementation;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.ui.forms.CoreObjectEditor;
import org.zenlevik.core.ui.forms.ICoreEditor;
import org.zenlevik.designer.ui.generatedartifacts.UIGeneratedArtifactsExtension;
import org.zenlevik.ui.util.EclipseUIUtils;
import org.zenlevik.ui.util.EditorUtils;

/**
 * This class extends the {@link EditorUtils} providing utility methods that deal with Zenlevik model editors.
 * 
 */
public class ZenlevikEditorUtils extends EditorUtils {
	/**
	 * Returns the editor opened on the workspace that is editing the resource given by the reference.
	 * 
	 * @param reference
	 *            The {@link IReference} to the stored resource
	 * @return The editor if the resource is opened to edit, <code>null</code> otherwise
	 */
	public static CoreObjectEditor getOpenedCoreObjectEditor(IReference reference) {
		// This searches the editors of every workbench window.
		Collection<CoreObjectEditor> coreObjectEditors = getOpenedCoreObjectEditors();
		for (CoreObjectEditor coreObjectEditor : coreObjectEditors) {
			Core modelInEditor = coreObjectEditor.getModel();

			// This matches when the editor's model contains the reference, so an editor opened on
			// an ancestor model is returned too.
			if (ModelUtils.contains(modelInEditor.getReference(), reference))
				return coreObjectEditor;
		}
		return null;
	}

	/**
	 * Returns the editor opened on the given window that is editing the resource given by the reference.
	 * 
	 * @param workbenchWindow
	 *            The parent {@link IWorkbenchWindow}
	 * @param reference
	 *            The {@link IReference} to the stored resource
	 * @return The editor if the resource is opened to edit, <code>null</code> otherwise
	 */
	public static CoreObjectEditor getOpenedCoreObjectEditor(IWorkbenchWindow workbenchWindow, IReference reference) {
		Collection<CoreObjectEditor> coreObjectEditors = getOpenedCoreObjectEditors(workbenchWindow);
		for (CoreObjectEditor coreObjectEditor : coreObjectEditors) {
			Core modelInEditor = coreObjectEditor.getModel();

			if (ModelUtils.contains(modelInEditor.getReference(), reference))
				return coreObjectEditor;
		}
		return null;
	}

	/**
	 * Returns the editor opened on the workspace that is editing the resource at the location given by <code>URI</code>.
	 * 
	 * @param uri
	 *            The {@link URI} of the stored resource
	 * @return The editor if the resource is opened to edit, <code>null</code> otherwise
	 */
	public static CoreObjectEditor getOpenedCoreObjectEditor(URI uri) {
		Collection<CoreObjectEditor> coreObjectEditors = getOpenedCoreObjectEditors();
		for (CoreObjectEditor coreObjectEditor : coreObjectEditors) {
			Core modelInEditor = coreObjectEditor.getModel();

			// The match is exact on the resource URI and does not cover nested elements. The model
			// must be attached to a resource, or eResource() is null.
			if (modelInEditor.eResource().getURI().equals(uri))
				return coreObjectEditor;
		}
		return null;
	}

	/**
	 * Retrieves the object core editors open in all workbench windows.
	 * 
	 * @return a collection with references to the open editors
	 */
	public static Collection<CoreObjectEditor> getOpenedCoreObjectEditors() {
		// getOpenedCoreObjectEditors(window) always returns a non-null collection, even an empty
		// one. The editors of every window are gathered into one collection.
		Collection<CoreObjectEditor> allEditors = new ArrayList<CoreObjectEditor>();
		IWorkbenchWindow[] workbenchWindows = PlatformUI.getWorkbench().getWorkbenchWindows();
		for (IWorkbenchWindow workbenchWindow : workbenchWindows) {
			allEditors.addAll(getOpenedCoreObjectEditors(workbenchWindow));
		}
		return allEditors;
	}

	/**
	 * Retrieves the model core editors open to the given workbench window.
	 * 
	 * @param workbenchWindow
	 *            The parent window
	 * @return a collection with references to all open editors
	 */
	public static Collection<CoreObjectEditor> getOpenedCoreObjectEditors(IWorkbenchWindow workbenchWindow) {
		// With a null window or no active page, the result is an empty collection, not null.
		IEditorReference[] editorReferences = new IEditorReference[0];
		if (workbenchWindow != null) {
			IWorkbenchPage page = workbenchWindow.getActivePage();
			if (page != null)
				editorReferences = page.getEditorReferences();
		}
		Collection<CoreObjectEditor> editors = new ArrayList<CoreObjectEditor>();
		for (IEditorReference editorReference : editorReferences) {
			// false avoids restoring editors that were never initialised. Those editors are
			// skipped, so they are never reported as open.
			IEditorPart editorPart = editorReference.getEditor(false);
			if (editorPart != null && editorPart instanceof CoreObjectEditor) {
				CoreObjectEditor editor = (CoreObjectEditor) editorPart;
				editors.add(editor);
			}
		}
		return editors;
	}

	/**
	 * Returns the ICoreEditor opened on the workspace that is editing the resource at the location given by <code>IReference</code>.
	 * 
	 * @param modelReference
	 *            The {@link IReference} to the stored resource
	 * @param workbenchWindow
	 *            The parent {@link IWorkbenchWindow}
	 * @return The editor if the resource is opened to edit, <code>null</code> otherwise
	 */
	public static ICoreEditor getOpenedICoreEditor(IWorkbenchWindow workbenchWindow, IReference modelReference) {
		Collection<ICoreEditor> coreObjectEditors = getOpenedICoreEditors(workbenchWindow);
		for (ICoreEditor ICoreEditor : coreObjectEditors) {
			Core modelInEditor = ICoreEditor.getModel();

			if (ModelUtils.contains(modelInEditor.getReference(), modelReference))
				return ICoreEditor;
		}
		return null;
	}

	/**
	 * Retrieves the model core editors open to the given workbench window.
	 * 
	 * @param workbenchWindow
	 *            The parent window
	 * @return a collection with references to all open editors
	 */
	public static Collection<ICoreEditor> getOpenedICoreEditors(IWorkbenchWindow workbenchWindow) {
		IEditorReference[] editorReferences = new IEditorReference[0];
		if (workbenchWindow != null) {
			IWorkbenchPage page = workbenchWindow.getActivePage();
			if (page != null)
				editorReferences = page.getEditorReferences();
		}
		Collection<ICoreEditor> editors = new ArrayList<ICoreEditor>();
		for (IEditorReference editorReference : editorReferences) {
			IEditorPart editorPart = editorReference.getEditor(false);
			if (editorPart != null && editorPart instanceof ICoreEditor) {
				ICoreEditor editor = (ICoreEditor) editorPart;
				editors.add(editor);
			}
		}
		return editors;
	}

	/**
	 * Check if an artifact is being edited
	 * 
	 * @param workbenchWindow
	 *            The parent {@link IWorkbenchWindow}
	 * @param reference
	 *            The {@link ICoreReference} to the stored resource
	 * @param checkChild
	 *            A boolean indicating if the contained objects must be checked
	 * @return <code>true</code> if the resource is opened to edit, <code>false</code> otherwise
	 * @throws CoreException
	 */
	public static boolean isBeingEdited(IWorkbenchWindow workbenchWindow, ICoreReference reference, boolean checkChild) throws CoreException {
		Collection<ICoreEditor> coreEditors = getOpenedICoreEditors(workbenchWindow);
		for (ICoreEditor coreEditor : coreEditors) {
			if (checkChild) {
				// With checkChild set, an editor counts if the reference is an ancestor of its
				// model's reference. Without it, the references must be equal.
				if (reference.isAncestor(coreEditor.getModel().getReference()))
					return true;
			} else if (reference.equals(coreEditor.getModel().getReference()))
				return true;
		}
		return false;
	}

	/**
	 * Open an editor for the artifact given as parameter. If there is an editor opened it will use it
	 * 
	 * @param reference
	 *            The {@link IReference} to the stored resource
	 * @return The editor instance
	 * @throws CoreException
	 *             Thrown if there is no editor to open artifact or for any editor problem
	 */
	public static IEditorPart openEditor(IReference reference) throws CoreException {
		return openEditor(reference, false);
	}

	/**
	 * Open an editor for the file given as parameter. If there is an editor opened it will use it
	 * 
	 * @param reference
	 *            The {@link IReference} to the store resource
	 * @return The editor instance
	 * @throws CoreException
	 *             Thrown if there is no editor to open artifact or for any editor problem
	 */
	public static IEditorPart openEditor(IReference reference, boolean activate) throws CoreException {
		IFile file = ReferenceAdapterUtils.toFile(reference);

		// A null editor is turned into a CoreException, so callers never receive null from this
		// method.
		IEditorPart editorPart = EditorUtils.openEditor(file, activate);
		if (editorPart == null) {
			IStatus s = new Status(IStatus.ERROR, "org.zenlevik.core.ui", org.zenlevik.ui.util.Messages.EditorUtils_openingEditorErrorMessage
				+ reference);
			throw new CoreException(s);
		}
		return editorPart;
	}

	/**
	 * Open an editor for the model file the marker is on. If there is an editor opened it will use it
	 * 
	 * @param marker
	 *            The {@link IMarker} on the stored resource
	 * @return The editor instance
	 * @throws CoreException
	 *             Thrown if there is no editor to open artifact or for any editor problem
	 */
	public static IEditorPart openEditor(IMarker marker) throws CoreException {
		return openEditor(ReferenceAdapterUtils.getKey(marker.getResource()), true);
	}

	/**
	 * Open an editor for the model reference given as parameter on the UI thread.
	 * 
	 * @param modelReference
	 *            The {@link ICoreReference} to the stored resource
	 */
	public static void openEditorOnUIThread(final ICoreReference modelReference) {
		// A null reference is ignored silently, and errors while opening are swallowed inside the
		// runnable.
		if (modelReference == null)
			return;

		EclipseUIUtils.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				try {
					openEditor(modelReference, true);
				} catch (CoreException e) {
					// If no editor is found then forget it
				}
			}
		});
	}

	/**
	 * Remove the default association between the given file and an editor. It will result in association of the default Eclipse editor.
	 * 
	 * @param file
	 *            The {@link IFile}
	 */
	public static void resetDefaultEditorOnFile(final IFile file) {
		EclipseUIUtils.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				// A null editor id clears the stored association for this file.
				IDE.setDefaultEditor(file, null);
			}
		});
	}

	/**
	 * Opens the editor matching the kind of the given {@link MethodImplementation}.
	 * 
	 * @param mi
	 *            The method implementation to be edited
	 * @return The opened editor, or <code>null</code> if the implementation kind is not supported
	 * @throws CoreException
	 */
	public static IEditorPart openEditor(MethodImplementation mi) throws CoreException {
		if (mi instanceof ActionMethodImplementation) {
			ActionMethodImplementation ami = (ActionMethodImplementation) mi;
			return openEditor(ami.getAction().getReference());
		}

		else if (mi instanceof TextualMethodImplementation) {
			TextualMethodImplementation tmi = (TextualMethodImplementation) mi;
			// The implementation's id is used as a Java element handle identifier.
			IJavaElement javaElement = JavaCore.create(tmi.getId());
			return JavaUI.openInEditor(javaElement);
		}
		// Implementation kinds other than action and textual return null, not an exception.
		return null;
	}

	/**
	 * Opens the implementation of the given method in an editor
	 * 
	 * @param method
	 *            The method to be opened
	 * @throws CoreException
	 *             In case there is any thing wrong
	 */
	public static void openMethodImplementation(Method method) throws CoreException {
		UIGeneratedArtifactsExtension extension = UIGeneratedArtifactsExtension.getUIInstance();
		extension.openInEditor(method.getReference());
	}
}
