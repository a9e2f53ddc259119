/*
 * Queues updates for one consumer core whose references point at a moved provider. The constructor
 * resolves the consumer's CoreParticipant and core from the move context, and getName picks a
 * label by the consumer's type. perform walks the settings that ModelUtils reports in the consumer
 * for the provider source and adds UpdateReferencesCommand entries to the participant's list. Type
 * proxies retargeted to a data object destination get their proxy URI rewritten instead of a
 * direct object reference.
 */
package org.zenlevik.core.ui.refactoring.move;

import java.util.Collection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature.Setting;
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
import org.zenlevik.core.ui.refactoring.Messages;

public class UpdateReferencesOnZenlevikMoveChange extends AbstractChange {
	private UpdateReferencesOnMoveInfo info;
	/**
	 * Null only until the lookup succeeds; if the lookup fails the constructor rethrows, so every
	 * built instance has it set.
	 */
	private Core consumer = null;
	private CoreParticipant participant;

	public UpdateReferencesOnZenlevikMoveChange(
			UpdateReferencesOnMoveInfo info, MoveRefactoringContext context) throws Exception {
		super(context);
		this.info = info;
		try {
			participant = context.getParticipant(info.getConsumer());
			consumer = participant.getCore();
		} catch (Exception e) {
			// Logged as a warning and rethrown, so the caller must handle the exception.
			IStatus status = new Status(IStatus.WARNING, "org.zenlevik.core.ui", "There was an exception getting consumer participant <" + info.getConsumer() + ">. Excluding it from the refactoring", e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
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
		// Extended types and other types get different message templates, and both are bound with
		// the provider source id followed by the consumer display path.
		if (consumer.getZenlevikType().getDescriptor().isExtendedType()) {
			return NLS.bind(Messages.UpdateReferencesOnZenlevikMoveChange_0, new String[] {
					info.getProviderSource().getId(), consumer.getDisplayPath() })+participant.getSaveWarningMessage();
		} else {
			return NLS.bind(Messages.UpdateReferencesOnZenlevikMoveChange_1, new String[] {
					info.getProviderSource().getId(), consumer.getDisplayPath() })+participant.getSaveWarningMessage();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {

		// Fetched again from the context rather than taken from the field; commands go into the
		// list of the participant returned here.
		CoreParticipant participant = context.getParticipant(info.getConsumer());
		
		Collection<Setting> consumerSettings = ModelUtils
				.getConsumersOfProviderOrDescendantsInCore(info.getProviderSource(),
						consumer);
		for (Setting setting : consumerSettings) {
			// Read without resolving proxies.
			Object rawProvider = setting.get(false);

			if (setting.getEStructuralFeature().isMany()) {
				EObjectEList<EObject> providerList = (EObjectEList<EObject>) rawProvider;
				for (int i = 0; i < providerList.size(); i++) {
					EObject provider = providerList.basicGet(i);
					URI providerUri = getURI(provider);
					IReference providerRef = ReferenceAdapterUtils
							.getKey(providerUri);
					// In a list, only entries whose key is reported by isAncestor on the provider
					// source are retargeted, each at its own index i.
					if (info.getProviderSource().isAncestor(providerRef)) {
						IZenlevikElement providerElement = getProviderElement(providerRef);
						if (providerElement != null) {
							CoreParticipant.UpdateReferencesCommand command = participant
									.new UpdateReferencesCommand(setting.getEObject(),
											setting.getEStructuralFeature(), (EObject)providerElement, i);

							participant.getUpdateReferenceCommands().add(
									command);
						}
					}
				}

			} else {

				// Single-valued settings get no isAncestor check: any setting returned above is
				// retargeted as long as getProviderElement finds an element for its current
				// value's URI.
				URI providerUri = getURI((EObject) rawProvider);

				IZenlevikElement providerElement = getProviderElement(providerUri);

				if (providerElement != null) {

					CoreParticipant.UpdateReferencesCommand command = null;
					// When the owning object is a TypeProxy and the destination's type equals
					// CommonZenlevikTypes.DATAOBJECT, the command sets the proxy's proxyURI
					// feature to the destination reference's string form rather than changing the
					// setting's own feature.
					if (setting.getEObject() instanceof TypeProxy && info.getProviderDestination().getType().equals(CommonZenlevikTypes.DATAOBJECT)) {
						command = participant
								.new UpdateReferencesCommand(setting.getEObject(), 
										TypePackage.eINSTANCE.getTypeProxy_ProxyURI(),
										info.getProviderDestination().toString());
					} else {
						command = participant
								.new UpdateReferencesCommand(setting.getEObject(), 
										setting.getEStructuralFeature(), providerElement);
					}

					participant.getUpdateReferenceCommands().add(command);
				}
			}

		}

		// No undo change is returned.
		return null;
	}

}
