package org.zenlevik.core.ui.refactoring;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ObjectUtils;
import org.eclipse.core.databinding.observable.IObserving;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.ltk.core.refactoring.participants.RenameRefactoring;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.zenlevik.core.model.ICoreReference;
import org.zenlevik.core.model.IReference;
import org.zenlevik.core.model.IReferenceable;
import org.zenlevik.core.model.IZenlevikElement;
import org.zenlevik.core.model.ZenlevikAnnotations;
import org.zenlevik.core.model.ZenlevikElement;
import org.zenlevik.core.model.util.LocalCrossReferencer;
import org.zenlevik.core.ui.refactoring.rename.ZenlevikRenameInfo;
import org.zenlevik.core.ui.refactoring.rename.ZenlevikRenameProcessor;
import org.zenlevik.core.ui.refactoring.rename.ZenlevikRenameWizard;
import org.zenlevik.ui.databinding.EMFUpdateValueStrategy;
import org.zenlevik.ui.util.EclipseUIUtils;

/**
 * Triggers a rename for the document that may need refactoring.
 * 
 */
public class RefactoringUpdateValueStrategy extends EMFUpdateValueStrategy {

	/** The EStructuralFeature representing the model attribute */
	private EStructuralFeature attribute;

	/**
	 * Constructs a RefactoringUpdateValueStrategy with the specified conversion policy
	 * type and EStructuralFeature modelAttribute.
	 * 
	 * @param updatePolicy the policy for performing data binding conversions
	 * @param modelAttribute the EStructuralFeature representing the model attribute
	 */
	public RefactoringUpdateValueStrategy(int updatePolicy, EStructuralFeature modelAttribute) {
		super(updatePolicy);
		Assert.isNotNull(modelAttribute, "modelAttribute"); //$NON-NLS-1$
		this.attribute = modelAttribute;
	}

	/**
	 * {@inheritDoc}  Override skips the set if a rename refactoring operation is launched instead of
	 * finishing the set operation.
	 */
	@Override
	protected boolean shouldDoSet(IObservableValue observable, Object newValue) {
		// Conventional additional decision logic applied in the normal EMFUpdateValueStrategy
		if(!super.shouldDoSet(observable, newValue)) {
			return false;
		}

		// If the attribute is not marked for refactoring, then no refactoring should be done for it.
		if(!ZenlevikAnnotations.REFACTORING_ATTRIBUTE.getDesignTimeBooleanValue(this.attribute)) {
			return true;
		}

		// Continue with the set if the observable does not expose its observed object
		if(!(observable instanceof IObserving)) {
			return true;
		}

		// Get the model entity
		final IZenlevikElement zenlevikElement = (IZenlevikElement)((IObserving)observable).getObserved();
		final IReference reference = zenlevikElement.getReference();

		// Retrieve the Settings referencing to the IReferenceable
		Collection<IReference> localReferences = findLocalReferences((ZenlevikElement) zenlevikElement);
		// Check for External References
		Set<ICoreReference> externalReferences = ZenlevikRenameProcessor.getConsumerCoreReferences(zenlevikElement, reference);

		// This model element has no local or external references, so 
		// it doesn't need to be refactored.
		if(localReferences.isEmpty() && externalReferences.isEmpty()) {
			return true;
		}

		// Execute a refactoring operation with a Zenlevik Rename processor
		ZenlevikRenameInfo info = new ZenlevikRenameInfo(zenlevikElement.getReference());
		info.setZenlevikElement(zenlevikElement);
		// A null new value gives a null new name instead of the string "null".
		info.setNewName(ObjectUtils.toString(newValue, null));
		info.setFeature(this.attribute);
		info.setLocalReferences(localReferences);

		ZenlevikRenameProcessor processor = new ZenlevikRenameProcessor(info);
		RenameRefactoring refactor = new RenameRefactoring(processor);
		ZenlevikRenameWizard wizard = new ZenlevikRenameWizard(refactor, info);
		RefactoringWizardOpenOperation op = new RefactoringWizardOpenOperation(wizard);
		try {
			// The wizard performs the rename itself when confirmed, which is why the set is always
			// skipped below, whether the user finishes or cancels.
			op.run(EclipseUIUtils.getActiveWorkbenchShell(), Messages.RefactoringUpdateValueStrategy_errorDialog_title);
		} catch (InterruptedException e) {
			// The refactoring was cancelled; the value is not set.
		}

		// Returning false here leaves the binding target untouched; when the rename runs, the
		// rename processor applies the new value.
		return false;
	}

	/**
	 * Finds the Settings that are referencing to the passed in IReferenceable.
	 * 
	 * @param element the ZenlevikElement that is being searched for on the Settings of 
	 * the local file
	 * @return a collection of IReferences of the objects that are referencing the passed in ZenlevikElement
	 */
	protected Collection<IReference> findLocalReferences(IZenlevikElement element) {
		// The search is limited to the element's root core; references from other documents are
		// found separately through the consumer search.
		Map<EObject, Collection<EStructuralFeature.Setting>> crossReferencer = LocalCrossReferencer.find(element.getRootCore(),element);
		Collection<IReference> references = new ArrayList<IReference>();

		for(Map.Entry<EObject, Collection<EStructuralFeature.Setting>> mapEntry : crossReferencer.entrySet()) {
			Collection<EStructuralFeature.Setting> settings = mapEntry.getValue();
			for(EStructuralFeature.Setting setting : settings) {
				// Settings whose owning object is not IReferenceable are ignored; one consumer
				// referencing the element through several features yields duplicate entries.
				if(setting.getEObject() instanceof IReferenceable) {
					IReferenceable consumer = (IReferenceable)setting.getEObject();
					references.add(consumer.getReference());
				}
			}
		}
		return references;
	}

}
