package org.zenlevik.designer.ui.navigator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.BaseSelectionListenerAction;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.extension.CoreExtension;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.ui.navigator.ModelPackage;

/**
 * Base of the navigator actions on model objects (rename, copy, paste, delete, move). The action
 * follows the navigator selection and is enabled, unless a subclass narrows it, when the selection
 * holds only model objects: references (or objects adapting to one, such as model files) and
 * model packages.
 */
public abstract class ZenlevikModelSelectionListenerAction extends BaseSelectionListenerAction {

	protected ZenlevikModelSelectionListenerAction(String text) {
		super(text);
	}

	/** @return the shell for the action's dialogs */
	public abstract Shell getShell();

	@Override
	protected boolean updateSelection(IStructuredSelection selection) {
		if (selection == null || selection.isEmpty()) {
			return false;
		}
		for (Object item : selection.toList()) {
			if (!(item instanceof ModelPackage) && toReference(item) == null) {
				return false;
			}
		}
		return true;
	}

	/** @return the references of the selected items that are references or adapt to one */
	protected List<IReference> getSelectedReferences() {
		List<IReference> references = new ArrayList<IReference>();
		IStructuredSelection selection = getStructuredSelection();
		if (selection != null) {
			for (Object item : selection.toList()) {
				IReference reference = toReference(item);
				if (reference != null) {
					references.add(reference);
				}
			}
		}
		return references;
	}

	/** @return the first selected reference, or null when none is selected */
	protected IReference getSelectedReference() {
		List<IReference> references = getSelectedReferences();
		return references.isEmpty() ? null : references.get(0);
	}

	/** @return whether the references hold both model projects and other model objects */
	protected boolean containsProjectsAndNonProjects(List<IReference> references) {
		boolean projects = false;
		boolean others = false;
		for (IReference reference : references) {
			if (reference.getType() == CommonZenlevikTypes.PROJECT) {
				projects = true;
			} else {
				others = true;
			}
		}
		return projects && others;
	}

	/**
	 * @return the files of the referenced core: its own file and the files of its extensions;
	 *         nothing for an element inside a core, which has no file of its own (a container's
	 *         folder is added by the caller)
	 */
	protected List<IResource> getResourcesForReference(IReference reference) throws PersistenceException {
		List<IResource> resources = new ArrayList<IResource>();
		// the hidden file of a folder may not exist; the folder itself is the container's
		if (reference instanceof ICoreReference && reference.getResource().exists()) {
			ICoreReference core = (ICoreReference) reference;
			resources.add(core.getResource());
			if (!core.getType().getDescriptor().isExtendedType()) {
				for (CoreExtension extension : core.dereference().getExtensions()) {
					resources.add(ReferenceAdapterUtils.toFile(extension));
				}
			}
		}
		return resources;
	}

	private static IReference toReference(Object item) {
		if (item instanceof IReference) {
			return (IReference) item;
		}
		if (item instanceof ModelPackage) {
			return null;
		}
		return Platform.getAdapterManager().getAdapter(item, IReference.class);
	}
}
