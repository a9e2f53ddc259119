/*
 * Queues reference updates for a core that moves along with a moved ancestor. The constructor
 * looks up the descendant's CoreParticipant in the move context and marks it moved. perform then
 * scans the descendant's references to objects outside it. It adds UpdateReferencesCommand
 * entries, or a single TouchCommand, to that participant's command list for later execution.
 * Nothing in the model is changed here.
 */
package org.zenlevik.core.ui.refactoring.move;

import java.util.Collection;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature.Setting;
import org.eclipse.emf.ecore.util.EObjectEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.osgi.util.NLS;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.refactoring.AbstractChange;
import org.zenlevik.core.ui.refactoring.CoreParticipant;
import org.zenlevik.core.ui.refactoring.Messages;

public class UpdateReferencesOnMovedDescendantChange extends AbstractChange {
	private UpdateReferencesOnMovedDescendantInfo info;
	private CoreParticipant participant;
	/**
	 * Core taken from the participant; it is returned as the modified element and supplies the
	 * display path for the name.
	 */
	private Core descendant;

	public UpdateReferencesOnMovedDescendantChange(UpdateReferencesOnMovedDescendantInfo updateInfo,
			MoveRefactoringContext context) throws Exception {
		super(context);
		info = updateInfo;
		try {
			participant = context.getParticipant(info.getDescendant());
			// Set before any command is queued, so the participant records that its core moved
			// even if perform adds nothing.
			participant.setMoved(true);
			descendant = participant.getCore();
		} catch (Exception e) {
			// The failure is logged as a warning and then rethrown, so the caller still receives
			// the exception and no change object is built.
			IStatus status = new Status(IStatus.WARNING, "org.zenlevik.core.ui", "There was an exception getting participant <"+info.getDescendant()+">. "+
									"Excluding it from the refactoring", e);
			ZenlevikCoreUIPlugin.getLogger().log(status);			
			throw e;
		}
	}

	@Override
	public Object getModifiedElement() {
		return descendant;
	}

	@Override
	public String getName() {
		return NLS.bind(Messages.UpdateReferencesOnMovedDescendantChange_0, descendant.getDisplayPath())+participant.getSaveWarningMessage();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {

		// Maps each object outside the descendant's contents that the descendant references to the
		// settings holding those references.
		Map<EObject, Collection<Setting>> crossReferencer = EcoreUtil.ExternalCrossReferencer
				.find(descendant);
		boolean touchRequired = false, commandAdded = false;
		for (Entry<EObject, Collection<Setting>> mapEntry : crossReferencer
				.entrySet()) {
			EObject provider = mapEntry.getKey();
			URI providerUri = getURI(provider);
			IReference providerRef = ReferenceAdapterUtils
					.getKey(providerUri);
			if ( providerRef == null ) // no key for the provider: the core only needs touching
				touchRequired = true;
			else 
			{
				for (Setting setting : mapEntry.getValue()) {
					// Passing false reads the value without resolving proxies, so unresolved
					// cross-document references stay as they are.
					Object rawProvider = setting.get(false);
	
					if (setting.getEStructuralFeature().isMany()) {
						EObjectEList<EObject> providerList = (EObjectEList<EObject>) rawProvider;
						for (int i = 0; i < providerList.size(); i++) {
							// basicGet also skips proxy resolution, and the index i goes into the
							// command so that only this list slot is replaced.
							EObject candidateProvider = providerList.basicGet(i);
							URI candidateProviderUri = getURI(candidateProvider);
							IReference candidateProviderRef = ReferenceAdapterUtils
									.getKey(candidateProviderUri);
							// Only list entries for which the external provider's key reports
							// isAncestor are retargeted. Other entries in the same list are left
							// alone, and a null result from getProviderElement skips the entry.
							if (providerRef.isAncestor(candidateProviderRef)) {
								IZenlevikElement providerElement = getProviderElement(candidateProviderRef);
								if (providerElement != null) {
									CoreParticipant.UpdateReferencesCommand command = participant
											.new UpdateReferencesCommand(setting.getEObject(),
													setting.getEStructuralFeature(), (EObject)providerElement, i);
										participant.getUpdateReferenceCommands().add(
												command);
									commandAdded = true;
	
								}
							}
						}
	
					} else {
						// For a single-valued feature the lookup uses the map key's URI, not the
						// setting's own value.
						IZenlevikElement providerElement = getProviderElement(providerUri);
						if (providerElement != null) {
							CoreParticipant.UpdateReferencesCommand command = participant
									.new UpdateReferencesCommand(setting.getEObject(),
											setting.getEStructuralFeature(), providerElement);
	
							participant.getUpdateReferenceCommands().add(
									command);
							commandAdded = true;
	
						}
					}
					
				}
			}
		}

		// A TouchCommand is queued only when some provider had no key and not one update command
		// was added for any provider. For example, one keyless provider plus one updated setting
		// queues no touch.
		if ( touchRequired && !commandAdded ) {
			participant.getUpdateReferenceCommands().add(
					participant.new TouchCommand());			
		}
		
		// Returning null supplies no undo change for this step.
		return null;
	}

	
}
