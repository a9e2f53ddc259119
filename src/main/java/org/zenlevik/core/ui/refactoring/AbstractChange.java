package org.zenlevik.core.ui.refactoring;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;

/**
 * Abstract class for all other changes. Holds a context from which it can retrieve information and perform operations.
 */
public abstract class AbstractChange extends Change {
	protected final RefactoringContext	context;

	/**
	 * Constructs an AbstractChange with a context.
	 * @param context the context in which all domain models and routines exist
	 */
	public AbstractChange(RefactoringContext context) {
		this.context = context;
	}

	/**
	 * Does nothing in Abstract.
	 */
	@Override
	public void initializeValidationData(IProgressMonitor pm) {
	}

	/**
	 * Returns an empty RefactoringStatus unless overriden.
	 */
	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return new RefactoringStatus();
	}

	/**
	 * Returns the element for a give URI.
	 * @param uri the URI that points to the element
	 * @return the <code>IZenlevikElement</code> represented by the URI
	 */
	protected IZenlevikElement getProviderElement(URI uri) {
		// Resolves the URI to a reference key, then looks the element up through its core's
		// participant.
		IReference reference = ReferenceAdapterUtils.getKey(uri);
		return getProviderElement(reference);
	}

	/**
	 * Returns the element for a give reference.
	 * @param reference the reference to the provider element
	 * @return the provider element, or null if its participant could not be created
	 */
	protected IZenlevikElement getProviderElement(IReference reference) {
		CoreParticipant provider = null;
		try {
			provider = context.getParticipant(reference.getContainingCore());
		} catch (Exception e) {
			IStatus status = new Status(IStatus.ERROR, "org.zenlevik.core.ui", "There was an exception creating provider participant <" + reference.getContainingCore() + ">", e); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
			ZenlevikCoreUIPlugin.getLogger().log(status);
			return null;
		}
		provider.setProvider(true);
		return provider.getContainedDescendant(reference);
	}

	/**
	 * Returns the URI of an EObject. Uses the proxy URI if the object is an unresolved proxy.
	 * @param eObject the EObject to resolve
	 */
	protected URI getURI(EObject eObject) {
		// Unresolved proxies have no container to derive a URI from, so their proxy URI is
		// returned instead.
		InternalEObject internalProvider = (InternalEObject) eObject;
		if (internalProvider.eIsProxy()) {
			return internalProvider.eProxyURI();
		}
		return EcoreUtil.getURI(internalProvider);
	}

	/**
	 * Returns the context that holds all foundation objects for the change.
	 * @return the context that holds all foundation objects for the change.
	 */
	protected RefactoringContext getContext() {
		return this.context;
	}
}
