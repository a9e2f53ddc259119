/*
 * Carries out a whole rename refactoring inside one persistence session and commits it only if
 * every step succeeds. perform runs the participants' command groups in a fixed order: reference
 * updates for consumers, side effects for all participants, the root's commit commands, then the
 * extensions' commit commands. It then re-points the resource URIs of the other providers,
 * persists what changed, reindexes the renamed core and commits the session. getConsumers adds the
 * caller's extra references to the inherited consumer lookup and caches the result.
 */
package org.zenlevik.core.ui.refactoring.rename;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbenchWindow;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.extension.CoreExtension;
import org.zenlevik.core.model.persistence.PersistenceManager;
import org.zenlevik.core.ui.refactoring.CoreParticipant;
import org.zenlevik.core.ui.refactoring.RefactoringContext;

public class RenameRefactoringContext  extends RefactoringContext {

	private Collection<IReference> localReferences; 	//Extra references added to the consumers
	private Collection<IReference> allConsumers; 		//Cache of the consumers
	private final ZenlevikRenameInfo info;

	public RenameRefactoringContext(IWorkbenchWindow activeWorkbenchWindows, Collection<IReference> localReferences, ZenlevikRenameInfo info) {
		super(activeWorkbenchWindows);
		this.localReferences = localReferences;
		this.info = info;
	}

	/**
	 * Iterates over the participants, updating references and performing commit commands. Finally persists the changes.
	 * @throws CoreException 
	 */
	@Override
	public void perform() throws CoreException {
		try {
			PersistenceManager.getProvider().startSession();
	
			for (CoreParticipant participant: getParticipants()) {
				if (participant.isConsumer()) {
					participant.getUpdateReferenceCommands().perform(); 
				}
			}
	
			for (CoreParticipant participant: getParticipants()) {
				participant.getSideEffectCommands().perform(); 
			}
	
			// A set is used so that a participant returned for several extensions is performed
			// only once; HashSet gives no fixed order among the extensions.
			Set<CoreParticipant> coreExtensionParticipants = new HashSet<CoreParticipant>();
			//Getting the extensions participants before the root's commit commands run
			for (CoreExtension coreExtension:getRefactoringRoot().getRootCore().getExtensions(true)) {
				CoreParticipant participant = getParticipant(coreExtension.getReference());	
				coreExtensionParticipants.add(participant);
			}
			//-- Keep the original reference; the commit commands change the root's reference
			IReference originalCoreRef = getRefactoringRoot().getReference();
			getRefactoringRootParticipant().getCommitCommands().perform(); 
	
			for (CoreParticipant coreExtension:coreExtensionParticipants) {
				coreExtension.getCommitCommands().perform(); 
			}
	
			for (CoreParticipant participant: getParticipants()) {
				if (participant.isProvider() && !participant.isRefactoringRoot()) {
					IReference reference = participant.getCore().getReference();
					// The provider's reference is re-parented from the root's original reference
					// to the root's new one, and its URI adapter becomes the resource URI.
					reference = reference.reParent(originalCoreRef, getRefactoringRoot().getReference());
					participant.getCore().eResource().setURI((URI) reference.getAdapter(URI.class));
				}
			}
	
			for (CoreParticipant participant: getParticipants()) {
				if (participant.isConsumer() || !participant.getSideEffectCommands().isEmpty()) {
					participant.persist();
				}
			}
			reindexCoreAndDescendants(info.getCore().getReference());
			PersistenceManager.getProvider().commitSession();
		} catch (Throwable e) {
			PersistenceManager.getProvider().rollbackSession();
			e.printStackTrace();
			if (e instanceof CoreException) {
				throw (CoreException) e;
			} else {
				IStatus status = new Status(IStatus.ERROR, "org.zenlevik.ui", NLS.bind(Messages.RenameRefactoringContext_RENAME_ERROR_MESSAGE, info.getCore().getName()), e);
				throw new CoreException(status);
			}
		}
	}

	@Override
	public Collection<IReference> getConsumers(IZenlevikElement refactoredElement) {
		// The first result is cached and returned for every later call, whatever element is
		// passed. The inherited collection is extended in place with localReferences when they are
		// not null.
		if (allConsumers==null) {
			Collection<IReference> ret = super.getConsumers(refactoredElement);
			if (localReferences!=null) {
				ret.addAll(localReferences);
			}
			allConsumers = ret;
		}
		return allConsumers;
	}
	

}
