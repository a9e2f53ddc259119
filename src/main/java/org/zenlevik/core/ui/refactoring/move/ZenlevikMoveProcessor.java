/*
 * Runs a move or copy of a model object through the refactoring processor lifecycle, with all user
 * choices held in one ZenlevikMoveInfo. The constructor builds a MoveRefactoringContext and has
 * the info populate it, which is what sets the core being moved. Initial conditions check only
 * that core, while final conditions also check the destination. createChange picks a builder by
 * the core's runtime type; each builder adds the move change and then reference updates for
 * consumers, extensions and moved descendants. postCreateChange adds one last change whose perform
 * calls the context's perform.
 */
package org.zenlevik.core.ui.refactoring.move;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.MoveProcessor;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.SharableParticipants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.zenlevik.core.model.Container;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.Folder;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.extension.CoreExtension;
import org.zenlevik.core.model.persistence.PersistenceException;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.ZenlevikType;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.ui.refactoring.Messages;
import org.zenlevik.eclipse.ZenlevikException;

/**
 * Processor for the move refactoring of Zenlevik model objects.
 */
public class ZenlevikMoveProcessor extends MoveProcessor {

	/**
	 * Shared with the context and with every change built here, so later settings such as the copy
	 * flag or destination are seen by all of them.
	 */
	private final  ZenlevikMoveInfo info;
	private final MoveRefactoringContext context;
	/**
	 * Null in headless mode, that is when the current thread has no Display.
	 */
	private final IWorkbenchWindow activeWorkbenchWindow;
	
	public ZenlevikMoveProcessor(ZenlevikMoveInfo info) throws PersistenceException {
		this.info = info;
		// Checking for a Display first keeps PlatformUI from being touched when there is no UI
		// thread.
		if (Display.findDisplay(Thread.currentThread()) == null) {
			// No display, we're working in headless mode
			activeWorkbenchWindow = null;
		} else {
			activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		}
		// The context must exist before populate, because populate stores the source as the
		// refactoring root on it and reads the core back from it; until then info.getCore() is
		// null.
		context = new MoveRefactoringContext(activeWorkbenchWindow, info);
		info.populate(this.context);
	}

	@Override
	public RefactoringStatus checkInitialConditions(IProgressMonitor pm)
	throws CoreException, OperationCanceledException {
		// Only the core is checked here, since the destination may not have been chosen yet.
		return this.info.isCoreValid();
	}

	@Override
	public RefactoringStatus checkFinalConditions(IProgressMonitor pm,
			CheckConditionsContext context) throws CoreException,
			OperationCanceledException {
		// Re-checks the core and then the destination, returning the first status that is not OK.
		return this.info.isValid();
	}

	@Override
	public Change createChange(IProgressMonitor pm) throws CoreException,
			OperationCanceledException {
		// The total comes from getTotalWork (2 or 4), but the builders call worked(1) once per
		// subtask, so with many consumers the reported work can pass the total.
		pm.beginTask(Messages.ZenlevikRenameProcessor_CreatingChange, getTotalWork());
		try {
			String changeMessage = NLS.bind(Messages.ZenlevikMoveProcessor_move0To1, this.info.getCore().getDisplayString(), this.info.getDestinationContainerReference().getDisplayPath());
			CompositeChange change = new CompositeChange(changeMessage);
			
			// The first matching branch wins, so the more specific types are tested before Core.
			if(info.getCore() instanceof Folder) {
				createFolderMoveChanges(change, pm);
			} else if(info.getCore() instanceof Container) {
				createContainerMoveChanges(change, pm);
			} else if(info.getCore() instanceof Core) {
				createCoreMoveChanges(change, pm);
			}
			
			return change;
		} finally {
			pm.done();
		}
	}

	
	/**
	 * Order of changes: the folder move itself, updates in consumer cores, moves of the core's
	 * extensions, then updates for descendants that refer outside the moved folder.
	 */
	private void createFolderMoveChanges(CompositeChange change, IProgressMonitor pm) throws PersistenceException {
		pm.subTask(NLS.bind(Messages.ZenlevikMoveProcessor_moving0To1, new String[]{this.info.getCore().getDisplayString(), this.info.getDestinationContainerReference().getDisplayPath(), this.info.getCore().getDisplayString()}));
		pm.worked(1);
		change.add(new ModelPackageMoveChange(info, context));

		createUpdateReferenceChangesOnCoreMove(change, pm);

		for (CoreExtension coreExtension : info.getCore().getExtensions(true)) {
			pm.subTask(NLS.bind(Messages.ZenlevikRenameProcessor_CreatingChangesToRenameExtension, coreExtension.getDisplayString()));
			pm.worked(1);
			CoreExtensionMoveChange coreExtensionMoveChange;
			try {
				// If one extension change cannot be built it is left out and the loop goes on; no
				// status is reported.
				coreExtensionMoveChange = new CoreExtensionMoveChange(info, coreExtension.getReference(), context);
			} catch (Exception e) {
				// continue with the next change
				continue;
			}
			change.add(coreExtensionMoveChange);			
		}
		
		createUpdateReferenceChangesOnCoreDescendantsMoved(change, pm, info.getSourceReference());
	}
	
	/**
	 * Same as the folder path, but without moving core extensions.
	 */
	private void createContainerMoveChanges(CompositeChange change, IProgressMonitor pm) throws PersistenceException {
		pm.subTask(NLS.bind(Messages.ZenlevikMoveProcessor_2, new String[]{this.info.getCore().getDisplayString(), this.info.getDestinationContainerReference().getDisplayPath(), this.info.getCore().getDisplayString()}));
		pm.worked(1);
		change.add(new ContainerMoveChange(info, context));

		createUpdateReferenceChangesOnCoreMove(change, pm);

		createUpdateReferenceChangesOnCoreDescendantsMoved(change, pm, info.getSourceReference());		
	}
	
	/**
	 * Like the folder path, but it also adds, at the very end, reference updates inside the moved
	 * core's own persisted extensions.
	 */
	private void createCoreMoveChanges(CompositeChange change, IProgressMonitor pm) throws ZenlevikException {
		pm.subTask(NLS.bind(Messages.ZenlevikMoveProcessor_3, new String[]{this.info.getCore().getDisplayString(), this.info.getDestinationContainerReference().getDisplayPath(), this.info.getCore().getDisplayString()}));
		pm.worked(1);
		change.add(new CoreMoveChange(info, context));
		
		createUpdateReferenceChangesOnCoreMove(change, pm);

		for (CoreExtension coreExtension : info.getCore().getExtensions(true)) {
			pm.subTask(NLS.bind(Messages.ZenlevikRenameProcessor_CreatingChangesToRenameExtension, coreExtension.getDisplayString()));
			pm.worked(1);
			CoreExtensionMoveChange coreExtensionMoveChange;
			try {
				coreExtensionMoveChange = new CoreExtensionMoveChange(info, coreExtension.getReference(), context);
			} catch (Exception e) {
				// continue with the next change
				continue;
			}
			change.add(coreExtensionMoveChange);			
		}
		
		createUpdateReferenceChangesOnCoreDescendantsMoved(change, pm, info.getSourceReference());
		createUpdateReferenceChangesForCoreExtensions(info.getCore(), change, pm);
	}

	private void createUpdateReferenceChangesOnCoreMove(CompositeChange change,
			IProgressMonitor pm) throws PersistenceException {
		// Skipped for a copy, since the original stays in place and its consumers still point to
		// it.
		if(this.info.isUpdateReferences() && !this.info.isCopy()) {
			Collection<IReference> references = PersistenceManager.getProvider().getSearchProvider().findConsumersOfDescendants(this.info.getSourceReference());
			// A set, so each consuming core gets one change however many references it holds; for
			// example three references from core A give one change for A.
			Set<ICoreReference> coreRefs = new HashSet<ICoreReference>();
			for (IReference reference : references) {
				ICoreReference coreRef = reference.getContainingCore();
				// Consumers inside the moved object are skipped because they move with it.
				if(!info.getSourceReference().isAncestor(coreRef)) {
					coreRefs.add(coreRef);
				}
			}
			
			for (ICoreReference coreRef : coreRefs) {
				pm.subTask(NLS.bind(Messages.ZenlevikRenameProcessor_CreatingChangesToUpdateReference, new String[]{this.info.getCore().getId(), coreRef.getDisplayPath()}));
				pm.worked(1);
	
				// The first call to getDestinationReference computes it by re-parenting the source
				// from its old container to the destination, and caches it.
				UpdateReferencesOnMoveInfo updateRefInfo = new UpdateReferencesOnMoveInfo(coreRef, info.getSourceReference(), info.getDestinationReference());
	
				UpdateReferencesOnZenlevikMoveChange updateChange;
				try {
					updateChange = new UpdateReferencesOnZenlevikMoveChange(updateRefInfo, context);
				} catch (Exception e) {
					// continue with the next change
					continue;
				}
				change.add(updateChange);
	
				// Extensions of each consuming core are updated as well, after that core's own
				// change.
				createUpdateReferenceChangesForCoreExtensions(coreRef.dereference(), change, pm);
			}
		}
	}
	
	private void createUpdateReferenceChangesForCoreExtensions(Core core, CompositeChange change, IProgressMonitor pm) throws PersistenceException {
		for (CoreExtension coreExtension : core.getExtensions(true)) {
			// Extensions that are not persisted are skipped.
			if(ModelUtils.isPersisted(coreExtension)) {
				ICoreReference coreRef = coreExtension.getReference();
				pm.subTask(NLS.bind(Messages.ZenlevikRenameProcessor_CreatingChangesToUpdateReference, new String[]{this.info.getCore().getId(), coreRef.getDisplayPath()}));
				pm.worked(1);

				UpdateReferencesOnMoveInfo updateRefInfo = new UpdateReferencesOnMoveInfo(coreRef, info.getSourceReference(), info.getDestinationReference());

				UpdateReferencesOnZenlevikMoveChange updateChange;
				try {
					updateChange = new UpdateReferencesOnZenlevikMoveChange(updateRefInfo, context);
				} catch (Exception e) {
					// continue with the next change
					continue;
				}
				change.add(updateChange);
			}
		}
	}

	/**
	 * Recursively adds reference update changes for every moved descendant that refers to
	 * providers outside the moved object. This is not a very efficient implementation, as it
	 * dereferences each non-folder descendant to find its external cross references with
	 * {@link EcoreUtil.ExternalCrossReferencer#find(EObject)}.
	 * @param change
	 * @param pm
	 * @param descendant
	 * @throws PersistenceException
	 */
	private void createUpdateReferenceChangesOnCoreDescendantsMoved(CompositeChange change, IProgressMonitor pm, ICoreReference descendant) throws PersistenceException {
		// Folders are not scanned for cross references; only the children reached by the recursion
		// below are.
		if(!descendant.isFolder()) {
			// The keys are objects referenced from inside the descendant's content tree but lying
			// outside it.
			Map<EObject, Collection<EStructuralFeature.Setting>> crossReferencer = EcoreUtil.ExternalCrossReferencer.find(descendant.dereference());
			Set<IReference> providers = new HashSet<IReference>();
			boolean isConsumerOfExternalProviders = false;
			for (Map.Entry<EObject, Collection<EStructuralFeature.Setting>> mapEntry : crossReferencer.entrySet()) {
				EObject provider = mapEntry.getKey();
				URI providerUri = getURI(provider);
				// A null key means the provider cannot be mapped to a reference; it counts as
				// external and the scan stops.
				IReference providerRef = ReferenceAdapterUtils.getKey(providerUri);
				if(providerRef==null) {
					isConsumerOfExternalProviders = true;
					break;
				} else {
					providers.add(providerRef);
				}
			}
			for (IReference provider : providers) {
				// A provider under the source moves along, so only a provider outside the source
				// makes this descendant need an update.
				if(!info.getSourceReference().isAncestor(provider)) {
					isConsumerOfExternalProviders = true;
					break;
				}
			}
			
			// Example: a descendant whose only references point to objects inside the moved object
			// gets no change; one reference to an object elsewhere adds one update change.
			if(isConsumerOfExternalProviders) {
				pm.subTask(NLS.bind(Messages.ZenlevikMoveProcessor_4, descendant.getDisplayPath()));
				pm.worked(1);
				UpdateReferencesOnMovedDescendantInfo updateInfo = new UpdateReferencesOnMovedDescendantInfo(descendant, info);

				try {
					// If building the change fails, the descendant is left without an update and
					// nothing is reported.
					UpdateReferencesOnMovedDescendantChange updateChange = new UpdateReferencesOnMovedDescendantChange(updateInfo, context);
					change.add(updateChange);
				} catch (Exception e) {
					// do nothing
				}
			}
			else {
				context.getParticipant(descendant); // called for its effect on the context; the result is not used
			}
		}
		
		// Recursion continues into each child reference whether or not the parent needed a change.
		if(descendant.isContainer()) {
			Set<ICoreReference> children = descendant.getChildren(false, new ZenlevikType[0]);
			for (ICoreReference child : children) {
				createUpdateReferenceChangesOnCoreDescendantsMoved(change, pm, child);
			}
		}
	}
	
	private int getTotalWork() {
		// Two units for the move changes plus two more when references are updated; the copy flag
		// does not lower it.
		int total = 2; // creating the move changes
		if(this.info.isUpdateReferences()) {
			total += 2;
		}

		return total;
	}	
		
	public Object[] getElements() {
		return new Object[]{this.info.getCore()};
	}

	public String getIdentifier() {
		return getClass().getName();
	}

	public String getProcessorName() {
		return Messages.ZenlevikMoveProcessor_5;
	}

	public boolean isApplicable() throws CoreException {
		// Always applicable; validity is left to the condition checks.
		return true;
	}

	public RefactoringParticipant[] loadParticipants(RefactoringStatus status, SharableParticipants sharedParticipants) throws CoreException {
		// No participants are loaded.
		return new RefactoringParticipant[0];
	}

	protected URI getURI(EObject eObject) {
		// Unresolved proxies give their proxy URI; a resolved object gives its URI from EcoreUtil.
		InternalEObject internalProvider = (InternalEObject) eObject;
		if (internalProvider.eIsProxy()) {
			return internalProvider.eProxyURI();
		}
		return EcoreUtil.getURI(internalProvider);
	}
	
    @Override
    public Change postCreateChange(Change[] changes, IProgressMonitor pm) throws CoreException, OperationCanceledException {
    	// Added after all other changes, so the context's perform runs last. Its isValid always
    	// reports OK.
    	Change change = new Change() {
			
			@Override
			public Object getModifiedElement() {
				return ZenlevikMoveProcessor.this.info.getCore();
			}
			
			@Override
			public String getName() {
				return Messages.ZenlevikMoveProcessor_commitChangesToWorkspace;
			}

			@Override
			public void initializeValidationData(IProgressMonitor pm) {
				// nothing to do				
			}

			@Override
			public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
				return new RefactoringStatus();
			}
			
			@Override
			public Change perform(IProgressMonitor pm) throws CoreException {
				ZenlevikMoveProcessor.this.context.perform();
				// Returning null means no undo change is offered for this step.
				return null;
			}
		};
		
		return change;
    }

}
