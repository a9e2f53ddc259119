package org.zenlevik.core.ui.refactoring;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IWorkbenchWindow;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.extension.CoreExtension;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.forms.ICoreEditor;
import org.zenlevik.core.ui.util.ZenlevikEditorUtils;

/**
 * Maintains the information to perform a refactoring for an {@link IZenlevikElement} and its descendants
 * including the {@link Core} corresponding to the {@link IZenlevikElement} and the {@link CoreExtension CoreExtensions} 
 * registered to the participating {@link Core Core(s)}.  
 *
 */
@SuppressWarnings("restriction")
public abstract class RefactoringContext {

	/** refactoringRoot is the {@link IZenlevikElement} that is updated in the refactoring */
	IZenlevikElement refactoringRoot;
	/** The active {@link IWorkbenchWindow} */
	IWorkbenchWindow activeWorkbenchWindows;
	/** The participant representing the refactoring root. */
	private CoreParticipant refactoringRootParticipant;
	/** Mapping of {@link CoreParticipant CoreParticipants} to their corresponding {@link ICoreReference core reference}.*/
	private Map<ICoreReference, CoreParticipant> referenceToParticipanMap = new LinkedHashMap<ICoreReference, CoreParticipant>();
	/** Mapping of parent references to their children CoreParticipant(s). */
	private Map<ICoreReference, HashSet<ICoreReference>> coreToChildrenMap = new HashMap<ICoreReference, HashSet<ICoreReference>>();
	/** Consumers of the element being refactored (includes those provided by the search provider) */
	private Collection<IReference> consumers = null;

	/**
	 * Constructs a RefactoringContext with the specified IWorkbenchWindow.
	 * 
	 * @param activeWorkbenchWindow the IWorkbenchWindow used to look up open editors
	 */
	public RefactoringContext(IWorkbenchWindow activeWorkbenchWindow) {
		this.activeWorkbenchWindows = activeWorkbenchWindow;
	}

	/**
	 * Performs the refactoring represented by this context.
	 * 
	 * @throws CoreException
	 */
	public abstract void perform() throws CoreException;

	/**
	 * Sets the root element that is updated in the refactoring.
	 * 
	 * @param root the root element that is updated in the refactoring
	 * @throws PersistenceException
	 */
	public void setRefactoringRoot(IReference root) throws PersistenceException {
		// The participant is looked up by the element's containing core, so a root inside an
		// extension resolves through that extension's participant, and participants for the core
		// and all its extensions are created on first use.
		refactoringRootParticipant = getParticipant(root.getContainingCore());
		refactoringRootParticipant.setRefactoringRoot(true);
		// The root is taken from the participant's own copy of the element, so later changes are
		// made to the instance held by the editor or loaded core rather than to the caller's
		// object.
		refactoringRoot = refactoringRootParticipant.getContainedDescendant(root);
	}

	/**
	 * Adds the collection of {@link CoreParticipant CoreParticipants} to this RefactoringContext.
	 * 
	 * @param participants the collection of CoreParticipants to add
	 */
	private void addParticipants(Collection<CoreParticipant> participants) throws PersistenceException {
		for(CoreParticipant participant : participants) {
			addParticipant(participant);
		}
	}

	/**
	 * Adds the {@link CoreParticipant} to this RefactoringContext.
	 * 
	 * @param participant the CoreParticipant to add
	 */
	private void addParticipant(CoreParticipant participant) throws PersistenceException {
		ICoreReference participantReference = participant.getCore().getReference();
		ICoreReference parentReference = participantReference.getParent();
		// A later put for the same reference replaces the earlier participant while keeping its
		// original insertion position in the linked map.
		referenceToParticipanMap.put(participantReference, participant);
		HashSet<ICoreReference> children = coreToChildrenMap.get(parentReference);
		if(children == null) {
			children = new HashSet<ICoreReference>();
			coreToChildrenMap.put(parentReference, children);
		}
		if(!children.contains(participantReference)) {
			children.add(participantReference);
		}
		// determine if the participant should also be added to its parent participant
		// (reference to each child document must be kept)
		if(refactoringRootParticipant == null) {
			return;
		}
		ICoreReference rootReference = refactoringRootParticipant.getCore().getReference();
		// Only strict descendants of the root pull in their parent, recursing upward until the
		// parent is the root or an ancestor outside it, so every document between a moved child
		// and the root has a participant to re-point its child references.
		if(rootReference.isAncestor(participantReference) && !rootReference.equals(participantReference)) {
			CoreParticipant parentParticipant = referenceToParticipanMap.get(parentReference);
			try {
				if(parentParticipant == null) {
					parentParticipant = new CoreParticipant(parentReference.dereference());
				}
			} catch (PersistenceException pe) {
				// A parent that cannot be loaded stops the registration and the failure is passed
				// on to the caller.
				throw pe;
			}
			if(parentParticipant != null) {
				addParticipant(parentParticipant);
			}
		}
	}

	/**
	 * Returns the Set of {@link CoreParticipant CoreParticipants} representing the registration of an 
	 * {@link CoreExtension} to the specified referenced {@link Core}'s {@link ICoreReference reference}.
	 * 
	 * @param coreReference the ICoreReference of the extended Core
	 * @return a Set of CoreParticipants representing the CoreExtensions on the passed in referenced Core's reference
	 */
	public Set<CoreParticipant> getExtensionsParticipants(ICoreReference coreReference) throws PersistenceException {
		Set<CoreParticipant> extensions = new HashSet<CoreParticipant>();

		for(CoreParticipant participant : referenceToParticipanMap.values()) {
			Core targetCore = participant.getCore();
			// Participants whose core is null are skipped; an empty set is returned when no
			// extension of the given core is registered.
			if(targetCore != null && targetCore instanceof CoreExtension) {
				CoreExtension extension = (CoreExtension) targetCore;
				if(extension.getExtendedCore().getReference().equals(coreReference)) {
					extensions.add(participant);
				}
			}
		}
		return extensions;
	}

	/**
	 * Returns the {@link CoreParticipant} for a provided {@link ICoreReference}. If the participant is not currently being used in the 
	 * RefactoringContext, then it will be added to the context.
	 * 
	 * @param reference the ICoreReference object used to retrieve its CoreParticipant object
	 * @return a CoreParticipant corresponding to a passed in ICoreReference object
	 * @throws PersistenceException
	 */
	public CoreParticipant getParticipant(ICoreReference reference) throws PersistenceException {
		CoreParticipant participant = referenceToParticipanMap.get(reference);
		if(participant == null) {
			ICoreReference coreReference = null;
			// An extension reference is resolved to the core it extends, so that
			// participants are created for that core and all of its extensions
			if(reference.getType().getDescriptor().isExtendedType()) {
				CoreExtension coreExtension = (CoreExtension)reference.dereference();
				coreReference = coreExtension.getExtendedCore().getReference();
			}
			else {
				coreReference = reference;
			}
			Collection<CoreParticipant> participants = createParticipantsForCoreAndExtensions(coreReference);
			addParticipants(participants);
			// The lookup is repeated with the original reference, which for an extension is now
			// registered by createParticipantsForCoreAndExtensions; it may still be null if that
			// extension was not added.
			participant = referenceToParticipanMap.get(reference);
		}

		return participant;
	}

	/**
	 * Returns the collection of {@link CoreParticipant CoreParticipants} for this RefactoringContext.
	 * 
	 * @return the collection of CoreParticipants for this RefactoringContext
	 */
	public Collection<CoreParticipant> getParticipants() {
		return referenceToParticipanMap.values();
	}

	/**
	 * Returns the collection of {@link IReference IReferences} representing the consumers 
	 * of the passed in refactored {@link IZenlevikElement}.
	 * 
	 * @param refactoredElement the IZenlevikElement passed to retrieve the collection of IReference consumers
	 * @return a collection of IReferences that are the consumers of the refactored IZenlevikElement
	 */
	public Collection<IReference> getConsumers(IZenlevikElement refactoredElement) {
		// The result is computed once for the first element passed and cached for all later calls,
		// whatever element those calls pass; a null result from the search provider becomes an
		// empty list so callers never see null.
		if(consumers == null) { // If the consumers is not cached
			consumers = PersistenceManager.getProvider().getSearchProvider().findConsumers(refactoredElement.getReference(),
					false);

			if(consumers == null) {
				consumers = new ArrayList<IReference>();
			}
		}

		return consumers;
	}

	/**
	 * Creates the {@link CoreParticipant CoreParticipants} for an {@link ICoreReference} and its extensions used in this RefactoringContext. <p>
	 * The reference must not be an extension.
	 * 
	 * @param reference the ICoreReference represented by the CoreParticipants
	 * @return a collection of CoreParticipants still to be added to this context
	 * @throws PersistenceException
	 */
	private Collection<CoreParticipant> createParticipantsForCoreAndExtensions(ICoreReference reference) throws PersistenceException {
		// This should not get executed if reference is an Extension
		Assert.isTrue(!reference.getType().getDescriptor().isExtendedType()); 
		Collection<CoreParticipant> participants = new ArrayList<CoreParticipant>();
		ICoreEditor editor = ZenlevikEditorUtils.getOpenedICoreEditor(activeWorkbenchWindows, reference);

		// With an open editor the participants wrap the editor's in-memory model so unsaved
		// changes are kept. The editor's own participant is returned for the caller to add, while
		// its extensions are added immediately.
		if(editor != null) {
			CoreParticipant participant = new CoreParticipant(editor);
			participants.add(participant);
			for(CoreExtension coreExtension : editor.getModel().getExtensions(true)) {
				participant = new CoreParticipant(editor, coreExtension);
				addParticipant(participant);
			}
			// In both branches extensions are registered before the core participant, so insertion
			// order in the participant map differs between the two paths.
			return participants;
		}

		// No open editor: load the core and its persisted extensions
		Core core = reference.dereference();
		CoreParticipant participant = new CoreParticipant(core);
		addParticipant(participant);
		for(CoreExtension coreExtension : core.getExtensions(true)) {
			// Extensions that exist only in memory are skipped here, unlike in the open-editor
			// branch.
			if(coreExtension.isPersisted()) { 
				participant = new CoreParticipant(coreExtension);
				addParticipant(participant);
			}
		}
		return participants;
	}

	/**
	 * Reindexes a {@link Core} and its descendants at a specified 
	 * ICoreReference.
	 * 
	 * @param reference the ICoreReference to the Core to reindex
	 * @throws CoreException
	 */
	protected void reindexCoreAndDescendants(ICoreReference reference) throws CoreException {
		try {
			// Any failure is logged and swallowed, so the declared CoreException is never thrown
			// and the remaining children are not indexed after the first failure.
			PersistenceManager.getProvider().index(reference.dereference());

			Collection<ICoreReference> references = reference.getChildren(true,null);
			for(ICoreReference childReference : references) {
				PersistenceManager.getProvider().index(childReference.dereference());
			}
		} catch (Exception e) {
			IStatus status = new Status(IStatus.ERROR,"org.zenlevik.core.ui",Messages.RefactoringContext_ERROR_INDEXING,e); //$NON-NLS-1$
			ZenlevikCoreUIPlugin.getLogger().log(status);
			e.printStackTrace();
		}
	}

	/**
	 * Moves a {@link Core} and its descendants to a new parent ICoreReference. 
	 * 
	 * @param core the Core being reparented
	 * @param newParent the new parent ICoreReference of the Core 
	 * @throws CoreException
	 */
	protected void reparentCoreAndDescendants(Core core, ICoreReference newParent) throws CoreException {
		// Returning when the parent is unchanged also stops the recursion for children already
		// under the right parent.
		if(core.getReference().getParent().equals(newParent)) {
			// change nothing if parent has not been updated
			return;
		}
		// The old reference is captured before reParent because the children map is keyed by the
		// pre-move reference.
		ICoreReference originalRef = core.getReference();
		core.reParent(newParent);
		// only extension containment (and not inheritance) is persisted
		if(!(core instanceof CoreExtension)) {
			List<CoreExtension> extensions = core.getExtensions(true);
			for(CoreExtension coreExtension : extensions) {
				CoreParticipant participant = referenceToParticipanMap.get(coreExtension.getReference());
				if(participant != null) {
					// extensions of a container move with the core itself,
					// otherwise they move to the core's parent
					if(originalRef.isContainer()) {
						// Only extensions that have a participant in this context are moved;
						// others keep their old parent.
						participant.getCore().reParent(core.getReference());	
					} else {
						participant.getCore().reParent(core.getReference().getParent());
					}
				}
			}
		}
		// Children must be registered participants; a child reference absent from the participant
		// map would cause a NullPointerException here.
		HashSet<ICoreReference> children = coreToChildrenMap.get(originalRef);
		if(children != null) {
			for(ICoreReference childRef : children) {
				CoreParticipant childParticipant = referenceToParticipanMap.get(childRef);
				// Each child is moved under the core's new reference, recursing through the whole
				// registered subtree.
				reparentCoreAndDescendants(childParticipant.getCore(), core.getReference());
			}
		}
	}

	/**
	 * Returns the root {@link IZenlevikElement} being updated in the refactoring.
	 * 
	 * @return the root IZenlevikElement being updated in the refactoring
	 */
	public IZenlevikElement getRefactoringRoot() {
		return refactoringRoot;
	}

	/**
	 * Returns the CoreParticipant of the root {@link IZenlevikElement} being updated in the refactoring.
	 * 
	 * @return the CoreParticipant of the root IZenlevikElement being updated in the refactoring
	 */
	public CoreParticipant getRefactoringRootParticipant() {
		return refactoringRootParticipant;
	}
	
}
