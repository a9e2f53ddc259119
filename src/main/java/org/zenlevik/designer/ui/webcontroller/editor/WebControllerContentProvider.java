package org.zenlevik.designer.ui.webcontroller.editor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.progress.UIJob;
import org.zenlevik.core.generation.configuration.GenerationUtils;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.service.Operation;
import org.zenlevik.core.model.web.WebController;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;

/**
 * WebControllerContentProvider provides a WebController and its operations
 * to a tree viewer and refreshes the viewer when related workspace resources
 * change.
 */
public class WebControllerContentProvider implements ITreeContentProvider, IResourceChangeListener {

	/**
	 * Root model object; null when the viewer input is not an EObject.
	 */
	private EObject input = null;
	
	private Viewer viewer = null;
	
	public WebControllerContentProvider() {
		// Registered on construction and removed only in dispose, so every instance must be
		// disposed or the workspace keeps a reference to it.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
	}

	/**
	 * Gets the children of the specified object.
	 * 
	 * @param parentElement
	 *            the parent object
	 * @return Object[]
	 */
	public Object[] getChildren(Object parentElement) {
		// A null parent yields the root input alone; a WebController yields its operations;
		// anything else yields an empty array.
		ArrayList<EObject> children = new ArrayList<EObject>();
		WebController controller = null;

		try {
			if (parentElement == null) {
				children.add(this.input);
			}
			if (parentElement instanceof WebController) {
				controller = (WebController) parentElement;
				children.addAll(controller.getOperations());
			}
		} catch (PersistenceException pe) {
			// A persistence failure is logged and the children gathered so far are still returned.
			ZenlevikCoreUIPlugin.getDefault().logError(pe.getMessage());
		}

		return children.toArray();
	}

	/**
	 * Gets the parent of the specified object.
	 * 
	 * @param element
	 *            Operation
	 * @return Object
	 */
	public Object getParent(Object element) {
		if (element instanceof Operation) {
			try {
				return ((Operation) element).getIndexedParent();
			} catch (PersistenceException e) {
				ZenlevikCoreUIPlugin.getDefault().logError(e.getMessage());
			}
		}
		// If the Operation lookup fails, or for any other element, the EMF container is used, so
		// the element must be an EObject or this throws ClassCastException.
		EObject input = (EObject) element;
		return input.eContainer();
	}

	/**
	 * Returns whether the passed object has children.
	 * 
	 * @param element
	 *            Object
	 * @return boolean
	 */
	public boolean hasChildren(Object element) {
		// Builds the full child list just to test whether it is empty.
		Object[] children = getChildren(element);
		if (children.length > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the elements to display in the viewer.
	 * If the inputElement is an instance of the <code>Object[]</code> class then the objects
	 * contained in it are taken as the root elements. Otherwise the current input
	 * is taken as the root element.
	 * 
	 * @param inputElement
	 *            the input element
	 * @return an array over the top level objects of the model
	 */
	public Object[] getElements(Object inputElement) {
		// An array input is returned unchanged, so every entry becomes a root.
		if (inputElement instanceof Object[]) {
			return (Object[]) inputElement;
		}
		return new Object[] {input};
	}

	/**
	 * Disposes any created resources.
	 */
	public void dispose() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
	}

	/**
	 * Sets the root model object.
	 * 
	 * @param newInput
	 *            the viewer input object (an object array or a single object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Only the first entry of an array input is kept as the root; an empty array stays as the
		// array and sets input to null.
		newInput = getFirstObjectFromArray(newInput);
		this.viewer = viewer;
		if (newInput instanceof EObject) {
			input = (EObject) newInput;
		}
		else {
			input = null;
		}
	}

	/**
	 * Returns the first element of a non-empty object array, otherwise the object itself.
	 */
	private Object getFirstObjectFromArray(Object o) {
		if (o instanceof Object[] && ((Object[]) o).length > 0) {
			return ((Object[]) o)[0];
		}
		return o;
	}

	
	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		IResourceDelta delta = event.getDelta();
		// Only a WebController input is watched; any other or missing input is ignored here.
		if (!(this.input instanceof WebController)) {
			return;
		}
		IContainer controllerFolder = ((WebController) this.input).getReference().getResource().getParent();
		IPath controllerFolderPath = controllerFolder.getFullPath();
		IPath controllerPath = ((WebController) this.input).getReference().getResource().getFullPath();

		// This branch is taken when the delta does not reach the controller folder, or when it
		// includes the controller file itself.
		if (delta.findMember(controllerFolderPath) == null || delta.findMember(controllerPath) != null) {
			// Only refresh for Operation changes within the controller folder.
			try {
				List<ICoreReference> refs = GenerationUtils.getReferencesForDelta(delta, controllerFolder.getProject());
				Iterator<ICoreReference> iterator = refs.iterator();
				while (iterator.hasNext()) {
					ICoreReference ref = iterator.next();
					if (ref.getType().equals(CommonZenlevikTypes.SWOPERATION)) {
						// An operation counts when its resource sits two levels below the
						// controller folder, that is, its parent's parent is that folder.
						if (ref.getResource().getParent().getParent().equals(controllerFolder)) {
							refreshViewer();
							return;
						}
					}
				}
			} catch (CoreException e) {
				ZenlevikCoreUIPlugin.getDefault().logError(e.getMessage());
				refreshViewer();
			}
			// Nothing relevant was found in this branch, so there is no refresh.
			return;
		}

		// Something else changed within the controller folder.
		refreshViewer();
	}

	/**
	 * Resource events can arrive off the UI thread, so the refresh is run as a UIJob.
	 */
	protected void refreshViewer() {
		// Refresh the controller contents
		UIJob job = new UIJob("Updating WebController") { //$NON-NLS-1$
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				// Guards against a viewer that has been cleared or disposed by the time the job
				// runs.
				if (viewer != null && !viewer.getControl().isDisposed() && viewer instanceof TreeViewer) {
					((TreeViewer) viewer).refresh(true);
				}
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}

	/**
	 * Helper method to get the WebController if available.
	 * @return WebController or <CODE>null</CODE>
	 */
	protected WebController getController() {
		if (this.input != null && this.input instanceof WebController)
			return (WebController) this.input;
		
		return null;
	}

}
