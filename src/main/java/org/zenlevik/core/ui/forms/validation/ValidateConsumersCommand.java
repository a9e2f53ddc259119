/*
 * Rewires references that the models of other open editors hold, so they point at eObject instead
 * of an object or proxy with the same URI, and then revalidates those referrers. For each opened
 * CoreObjectEditor whose root class can reference eObject's class, it finds the root's external
 * cross-references and keeps those whose target has eObject's URI. It points both sides at the
 * live objects, then reruns RegenerateMarkersCommand for the referrer on every page of that editor
 * that has a managed form. The command's own file and message manager are not used beyond the
 * checks in execute.
 */
package org.zenlevik.core.ui.forms.validation;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.ui.forms.IMessageManager;
import org.zenlevik.core.model.util.ModelUtils;
import org.zenlevik.core.ui.forms.CoreObjectEditor;
import org.zenlevik.core.ui.forms.ModelObjectFormPage;
import org.zenlevik.core.ui.util.ZenlevikEditorUtils;

public class ValidateConsumersCommand extends AbstractValidationCommand {

	/**
	 * Required: the constructor is the only place it is set, so there is no context-free form.
	 */
	private EObject eObject;

	protected ValidateConsumersCommand(IMessageManager messageManager,
			IFile file, EObject eObject) {
		super(messageManager, file);
		this.eObject = eObject;
	}

	public static ValidateConsumersCommand create(
			IMessageManager messageManager, IFile file, EObject eObject) {
		ValidateConsumersCommand command = new ValidateConsumersCommand(
				messageManager, file, eObject);
		return command;
	}

	@Override
	protected void doExecute() {
		Collection<CoreObjectEditor> editors = ZenlevikEditorUtils
				.getOpenedCoreObjectEditors();
		for (CoreObjectEditor editor : editors) {
			EObject consumerRoot = editor.getModel();
			EClass consumerEClass = consumerRoot.eClass();
			if (ModelUtils.hasNonContainmentReferences(consumerEClass,
					eObject.eClass())) {
				Map<EObject, Collection<EStructuralFeature.Setting>> crossReferencer = EcoreUtil.ExternalCrossReferencer
						.find(consumerRoot);
				for (Map.Entry<EObject, Collection<EStructuralFeature.Setting>> mapEntry : crossReferencer
						.entrySet()) {
					URI providerUri;
					EObject provider = mapEntry.getKey();
					InternalEObject internalProvider = (InternalEObject) provider;
					// A proxy is compared by its proxy URI, so references that are not yet
					// resolved still match eObject.
					if (internalProvider.eIsProxy()) {
						providerUri = internalProvider.eProxyURI();
					} else {
						providerUri = EcoreUtil.getURI(provider);
					}
					if (EcoreUtil.getURI(eObject).equals(providerUri)) {
						Collection<EStructuralFeature.Setting> settings = mapEntry
								.getValue();
						for (EStructuralFeature.Setting setting : settings) {
							EObject consumer = setting.getEObject();
							try {
								// Delivery is off while eObject's back references are rewritten,
								// so its adapters get no notifications. The finally block turns
								// delivery back on even if a set fails.
								eObject.eSetDeliver(false);
								EList<EReference> allReferences = eObject
										.eClass().getEAllReferences();
								for (EReference reference : allReferences) {
									// Only single-valued, non-containment references that can hold
									// the consumer's type are checked. eGet with false reads the
									// stored value, possibly a proxy, without resolving it.
									if (!reference.isContainment()
											&& !reference.isMany()
											&& reference
													.getEReferenceType()
													.isSuperTypeOf(consumer.eClass())) {
										EObject candidateConsumerEObject = (EObject) eObject
												.eGet(reference, false);
										if (candidateConsumerEObject != null) {
											InternalEObject candidateConsumerInternalEObject = (InternalEObject) candidateConsumerEObject;
											URI candidateConsumerEObjectUri;
											if (candidateConsumerInternalEObject
													.eIsProxy()) {
												candidateConsumerEObjectUri = candidateConsumerInternalEObject
														.eProxyURI();
											} else {
												candidateConsumerEObjectUri = EcoreUtil
														.getURI(candidateConsumerEObject);
											}
											if (candidateConsumerEObjectUri
													.equals(EcoreUtil
															.getURI(consumer))) {
												// A value with the consumer's URI, such as a proxy
												// for it, is replaced by the consumer object itself.
												eObject.eSet(reference,
														consumer);
											}
										}
									}
								}
							} finally {
								eObject.eSetDeliver(true);
							}
							try {
								consumer.eSetDeliver(false);
								if (setting.getEStructuralFeature().isMany()) {
									@SuppressWarnings("unchecked")
									EList<EObject> values = (EList<EObject>) setting
											.get(true);
									// If the provider is not in the list, nothing is changed.
									int index = values.indexOf(provider);
									if (index >= 0) {
										values.set(index, eObject);
									}
								} else {
									setting.set(eObject);
								}
							} finally {
								consumer.eSetDeliver(true);
							}

							List<ModelObjectFormPage> pages = editor.getPages();
							for (ModelObjectFormPage page : pages) {
								if (page.getManagedForm() != null) {
									// Runs directly, not through a decorator, with that page's
									// message manager and the editor's input file, regenerating
									// markers for the consumer and its contents.
									RegenerateMarkersCommand.create(
											page.getManagedForm()
													.getMessageManager(),
											editor.getInputFile(), consumer,
											true).execute();
								}
							}
						}
					}
				}
			}
		}
	}
}
