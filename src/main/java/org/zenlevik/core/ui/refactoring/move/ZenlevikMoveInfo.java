package org.zenlevik.core.ui.refactoring.move;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.service.zenlevik.ZenlevikServiceOperation;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.refactoring.Messages;
import org.zenlevik.core.ui.refactoring.RefactoringContext;
import org.zenlevik.core.ui.refactoring.ZenlevikRefactoringInfo;
import org.zenlevik.core.ui.util.ZenlevikEditorUtils;
import org.zenlevik.core.validation.ModelNameValidation;

/**
 * An object containing all the information that must be collected from
 * the user in order for a Zenlevik model object to be moved to another container.
 * 
 * <br>
 * An instance of this class must be non-null and have a valid state before
 * a Move refactoring can be created (@see {@link #isValid()}). 
 */
public class ZenlevikMoveInfo implements ZenlevikRefactoringInfo {

	/** The root aggregating core being refactored. */
	private Core core;
	
	/** The current container in which the model object being refactored resides (as a ICoreReference) */
	private ICoreReference sourceContainerReference;
	
	/** Move destination (as a ICoreReference). From the destination container we can access the destination container (using <code>dereference()</code> */
	private ICoreReference destinationContainerReference;
	
	/** Indicates if references to the model object should be updated if it is being moved. */
	private boolean updateReferences = true;

	/**
	 * Reference to the object the user chose to move; never null once constructed, and the base
	 * for getName() when no new name is given.
	 */
	private ICoreReference sourceReference;
	
	/**
	 * Computed lazily by getDestinationReference() unless set explicitly; stays null until first
	 * use.
	 */
	private ICoreReference destinationReference;

	/**
	 * When true this is a copy: edit locks on the core are ignored and references in other cores
	 * are left alone.
	 */
	private boolean copy = false;

	/**
	 * Null means keep the source name; set only through setCopy().
	 */
	private String newName;

	private final IWorkbenchWindow activeWorkbenchWindow;
	
	/**
	 * Rejects null and project sources; a folder source counts as its own container, so reParent
	 * later replaces the folder itself.
	 */
	public ZenlevikMoveInfo(ICoreReference sourceReference) {
		Assert.isNotNull(sourceReference, "Source reference cannot be null"); //$NON-NLS-1$
		Assert.isTrue(!CommonZenlevikTypes.PROJECT.equals(sourceReference.getType()),
				"Cannot move a project"); //$NON-NLS-1$
		this.sourceReference = sourceReference;
		// If the source is a Folder, then treat that Folder as the container being moved.
		if(sourceReference.getType().equals(CommonZenlevikTypes.FOLDER)) {
			this.sourceContainerReference = sourceReference;
		} else {
			this.sourceContainerReference = sourceReference.getParent();
		}
		
		// In headless mode the active window stays null, and ZenlevikEditorUtils.isBeingEdited
		// receives that null.
		if (Display.findDisplay(Thread.currentThread()) == null) {
			// No display, we're working in headless mode
			activeWorkbenchWindow = null;
		} else {
			activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		}
		
	}

	@SuppressWarnings("unchecked")
	public void populate(RefactoringContext context) throws PersistenceException {
		// The context decides the refactoring root from the source reference, so core holds
		// whatever root it resolves, not necessarily the source object.
		context.setRefactoringRoot(this.sourceReference);
		this.core = (Core)context.getRefactoringRoot();
	}
	
	/**
	 * @return the core
	 */
	public Core getCore() {
		return core;
	}

	/**
	 * @return the sourceContainerReference
	 */
	public ICoreReference getSourceContainerReference() {
		return sourceContainerReference;
	}
	
	/**
	 * @return the destinationContainerReference
	 */
	public ICoreReference getDestinationContainerReference() {
		return destinationContainerReference;
	}
	
	public void setDestinationContainerReference(ICoreReference destinationContainerReference) {
		Assert.isNotNull(destinationContainerReference, "DestinationContainerReference cannot be null"); //$NON-NLS-1$
		this.destinationContainerReference = destinationContainerReference;
	}
	
	public RefactoringStatus isDestinationContainerReferenceValid() {
		return isDestinationContainerReferenceValid(this.destinationContainerReference);
	}
	
	/**
	 * Checks run in order and the first failure wins, so an invalid model reference never reaches
	 * canContain or dereference.
	 */
	public RefactoringStatus isDestinationContainerReferenceValid(ICoreReference destinationContainerReference) {
		RefactoringStatus refactoringStatus;
		if (!ModelUtils.isModelObject(destinationContainerReference)) {
			String message = NLS.bind(Messages.ZenlevikMoveInfo_0, getName());
			refactoringStatus = RefactoringStatus.createFatalErrorStatus(message);
		}else if (getSourceContainerReference().equals(destinationContainerReference) && getName().equals(getSourceReference().getName())) {
			String message = NLS.bind(Messages.ZenlevikMoveInfo_1, getSourceReference().getName());
			refactoringStatus = RefactoringStatus.createFatalErrorStatus(message);
		}else if (!destinationContainerReference.canContain(getSourceReference().getType())) {
			String message = NLS.bind(Messages.ZenlevikMoveInfo_2, getName(), destinationContainerReference.getDisplayPath());
			refactoringStatus = RefactoringStatus.createFatalErrorStatus(message);
		} else if (!canMoveAction(destinationContainerReference)) {
			// The display path is cut after its last '.', so a path such as "a.b.op" shows as
			// "op"; without a '.', the result is empty.
			String message = NLS.bind(Messages.ZenlevikMoveInfo_6,
					getSourceReference().getName(),
					StringUtils.substringAfterLast(destinationContainerReference.getDisplayPath(), ".")); //$NON-NLS-1$
			refactoringStatus = RefactoringStatus.createFatalErrorStatus(message);
		} else {
			// we perform the validation of the name because we also need to check for collisions
			try {
				IStatus status = ModelNameValidation.validateName(getName(), getSourceReference().getType(), destinationContainerReference);
				// Collision checks run only after the name itself is valid, since dereferencing
				// the destination costs more.
				if (status.getSeverity() == IStatus.OK) {
					status = ModelNameValidation.validateNameCollision(getName(), getSourceReference().getType(), destinationContainerReference.dereference());
				}
				refactoringStatus = RefactoringStatus.create(status);
			} catch (PersistenceException e) {
				// This message is not externalized, unlike the ones above it.
				String message = NLS.bind("Exception validating destination container <{0}> for object being moved <{1}>", destinationContainerReference, getSourceReference());
				IStatus status = new Status(IStatus.ERROR, "org.zenlevik.core.ui", message); //$NON-NLS-1$
				refactoringStatus = RefactoringStatus.create(status);
			}
		}
		return refactoringStatus;
	}

	/**
	 * Only actions are restricted: an action may move only into an operation that has no actions
	 * yet. The destination is cast to ZenlevikServiceOperation, so for an action source any other
	 * container type throws ClassCastException. A persistence failure counts as "cannot move".
	 */
	public boolean canMoveAction(ICoreReference destinationContainerReference) {
		boolean canMove = true;
		if(CommonZenlevikTypes.ACTION.equals(getSourceReference().getType())){
			try {
				ZenlevikServiceOperation serviceOperation = (ZenlevikServiceOperation)destinationContainerReference.dereference();
				if(serviceOperation.getActions().size()>0){
					canMove = false;
				}
			} catch (PersistenceException e) {
				e.printStackTrace();
				canMove = false;
			}
		}
		return canMove;
	}
	
	/**
	 * Performs validations on the Core's state.
	 */
	public RefactoringStatus isCoreValid() {
		// A null core means populate() was never called or resolved nothing.
		if (this.core == null) {
			return RefactoringStatus.createFatalErrorStatus(Messages.ZenlevikMoveInfo_3);
		}
		// A move is not allowed while the Core is being edited, unless it is a copy
		try {
			// The edit check runs even for copies; only its result is ignored when copying.
			if (ZenlevikEditorUtils.isBeingEdited(activeWorkbenchWindow, core.getReference(), true) && ! isCopy()) {
				String message = NLS.bind(Messages.ZenlevikMoveInfo_4, getCore().getDisplayString());
				return RefactoringStatus.createFatalErrorStatus(message);
			}
		} catch (CoreException e) {
			IStatus status = new Status(IStatus.ERROR, "org.zenlevik.core.ui", "Unable to retrieve the parent of '" + getCore() + "'", e); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
			ZenlevikCoreUIPlugin.getLogger().log(status);
			String message = NLS.bind(Messages.ZenlevikMoveInfo_5, getCore().getDisplayString());
			return RefactoringStatus.createFatalErrorStatus(message);
		} 
		return new RefactoringStatus();
	}
	
	/**
	 * Performs validations on the refactoring (for final refactoring conditions,
	 * e.g., isValid() will be called just before asking for change creation).
	 */
	public RefactoringStatus isValid() {
		// The core is checked before the destination, so destination checks always see a non-null
		// core.
		RefactoringStatus isCoreValid = isCoreValid();
		if (!isCoreValid.isOK()) {
			return isCoreValid;
		}
		RefactoringStatus isDestinationValid = isDestinationContainerReferenceValid();
		if (!isDestinationValid.isOK()) {
			return isDestinationValid;
		}
		return new RefactoringStatus();
	}

	public boolean isUpdateReferences() {
		return updateReferences;
	}
	
	public void setUpdateReferences(boolean updateReferences) {
		this.updateReferences = updateReferences;
	}

	public ICoreReference getSourceReference() {
		return sourceReference;
	}
	
	/**
	 * Computes the destination reference on first use by re-parenting the source reference
	 * from the source container to the destination container.
	 */
	public ICoreReference getDestinationReference() {
		if (this.destinationReference == null) {
			// The destination container must be set before the first call; after that the cached
			// value is returned even if the container changes.
			Assert.isNotNull(destinationContainerReference, "destinationContainerReference should have already been set to a non-null value"); //$NON-NLS-1$
			destinationReference=(ICoreReference)getSourceReference().reParent(sourceContainerReference,destinationContainerReference);
		}
		return this.destinationReference;
	}

	public void setDestinationReference(ICoreReference ref) {
		this.destinationReference = ref;
	}

	public boolean isCopy() {
		return copy;
	}

	/**
	 * The name is replaced on every call, so passing null brings back the source name.
	 */
	public void setCopy(boolean copy, String newName) {
		this.copy = copy;
		this.newName = newName;
	}

	public String getName() {
		return this.newName==null ? sourceReference.getName() : this.newName;
	}
	
	
}
