package org.zenlevik.core.ui.refactoring.rename;

import java.util.Collection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EObjectEList;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.osgi.util.NLS;
import org.zenlevik.core.model.Core;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.persistence.ReferenceAdapterUtils;
import org.zenlevik.core.model.registry.CommonZenlevikTypes;
import org.zenlevik.core.model.type.TypePackage;
import org.zenlevik.core.model.type.TypeProxy;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.ui.ZenlevikCoreUIPlugin;
import org.zenlevik.core.ui.refactoring.AbstractChange;
import org.zenlevik.core.ui.refactoring.CoreParticipant;

/**
 * Change that queues commands on the consumer's participant to repoint references from the renamed
 * provider (or its descendants) at the renamed element.
 */
public class UpdateReferencesOnZenlevikRenameChange extends AbstractChange {
	
	private UpdateReferencesOnRenameInfo info;
	private CoreParticipant participant;
	private Core consumer = null;


	/**
	 * A consumer whose participant cannot be obtained is logged as a warning and the exception is
	 * rethrown, so the caller can leave this change out.
	 */
	public UpdateReferencesOnZenlevikRenameChange(UpdateReferencesOnRenameInfo updateReferencesOnRenameInfo, RenameRefactoringContext context) throws Exception {
		super(context);
		this.info = updateReferencesOnRenameInfo;
		try {
			participant = context.getParticipant(info.getConsumerCore());
			consumer = participant.getCore();
		} catch (Exception e) {
			IStatus status = new Status(IStatus.WARNING, "org.zenlevik.core.ui", "There was an exception getting consumer participant <"  + info.getConsumerCore() + ">. Excluding it from the refactoring", e);
			ZenlevikCoreUIPlugin.getLogger().log(status);
			throw e;
		}
		
	}

	@Override
	public Object getModifiedElement() {
		return consumer;
	}

	@Override
	public String getName() {
		if (consumer.getZenlevikType().getDescriptor().isExtendedType()) {
			return NLS.bind(org.zenlevik.core.ui.refactoring.Messages.UpdateReferencesOnZenlevikRenameChange_0, new String[]{info.getPreRenameProvider().getId(), consumer.getDisplayPath()}) + participant.getSaveWarningMessage();
		}
		return NLS.bind(org.zenlevik.core.ui.refactoring.Messages.UpdateReferencesOnZenlevikRenameChange_UpdateReferences, new String[]{info.getPreRenameProvider().getId(), consumer.getDisplayPath()}) + participant.getSaveWarningMessage();
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException 
	{	
		// Settings are read unresolved (get(false)) so proxies still carry the pre-rename URI used
		// for matching.
		Collection <EStructuralFeature.Setting> consumerSettings = ModelUtils.getConsumersOfProviderOrDescendantsInCore(info.getPreRenameProvider(), consumer);
		for(EStructuralFeature.Setting setting: consumerSettings) {
			Object rawProvider = setting.get(false);
			
			//TODO: This section can probably be made simpler with a generic way of detecting if a reference is "Many"
			//check for multi-valued elements
			if(setting.getEStructuralFeature().isMany())
			{
				// resolve each element of the list ourselves
				EObjectEList providerList = (EObjectEList) rawProvider;
				// Each list entry is matched on its own, and the command records index i so only
				// that slot is replaced.
				for(int i = 0; i < providerList.size(); i++)
				{
					EObject provider = (EObject) providerList.basicGet(i);
					URI providerUri = getURI((EObject)provider);
					IReference providerRef = ReferenceAdapterUtils.getKey(providerUri);
					// Only entries whose reference lies under the pre-rename provider are updated;
					// entries that cannot be mapped to a reference are ignored.
					if(providerRef != null && info.getPreRenameProvider().isAncestor(providerRef)){
						//This was pointing to something that is a descendant pre-rename
						IZenlevikElement providerElement = getProviderElement(providerRef);
						if(providerElement != null)
						{
							
							CoreParticipant.UpdateReferencesCommand command = participant.new UpdateReferencesCommand(setting.getEObject(), setting.getEStructuralFeature(), (EObject)providerElement, i);
							participant.getUpdateReferenceCommands().add(command);
						} 
					}
				}
				// A multi-valued feature is fully handled by the loop above and must not fall
				// through to the single-valued path.
				continue;
			}

			// Note: this call assumes that there is only 1 proxy per core in any given consumer.
			URI providerUri = getURI((EObject)rawProvider);
			IZenlevikElement providerElement = getProviderElement(providerUri);

			if(providerElement != null) {
				// update the appropriate property of the consumer with a reference of the new provider name
				// essentially, "fix up" the reference that was broken when we renamed the referent
				
				CoreParticipant.UpdateReferencesCommand command;
				// type proxies of data objects get their proxy URI set to the renamed provider
				if (setting.getEObject() instanceof TypeProxy && info.getPreRenameProvider().getType().equals(CommonZenlevikTypes.DATAOBJECT))
				{
					// For data object type proxies the stored proxy URI string is replaced with
					// the post-rename reference instead of setting the feature to the element.
					command = participant.new UpdateReferencesCommand(setting.getEObject(), TypePackage.eINSTANCE.getTypeProxy_ProxyURI(), info.getPostRenamedProvider().toString());
				} else {
					command = participant.new UpdateReferencesCommand(setting.getEObject(), setting.getEStructuralFeature(), providerElement);
				}
				participant.getUpdateReferenceCommands().add(command);
			}
		}
		
		
		// Returning null means no undo change is offered; the queued commands do the work later.
		return null;
	}
}
